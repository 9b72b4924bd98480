/*
 * Removes the BlurBackground's blurred view when its animation ends or is cancelled. Because both
 * paths remove it, the blurred overlay is not left on screen whichever way the animation stops.
 */
package com.solneren.jiae.utils;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

final class BlurAnimationListener extends AnimatorListenerAdapter {

	final BlurBackground blurBackground;

	BlurAnimationListener(BlurBackground blurBackground) {
		super();
		this.blurBackground = blurBackground;
	}

	@Override
	public final void onAnimationCancel(Animator animation) {
		super.onAnimationCancel(animation);
		blurBackground.removeBlurredView();
	}

	@Override
	public final void onAnimationEnd(Animator animation) {
		super.onAnimationEnd(animation);
		blurBackground.removeBlurredView();
	}
}
