/*
 * Drives one order's payment through two server calls around the Alipay or WeChat SDK. pay()
 * requests payment parameters, startPay hands them to the chosen SDK, and a success or pending SDK
 * result triggers a server-side confirmation of the order. Every SDK and server reply goes through
 * the private mPayHandler, which first dismisses the progress dialog and stops the timeout timer.
 * It then turns the reply into a PAY_RESULT message whose arg1 is a PAY_RESULT_* code for the
 * caller's handler. WeChat outcomes come instead as a pay_result broadcast, so WXPAY instances
 * register a receiver that clear() unregisters. The dialog, the timer and the http object are
 * created lazily and shared by both server calls.
 */
package com.elvolio.wujiesq.pay;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.elvolio.wujiesq.http.WjsqHttpPost;
import com.elvolio.wujiesq.util.ConnectionOutTimeProcess;
import com.elvolio.wujiesq.util.DialogUtil;
import com.elvolio.wujiesq.util.HttpReturnListener;
import com.elvolio.wujiesq.util.Utils;
import com.elvolio.wujiesq.util.Zlog;

public class PayUtil {
	public static final int PAY_TYPE_ALIPAY = 0;// 用户选择支付宝支付
	public static final int PAY_TYPE_WXPAY = 1;// 用户选择微信支付

	/**
	 * These are the pay-type values sent to the server by getPayParam.
	 */
	public static final String PAY_TYPE_ALIPAY_STR = "ali";// 用户选择支付宝支付
	public static final String PAY_TYPE_WXPAY_STR = "weixin";// 用户选择微信支付
	/**
	 * These status strings are compared with the reply body of the confirmation request: message
	 * 7001 with arg1 102.
	 */
	private final String STR_PAY_RESULT_ERROR = "-1";
	private final String STR_PAY_RESULT_NOT_PAY = "0";
	private final String STR_PAY_RESULT_OK = "1";
	/**
	 * 支付结果消息
	 */
	public static final int PAY_RESULT = 100;

	/**
	 * 参数检查失败
	 */
	public static final int PAY_CHECK_PARAM_ERR = -1;

	/**
	 * 支付结果，支付失败
	 */
	public static final int PAY_RESULT_ERR = 104;
	/**
	 * 支付结果，支付取消
	 */
	public static final int PAY_RESULT_CANCEL = 103;

	/**
	 * 支付结果，支付成功
	 */
	public static final int PAY_RESULT_OK = 101;

	/**
	 * 支付结果，未支付
	 */
	public static final int PAY_RESULT_NOT_PAY = 102;
	/**
	 * 支付结果，微信客户端不可用或微信支付失败
	 */
	public static final int PAY_RESULT_ERR_CHECK_WX = 105;

	// 支付宝返回代码
	public static final int SDK_PAY_FLAG = 2000;
	/**
	 * This is the broadcast action that WXPayResultReceiver accepts; it reads the outcome from the
	 * err_code string extra.
	 */
	public static final String STR_PAY_RESULT = "pay_result";
	private Dialog mDialog;
	private ConnectionOutTimeProcess mOutTimeProcess;
	/**
	 * Stays -1 until a parameter check passes; the receiver is unregistered only when this holds
	 * PAY_TYPE_WXPAY.
	 */
	private int mPayType = -1;
	private String mOrderId;
	private Context mContext;
	private Handler mHandler;
	private PayParam mPayParam;
	private WjsqHttpPost mHttpPost;

	/**
	 * When the check fails, no field is set, and the caller's handler, if not null, gets an empty
	 * message whose what is PAY_CHECK_PARAM_ERR.
	 */
	public PayUtil(Context context, Handler handler, int payType, String order) {
		if (CheckParam(context, handler, payType, order)) {
			mContext = context;
			mHandler = handler;
			mPayType = payType;
			mOrderId = order;
			if (payType == PAY_TYPE_WXPAY) {
				IntentFilter WXPayMessageIntentFilter = new IntentFilter();
				WXPayMessageIntentFilter.addAction(STR_PAY_RESULT);
				mContext.registerReceiver(WXPayResultReceiver,
						WXPayMessageIntentFilter);
			}
		} else {
			if (null != handler) {
				handler.sendEmptyMessage(PAY_CHECK_PARAM_ERR);
			}
		}
	}

