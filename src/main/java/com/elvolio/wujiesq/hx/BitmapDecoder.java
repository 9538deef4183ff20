/*
 * Decodes an image file in two passes: first the bounds only, then the pixels at a power-of-two
 * sample size. The decode and decodeFile methods both delegate to decodeSampledBitmap.
 */
package com.elvolio.wujiesq.hx;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * Reads an image file scaled down by a power of two so that it is no bigger than needed.
 */
public class BitmapDecoder {

	public static Bitmap decodeSampledBitmap(String path, int reqWidth, int reqHeight) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		int inSampleSize = 1;
		// A zero or negative requested size skips scaling, and the file decodes at full size.
		if (reqWidth > 0 && reqHeight > 0) {
			// Doubles while the next halving still meets both sizes. For a 4000x3000 file and a
			// 1000x700 request it stops at 4 (1000x750), since 8 would give 500 wide.
			while (options.outWidth / (inSampleSize * 2) >= reqWidth
					&& options.outHeight / (inSampleSize * 2) >= reqHeight) {
				inSampleSize *= 2;
			}
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = inSampleSize;
		return BitmapFactory.decodeFile(path, options);
	}

	public static Bitmap decode(String path, int reqWidth, int reqHeight) {
		return decodeSampledBitmap(path, reqWidth, reqHeight);
	}

	public static Bitmap decodeFile(String path, int reqWidth, int reqHeight) {
		return decodeSampledBitmap(path, reqWidth, reqHeight);
	}
}
