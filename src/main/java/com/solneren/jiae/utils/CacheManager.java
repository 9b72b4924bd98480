/*
 * Lazily creates one process-wide CacheManager on the first getInstance call, which is
 * synchronized so concurrent first calls share one object.
 */
package com.solneren.jiae.utils;

import android.content.Context;

/**
 * 全局缓存管理，进程内单例
 */
public final class CacheManager {

	private static CacheManager instance;

	private CacheManager() {
	}

	public static synchronized CacheManager getInstance(Context context) {
		if (instance == null) {
			instance = new CacheManager();
		}
		return instance;
	}
}