	/**
	 * Shows the progress dialog, starts the timeout timer and sends the parameter request. The
	 * final outcome reaches the caller's handler as a PAY_RESULT message.
	 */
	public void pay() {
		this.getPayParam(mPayType, mOrderId);
	}

	/**
	 * Like the constructor, this registers the WeChat receiver for WXPAY, and clear() unregisters it
	 * whenever mPayType is WXPAY.
	 */
	public boolean setParam(Context context, Handler handler, int payType,
			String order, String name, String mark, String cost) {

		if (CheckParam(context, handler, payType, order)) {
			// Unregistering through the old mContext before it is replaced pairs each registration
			// with one unregister on the same context.
			if (mPayType == PAY_TYPE_WXPAY) {
				mContext.unregisterReceiver(WXPayResultReceiver);
			}
			mContext = context;
			mHandler = handler;
			mPayType = payType;
			mOrderId = order;
			if (payType == PAY_TYPE_WXPAY) {
				IntentFilter WXPayMessageIntentFilter = new IntentFilter();
				WXPayMessageIntentFilter.addAction(STR_PAY_RESULT);
				mContext.registerReceiver(WXPayResultReceiver,
						WXPayMessageIntentFilter);
			}
		} else {
			if (null != handler) {
				handler.sendEmptyMessage(PAY_CHECK_PARAM_ERR);
			}
			return false;
		}
		return true;
	}

	/**
	 * Releases what the instance holds: the WeChat receiver when the type is WXPAY, the dialog if
	 * it is showing, and the timer if it is running.
	 */
	public void clear() {
		if (mPayType == PAY_TYPE_WXPAY) {
			mContext.unregisterReceiver(WXPayResultReceiver);
		}

		if (mDialog != null && mDialog.isShowing()) {
			mDialog.dismiss();
			mDialog = null;
		}
		if (mOutTimeProcess != null && mOutTimeProcess.running) {
			mOutTimeProcess.stop();
		}

	}

	/**
	 * Built with no Looper argument, so it handles messages on the thread that created this
	 * PayUtil, including those posted from the Alipay worker thread. The dialog and timer are
	 * stopped for every message, even one whose what matches no case.
	 */
	private Handler mPayHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			Zlog.ii("zylpay PayUtil mPayHandler msg=" + msg.what);
			// 小菊花对话框消失
			if (mDialog != null && mDialog.isShowing()) {
				mDialog.dismiss();
				mDialog = null;
			}
			// 连接超时定时器停止
			if (mOutTimeProcess != null && mOutTimeProcess.running) {
				mOutTimeProcess.stop();
			}

