/*
 * Backs a list with the designer-service row layout and passes only the context and that layout to
 * the shared base adapter.
 */
package com.solneren.jiae.adapter;

import android.content.Context;

import com.solneren.jiae.R;

/**
 * 一 设计ListAdapter
 */
public class MyDesignServiceAdapter extends AppBaseAdapter<Object> {

	public MyDesignServiceAdapter(Context context) {
		super(context, R.layout.listitem_mine_designer_myservice);
	}
	
	@Override
	protected void bindView(ViewHolder holder, Object item) {
		
	}
	
}
