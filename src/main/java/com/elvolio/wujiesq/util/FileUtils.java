/*
 * Resolves and creates directories under the external storage root, and saves bitmaps as JPEG
 * files into the app's working folder. It can also ask the media scanner to index a saved file.
 * The lazily created singleton reads the root path once, when it is constructed.
 */
package com.elvolio.wujiesq.util;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * SD卡上的应用目录：根目录下 elvolio/wjsq/
 */
public class FileUtils {

	private static FileUtils instance;
	/**
	 * The path is read once and ends with a slash, so relative names are appended directly.
	 */
	private final String SDPATH = Environment.getExternalStorageDirectory().getPath() + "/";

	public static synchronized FileUtils getInstance() {
		if (instance == null) {
			instance = new FileUtils();
		}
		return instance;
	}

	public String getSDPATH() {
		return SDPATH;
	}

	/**
	 * 应用的工作目录，不存在时创建
	 */
	public String getSDPATHWork() {
		// The folder is created on demand, so every save goes through this call first.
		File dir = createSDDir("elvolio/wjsq");
		return dir.getPath() + "/";
	}

	public File createSDDir(String dirName) {
		File dir = new File(SDPATH + dirName);
		if (!dir.exists()) {
			// mkdirs also creates any missing parents, and the File is returned whether or not
			// creation succeeded.
			dir.mkdirs();
		}
		return dir;
	}

	public boolean isFileExist(String fileName) {
		return new File(SDPATH + fileName).exists();
	}

	/**
	 * 以拍照时间命名的jpg文件名
	 */
	public static String getPhotoFileName() {
		// Milliseconds are part of the name, so two saves within the same second still get
		// different names.
		return "IMG_" + new SimpleDateFormat("yyyyMMdd_HHmmss_SSS", Locale.CHINA).format(new Date()) + ".jpg";
	}

	/**
	 * 存成jpg到工作目录，返回文件路径；文件名为空时按时间命名
	 */
	public String saveMyBitmap(Bitmap bitmap, String fileName) throws IOException {
		// A null or empty name falls back to a timestamp name. An existing file with the same name
		// is overwritten.
		File file = new File(getSDPATHWork(), TextUtils.isEmpty(fileName) ? getPhotoFileName() : fileName);
		FileOutputStream out = new FileOutputStream(file);
		try {
			// Quality is 100. The finally block closes the stream even if compress or flush
			// throws.
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
			out.flush();
		} finally {
			out.close();
		}
		return file.getPath();
	}

	/**
	 * 同上，并通知相册收录这张图
	 */
	public String saveMyBitmap(Bitmap bitmap, String fileName, Context context) throws IOException {
		String path = saveMyBitmap(bitmap, fileName);
		// The broadcast lets gallery apps pick up the new file without a full rescan.
		context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(path))));
		return path;
	}
}
