/*
 * Shows one row per province and writes each ProvinceData item's districtName into the row's text
 * view; an item of any other type throws ClassCastException on bind.
 */
package com.solneren.jiae.adapter;

import android.content.Context;
import android.widget.TextView;

import com.solneren.jiae.R;
import com.solneren.jiae.model.ProvinceData;

/**
 * 省份列表
 */
public class ProvinceAdapter extends AppBaseAdapter<Object> {

	public ProvinceAdapter(Context context) {
		super(context, R.layout.listitem_province);
	}

	@Override
	protected void bindView(ViewHolder holder, Object item) {
		ProvinceData province = (ProvinceData) item;
		TextView tv = (TextView) holder.findViewById(R.id.tvProvince);
		tv.setText(province.districtName);
	}

}
