/*
 * Passes a click on a row's confirm button straight to the fragment's confirmOrder; unlike cancel,
 * no dialog is shown first.
 */
package com.solneren.jiae.adapter;

import android.view.View;

import com.solneren.jiae.model.OrderListData;

final class ConfirmOrderClickListener implements View.OnClickListener
{
	final OrderServiceAdapter adapter;
	final OrderListData data;

	ConfirmOrderClickListener(OrderServiceAdapter adapter, OrderListData data)
	{
		this.adapter = adapter;
		this.data = data;
	}

	@Override
	public final void onClick(View v)
	{
		adapter.fragment.confirmOrder(data);
	}
}
