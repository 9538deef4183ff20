package com.elvolio.wujiesq.pay;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import com.elvolio.wujiesq.pay.sdk.PayResultHandler;

/**
 * One payment of an order whose pay parameters the caller already has. The result reaches the
 * handler as PayUtil.PAY_RESULT with a PAY_RESULT_* code in arg1.
 */
public class PayTask extends PayUtil implements PayResultHandler {
	private boolean released;

	public PayTask(Context context, Handler handler, int payType, String orderNo) {
		super(context, handler, payType, orderNo);
	}

	/**
	 * Alipay with the order string from the server.
	 */
	public void pay(String orderInfo) {
		PayParam param = new PayParam();
		param.setAliPayInfo(orderInfo);
		startPay(PAY_TYPE_ALIPAY, param);
	}

	public void payWithAli(String orderInfo) {
		pay(orderInfo);
	}

	/**
	 * WeChat with the parameters from the server.
	 */
	public void pay(PayParam param) {
		startPay(PAY_TYPE_WXPAY, param);
	}

	public void payWithWx(PayParam param) {
		pay(param);
	}

	/**
	 * Ends the task; later calls do nothing, so it may be called from every path that finishes.
	 */
	public void release() {
		if (!released) {
			released = true;
			clear();
		}
	}

	public void finish() {
		release();
	}

	public void onPayFinished() {
		release();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Alipay and WeChat report through the handler and the result broadcast, not here.
	}
}
