/*
 * Shows a pay-type sheet and, on OK, pays one of two ways depending on what was set beforehand.
 * With an activity and order info, the activity's presenter submits an order of the chosen type
 * and the sheet closes. Otherwise a PayTask pays orderNo while the progress dialog shows, and
 * handler waits for its PAY_RESULT. The task is then released, and the listener hears of success
 * or a toast reports the failure. release and destroy drop the task, and destroy also drops the
 * listener.
 */
package com.elvolio.wujiesq.pay;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.elvolio.wujiesq.R;
import com.elvolio.wujiesq.pay.sdk.PayHelper;
import com.elvolio.wujiesq.pay.sdk.PayResultHandler;
import com.elvolio.wujiesq.pojo.PostOrderInfo;
import com.elvolio.wujiesq.util.ToastUtils;
import com.elvolio.wujiesq.v2.user.score.RechargeScoreActivity;

/**
 * Lets the user pick Alipay or WeChat. An order number is paid here through PayTask; order info
 * (score recharge) is submitted through the activity's presenter, which then pays it itself.
 */
public class PayPopupWindow extends PopupWindow {
	private Context context;
	private PayHelper.OnPayListener listener;
	private Dialog progressDialog;
	private String orderNo;
	private PostOrderInfo orderInfo;
	private RechargeScoreActivity activity;
	private PayTask payment;
	/**
	 * Alipay is the default, matching the icon states set in the constructor.
	 */
	private int payType = PayUtil.PAY_TYPE_ALIPAY;

	public PayPopupWindow(Context context, PayHelper.OnPayListener listener, Dialog progressDialog) {
		// The final true makes the window focusable, so it takes key events such as back.
		super(LayoutInflater.from(context).inflate(R.layout.dialog_pay, null),
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		this.context = context;
		this.listener = listener;
		this.progressDialog = progressDialog;
		// Without a background, older Android versions ignore outside touches; with it and
		// setOutsideTouchable, a tap outside closes the window.
		setBackgroundDrawable(new ColorDrawable(0));
		setOutsideTouchable(true);
		View view = getContentView();
		final ImageView ivZfb = (ImageView) view.findViewById(R.id.iv_zfb);
		final ImageView ivWx = (ImageView) view.findViewById(R.id.iv_weixin);
		// The enabled icon marks the chosen type, and each row's click enables one icon and
		// disables the other.
		ivZfb.setEnabled(true);
		ivWx.setEnabled(false);
		view.findViewById(R.id.ll_zfb).setOnClickListener(v -> {
			payType = PayUtil.PAY_TYPE_ALIPAY;
			ivZfb.setEnabled(true);
			ivWx.setEnabled(false);
		});
		view.findViewById(R.id.ll_weixin).setOnClickListener(v -> {
			payType = PayUtil.PAY_TYPE_WXPAY;
			ivZfb.setEnabled(false);
			ivWx.setEnabled(true);
		});
		view.findViewById(R.id.tv_cancel).setOnClickListener(v -> dismiss());
		view.findViewById(R.id.tv_ok).setOnClickListener(v -> startPay());
	}

	private void startPay() {
		// This path wins whenever both fields are set; orderNo, the progress dialog and handler
		// are not used then.
		if (activity != null && orderInfo != null) {
			if (payType == PayUtil.PAY_TYPE_WXPAY) {
				activity.presenter.submitWxOrder(orderInfo);
			} else {
				activity.presenter.submitAliOrder(orderInfo);
			}
			dismiss();
			return;
		}
		// The previous task is released before a new one is made, so repeated OK taps do not leave
		// an older task running.
		if (payment != null) {
			payment.release();
		}
		if (progressDialog != null) {
			progressDialog.show();
		}
		payment = new PayTask(context, handler, payType, orderNo);
		payment.pay();
	}

	private Handler handler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			// The dialog closes on any message, not only on pay results.
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
			// Returning false passes other messages on to Handler.handleMessage, which does
			// nothing here.
			if (msg.what != PayUtil.PAY_RESULT) {
				return false;
			}
			// PayTask.release ignores repeat calls, so a later release() or destroy() does nothing
			// more to this task.
			if (payment != null) {
				payment.release();
			}
			switch (msg.arg1) {
				case PayUtil.PAY_RESULT_OK:
					if (listener != null) {
						listener.onPaySuccess(orderNo);
					}
					break;
				case PayUtil.PAY_RESULT_CANCEL:
					ToastUtils.showTextToast(context, "支付已取消");
					break;
				case PayUtil.PAY_RESULT_ERR_CHECK_WX:
					ToastUtils.showTextToast(context, "微信支付失败");
					break;
				default:
					ToastUtils.showTextToast(context, context.getString(R.string.pay_err));
					break;
			}
			return true;
		}
	});

	public void setOrderNo(String orderNo) {
		this.orderNo = orderNo;
	}

	public void setOrderInfo(PostOrderInfo orderInfo) {
		this.orderInfo = orderInfo;
	}

	public void setActivity(RechargeScoreActivity activity) {
		this.activity = activity;
	}

	/**
	 * Both getters return the current PayTask as a PayResultHandler, or null before the first OK
	 * tap or after release().
	 */
	public PayResultHandler getPayment() {
		return payment;
	}

	public PayResultHandler getResultHandler() {
		return payment;
	}

	public void release() {
		dismiss();
		if (payment != null) {
			payment.release();
			payment = null;
		}
	}

	/**
	 * Unlike release, destroy also drops the listener, so no success is reported afterwards.
	 */
	public void destroy() {
		release();
		listener = null;
	}
}
