/*
 * Keeps a ListView following new rows at its bottom. On each data change, it scrolls one item
 * further only when the last visible row was the one just before the end.
 */
package com.solneren.jiae.utils;

import android.database.DataSetObserver;
import android.widget.ListView;

/**
 * 列表接近底部时随数据变化自动滚动
 * 
 */
public final class ListAutoScrollObserver extends DataSetObserver {

	private final ListView listView;

	public ListAutoScrollObserver(ListView listView) {
		super();
		this.listView = listView;
	}

	@Override
	public final void onChanged() {
		super.onChanged();
		onInvalidated();
	}

	@Override
	public final void onInvalidated() {
		super.onInvalidated();
		int pos = listView.getLastVisiblePosition();
		// Example: a row is added, giving a count of 10, while position 8 is the last visible. The
		// view scrolls to 9. If the user had scrolled higher, nothing happens.
		if (pos + 2 == listView.getCount()) {
			listView.smoothScrollToPosition(pos + 1);
		}
	}
}
