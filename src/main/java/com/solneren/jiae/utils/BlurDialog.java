package com.solneren.jiae.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.WindowManager;

import com.solneren.jiae.R;

/**
 * 使对话框背景模糊化
 */
public class BlurDialog extends Dialog {

	/**
	 * 模糊背景
	 */
	private BlurBackground blur;

	/**
	 * 对话框是否有黑暗的背景
	 */
	private boolean dimBehind;

	public BlurDialog(Context context) {
		super(context);
		// The context must be an Activity, or this cast throws. getContext() is the dialog's own
		// themed wrapper of it, never the Activity itself.
		setOwnerActivity((Activity) context);
	}

	@Override
	public void dismiss() {
		blur.onDismiss();
		super.dismiss();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		blur = new BlurBackground(getOwnerActivity());
		blur.setBlurRadius(10);
		blur.setDownScaleFactor(10.0f);
		blur.setDebugEnabled(false);
		blur.setUseRenderScript(false);

		dimBehind = false;
	}

	@Override
	protected void onStart() {
		// dimBehind is set false in onCreate, so the dim flag is always cleared and only the blur
		// darkens the background.
		if (!dimBehind) {
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		}
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		// A theme-supplied animation is kept. BlurDialogTheme is used only when none is set.
		if (lp.windowAnimations == 0) {
			lp.windowAnimations = R.style.BlurDialogTheme;
		}
		super.onStart();
	}

	@Override
	public void show() {
		// super.show runs onCreate, which makes the blur, so the blur is shown after it.
		super.show();
		blur.onShow(true);
	}
}
