/*
 * Runs a scan screen: onCreate sets up the title bar and a ZXing reader limited to QR codes;
 * decode tries one camera frame and, on success, goes through handleDecode to onDecoded, which
 * returns the text and closes the page. The title's left button closes with RESULT_CANCELED
 * instead. decode uses the reader built in onCreate, so it must not be called before onCreate has
 * run.
 */
package com.elvolio.wujiesq.qrcode;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Toast;

import com.elvolio.wujiesq.BaseActivity;
import com.elvolio.wujiesq.R;
import com.elvolio.wujiesq.widget.WjsqTitleLinearLayout;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.util.EnumMap;
import java.util.EnumSet;
import java.util.Map;

/**
 * 扫描二维码：相机的预览帧交给decode解码，解码结果以"result"返回给调用页
 */
public class MipcaActivityCapture extends BaseActivity {

	private WjsqTitleLinearLayout wjsq_title;
	private MultiFormatReader multiFormatReader;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, since window features cannot be requested once content
		// is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_capture);
		wjsq_title = (WjsqTitleLinearLayout) findViewById(R.id.wjsq_title);
		wjsq_title.setTitleBackground(R.color.wjsq_title_bg);
		wjsq_title.setTitle("扫一扫", listener);

		Map<DecodeHintType, Object> hints = new EnumMap<DecodeHintType, Object>(DecodeHintType.class);
		hints.put(DecodeHintType.POSSIBLE_FORMATS, EnumSet.of(BarcodeFormat.QR_CODE));
		hints.put(DecodeHintType.CHARACTER_SET, "UTF-8");
		multiFormatReader = new MultiFormatReader();
		// Hints are set once here; decodeWithState reuses them for every frame instead of
		// resetting them on each call.
		multiFormatReader.setHints(hints);
	}

	View.OnClickListener listener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.ly_titleLeft:
				setResult(RESULT_CANCELED);
				finish();
				break;
			}
		}
	};

	/**
	 * 解码一帧预览（YUV数据），解出二维码时交给handleDecode
	 *
	 * @return 是否解出
	 */
	public boolean decode(byte[] data, int width, int height) {
		// Uses the whole frame, with no crop and no mirroring, and reads its first width*height
		// bytes as luminance.
		PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, width, height, 0, 0,
				width, height, false);
		BinaryBitmap bitmap = new BinaryBitmap(new HybridBinarizer(source));
		Result rawResult = null;
		try {
			rawResult = multiFormatReader.decodeWithState(bitmap);
		} catch (ReaderException re) {
			// 本帧没有二维码，等下一帧
		} finally {
			// Reset after every attempt, found or not, so no state carries into the next frame.
			multiFormatReader.reset();
		}
		if (rawResult == null) {
			return false;
		}
		handleDecode(rawResult, null);
		return true;
	}

	/**
	 * 处理扫描结果
	 *
	 * @param result
	 * @param barcode
	 */
	public void handleDecode(Result result, Bitmap barcode) {
		onDecoded(result.getText());
	}

	/**
	 * 扫描得到的文字返回给调用页
	 */
	public void onDecoded(String text) {
		// Empty or null text keeps the page open with a toast and sets no result.
		if (TextUtils.isEmpty(text)) {
			Toast.makeText(this, "扫描失败", Toast.LENGTH_SHORT).show();
			return;
		}
		Intent resultIntent = new Intent();
		resultIntent.putExtra("result", text);
		setResult(RESULT_OK, resultIntent);
		finish();
	}

	@Override
	protected void finishActivity() {
		// Ends the page directly; with no setResult here, Android reports RESULT_CANCELED unless a
		// result was already set.
		finish();
	}
}
