/*
 * Base for list adapters whose rows can be swiped. Every row view, new or recycled, is passed to a
 * SwipeManager built on this adapter, which also receives the swipe listener and mode. Subclasses
 * supply fresh rows through createItemView, because getView here does not call the parent's
 * row-building path.
 */
package com.solneren.jiae.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.solneren.jiae.R;
import com.solneren.jiae.view.swipe.SwipeLayout;
import com.solneren.jiae.view.swipe.SwipeManager;
import com.solneren.jiae.view.swipe.Swipeable;

/**
 *         Base adapter implements swipeable interface
 */
public abstract class BaseSwipeAdapter<T> extends AppBaseAdapter<T> implements
		Swipeable {

	protected SwipeManager swipeManager = new SwipeManager(this);

	public BaseSwipeAdapter(Context context) {
		super(context, R.layout.listitem_wish);
	}

	public final void setSwipeListener(SwipeLayout.SwipeListener listener) {
		swipeManager.setSwipeListener(listener);
	}

	public final void setMode(com.solneren.jiae.view.swipe.util.SwipeListener mode) {
		swipeManager.setMode(mode);
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = createItemView();
		}

		swipeManager.bindView(convertView, position);
		return convertView;
	}

	public abstract View createItemView();
}
