/*
 * Builds and shows a MyAlertDialog with the given message, a positive button that runs the
 * caller's listener, and a negative button with no listener.
 */
package com.solneren.jiae.utils;

import android.content.Context;
import android.content.DialogInterface;

import com.solneren.jiae.view.MyAlertDialog;

/**
 * 通用对话框
 */
public final class DialogUtils {

	private DialogUtils() {
	}

	/**
	 * 确认对话框：点“确定”回调 listener，点“取消”只关闭
	 */
	public static void showConfirmDialog(Context context, String message, DialogInterface.OnClickListener listener) {
		MyAlertDialog dialog = new MyAlertDialog(context);
		// 按钮在 onCreate 里才创建，所以先 show 再设置
		dialog.show();
		dialog.setMessage(message);
		dialog.setPositiveButton("确定", listener);
		dialog.setNegativeButton("取消", null);
	}
}
