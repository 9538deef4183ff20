/*
 * Turns text into QR code bitmaps through ZXing: each public creator picks an error-correction
 * level and quiet-zone margin, then calls encode, which renders the ZXing bit matrix as black and
 * white ARGB pixels. createCode also passes the result to addLogo, which returns a new bitmap with
 * the logo scaled and centred over the code.
 */
package com.elvolio.wujiesq.qrcode;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.util.Hashtable;

/**
 * Makes square QR code bitmaps with ZXing.
 */
public class EncodingHandler {

	/**
	 * Plain code with the lowest error correction and a margin of four modules.
	 */
	public static Bitmap createQRCode(String str, int widthAndHeight) throws WriterException {
		return encode(str, widthAndHeight, ErrorCorrectionLevel.L, 4);
	}

	/**
	 * A ticket code is scanned at the door, so it has the narrowest white margin.
	 */
	public static Bitmap createTicketQRCode(String str, int widthAndHeight) throws WriterException {
		return encode(str, widthAndHeight, ErrorCorrectionLevel.M, 1);
	}

	/**
	 * A code with the logo in its middle; the highest error correction keeps it readable.
	 */
	public static Bitmap createCode(String str, Bitmap logo, int widthAndHeight) throws WriterException {
		Bitmap code = encode(str, widthAndHeight, ErrorCorrectionLevel.H, 1);
		return addLogo(code, logo);
	}

	/**
	 * Draws the logo over the middle fifth of the code.
	 */
	public static Bitmap addLogo(Bitmap src, Bitmap logo) {
		if (src == null) {
			return null;
		}
		if (logo == null) {
			return src;
		}
		int srcWidth = src.getWidth();
		int srcHeight = src.getHeight();
		int logoWidth = logo.getWidth();
		int logoHeight = logo.getHeight();
		if (srcWidth == 0 || srcHeight == 0 || logoWidth == 0 || logoHeight == 0) {
			return src;
		}
		// Shrinks the logo to a fifth of the code's width, keeping its aspect ratio: a 500px code
		// and a 200px logo give 500/5/200 = 0.5, so the logo is drawn 100px wide.
		float scaleFactor = srcWidth / 5f / logoWidth;
		// Draws onto a new bitmap, so src and logo are left unchanged.
		Bitmap bitmap = Bitmap.createBitmap(srcWidth, srcHeight, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		canvas.drawBitmap(src, 0, 0, null);
		// Scaling about the centre keeps the logo centred: drawn at (500-200)/2 = 150 and scaled
		// by 0.5 around 250, it spans 200 to 300.
		canvas.scale(scaleFactor, scaleFactor, srcWidth / 2f, srcHeight / 2f);
		canvas.drawBitmap(logo, (srcWidth - logoWidth) / 2f, (srcHeight - logoHeight) / 2f, null);
		return bitmap;
	}

	private static Bitmap encode(String str, int size, ErrorCorrectionLevel level, int margin) throws WriterException {
		Hashtable<EncodeHintType, Object> hints = new Hashtable<EncodeHintType, Object>();
		hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
		hints.put(EncodeHintType.ERROR_CORRECTION, level);
		hints.put(EncodeHintType.MARGIN, margin);
		// The matrix can be larger than size when the content needs more modules than fit, so the
		// bitmap takes its width and height from the matrix.
		BitMatrix matrix = new QRCodeWriter().encode(str, BarcodeFormat.QR_CODE, size, size, hints);
		int width = matrix.getWidth();
		int height = matrix.getHeight();
		int[] pixels = new int[width * height];
		for (int y = 0; y < height; y++) {
			for (int x = 0; x < width; x++) {
				pixels[y * width + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
			}
		}
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
		return bitmap;
	}
}
