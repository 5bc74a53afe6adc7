/*
 * Measures and empties the app's internal cache directory, and the external one when external
 * storage is mounted. Both walks are recursive. The size sums file lengths and is formatted to one
 * decimal in KB, MB or GB. Deletion removes everything inside but keeps the top directories.
 */
package com.galvetia.ui.widget;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * 缓存大小统计与清除（内部缓存和外部缓存目录）
 * @ClassName DataCleanManager
 *
 */
public class DataCleanManager {

	/**
	 * 缓存总大小，如 "12.3KB"，不足1KB为 "0K"
	 */
	public static String getTotalCacheSize(Context context) throws Exception {
		long size = getFolderSize(context.getCacheDir());
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			size += getFolderSize(context.getExternalCacheDir());
		}
		return getFormatSize(size);
	}

	/**
	 * 清空缓存目录里的内容（目录本身保留）
	 */
	public static void clearAllCache(Context context) throws Exception {
		deleteContents(context.getCacheDir());
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			deleteContents(context.getExternalCacheDir());
		}
	}

	private static void deleteContents(File dir) {
		if (dir == null || !dir.isDirectory()) {
			return;
		}
		for (File file : dir.listFiles()) {
			deleteContents(file);
			// Children are emptied first because File.delete fails on a directory that is not
			// empty.
			file.delete();
		}
	}

	private static long getFolderSize(File file) {
		if (file == null || !file.exists()) {
			return 0;
		}
		if (file.isFile()) {
			return file.length();
		}
		long size = 0;
		for (File child : file.listFiles()) {
			size += getFolderSize(child);
		}
		return size;
	}

	private static String getFormatSize(long size) {
		// For example, 1536 bytes gives 1.5, shown as 1.5KB; anything under 1024 bytes gives 0K.
		double kb = size / 1024.0;
		if (kb < 1) {
			return "0K";
		}
		double mb = kb / 1024;
		if (mb < 1) {
			return format(kb) + "KB";
		}
		double gb = mb / 1024;
		if (gb < 1) {
			return format(mb) + "MB";
		}
		return format(gb) + "GB";
	}

	private static String format(double value) {
		// BigDecimal of the double, rounded half up to one place; toPlainString avoids exponent
		// notation.
		return new BigDecimal(value).setScale(1, RoundingMode.HALF_UP).toPlainString();
	}
}
