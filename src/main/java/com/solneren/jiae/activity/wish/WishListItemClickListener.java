package com.solneren.jiae.activity.wish;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.solneren.jiae.adapter.WishGridModeAdapter;
import com.solneren.jiae.model.WishImageInfo;
import com.solneren.jiae.view.PickPhotoDialog;

import java.util.ArrayList;

/**
 * 自定义意愿列表点击事件监听器
 */
final class WishListItemClickListener implements AdapterView.OnItemClickListener {
	
	final WishListActivity activity;
	
	WishListItemClickListener(WishListActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view,
			int position, long id) {
		// Row 0 opens the photo picker. Every other row opens the image pager at that image; the
		// grid's items sit one cell after the add tile.
		if (position == 0) {
			PickPhotoDialog.show(activity.context, new PickPhotoCallback(this));
		} else {
			activity.startActivity(new Intent(activity.context,
					WishImagePagerActivity.class).putExtra("list", new ArrayList<WishImageInfo>(((WishGridModeAdapter) parent.getAdapter()).getItems())).putExtra("position", position - 1));
		}
	}
}
