/*
 * Deletes the image the pager activity currently shows when any button of the dialog it listens to
 * is clicked, since which is not checked.
 */
package com.solneren.jiae.activity.wish;

import android.content.DialogInterface;

/**
 * 自定义意愿图片详情对话框回调监听器
 */
final class WishImageDialogListener implements DialogInterface.OnClickListener {
	
	final WishImagePagerActivity activity;
	
	WishImageDialogListener(WishImagePagerActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		activity.deleteCurrentImage();
	}
}
