/*
 * Starts an Alipay payment for the order string held in a PayParam. It runs the blocking SDK call
 * on a new thread and posts the SDK's raw result string to the given handler as a SDK_PAY_FLAG
 * message.
 */
package com.elvolio.wujiesq.pay;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.alipay.sdk.app.PayTask;

public class AlipayUtil {
	private PayParam mPayParam;
	private Handler mHandler;

	/**
	 * Returns true as soon as the thread starts, before any result exists. Returns false only when
	 * context or payParam is null, and in that case no message is posted.
	 */
	public boolean pay(final Activity context, final Handler handler,
			PayParam payParam) {
		boolean result = false;
		if (context == null)
			return false;

		mHandler = handler;
		if (payParam == null)
			return false;

		mPayParam = payParam;
		// 订单
		final String payInfo = mPayParam.getAliPayInfo();

		Runnable payRunnable = new Runnable() {

			@Override
			public void run() {
				// 构造PayTask 对象
				PayTask alipay = new PayTask(context);
				// 调用支付接口，获取支付结果
				String result = alipay.pay(payInfo, true);

				Message msg = new Message();
				msg.what = PayUtil.SDK_PAY_FLAG;
				msg.obj = result;
				mHandler.sendMessage(msg);
			}
		};

		// 在子线程中调用支付接口
		Thread payThread = new Thread(payRunnable);
		payThread.start();
		result = true;
		return result;
	}
}
