/*
 * Measures and deletes the app's internal cache directory, and also its external cache directory
 * when external storage is mounted. Both public methods walk the directory trees recursively
 * through the private helpers. Sizes are summed in bytes and then formatted with a K, M or G unit.
 */
package com.elvolio.wujiesq.util;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.math.BigDecimal;

/**
 * 应用缓存（内部缓存目录和外部缓存目录）的大小统计与清理
 */
public class DataCleanManager {

	public static String getTotalCacheSize(Context context) throws Exception {
		long size = getFolderSize(context.getCacheDir());
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			size += getFolderSize(context.getExternalCacheDir());
		}
		return getFormatSize(size);
	}

	public static void clearAllCache(Context context) {
		deleteDir(context.getCacheDir());
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			deleteDir(context.getExternalCacheDir());
		}
	}

	private static boolean deleteDir(File dir) {
		if (dir == null) {
			// A null directory counts as success.
			return true;
		}
		// Children are deleted depth-first, and the walk stops at the first failure, leaving the
		// rest. Only when every child is gone is the directory itself deleted.
		if (dir.isDirectory()) {
			String[] children = dir.list();
			for (int i = 0; children != null && i < children.length; i++) {
				if (!deleteDir(new File(dir, children[i]))) {
					return false;
				}
			}
		}
		return dir.delete();
	}

	private static long getFolderSize(File file) {
		// A missing file or null contributes 0 bytes, and an unlistable directory also sums to 0.
		if (file == null || !file.exists()) {
			return 0;
		}
		if (!file.isDirectory()) {
			return file.length();
		}
		long size = 0;
		File[] files = file.listFiles();
		for (int i = 0; files != null && i < files.length; i++) {
			size += getFolderSize(files[i]);
		}
		return size;
	}

	private static String getFormatSize(double size) {
		// Units step by 1024, with two decimals rounded half up, and anything under 1 KB reads
		// "0K". Example: 1536 bytes gives 1.5 KB, shown as "1.50K".
		double kb = size / 1024;
		if (kb < 1) {
			return "0K";
		}
		double mb = kb / 1024;
		if (mb < 1) {
			return new BigDecimal(kb).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "K";
		}
		double gb = mb / 1024;
		if (gb < 1) {
			return new BigDecimal(mb).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "M";
		}
		return new BigDecimal(gb).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "G";
	}
}
