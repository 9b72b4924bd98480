/*
 * Opens DesignOrderConfirmActivity with the row's orderId as the "orderId" extra. Unlike cancel,
 * confirm, complain and evaluate, it starts an Activity directly instead of calling the fragment.
 */
package com.solneren.jiae.adapter;

import android.content.Intent;
import android.view.View;

import com.solneren.jiae.activity.home.design.DesignOrderConfirmActivity;
import com.solneren.jiae.model.OrderListData;

final class PayOrderClickListener implements View.OnClickListener
{
	final OrderServiceAdapter adapter;
	final OrderListData data;

	PayOrderClickListener(OrderServiceAdapter adapter, OrderListData data)
	{
		this.adapter = adapter;
		this.data = data;
	}

	@Override
	public final void onClick(View v)
	{
		Intent intent = new Intent(adapter.context, DesignOrderConfirmActivity.class);
		intent.putExtra("orderId", data.orderId);
		adapter.context.startActivity(intent);
	}
}
