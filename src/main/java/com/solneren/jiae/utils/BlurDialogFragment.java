/*
 * Abstract dialog fragment that blurs the host activity while it is shown. onAttach builds a
 * BlurBackground from the subclass's radius and downsampling values, onStart may turn off the
 * window dimming and calls blur.onShow, and onDismiss calls blur.onDismiss. Subclasses supply
 * every setting through the abstract methods.
 */
package com.solneren.jiae.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.support.v4.app.DialogFragment;
import android.view.WindowManager;

/**
 * 背景模糊的 DialogFragment：显示时模糊（并可变暗）宿主 Activity，关闭时恢复
 */
public abstract class BlurDialogFragment extends DialogFragment {

	/**
	 * Created in onAttach, so it is null before the fragment is attached.
	 */
	private BlurBackground blur;

	/** 是否模糊背景 */
	protected abstract boolean isBlurBackground();

	/** 是否在模糊之上再变暗 */
	protected abstract boolean isDimBackground();

	/** 模糊半径（缩小后的像素） */
	protected abstract float getBlurRadius();

	/** 截图缩小倍数 */
	protected abstract int getDownSampling();

	/** 标题栏是否一起模糊 */
	protected abstract boolean isActionBarBlur();

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		blur = new BlurBackground(activity);
		// The float radius is truncated, so 2.9 becomes 2.
		blur.setBlurRadius((int) getBlurRadius());
		blur.setDownScaleFactor(getDownSampling());
		blur.setDebugEnabled(false);
		blur.setUseRenderScript(false);
	}

	@Override
	public void onStart() {
		Dialog dialog = getDialog();
		// Dimming stays on unless the subclass turns it off, and the flag is cleared before
		// super.onStart shows the window.
		if (dialog != null && !isDimBackground()) {
			dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		}
		if (isBlurBackground()) {
			blur.onShow(isActionBarBlur());
		}
		super.onStart();
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		super.onDismiss(dialog);
		// blur.onDismiss runs even when isBlurBackground was false and onShow never ran.
		if (blur != null) {
			blur.onDismiss();
		}
	}
}
