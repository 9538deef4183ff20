/*
 * Lets the user buy score packages and pay for them with Alipay or WeChat. onCreate asks the
 * presenter for goods, and showRechargeScore fills the list and the notice text. Tapping a package
 * stores its product id and price and opens a PayPopupWindow, whose success callback ends the
 * screen. The Alipay and WeChat buttons instead confirm in a dialog, submit the order through the
 * presenter, and run a PayTask from the returned pay info, whose outcome arrives on payHandler.
 * Both success paths post "recharge_score_success" on RxBus before finishing.
 */
package com.elvolio.wujiesq.v2.user.score;

import android.content.DialogInterface;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.view.Gravity;
import android.view.View;

import com.elvolio.wujiesq.R;
import com.elvolio.wujiesq.WjsqApplication;
import com.elvolio.wujiesq.base.BaseMVPActivity;
import com.elvolio.wujiesq.databinding.ActivityRechargeScoreBinding;
import com.elvolio.wujiesq.pay.PayTask;
import com.elvolio.wujiesq.pay.PayParam;
import com.elvolio.wujiesq.pay.PayPopupWindow;
import com.elvolio.wujiesq.pay.PayUtil;
import com.elvolio.wujiesq.pojo.PayInfo;
import com.elvolio.wujiesq.pojo.PayInfoWx;
import com.elvolio.wujiesq.pojo.PostOrderInfo;
import com.elvolio.wujiesq.util.CustomDialog;
import com.elvolio.wujiesq.util.RxBus;
import com.elvolio.wujiesq.util.ToastUtils;
import com.elvolio.wujiesq.v2.common.ApiException;
import com.elvolio.wujiesq.v2.pojo.RechargeScore;
import com.elvolio.wujiesq.v2.user.score.adapter.RechargeScoreAdapter;
import com.elvolio.wujiesq.v2.user.score.contract.RechargeScoreContract;
import com.elvolio.wujiesq.v2.user.score.presenter.RechargeScorePresenter;
import com.elvolio.wujiesq.v2.util.PriceSpanBuilder;

import java.util.ArrayList;
import java.util.List;

public class RechargeScoreActivity extends BaseMVPActivity<RechargeScorePresenter> implements View.OnClickListener, RechargeScoreContract.IView {

	private ActivityRechargeScoreBinding binding;
	private RechargeScoreAdapter goodsAdapter;
	private int payType = 0;
	/**
	 * productId and price are set only by purchaseGood, so they stay null until a package has been
	 * tapped; payWithSelectedType reuses them.
	 */
	private String productId;
	/**
	 * Order number from the latest pay info, handed to each new PayTask.
	 */
	private String orderNo;

	private PayTask payer;
	private PayPopupWindow payDialog;
	private String price;

