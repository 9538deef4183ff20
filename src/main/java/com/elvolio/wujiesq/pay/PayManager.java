/*
 * Runs a tip payment as a chain of messages on one handler, with mAmount and mOrderId carrying
 * values from step to step. pay has to be called first, because it stores the amount that the
 * dialog later shows. The pay-type dialog answers with PAY_TYPE_INT and the chosen type in arg1.
 * That starts a PayUtil, whose PAY_RESULT ends the chain with a toast.
 */
package com.elvolio.wujiesq.pay;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.elvolio.wujiesq.R;
import com.elvolio.wujiesq.http.WjsqHttpPost;
import com.elvolio.wujiesq.util.HttpReturnListener;
import com.elvolio.wujiesq.util.ToastUtils;
import com.elvolio.wujiesq.util.Utils;

/**
 * Pays a tip for a live: the order is made on the server (what 2202), the user picks Alipay or
 * WeChat, then PayUtil pays it.
 */
public class PayManager {
	private Context mContext;
	private String mAmount;
	private String mOrderId;
	private PayUtil mPayUtil;

	public PayManager(Context context) {
		mContext = context;
	}

	public void pay(String amount, String userId, String liveId) {
		mAmount = amount;
		WjsqHttpPost.getInstance().submitLiveOrder(userId, liveId, amount, "打赏", "打赏", "reward",
				mContext, mHandler);
	}

	/**
	 * A Handler made without a Looper binds to the thread that creates PayManager, so that thread
	 * must have a Looper, usually the main thread.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 2202:// 提交订单返回
				Utils.doHttpRetrue(msg, mContext, new HttpReturnListener() {
					@Override
					public void onSuccess(Message msg, Context context) {
						mOrderId = (String) msg.obj;
						if (!TextUtils.isEmpty(mOrderId)) {
							// The cast requires the context given to the constructor to be an
							// Activity.
							ShowPayDialog.showThePayDialog((Activity) mContext, mAmount, mHandler);
						}
					}
				});
				break;
			case ShowPayDialog.PAY_TYPE_INT:
				// Any earlier PayUtil is cleared before a new one takes its place.
				if (mPayUtil != null) {
					mPayUtil.clear();
				}
				mPayUtil = new PayUtil(mContext, mHandler, msg.arg1, mOrderId);
				mPayUtil.pay();
				break;
			case PayUtil.PAY_RESULT:
				// This case relies on mPayUtil having been set by PAY_TYPE_INT; it is cleared and
				// dropped before the toast.
				mPayUtil.clear();
				mPayUtil = null;
				switch (msg.arg1) {
				case PayUtil.PAY_RESULT_OK:
					ToastUtils.showTextToast(mContext, "打赏成功");
					break;
				case PayUtil.PAY_RESULT_CANCEL:
					ToastUtils.showTextToast(mContext, "支付已取消");
					break;
				default:
					ToastUtils.showTextToast(mContext, mContext.getString(R.string.pay_err));
					break;
				}
				break;
			default:
				break;
			}
		}
	};
}
