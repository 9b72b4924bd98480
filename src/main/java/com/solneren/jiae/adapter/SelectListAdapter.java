package com.solneren.jiae.adapter;

import android.content.Context;

import com.solneren.jiae.R;

/**
 * 甄选 采购列表 分类adapter
 */
public class SelectListAdapter extends AppBaseAdapter<Object> {

	public SelectListAdapter(Context context) {
		super(context, R.layout.listitem_home);
	}

	/**
	 * Binds nothing, so each row shows the inflated layout as it is.
	 */
	@Override
	protected void bindView(ViewHolder holder, Object item) {

	}
	
}
