/*
 * Puts a blurred snapshot of the activity over its window while a dialog is shown. onShow draws
 * the decor view into a bitmap shrunk by downScaleFactor, blurs it with RenderScript or a Java box
 * blur, and adds it as a stretched ImageView that fades in. onDismiss fades it out, and
 * removeBlurredView takes it off and clears blurredView so a later onShow can blur again. Setters
 * must run before onShow to take effect.
 */
package com.solneren.jiae.utils;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

/**
 * 对话框显示时把 Activity 当前画面截图、缩小并模糊，盖在 Activity 上；对话框关闭时淡出并移除
 */
final class BlurBackground {

	private static final String TAG = TagUtils.getTag(BlurBackground.class);

	/** 淡入淡出时长（毫秒） */
	private static final int FADE_DURATION = 300;

	private final Activity activity;

	private int blurRadius = 4;
	/**
	 * Defaults: the snapshot is one eighth of the screen size with a blur radius of 4.
	 */
	private float downScaleFactor = 8.0f;
	private boolean debugEnabled;
	private boolean useRenderScript;

	/** 盖在 Activity 上的模糊图，未显示时为 null */
	private ImageView blurredView;

	BlurBackground(Activity activity) {
		this.activity = activity;
	}

	void setBlurRadius(int radius) {
		blurRadius = radius;
	}

	/**
	 * 截图缩小的倍数，越大越快也越模糊
	 */
	void setDownScaleFactor(float factor) {
		// Factors below 1 are raised to 1, so the snapshot is never larger than the window.
		downScaleFactor = factor < 1.0f ? 1.0f : factor;
	}

	/**
	 * 打开时在日志里输出每次模糊的耗时
	 */
	void setDebugEnabled(boolean enabled) {
		debugEnabled = enabled;
	}

	void setUseRenderScript(boolean useRenderScript) {
		this.useRenderScript = useRenderScript;
	}

	/**
	 * 模糊当前画面并淡入；blurActionBar 为 false 时状态栏和标题栏保持清晰。已显示时不重复模糊
	 */
	void onShow(boolean blurActionBar) {
		if (blurredView != null) {
			return;
		}
		View decor = activity.getWindow().getDecorView();
		// A zero size means the window is not laid out yet; the ViewGroup check is needed for
		// addView below.
		if (decor.getWidth() == 0 || decor.getHeight() == 0 || !(decor instanceof ViewGroup)) {
			return;
		}
		long start = System.currentTimeMillis();
		int top = blurActionBar ? 0 : getActionBarBottom();
		// For a 1080x1920 window, factor 8 and top 240: 135 by (1920 - 240) / 8 = 210; Math.max
		// keeps a large factor from giving a zero size, which createBitmap rejects.
		int width = Math.max(1, (int) (decor.getWidth() / downScaleFactor));
		int height = Math.max(1, (int) ((decor.getHeight() - top) / downScaleFactor));
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		canvas.scale(1 / downScaleFactor, 1 / downScaleFactor);
		// Moving up by top, applied after the scale, leaves the bars out of the snapshot.
		canvas.translate(0, -top);
		decor.draw(canvas);
		bitmap = useRenderScript ? blurRenderScript(bitmap) : blur(bitmap, blurRadius);
		if (debugEnabled) {
			Log.d(TAG, "blur " + width + "x" + height + " in " + (System.currentTimeMillis() - start) + " ms");
		}

		blurredView = new ImageView(activity);
		blurredView.setScaleType(ImageView.ScaleType.FIT_XY);
		blurredView.setImageBitmap(bitmap);
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		// The overlay starts below the clear bars, and FIT_XY stretches the small bitmap back over
		// the area.
		params.topMargin = top;
		((ViewGroup) decor).addView(blurredView, params);
		// Alpha is set to 0 before the view draws, so it fades in from nothing.
		blurredView.setAlpha(0f);
		blurredView.animate().alpha(1f).setDuration(FADE_DURATION).start();
	}

