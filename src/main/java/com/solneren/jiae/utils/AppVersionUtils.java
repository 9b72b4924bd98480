/*
 * Reads versionCode and versionName of the installed package, falling back to 0 or "" when the
 * lookup fails.
 */
package com.solneren.jiae.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/**
 * 当前安装版本信息
 */
public final class AppVersionUtils {

	private AppVersionUtils() {
	}

	private static PackageInfo getPackageInfo(Context context) throws PackageManager.NameNotFoundException {
		// Flag 0 asks for the basic package fields only, which already include both version
		// values.
		return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
	}

	/**
	 * 版本号 versionCode，读取失败为 0
	 */
	public static int getClientVersion(Context context) {
		try {
			return getPackageInfo(context).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			return 0;
		}
	}

	/**
	 * 版本名 versionName，读取失败为空串
	 */
	public static String getVersionName(Context context) {
		try {
			return getPackageInfo(context).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			return "";
		}
	}
}
