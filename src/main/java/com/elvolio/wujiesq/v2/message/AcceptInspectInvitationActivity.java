/*
 * Screen for accepting an inspection invitation whose id comes from the "id" intent extra.
 * onCreate asks the presenter to load the invitation, and the presenter's callback showInvitation
 * fills in the agent and inspection views and only then wires the buttons. The commit button opens
 * a PayConfirmDialog that takes this activity as its click listener, so the dialog's accept and
 * reject clicks come back to onClick. Accepting calls the presenter, and onAccepted shows a toast,
 * posts "finish_webview" on RxBus and closes the screen. The payment success path shows a
 * PaySuccessDialog and, when it is dismissed, opens the order's success page, posts the same event
 * and finishes.
 */
package com.elvolio.wujiesq.v2.message;

import android.app.Dialog;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.elvolio.wujiesq.R;
import com.elvolio.wujiesq.base.BaseMVPActivity;
import com.elvolio.wujiesq.databinding.AcceptInspectInvitationBinding;
import com.elvolio.wujiesq.pay.PayTask;
import com.elvolio.wujiesq.pay.PayUtil;
import com.elvolio.wujiesq.pay.sdk.PayHelper;
import com.elvolio.wujiesq.pay.sdk.PayResultHandler;
import com.elvolio.wujiesq.util.RxBus;
import com.elvolio.wujiesq.util.DialogUtil;
import com.elvolio.wujiesq.util.ToastUtils;
import com.elvolio.wujiesq.v2.message.contract.AcceptInspectContract;
import com.elvolio.wujiesq.v2.message.presenter.AcceptInspectInvitationPresenter;
import com.elvolio.wujiesq.v2.pojo.Agent;
import com.elvolio.wujiesq.v2.pojo.BaseInvitation;
import com.elvolio.wujiesq.v2.pojo.Inspect;
import com.elvolio.wujiesq.v2.util.AgentTextFormatter;
import com.elvolio.wujiesq.v2.util.WebLauncher;
import com.elvolio.wujiesq.v2.widget.PayConfirmDialog;
import com.elvolio.wujiesq.v2.widget.PaySuccessDialog;

import java.util.Map;

public class AcceptInspectInvitationActivity extends BaseMVPActivity<AcceptInspectInvitationPresenter>
		implements View.OnClickListener, AcceptInspectContract.AcceptInspectView {

	private AcceptInspectInvitationBinding binding;
	private String inspectId;
	/**
	 * Method reference called with an order number; it leads to the success dialog and the success
	 * web page.
	 */
	private PayHelper.OnPayListener payListener = this::showSuccessDialog;
	private PayResultHandler payResultHandler;
	private Dialog confirmDialog;
	/**
	 * Set in showInvitation; the confirm and success dialogs both read it.
	 */
	BaseInvitation invitation;
	private String defaultMoney;

	PayTask payPresenter;
	String orderNo;
	Dialog loadingDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		binding = DataBindingUtil.setContentView(this, R.layout.activity_accept_inspect_invitation);
		presenter = new AcceptInspectInvitationPresenter(this);
		initData();
	}

	private void initData() {
		inspectId = getIntent().getStringExtra("id");
		// Loading is asynchronous; the result comes back later through showInvitation.
		presenter.loadInvitation(inspectId);
		loadingDialog = DialogUtil.getProgressDialog(context);
	}

	private void initViews() {
	}

	private void bindClickListeners() {
		binding.llLeft.setOnClickListener(this);
		binding.btnCommit.setOnClickListener(this);
	}

	@Override
	public void showInvitation(BaseInvitation detail) {
		this.invitation = detail;
		// Buttons are wired only after the invitation arrives, so btn_commit can never open the
		// confirm dialog with a null invitation.
		bindClickListeners();
		initViews();

		Agent agent = detail.getAgent();
		if (agent != null) {
			binding.setAgent(agent);
			// Maps the relation code to a label: 1 following, 2 invited, 3 both (following first),
			// 4 both (invited first), 5 recommended; any other code leaves the text unchanged.
			switch (agent.getRelative()) {
				case 1:
					binding.tvRelation.setText(getString(R.string.following_agent));
					break;
				case 2:
					binding.tvRelation.setText(getString(R.string.invited_agent));
					break;
				case 3:
					binding.tvRelation.setText(getString(R.string.following_agent) + "、" + getString(R.string.invited_agent));
					break;
				case 4:
					binding.tvRelation.setText(getString(R.string.invited_agent) + "、" + getString(R.string.following_agent));
					break;
				case 5:
					binding.tvRelation.setText(getString(R.string.recommend_agent));
					break;
			}
			binding.tvAgentInfo.setText(AgentTextFormatter.format(agent));
		}

		Inspect inspect = detail.getInspect();
		if (inspect != null) {
			binding.setInspect(inspect);
			// Kept only when inspection data is present; otherwise it stays null.
			defaultMoney = inspect.getDefault_money();
		}
	}

	@Override
	public void onAccepted(Map<String, String> data) {
		ToastUtils.showTextToast(context, "接受成功");
		// Tells listening web views to close before this screen finishes.
		RxBus.getInstance().post("finish_webview", "");
		finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (payResultHandler != null) {
			// Payment results that come back as activity results are forwarded only when a result
			// handler has been set.
			payResultHandler.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.ll_left:
				finish();
				break;
			case R.id.btn_commit:
				// The activity is the dialog's click listener, so the tv_accept and tv_reject
				// cases below handle clicks made inside this dialog.
				confirmDialog = new PayConfirmDialog(context, invitation, this);
				confirmDialog.show();
				break;
			case R.id.tv_accept:
				// confirmDialog was set by the btn_commit case, which has to run before the
				// dialog's buttons can exist.
				confirmDialog.dismiss();
				presenter.acceptInvitation(inspectId);
				break;
			case R.id.tv_reject:
				confirmDialog.dismiss();
				break;
		}
	}

	private Handler handler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message message) {
			// The loading dialog is closed for every message, whatever the outcome.
			if (loadingDialog != null && loadingDialog.isShowing()) {
				loadingDialog.dismiss();
			}
			// 100: pay result, the outcome is in arg1
			if (message.what == PayUtil.PAY_RESULT) {
				payPresenter.onPayFinished();
				// NOT_PAY and ERR share one error toast; any outcome code not listed does nothing.
				switch (message.arg1) {
					case PayUtil.PAY_RESULT_OK: {
						PaySuccessDialog dialog = new PaySuccessDialog(context, invitation);
						dialog.show();
						dialog.setOnDismissListener(dialogInterface -> {
							String url = "https://api.shop.example/webapp/inspectsuccess/detail/_v021300?order_no=" + orderNo;
							WebLauncher.open(context, url, "支付成功");
							RxBus.getInstance().post("finish_webview", "");
							finish();
						});
						break;
					}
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
				}
			}
			// Returning false lets the Handler's own handleMessage run after this callback.
			return false;
		}
	});

	private void showSuccessDialog(String orderNo) {
		PaySuccessDialog dialog = new PaySuccessDialog(context, invitation);
		dialog.show();
		// Leaving is deferred until the user dismisses the dialog; the order number is put into
		// the success page URL, then web views are told to close.
		dialog.setOnDismissListener(dialogInterface -> {
			String url = "https://api.shop.example/webapp/inspectsuccess/detail/_v021300?order_no=" + orderNo;
			WebLauncher.open(context, url, "支付成功");
			RxBus.getInstance().post("finish_webview", "");
			finish();
		});
	}

}
