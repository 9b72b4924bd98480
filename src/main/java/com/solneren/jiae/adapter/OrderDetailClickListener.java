/*
 * Opens ServiceOrderDetailActivity for the row's orderId through its static start method, always
 * passing 1 as the third argument and using the adapter's context.
 */
package com.solneren.jiae.adapter;

import android.view.View;

import com.solneren.jiae.activity.mine.designorder.ServiceOrderDetailActivity;
import com.solneren.jiae.model.OrderListData;

final class OrderDetailClickListener implements View.OnClickListener
{
	final OrderServiceAdapter adapter;
	final OrderListData data;

	OrderDetailClickListener(OrderServiceAdapter adapter, OrderListData data)
	{
		this.adapter = adapter;
		this.data = data;
	}

	@Override
	public final void onClick(View v)
	{
		ServiceOrderDetailActivity.start(adapter.context, data.orderId, 1);
	}
}
