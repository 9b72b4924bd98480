/*
 * Fills each payment-method row from a PayTypeData item, setting its name, hint and description
 * text.
 */
package com.solneren.jiae.adapter;

import android.content.Context;
import android.widget.TextView;

import com.solneren.jiae.R;
import com.solneren.jiae.model.PayTypeData;

/**
 * 支付方式列表
 */
public class PayTypeAdapter extends AppBaseAdapter<Object> {

	public PayTypeAdapter(Context context) {
		super(context, R.layout.listitem_pay_type);
	}

	@Override
	protected void bindView(ViewHolder holder, Object item) {
		// Every item must be a PayTypeData; any other type throws ClassCastException here.
		PayTypeData payType = (PayTypeData) item;
		holder.findViewById(R.id.cbx_order_confirm);
		holder.findViewById(R.id.img_order_confirm_alipay);
		TextView name = (TextView) holder.findViewById(R.id.txt_order_confirm_name);
		TextView hint = (TextView) holder.findViewById(R.id.txt_order_confirm_hint);
		TextView desc = (TextView) holder.findViewById(R.id.txt_order_confirm_desc);
		name.setText(payType.paymentName);
		hint.setText(payType.hint);
		desc.setText(payType.desc);
	}

}
