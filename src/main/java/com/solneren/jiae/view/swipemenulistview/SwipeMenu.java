package com.solneren.jiae.view.swipemenulistview;

import java.util.ArrayList;
import java.util.List;

/**
 * The items shown behind one row of a SwipeMenuListView, for the adapter view type of that row.
 */
public class SwipeMenu {

    private final int viewType;
    final List<SwipeMenuItem> items = new ArrayList<SwipeMenuItem>();

    SwipeMenu(int viewType) {
        this.viewType = viewType;
    }

    public int getViewType() {
        return viewType;
    }

    public void addMenuItem(SwipeMenuItem item) {
        items.add(item);
    }
}
