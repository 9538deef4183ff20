/*
 * Shows a payment chooser with the price and two options. The enabled state of the two icons
 * serves as the selection: they are kept opposite each other, and mPayType follows them (0 for
 * Alipay, 1 for WeChat, the same values as PayUtil's PAY_TYPE constants). Confirming posts a
 * PAY_TYPE_INT message with arg1 set to the choice and closes the dialog; cancelling only closes
 * it. Both fields are static, so each call resets the choice to Alipay and redirects the reply to
 * the newest handler.
 */
package com.elvolio.wujiesq.pay;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elvolio.wujiesq.R;
import com.elvolio.wujiesq.util.CustomDialog;

@SuppressLint({ "InlinedApi", "InflateParams" })
public class ShowPayDialog {

	// Shared by every dialog; a second dialog open at the same time would overwrite the first
	// one's choice.
	private static int mPayType;

	private static Handler mHandler;

	public static final String PAY_TYPE_STR = "pay_type";

	public static final int PAY_TYPE_INT = 500;

	public static void showThePayDialog(final Activity context, String price,
			Handler handler) {
		mHandler = handler;
		mPayType = 0;

		final CustomDialog dialog = new CustomDialog.Builder(context, 5).create(0.9);

		View view = context.getLayoutInflater().inflate(R.layout.dialog_pay,
				null);
		// set the custom dialog components - text, image and button
		dialog.setContentView(view);

		TextView tvCancel = (TextView) view.findViewById(R.id.tv_cancel);
		TextView tvOk = (TextView) view.findViewById(R.id.tv_ok);

		TextView tv_pay_money = (TextView) view.findViewById(R.id.tv_pay_money);

		LinearLayout ll_zfb = (LinearLayout) view.findViewById(R.id.ll_zfb);
		LinearLayout ll_weixin = (LinearLayout) view
				.findViewById(R.id.ll_weixin);
		// The price string is shown exactly as passed, after the ¥ sign.
		tv_pay_money.setText("\u00a5" + price);
		final ImageView ivZfb = (ImageView) view.findViewById(R.id.iv_zfb);
		final ImageView ivWx = (ImageView) view.findViewById(R.id.iv_weixin);
		ivZfb.setEnabled(true);
		ivWx.setEnabled(false);
		// A tap on either row flips the selection rather than choosing that row. Tapping the
		// WeChat row while WeChat is already selected switches back to Alipay.
		ll_weixin.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (ivWx.isEnabled()) {
					ivWx.setEnabled(false);

					ivZfb.setEnabled(true);

					mPayType = 0;
				} else {
					ivWx.setEnabled(true);
					ivZfb.setEnabled(false);
					mPayType = 1;
				}
			}
		});

		ll_zfb.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (ivZfb.isEnabled()) {
					ivZfb.setEnabled(false);

					ivWx.setEnabled(true);
					mPayType = 1;
				} else {
					ivZfb.setEnabled(true);
					ivWx.setEnabled(false);
					mPayType = 0;
				}

			}
		});

		// if cancel button is clicked, close the custom dialog
		tvCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		// if confirm button is clicked, send the pay type and close the custom dialog
		tvOk.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The handler gets what = PAY_TYPE_INT, arg1 = 0 or 1, and obj = null.
				mHandler.obtainMessage(PAY_TYPE_INT, mPayType, 0, null)
						.sendToTarget();
				dialog.dismiss();
			}
		});
		dialog.show();
	}
}
