/*
 * Builds the swipe menu for each session row in SessionActivity. Rows of view type 0 get a single
 * delete item with a solid background, 90 dp wide. Other view types get no items. That item's
 * index 0 is the case SessionActivity.onMenuItemClick handles.
 */
package com.solneren.jiae.activity.home.message;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;

import com.solneren.jiae.utils.AppUtils;
import com.solneren.jiae.view.swipemenulistview.SwipeMenu;
import com.solneren.jiae.view.swipemenulistview.SwipeMenuCreator;
import com.solneren.jiae.view.swipemenulistview.SwipeMenuItem;

final class SessionMenuCreator implements SwipeMenuCreator {

	final SessionActivity activity;

	SessionMenuCreator(SessionActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void create(SwipeMenu menu) {
		switch (menu.getViewType()) {
		case 0:
			SwipeMenuItem deleteItem = new SwipeMenuItem(activity.getApplicationContext());
			deleteItem.setBackground(new ColorDrawable(Color.rgb(229, 24, 94)));
			// Converts 90 dp to pixels for the device's screen density.
			deleteItem.setWidth(AppUtils.dpToPx(activity.context, 90));
			deleteItem.prepare();
			menu.addMenuItem(deleteItem);
			break;
		}
	}
}