	/**
	 * Receives PayTask results. Only what == 100 is handled, and arg1 picks the toast: 101
	 * success, 102 or 104 generic error, 103 cancelled, 105 WeChat failure.
	 */
	private Handler payHandler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			if (msg.what == PayUtil.PAY_RESULT) {
				// payer is the PayTask that posts to this handler. It is created in onAliPayInfo
				// or onWxPayInfo and is stopped before any outcome is shown.
				payer.release();
				switch (msg.arg1) {
					case PayUtil.PAY_RESULT_OK:
						ToastUtils.showTextToast(context, "支付成功");
						RxBus.getInstance().post("recharge_score_success", "");
						finish();
						break;
					case PayUtil.PAY_RESULT_NOT_PAY:
					case PayUtil.PAY_RESULT_ERR:
						ToastUtils.showTextToast(context, getResources().getString(R.string.pay_err));
						break;
					case PayUtil.PAY_RESULT_CANCEL:
						ToastUtils.showTextToast(context, "用户已取消");
						break;
					case PayUtil.PAY_RESULT_ERR_CHECK_WX:
						ToastUtils.showTextToast(context, "支付失败，请检查微信是否正常");
						break;
					default:
						break;
				}
			}
			// Returning false lets the Handler's own handleMessage run too, which does nothing for
			// a plain Handler.
			return false;
		}
	});

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		binding = DataBindingUtil.setContentView(this, R.layout.activity_recharge_score);
		presenter = new RechargeScorePresenter(this);
		initViews();
		presenter.loadGoods();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The popup is created lazily in purchaseGood, so it is still null here if no package was
		// tapped.
		if (payDialog != null) {
			payDialog.release();
			payDialog = null;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Forwards every activity result to the popup's result handler when both the popup and its
		// handler exist; otherwise the result is dropped.
		if (payDialog != null && payDialog.getResultHandler() != null) {
			payDialog.getResultHandler().onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.ll_zfb:
				// payType 0 means Alipay and 1 means WeChat. The confirm dialog,
				// payWithSelectedType and PayTask all read this field.
				payType = 0;
				showPayConfirmDialog();
				break;

			case R.id.ll_wxzf:
				payType = 1;
				showPayConfirmDialog();
				break;
			case R.id.ll_left:
				onBack();
				break;
			default:
				break;
		}

	}

    /**
     * 购买商品
     * @param position 位置
     */
	private void purchaseGood(int position) {
		productId = goodsAdapter.getItem(position).getProduct_id();
		price = goodsAdapter.getItem(position).getPrice();
		// One popup is reused for every later tap, and only its order info is replaced.
		if (payDialog == null) {
			payDialog = new PayPopupWindow(this.context, this::onPaySuccess, getProgressDialog());
			payDialog.setActivity(this);
		}
		PostOrderInfo.Item item = new PostOrderInfo.Item();
		item.setType("score");
		item.setNum("1");
		item.setPrice(price);
		item.setProduct_id(productId);
		List<PostOrderInfo.Item> items = new ArrayList<>();
		items.add(item);
		// The order total equals the item price because num is "1". The pay-type argument stays
		// empty here, whereas payWithSelectedType fills it with "ali" or "weixin".
		PostOrderInfo post = new PostOrderInfo(WjsqApplication.getInstance().uid, price, "", "0", items);
		payDialog.setOrderInfo(post);
		// llLeft serves only as the anchor view; Gravity.BOTTOM with zero offsets pins the popup
		// to the bottom of the window.
		payDialog.showAtLocation(binding.llLeft, Gravity.BOTTOM, 0, 0);
	}

    /**
     * 支付成功
     */
	private void onPaySuccess(String str) {
		// Same outcome as the success branch of payHandler: ScoreLogActivity listens for this
		// RxBus event and reloads its list.
		ToastUtils.showTextToast(context, "支付成功");
		RxBus.getInstance().post("recharge_score_success", "");
		finish();
	}

	@Override
	protected void onBack() {
		finish();
	}

	private void initViews() {
		binding.llLeft.setOnClickListener(this);
		binding.recyclerView.setLayoutManager(new LinearLayoutManager(context));
		goodsAdapter = new RechargeScoreAdapter(context);
		goodsAdapter.setOnItemClickListener(this::purchaseGood);
		binding.recyclerView.setAdapter(goodsAdapter);
	}

	private void showPayConfirmDialog() {
		String payWay = payType == 1 ? "微信" : "支付宝";
		CustomDialog.AlertDialogBuilder build = new CustomDialog.AlertDialogBuilder(context);
		build.setTitle("提示");
		build.setMessage("是否跳转到" + payWay + "完成支付");
		build.setPositiveButton("确定", this::payWithSelectedType);
		build.setNegativeButton("取消", RechargeScoreActivity::dismissDialog);
		build.show();
	}

    /**
     * 根据选择的支付类型完成支付。
     * @param dialog 对话框
     */
	final void payWithSelectedType(DialogInterface dialog, int which) {
		// The mapping matches showPayConfirmDialog: 1 gives "weixin" and anything else gives
		// "ali". That string also picks which presenter call submits the order.
		String mPayType = payType == 1 ? "weixin" : "ali";
		PostOrderInfo.Item item = new PostOrderInfo.Item();
		item.setType("score");
		item.setNum("1");
		item.setPrice(price);
		item.setProduct_id(productId);
		List<PostOrderInfo.Item> items = new ArrayList<>();
		items.add(item);
		PostOrderInfo post = new PostOrderInfo(WjsqApplication.getInstance().uid, price, mPayType, "0", items);
		if ("ali".equals(mPayType)) {
			presenter.submitAliOrder(post);
		} else {
			presenter.submitWxOrder(post);
		}
	}

	/**
	 * Static, so it can serve as the negative button's method reference without touching the
	 * activity.
	 */
	static void dismissDialog(DialogInterface dialog, int which) {
		dialog.dismiss();
	}

	private SpannableStringBuilder buildRechargeNotice() {
		// PriceSpanBuilder wraps the notice text, and the result goes to tvNotice in
		// showRechargeScore.
		return PriceSpanBuilder.create("充值说明\n"
			+ " · 活动报名，直播、录播票券购买，资讯查看均可能用到积分进行相关支付；" +
			"同时，在商城中有对应的兑换奖品也可以使用积分进行购买；")
			.append("\n\n · 积分兑换后，将无法退款。同时，积分充值来源支付宝或微信支付，无界商圈中的余额只用于提现；\n\n · 积分不给于提现操作")
			.build();
	}

	@Override
	public void onAliPayInfo(PayInfo info) {
		orderNo = info.getOrder_no();
		String payStr = info.getStr();
		// Each order gets a new PayTask, which replaces the earlier one and reports back through
		// payHandler.
		payer = new PayTask(context, payHandler, payType, orderNo);
		payer.payWithAli(payStr);
	}

	@Override
	public void onError(Throwable e) {
		// ApiException messages are shown as they are; any other failure gets a generic retry
		// toast.
		if (e instanceof ApiException) {
			ToastUtils.showTextToast(context, e.getMessage());
		} else {
			ToastUtils.showTextToast(context, "提交订单失败，请重试");
		}
	}

	@Override
	public void showRechargeScore(RechargeScore score) {
		// addAll appends, so each call adds another copy of the goods; onCreate requests them only
		// once.
		goodsAdapter.addAll(score.getGoods());
		binding.tvNotice.setMovementMethod(LinkMovementMethod.getInstance());
		binding.tvNotice.setText(buildRechargeNotice());
	}

	@Override
	public void onWxPayInfo(PayInfoWx info) {
		orderNo = info.getOrder_no();
		PayParam param = info.getStr();
		// WeChat follows the same path as Alipay, but with a PayParam instead of a string. payType
		// is 1 here only if the WeChat button set it.
		payer = new PayTask(context, payHandler, payType, orderNo);
		payer.payWithWx(param);
	}
}
