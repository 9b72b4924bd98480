/*
 * Static helpers: price text with two decimals, dp to px conversion, and the channel name read
 * from the manifest's application meta-data.
 */
package com.solneren.jiae.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;

import java.util.Locale;

/**
 * 应用通用工具：价格格式、尺寸换算、渠道号
 */
public final class AppUtils {

	private AppUtils() {
	}

	/**
	 * 价格显示，如 12.5 → "¥12.50"
	 */
	public static String formatPrice(double price) {
		// Locale.US keeps the decimal point whatever the device locale; 3 gives "¥3.00".
		return String.format(Locale.US, "¥%.2f", price);
	}

	/**
	 * 服务器以文本给出的价格；不是数字时原样返回
	 */
	public static String formatPrice(String price) {
		try {
			return formatPrice(Double.parseDouble(price));
		} catch (RuntimeException e) {
			return price;
		}
	}

	/**
	 * dp 换算成 px（按系统屏幕密度）
	 */
	public static float scaleByDensity(float dp) {
		// Uses the system display metrics and does no rounding.
		return dp * Resources.getSystem().getDisplayMetrics().density;
	}

	public static int dpToPx(Context context, int dp) {
		// Adding 0.5 rounds to nearest: 3dp at density 1.5 gives 4.5 + 0.5 = 5px.
		return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	/**
	 * 渠道号：清单文件 application 下的 meta-data UMENG_CHANNEL，读不到时为 null
	 */
	public static String getChannel(Context context) {
		try {
			ApplicationInfo info = context.getPackageManager().getApplicationInfo(
					context.getPackageName(), PackageManager.GET_META_DATA);
			if (info.metaData != null) {
				return info.metaData.getString("UMENG_CHANNEL");
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return null;
	}
}
