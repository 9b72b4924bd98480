/*
 * Opens the designer's station screen for the row's designerId through
 * DesignStationActivity.start, using the adapter's context; it is attached to the site name text
 * of each order row.
 */
package com.solneren.jiae.adapter;

import android.view.View;

import com.solneren.jiae.activity.home.design.DesignStationActivity;
import com.solneren.jiae.model.OrderListData;

final class DesignerClickListener implements View.OnClickListener
{
	final OrderServiceAdapter adapter;
	final OrderListData data;

	DesignerClickListener(OrderServiceAdapter adapter, OrderListData data)
	{
		this.adapter = adapter;
		this.data = data;
	}

	@Override
	public final void onClick(View v)
	{
		DesignStationActivity.start(adapter.context, data.designerId);
	}
}
