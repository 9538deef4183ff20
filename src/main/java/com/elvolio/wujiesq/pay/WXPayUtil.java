/*
 * Sends a WeChat pay request built from server-supplied PayParam fields through the
 * application-wide IWXAPI. Its result says only whether the request was handed to WeChat; the
 * payment outcome is not reported here.
 */
package com.elvolio.wujiesq.pay;

import android.content.Context;
import android.os.Handler;
import android.widget.Toast;

import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.elvolio.wujiesq.WjsqApplication;
import com.elvolio.wujiesq.util.Zlog;

public class WXPayUtil {
	private boolean sendSuccess = true;
	private Context mContext;

	/**
	 * Shows a toast when this returns false. It returns false when the global API is null, WeChat
	 * is not installed, or the API is not supported.
	 */
	static boolean isWXAppInstalledAndSupported(Context context) {

		IWXAPI msgApi = WjsqApplication.getWXAPI();
		boolean flag = (msgApi != null && msgApi.isWXAppInstalled() && msgApi
				.isWXAppSupportAPI());
		if (!flag) {
			Zlog.ii("zylpay WXPayUtil wechat not Installed or not Supported");
			Toast.makeText(context, "微信客户端未安装，请确认", Toast.LENGTH_SHORT)
					.show();
		}
		return flag;

	}

	/**
	 * Returns false for null arguments without a toast. It also returns false for a null API or
	 * any exception, with a toast. Otherwise it returns sendReq's result.
	 */
	public boolean pay(Context context, Handler handler, PayParam payParam) {

		if (context == null || handler == null || payParam == null) {
			return false;
		}

		mContext = context;

		try {

			PayReq req = new PayReq();
			req.appId = payParam.getAppid();
			req.partnerId = payParam.getPartnerid();
			req.prepayId = payParam.getPrepayid();
			req.nonceStr = payParam.getNoncestr();
			req.timeStamp = payParam.getTimestamp();
			req.packageValue = payParam.getPackageValue();
			req.sign = payParam.getSign();
			// The order body travels to WeChat as extData.
			req.extData = payParam.getBody();

			IWXAPI api = WjsqApplication.getWXAPI();// 获取全局的api

			if (api == null) {
				Zlog.e("api_GET", "zylpay 异常：api == null");
				Toast.makeText(mContext, "异常：api == null", Toast.LENGTH_SHORT)
						.show();
				return false;
			}

			sendSuccess = api.sendReq(req);

		} catch (Exception e) {
			Zlog.e("PAY_GET", "zylpay 异常：" + e.getMessage());
			Toast.makeText(mContext, "异常：" + e.getMessage(), Toast.LENGTH_SHORT)
					.show();
			return false;
		}

		return sendSuccess;
	}
}
