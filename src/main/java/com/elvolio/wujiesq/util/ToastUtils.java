/*
 * Reuses one application-context toast so a new message replaces the shown text instead of queuing
 * another; null or empty messages are dropped.
 */
package com.elvolio.wujiesq.util;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

public class ToastUtils {

	private static Toast toast = null;

	public static void showTextToast(Context ctx, String msg) {
		if (!TextUtils.isEmpty(msg)) {
			if (toast == null) {
				toast = Toast.makeText(ctx.getApplicationContext(), msg, Toast.LENGTH_SHORT);
			} else {
				toast.setText(msg);
			}
			toast.show();
		}
	}

}