	/**
	 * 淡出模糊图，动画结束（或取消）后由 BlurAnimationListener 移除
	 */
	void onDismiss() {
		if (blurredView != null) {
			// Stops a fade-in that is still running before the fade-out starts.
			blurredView.animate().cancel();
			blurredView.animate().alpha(0f).setDuration(FADE_DURATION)
					.setListener(new BlurAnimationListener(this)).start();
		}
	}

	/**
	 * 可重复调用
	 */
	void removeBlurredView() {
		if (blurredView != null) {
			ViewGroup parent = (ViewGroup) blurredView.getParent();
			if (parent != null) {
				parent.removeView(blurredView);
			}
			blurredView = null;
		}
	}

	/**
	 * 状态栏加标题栏的高度
	 */
	private int getActionBarBottom() {
		Rect frame = new Rect();
		activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
		// The top of the visible frame, the space above the content.
		int bottom = frame.top;
		if (activity instanceof AppCompatActivity) {
			ActionBar actionBar = ((AppCompatActivity) activity).getSupportActionBar();
			if (actionBar != null && actionBar.isShowing()) {
				bottom += actionBar.getHeight();
			}
		}
		return bottom;
	}

	private Bitmap blurRenderScript(Bitmap bitmap) {
		RenderScript rs = RenderScript.create(activity);
		Allocation input = Allocation.createFromBitmap(rs, bitmap);
		Allocation output = Allocation.createTyped(rs, input.getType());
		ScriptIntrinsicBlur script = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs));
		// RenderScript accepts radii from 1 to 25.
		script.setRadius(Math.max(1, Math.min(25, blurRadius)));
		script.setInput(input);
		script.forEach(output);
		// The result is written back into the given bitmap, and the RenderScript context is then
		// released.
		output.copyTo(bitmap);
		rs.destroy();
		return bitmap;
	}

	/**
	 * 横向、纵向各做两遍盒式模糊，近似高斯模糊
	 */
	private static Bitmap blur(Bitmap bitmap, int radius) {
		// Radius 0 or less leaves the bitmap as it is.
		if (radius < 1) {
			return bitmap;
		}
		int w = bitmap.getWidth();
		int h = bitmap.getHeight();
		int[] pixels = new int[w * h];
		int[] buffer = new int[w * h];
		bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
		for (int pass = 0; pass < 2; pass++) {
			boxBlur(pixels, buffer, w, h, radius);
			// Each pair blurs rows, transposes, blurs the former columns and transposes back; the
			// loop runs the pair twice.
			boxBlur(buffer, pixels, h, w, radius);
		}
		bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
		return bitmap;
	}

	/**
	 * 对 in 的每一行做宽度 2r+1 的滑动平均，结果转置写入 out（所以连调两次即完成横纵两个方向）
	 */
	private static void boxBlur(int[] in, int[] out, int w, int h, int r) {
		int div = 2 * r + 1;
		for (int y = 0; y < h; y++) {
			int row = y * w;
			int a = 0, red = 0, green = 0, blue = 0;
			for (int i = -r; i <= r; i++) {
				// Edge pixels are repeated for positions outside the row; with r = 4 the first
				// window counts pixel 0 five times.
				int p = in[row + Math.min(w - 1, Math.max(0, i))];
				a += p >>> 24;
				red += (p >> 16) & 0xff;
				green += (p >> 8) & 0xff;
				blue += p & 0xff;
			}
			for (int x = 0; x < w; x++) {
				// Integer division truncates each channel average, with div = 9 when r = 4.
				out[x * h + y] = ((a / div) << 24) | ((red / div) << 16) | ((green / div) << 8) | (blue / div);
				// Slides the window one pixel: pixel x + r + 1 enters and pixel x - r leaves, both
				// clamped to the row.
				int add = in[row + Math.min(w - 1, x + r + 1)];
				int remove = in[row + Math.max(0, x - r)];
				a += (add >>> 24) - (remove >>> 24);
				red += ((add >> 16) & 0xff) - ((remove >> 16) & 0xff);
				green += ((add >> 8) & 0xff) - ((remove >> 8) & 0xff);
				blue += (add & 0xff) - (remove & 0xff);
			}
		}
	}
}
