/*
 * Groups wish images into day buckets on a background thread, then adds the buckets to the
 * fragment's timeline adapter on the main thread. A new group starts whenever an image's formatted
 * date differs from the image before it, so only neighbouring same-day images are merged, and the
 * list should already be ordered by date.
 */
package com.solneren.jiae.activity.wish;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.solneren.jiae.model.WishGroupInfo;
import com.solneren.jiae.model.WishImageInfo;
import com.solneren.jiae.utils.DateUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 自定义意愿图片分组任务
 */
final class GroupWishImagesTask extends AsyncTask {
	
	final WishTimeLineFragment fragment;
	final List images;
	
	GroupWishImagesTask(WishTimeLineFragment fragment, List images) {
		this.fragment = fragment;
		this.images = images;
	}

	@Override
	protected final Object doInBackground(Object[] parameters) {
		WishGroupInfo groupItem = null;
		List<WishGroupInfo> result = null;
		if (images != null && !images.isEmpty()) {
			result = new ArrayList<WishGroupInfo>();
			WishImageInfo imageItem = null;
			int size = images.size();
			for (int i = 0; i < size; ++i) {
				imageItem = (WishImageInfo) images.get(i);
				// i == 0 short-circuits, so get(i - 1) is never reached for the first image. For
				// example, dates A, A, B, A give three groups: A with two images, B with one, and
				// A with one.
				if (i == 0 || !TextUtils.equals(
						DateUtils.formatDate(imageItem.createdOn),
						DateUtils.formatDate(((WishImageInfo)images
								.get(i - 1)).createdOn))) {
					groupItem = new WishGroupInfo();
					groupItem.createOn = imageItem.createdOn;
					groupItem.list = new ArrayList<WishImageInfo>();
					groupItem.list.add(imageItem);
					result.add(groupItem);
				} else {
					groupItem.list.add(imageItem);
				}
			}
		}
		// Null or empty input returns null, and onPostExecute hands that null on to addAll.
		return result;
	}

	@Override
	protected final void onPostExecute(Object result) {
		super.onPostExecute(result);
		fragment.timeLineAdapter.addAll((List<WishGroupInfo>) result);
	}
}