			switch (msg.what) {
			case SDK_PAY_FLAG: {
				AliPayResult payResult = new AliPayResult((String) msg.obj);

				String resultStatus = payResult.getResultStatus();

				Zlog.ii("zylpay PayUtil resultStatus =" + resultStatus);
				// 判断resultStatus 为9000则代表支付成功，或者 8000为正在处理中
				if (TextUtils.equals(resultStatus, "9000")
						|| TextUtils.equals(resultStatus, "8000")) {
					// 9000 and 8000 do not end the flow; the server confirmation decides what the
					// caller receives.
					checkPayResult();

				} else if (TextUtils.equals(resultStatus, "6001")) {
					// 该笔交易取消
					mHandler.obtainMessage(PayUtil.PAY_RESULT,
							PayUtil.PAY_RESULT_CANCEL, 0, null).sendToTarget();
				} else {
					// 判断resultStatus 为非"9000"则代表可能支付失败
					// 返回此支付结果错误。
					mHandler.obtainMessage(PayUtil.PAY_RESULT,
							PayUtil.PAY_RESULT_ERR, 0, null).sendToTarget();
				}
				break;
			}
			case 0:
			{
				mHandler.obtainMessage(PayUtil.PAY_RESULT, PayUtil.PAY_RESULT_ERR, 0, null)
							.sendToTarget();
				break;
			}
			case 7000:// 获取支付参数的返回
			{
				Utils.doHttpRetrue(msg, mContext, new HttpReturnListener() {

					@Override
					public void onSuccess(Message msg, Context context) {
						// For Alipay the reply body is the order string passed unchanged to the SDK; for
						// WeChat the reply object is already a parsed PayParam.
						if (mPayType == PAY_TYPE_ALIPAY) {
							PayParam param = new PayParam();
							param.setAliPayInfo((String) msg.obj);
							startPay(mPayType, param);
						} else {
							startPay(mPayType, (PayParam) msg.obj);
						}
					}
				});

				break;
			}

			case 7001:// 查询支付结果的返回
			{
				Zlog.ii("zylpay CHECK_AND_APPLY:" + msg.arg1 + "," + msg.obj);
				// arg1 values 100 and 101 are both reported as PAY_RESULT_ERR. 102 carries the
				// status string in obj. Any other arg1 sends nothing to the caller.
				switch (msg.arg1) {
				case 100:
				case 101: {
					Zlog.ii("zylpay 检查支付结果失败");
					mHandler.obtainMessage(PayUtil.PAY_RESULT,
							PayUtil.PAY_RESULT_ERR, 0, null).sendToTarget();
					break;
				}
				case 102: {
					String result = (String) msg.obj;
					Zlog.ii("zylpay result:" + result);

					// 0 未支付 1 已支付 -1 异常
					if (STR_PAY_RESULT_ERROR.equals(result)) {
						mHandler.obtainMessage(PayUtil.PAY_RESULT,
								PayUtil.PAY_RESULT_ERR, 0, null).sendToTarget();
					} else if (STR_PAY_RESULT_NOT_PAY.equals(result)) {
						mHandler.obtainMessage(PayUtil.PAY_RESULT,
								PayUtil.PAY_RESULT_NOT_PAY, 0, null)
								.sendToTarget();
					} else if (STR_PAY_RESULT_OK.equals(result)) {
						mHandler.obtainMessage(PayUtil.PAY_RESULT,
								PayUtil.PAY_RESULT_OK, 0, null).sendToTarget();
					} else {
						mHandler.obtainMessage(PayUtil.PAY_RESULT,
								PayUtil.PAY_RESULT_ERR, 0, null).sendToTarget();
					}
					break;
				}
				default:
					break;
				}
				break;
			}
			default:
				break;
			}
		}
	};

	/**
	 * Runs Alipay or WeChat with pay parameters already at hand; the result reaches the caller's
	 * handler as PAY_RESULT.
	 */
	protected void startPay(int payType, PayParam payParam) {
		// An unknown payType does nothing, and no message reaches the caller.
		switch (payType) {
		case PAY_TYPE_ALIPAY: // 支付宝
		{
			mPayParam = payParam;
			AlipayUtil alipayUtil = new AlipayUtil();
			// The cast requires that the context given to the constructor or to setParam is an
			// Activity.
			alipayUtil.pay((Activity) mContext, mPayHandler, mPayParam);
			break;
		}
		case PAY_TYPE_WXPAY: // 微信
		{
			WXPayUtil wxPayUtil = new WXPayUtil();
			// The check has already shown a toast. mPayParam is left unchanged when it fails.
			if (!WXPayUtil.isWXAppInstalledAndSupported(mContext)) {
				Zlog.ii("zylpay PayUtil mPayHandler wechat not Installed or not Supported");
				// 微信客户端未安装或不支持
				mHandler.obtainMessage(PayUtil.PAY_RESULT, PayUtil.PAY_RESULT_ERR_CHECK_WX, 0, null).sendToTarget();
				break;
			}
			mPayParam = payParam;
			// The return value is ignored, and WXPayUtil does not post to mPayHandler. The WeChat
			// outcome arrives only through WXPayResultReceiver.
			wxPayUtil.pay(mContext, mPayHandler, mPayParam);
			break;
		}
		default:
			break;
		}
	}

	/**
	 * 发起支付请求，得到服务器相应参数
	 * 
	 * @param type
	 * @param order
	 */
	private void getPayParam(int type, String order) {

		// The dialog is recreated if clear() or mPayHandler has set it to null.
		if (mDialog == null) {
			mDialog = DialogUtil.getProgressDialog(mContext);
		}
		// 打开小菊花对话框
		mDialog.show();

		if (mOutTimeProcess == null) {
			mOutTimeProcess = new ConnectionOutTimeProcess(mPayHandler);
		}

		// 启动连接超时定时器
		mOutTimeProcess.start();
		if (mHttpPost == null) {
			mHttpPost = WjsqHttpPost.getInstance();
		}
		// Every type other than PAY_TYPE_WXPAY is sent as "ali".
		String payType = PAY_TYPE_ALIPAY_STR;
		if (type == PAY_TYPE_WXPAY) {
			payType = PAY_TYPE_WXPAY_STR;
		}
		mHttpPost.orderPay(payType, order, mContext, mPayHandler);
	}

	/**
	 * Checks run in this order: type, context, handler, order. A null or empty order fails.
	 */
	private boolean CheckParam(Context context, Handler handler, int payType,
			String order) {
		if (payType != PAY_TYPE_ALIPAY && payType != PAY_TYPE_WXPAY) {
			Zlog.ii("zylpay CheckParam() payType err");
			return false;
		}
		if (null == context) {
			Zlog.ii("zylpay CheckParam() context is null");
			return false;
		}
		if (null == handler) {
			Zlog.ii("zylpay CheckParam() handler is null");
			return false;
		}
		if (TextUtils.isEmpty(order)) {
			Zlog.ii("zylpay CheckParam() mOrder is empty");
			return false;
		}
		return true;
	}

	private BroadcastReceiver WXPayResultReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			// For an ordered broadcast, this stops delivery to lower-priority receivers.
			abortBroadcast();
			String action = intent.getAction();
			Zlog.ii("zylpay WXPayResultReceiver action:" + action);
			if (action != null && action.equals(STR_PAY_RESULT)) {// 获取支付结果
				String err_code = intent.getStringExtra("err_code");
				Zlog.ii("zylpay WXPayResultReceiver err_code:" + err_code);
				// 0：支付成功，-1：支付失败，-2：支付取消
				if ("0".equals(err_code)) {
					// 检查支付结果是否成功
					checkPayResult();
				} else if ("-1".equals(err_code)) {
					mHandler.obtainMessage(PayUtil.PAY_RESULT,
							PayUtil.PAY_RESULT_ERR_CHECK_WX, 0, null).sendToTarget();
				} else if ("-2".equals(err_code)) {
					mHandler.obtainMessage(PayUtil.PAY_RESULT,
							PayUtil.PAY_RESULT_CANCEL, 0, null).sendToTarget();
				} else {
					mHandler.obtainMessage(PayUtil.PAY_RESULT,
							PayUtil.PAY_RESULT_ERR, 0, null).sendToTarget();
				}

			}
		}

	};

	/**
	 * 向服务器查询支付结果
	 */
	private void checkPayResult() {
		// Confirms the order with the mOrderId set at construction or in setParam. The reply comes
		// back to mPayHandler as message 7001.
		if (mDialog == null) {
			mDialog = DialogUtil.getProgressDialog(mContext);
		}
		// 打开小菊花对话框
		mDialog.show();

		if (mOutTimeProcess == null) {
			mOutTimeProcess = new ConnectionOutTimeProcess(mPayHandler);
		}

		// 启动连接超时定时器
		mOutTimeProcess.start();
		if (mHttpPost == null) {
			mHttpPost = WjsqHttpPost.getInstance();
		}
		mHttpPost.activityCheckAndApply(mOrderId, mContext, mPayHandler);
	}
}
