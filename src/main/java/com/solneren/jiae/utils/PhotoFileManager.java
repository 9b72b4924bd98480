/*
 * Lazily built singleton on the application object that hands out two directories: an images cache
 * folder and a photos folder for new JPEG files. Each sits under external storage when the app has
 * it and under internal storage otherwise, and is created on first use. Static helpers measure a
 * folder recursively, format byte counts and delete a folder tree depth-first.
 */
package com.solneren.jiae.utils;

import android.content.Context;
import android.os.Environment;

import com.solneren.jiae.JApplication;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 图片文件管理：图片缓存目录（图片加载器的磁盘缓存）和拍照/裁剪用的图片文件
 */
public final class PhotoFileManager {

	private static PhotoFileManager instance;

	private final Context context;

	private PhotoFileManager(Context context) {
		this.context = context;
	}

	/**
	 * 在 JApplication.onCreate 设置 instance 之后才能调用
	 */
	public static synchronized PhotoFileManager getInstance() {
		if (instance == null) {
			// The first call fixes the context for the rest of the process.
			instance = new PhotoFileManager(JApplication.getInstance());
		}
		return instance;
	}

	private static File makeDir(File parent, String name) {
		File dir = new File(parent, name);
		if (!dir.exists()) {
			// mkdirs also creates missing parents; an existing directory is returned unchanged.
			dir.mkdirs();
		}
		return dir;
	}

	/**
	 * 图片缓存目录，优先放在外部存储
	 */
	public File getCacheDirectory() {
		// getExternalCacheDir returns null when external storage is not available, so internal
		// cache is the fallback.
		File parent = context.getExternalCacheDir();
		if (parent == null) {
			parent = context.getCacheDir();
		}
		return makeDir(parent, "images");
	}

	/**
	 * 新建一个不重名的 jpg 文件路径，供相机拍照或裁剪输出
	 */
	public File createImageFile() {
		File parent = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
		if (parent == null) {
			parent = context.getFilesDir();
		}
		File dir = makeDir(parent, "photos");
		// The name comes from the current second, in the form IMG_yyyyMMdd_HHmmss.jpg. A second
		// request in the same second gets _1, then _2, until the name is free. The file itself is
		// not created here.
		String name = "IMG_" + new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date());
		File file = new File(dir, name + ".jpg");
		for (int i = 1; file.exists(); i++) {
			file = new File(dir, name + "_" + i + ".jpg");
		}
		return file;
	}

	/**
	 * 目录（含子目录）下所有文件的字节数
	 */
	public static long getFolderSize(File file) {
		long size = 0;
		// Null or missing input counts as 0 bytes. A plain file returns its own length, and a
		// directory sums its children recursively.
		if (file == null || !file.exists()) {
			return size;
		}
		if (file.isFile()) {
			return file.length();
		}
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) {
				size += getFolderSize(child);
			}
		}
		return size;
	}

	/**
	 * 字节数显示为 B/KB/MB/GB
	 */
	public static String formatSize(long size) {
		// Thresholds are powers of 1024, and the larger units keep two decimals: 1023 gives 1023B
		// and 1536 gives 1.50KB.
		if (size < 1024) {
			return size + "B";
		} else if (size < 1024 * 1024) {
			return String.format(Locale.US, "%.2fKB", size / 1024.0);
		} else if (size < 1024 * 1024 * 1024) {
			return String.format(Locale.US, "%.2fMB", size / (1024.0 * 1024));
		}
		return String.format(Locale.US, "%.2fGB", size / (1024.0 * 1024 * 1024));
	}

	/**
	 * 递归删除目录；调用方需在后台线程执行
	 */
	public static void deleteFolder(String path) {
		delete(new File(path));
	}

	private static void delete(File file) {
		// Children are deleted first because File.delete fails on a non-empty directory; listFiles
		// is null for a plain file, which skips the loop.
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) {
				delete(child);
			}
		}
		file.delete();
	}
}
