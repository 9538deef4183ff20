package com.elvolio.wujiesq.v2.user.invite;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.elvolio.wujiesq.BaseActivity;
import com.elvolio.wujiesq.R;
import com.elvolio.wujiesq.WjsqApplication;
import com.elvolio.wujiesq.pojo.BaseBean;
import com.elvolio.wujiesq.util.RxBus;
import com.elvolio.wujiesq.util.RxSchedulers;
import com.elvolio.wujiesq.util.ToastUtils;
import com.elvolio.wujiesq.v2.api.ApiClient;
import com.elvolio.wujiesq.v2.common.ApiException;
import com.elvolio.wujiesq.v2.widget.CustomToolBar;

public class FillInvitationCodeActivity extends BaseActivity implements View.OnClickListener {

	private EditText inviteCodeInput;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fill_invitation_code);

		initViews();
	}

	private void initViews() {
		CustomToolBar tb = (CustomToolBar) findViewById(R.id.toolbar);
		setupToolBar(tb);
		tb.setOnClickListener(this);

		inviteCodeInput = (EditText) this.findViewById(R.id.et_invitation_code);
		findViewById(R.id.tv_submit).setOnClickListener(this);
	}

	@Override
	protected void onBackClick() {
		finish();
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.ll_left:
			finish();
			break;
		case R.id.tv_submit:
			String invitationCode = inviteCodeInput.getText().toString().trim();
			if ("".equals(invitationCode)) {
				ToastUtils.showTextToast(mContext, "请填写邀请码");
				return;
			}
			ApiClient.getInstance().userApi.fillInviteCode(WjsqApplication.getInstance().uid, invitationCode)
					.compose(RxSchedulers.ioToMain())
					.subscribe(this::handleSubmitResult, this::handleSubmitError);
			break;
		default:
			break;
		}
	}

	private void handleSubmitResult(BaseBean bean) {
		ToastUtils.showTextToast(mContext, (String) bean.getMessage());
		if (bean.isStatus()) {
			this.finish();
		}
		RxBus.getInstance().post("fill_invite_code", "");
	}

	private void handleSubmitError(Throwable throwable) {
		if (throwable instanceof ApiException) {
			ToastUtils.showTextToast(mContext, throwable.getMessage());
		} else {
			ToastUtils.showTextToast(mContext, "邀请码填写失败");
		}
	}

}
