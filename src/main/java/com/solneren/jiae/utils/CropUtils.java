/*
 * Starts camera, gallery and crop activities with fixed request codes so the caller's
 * onActivityResult can tell the results apart. It also turns a picked Uri into a file path and
 * makes a downscaled JPEG copy. takePhoto, pickFromAlbum and cropImage have the image written to
 * the output Uri they are given. compressImage writes into a new file from PhotoFileManager.
 */
package com.solneren.jiae.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;

import java.io.File;
import java.io.FileOutputStream;

/**
 * 拍照、相册选图、裁剪与压缩；结果回到调用 Activity 的 onActivityResult
 */
public final class CropUtils {

	/** 相册选图（不裁剪） */
	public static final int REQUEST_ALBUM = 3021;
	/** 拍照 */
	public static final int REQUEST_CAMERA = 3022;
	/** 裁剪 */
	public static final int REQUEST_CROP = 3023;
	/** 相册选图并裁剪 */
	public static final int REQUEST_ALBUM_CROP = 3024;

	/** 压缩后长边的最大像素 */
	private static final int MAX_SIZE = 1280;

	private CropUtils() {
	}

	/**
	 * 拍照，照片写到 output
	 */
	public static void takePhoto(Context context, Uri output) {
		// context must be an Activity, because the result comes back through its onActivityResult;
		// the camera writes the photo to output instead of returning it.
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, output);
		((Activity) context).startActivityForResult(intent, REQUEST_CAMERA);
	}

	/**
	 * 从相册选图并裁剪成正方形，结果写到 output
	 */
	public static void pickFromAlbum(Context context, Uri output) {
		// A GET_CONTENT picker with the crop extras crops the chosen image before it returns,
		// under the REQUEST_ALBUM_CROP code.
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
		intent.setType("image/*");
		putCropExtras(intent, output);
		((Activity) context).startActivityForResult(intent, REQUEST_ALBUM_CROP);
	}

	/**
	 * 把 source 裁剪成正方形，结果写到 output
	 */
	public static void cropImage(Activity activity, Uri source, Uri output) {
		// source is the intent's data, and the cropped square is written to output.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(source, "image/*");
		putCropExtras(intent, output);
		activity.startActivityForResult(intent, REQUEST_CROP);
	}

	/**
	 * Shared crop settings: a 1:1 aspect and a 300 by 300 JPEG result. return-data is false, so
	 * the picture arrives only through the output Uri and not as a bitmap in the result Intent.
	 */
	private static void putCropExtras(Intent intent, Uri output) {
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 300);
		intent.putExtra("outputY", 300);
		intent.putExtra("scale", true);
		intent.putExtra("return-data", false);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, output);
		intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
	}

	/**
	 * 打开相册选一张图，选中的 Uri 在返回 Intent 的 getData()
	 */
	public static void openAlbum(Context context) {
		Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		intent.setType("image/*");
		((Activity) context).startActivityForResult(intent, REQUEST_ALBUM);
	}

	/**
	 * Uri 对应的本地文件路径，找不到时为 null
	 */
	public static String getPath(Context context, Uri uri) {
		// A file Uri already holds the path. Other Uris are looked up in the media DATA column,
		// only the first row is read, and path stays null if the cursor is null or empty.
		if ("file".equals(uri.getScheme())) {
			return uri.getPath();
		}
		String path = null;
		Cursor cursor = context.getContentResolver().query(uri,
				new String[]{MediaStore.Images.Media.DATA}, null, null, null);
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
			}
			cursor.close();
		}
		return path;
	}

	/**
	 * 缩小到长边不超过 1280 像素并以 JPEG 质量 80 另存，返回新文件路径；失败返回空串
	 */
	public static String compressImage(String path) {
		// A null or empty path gives an empty string, the same value every other failure here
		// returns.
		if (TextUtils.isEmpty(path)) {
			return "";
		}
		BitmapFactory.Options options = new BitmapFactory.Options();
		// The first decode reads only the dimensions, so the sample size can be chosen before any
		// pixels are loaded.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		int sampleSize = 1;
		// Doubles the sample size until the long side divided by it is at most 1280. For a 4000 by
		// 3000 image, 4000 and 2000 are too big and 1000 stops the loop at 4. With integer
		// division, a 2600-pixel side gives 1300 at 2, so it ends at 4.
		while (Math.max(options.outWidth, options.outHeight) / sampleSize > MAX_SIZE) {
			sampleSize *= 2;
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = sampleSize;
		// The real decode shrinks each side by sampleSize. A null bitmap means an unreadable file.
		Bitmap bitmap = BitmapFactory.decodeFile(path, options);
		if (bitmap == null) {
			return "";
		}
		// Output always goes to a new, uniquely named file, so the source image is left as it is.
		File file = PhotoFileManager.getInstance().createImageFile();
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(file);
			// Quality is 80 of 100. The path is returned from inside try, but finally still
			// recycles the bitmap and closes the stream before the caller receives it.
			bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
			return file.getAbsolutePath();
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		} finally {
			bitmap.recycle();
			if (out != null) {
				try {
					out.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}
}
