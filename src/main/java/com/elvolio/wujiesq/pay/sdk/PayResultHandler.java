package com.elvolio.wujiesq.pay.sdk;

import android.content.Intent;

/**
 * Takes the activity result of a screen opened during a payment.
 */
public interface PayResultHandler {
	void onActivityResult(int requestCode, int resultCode, Intent data);
}
