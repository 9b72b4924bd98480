/*
 * Passes a click on a row's complain button to the fragment's openComplain with that row's order,
 * and does nothing else.
 */
package com.solneren.jiae.adapter;

import android.view.View;

import com.solneren.jiae.model.OrderListData;

final class ComplainOrderClickListener implements View.OnClickListener
{
	final OrderServiceAdapter adapter;
	final OrderListData data;

	ComplainOrderClickListener(OrderServiceAdapter adapter, OrderListData data)
	{
		this.adapter = adapter;
		this.data = data;
	}

	@Override
	public final void onClick(View v)
	{
		adapter.fragment.openComplain(data);
	}
}
