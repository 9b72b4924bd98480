/*
 * Reads and writes values in the private "data" shared preferences file. The static methods keep a
 * wish list as a string set under "wishList". The instance methods use the constructor's context
 * and store booleans and strings under keys the caller chooses. Writes use commit, which saves
 * synchronously before returning.
 */
package com.solneren.jiae.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashSet;
import java.util.Set;

public class SharedUtils {

	private final String simpleName = SharedUtils.this.getClass().getSimpleName();
	private Context context = null;

	public SharedUtils(Context context) {
		super();
		this.context = context;
	}

	/**
	 * 保存收藏列表
	 * @param context
	 * @param wishSet
	 */
	public static void saveWishList(Context context, Set<String> wishSet) {
		// A null set leaves the stored list as it was. Use clearWishList to remove it.
		if (wishSet != null) {
			context.getSharedPreferences("data", Context.MODE_PRIVATE).edit().putStringSet("wishList", wishSet).commit();
		}
	}
	
	/**
	 * 获取wishList
	 * @param context
	 */
	public static Set<String> getWishList(Context context) {
		// A missing key yields a new empty set rather than null.
		return context.getSharedPreferences("data", Context.MODE_PRIVATE).getStringSet("wishList", new HashSet<String>());
	}
	
	/**
	 * 清除收藏列表
	 * @param context
	 */
	public static void clearWishList(Context context) {
		context.getSharedPreferences("data", Context.MODE_PRIVATE).edit().remove("wishList").commit();
	}
	
	/**
	 * The value is unboxed, so passing a null Boolean throws.
	 */
	public final void putBoolean(String key, Boolean value) {
		SharedPreferences sf = context.getSharedPreferences("data", Context.MODE_PRIVATE);

		if (null == sf)
			return;

		SharedPreferences.Editor editor = sf.edit();
		editor.putBoolean(key, value);
		editor.commit();
	}

	public final void putString(String key, String value) {
		SharedPreferences sf = context.getSharedPreferences("data", Context.MODE_PRIVATE);

		if (null == sf)
			return;

		SharedPreferences.Editor editor = sf.edit();
		editor.putString(key, value);
		editor.commit();
	}

	/**
	 * A missing key and a stored false both return false, so callers cannot tell them apart.
	 */
	public final Boolean getBoolean(String key) {
		SharedPreferences sf = context.getSharedPreferences("data", Context.MODE_PRIVATE);

		if (null == sf)
			return false;

		if (sf.contains(key)) {
			return sf.getBoolean(key, false);
		} else {
			return false;
		}
	}

	/**
	 * Returns null when the key is absent.
	 */
	public final String getString(String key) {
		SharedPreferences sf = context.getSharedPreferences("data", Context.MODE_PRIVATE);

		if (null == sf)
			return null;

		if (sf.contains(key)) {
			return sf.getString(key, null);
		} else {
			return null;
		}
	}

}
