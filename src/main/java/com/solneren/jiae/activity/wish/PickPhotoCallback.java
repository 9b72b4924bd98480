/*
 * Answers the photo picker dialog opened from the wish list: choosing the album opens it through
 * CropUtils with the list activity's context.
 */
package com.solneren.jiae.activity.wish;

import com.solneren.jiae.utils.CropUtils;
import com.solneren.jiae.view.PickPhotoDialog;

/**
 * 自定义提交图片到意愿文件回调
 */
final class PickPhotoCallback implements PickPhotoDialog.PhotoPickListener {
	
	final WishListItemClickListener parent;
	
	PickPhotoCallback(WishListItemClickListener parent) {
		this.parent = parent;
	}

	@Override
	public final void onCameraSelected() {
	}

	@Override
	public final void onAlbumSelected() {
		CropUtils.openAlbum(parent.activity.context);
	}
}
