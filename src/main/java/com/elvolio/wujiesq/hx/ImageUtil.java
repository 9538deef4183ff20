package com.elvolio.wujiesq.hx;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;

public class ImageUtil {

	/**
	 * The thumbnail of a chat image is kept beside it, its name prefixed with "th".
	 */
	public static String getThumbnailImagePath(String imagePath) {
		File file = new File(imagePath);
		return new File(file.getParentFile(), "th" + file.getName()).getAbsolutePath();
	}

	public static Bitmap scaleImageByTarget(Resources resources, int resId, int height, int width) {
		Bitmap bitmap = BitmapFactory.decodeResource(resources, resId);
		if (bitmap == null) {
			return null;
		}
		Bitmap scaled = Bitmap.createScaledBitmap(bitmap, width, height, true);
		if (scaled != bitmap) {
			bitmap.recycle();
		}
		return scaled;
	}
}
