package com.elvolio.wujiesq.pay;

import android.content.Context;
import android.os.Handler;

public class PayHelper extends PayTask {

	public PayHelper(Context context, Handler handler, int payType, String orderNo) {
		super(context, handler, payType, orderNo);
	}

	public void aliPay(String orderInfo) {
		payWithAli(orderInfo);
	}

	public void wxPay(PayParam param) {
		payWithWx(param);
	}

	public void stop() {
		release();
	}
}
