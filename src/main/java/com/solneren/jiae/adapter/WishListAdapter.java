package com.solneren.jiae.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

/**
 * 心愿单列表: one swipeable row per wish list.
 */
public final class WishListAdapter extends BaseSwipeAdapter<Object> {

	public WishListAdapter(Context context) {
		super(context);
		setSwipeListener(new WishSwipeListener(this));
	}

	@Override
	public final View createItemView() {
		return LayoutInflater.from(context).inflate(layoutId, null);
	}

	/**
	 * Not called: BaseSwipeAdapter.getView builds the rows. The items are placeholders.
	 */
	@Override
	protected final void bindView(ViewHolder holder, Object item) {
	}
}
