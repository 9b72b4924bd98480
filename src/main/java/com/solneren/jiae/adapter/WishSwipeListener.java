/*
 * Swipe listener for wish list rows; onSwipeClosed does nothing, and the other callbacks are
 * inherited from BaseSwipeListener.
 */
package com.solneren.jiae.adapter;

import com.solneren.jiae.view.swipe.BaseSwipeListener;
import com.solneren.jiae.view.swipe.SwipeLayout;

final class WishSwipeListener extends BaseSwipeListener {
	final WishListAdapter adapter;

	WishSwipeListener(WishListAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public final void onSwipeClosed(SwipeLayout layout) {
	}
}
