/*
 * Builds the swipe menu for rows of the address list in AddrListActivity. The list calls create
 * once per menu, and only rows of view type 0 get an item. Other types get an empty menu.
 */
package com.solneren.jiae.activity.mine.personal;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;

import com.solneren.jiae.utils.AppUtils;
import com.solneren.jiae.view.swipemenulistview.SwipeMenu;
import com.solneren.jiae.view.swipemenulistview.SwipeMenuCreator;
import com.solneren.jiae.view.swipemenulistview.SwipeMenuItem;

final class AddrMenuCreator implements SwipeMenuCreator {
    final AddrListActivity activity;

    AddrMenuCreator(AddrListActivity addrListActivity) {
        this.activity = addrListActivity;
    }

    @Override
    public final void create(SwipeMenu menu) {
        // The view type comes from the list's adapter, so a row type other than 0 shows no swipe
        // buttons.
        switch (menu.getViewType()) {
            case 0:
                // The item is built from the application context, but its width uses the
                // activity's own context field.
                SwipeMenuItem deleteItem = new SwipeMenuItem(this.activity.getApplicationContext());
                deleteItem.setBackground(new ColorDrawable(Color.rgb(229, 24, 94)));
                // The fixed width of 90 dp is converted to pixels for the current screen density,
                // so the button's size is the same on every device.
                deleteItem.setWidth(AppUtils.dpToPx(this.activity.context, 90));
                // prepare() is called after the background and width are set and before the item
                // is added to the menu.
                deleteItem.prepare();
                menu.addMenuItem(deleteItem);
                return;
            default:
                return;
        }
    }
}
