/*
 * Passes a click on a row's evaluation button to the fragment's openComment with that row's order,
 * and does nothing else.
 */
package com.solneren.jiae.adapter;

import android.view.View;

import com.solneren.jiae.model.OrderListData;

final class EvaluateOrderClickListener implements View.OnClickListener
{
	final OrderServiceAdapter adapter;
	final OrderListData data;

	EvaluateOrderClickListener(OrderServiceAdapter adapter, OrderListData data)
	{
		this.adapter = adapter;
		this.data = data;
	}

	@Override
	public final void onClick(View v)
	{
		adapter.fragment.openComment(data);
	}
}
