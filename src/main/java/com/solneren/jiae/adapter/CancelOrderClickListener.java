/*
 * Opens a confirm dialog on the adapter's context; the order is deleted only through the dialog's
 * CancelDialogClickListener, which reads this listener's adapter and data.
 */
package com.solneren.jiae.adapter;

import android.view.View;

import com.solneren.jiae.model.OrderListData;
import com.solneren.jiae.utils.DialogUtils;

final class CancelOrderClickListener implements View.OnClickListener
{
	final OrderListData data;
	final OrderServiceAdapter adapter;

	CancelOrderClickListener(OrderServiceAdapter adapter, OrderListData data)
	{
		this.adapter = adapter;
		this.data = data;
	}

	@Override
	public final void onClick(View v)
	{
		DialogUtils.showConfirmDialog(adapter.context, "确认取消订单？", new CancelDialogClickListener(this));
	}
}
