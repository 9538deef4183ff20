package com.elvolio.wujiesq.pay.sdk;

public class PayHelper {

	/**
	 * Told the order number once it is paid.
	 */
	public interface OnPayListener {
		void onPaySuccess(String orderNo);
	}
}
