/*
 * Binds a phone number to an account that signed in through a third-party service. Tapping send
 * checks the number, starts a 60-second countdown and asks for a code. Next checks the inputs and
 * verifies the code, and when that succeeds it sends the bind request. A successful bind saves the
 * login state and user data and then logs in through HXUtils. Every request shares mHandler, the
 * progress dialog and the timeout watcher, and mHandler moves the flow from one step to the next.
 * When the HXUtils result comes back, the handler finishes every activity in
 * WjsqApplication.loginActivityList, this one included.
 */
package com.elvolio.wujiesq.login;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elvolio.wujiesq.R;
import com.elvolio.wujiesq.WjsqApplication;
import com.elvolio.wujiesq.http.RequestTypeConstant;
import com.elvolio.wujiesq.http.WjsqHttpPost;
import com.elvolio.wujiesq.hx.HXUtils;
import com.elvolio.wujiesq.pojo.UserInfor;
import com.elvolio.wujiesq.util.ConnectionOutTimeProcess;
import com.elvolio.wujiesq.util.DialogUtil;
import com.elvolio.wujiesq.util.HttpReturnListener;
import com.elvolio.wujiesq.util.PreferenceUtils;
import com.elvolio.wujiesq.util.ToastUtils;
import com.elvolio.wujiesq.util.Utils;
import com.elvolio.wujiesq.util.Zlog;
import com.elvolio.wujiesq.widget.WjsqTitleLinearLayout;

/**
 * @Description:第三方登录绑定手机页
 */
public class BindTelephoneActivity extends Activity {
	private Context ctx;
	/**
	 * Taken from the "authInfor" extra. It supplies the third-party id for the bind request, gets
	 * the phone number as its username before the code check, and is passed on to
	 * SetAccountPwdActivity.
	 */
	private UserInfor userInfor;
	/**
	 * The third-party login type from the intent. It is sent with the bind request and saved as
	 * the prefix of auth_login_id.
	 */
	private String type;
	private LinearLayout llSendVerify;
	private EditText etInputTel;
	private TextView tvSendVerify;
	private EditText etInputCode;
	private Button btnNext;
	private Dialog mDialog;
	private WjsqHttpPost mHttpPost;
	private ConnectionOutTimeProcess mOutTimeProcess;
	private MyTimeDown mTimeCount;
	/**
	 * Blocks a second send while the countdown runs; MyTimeDown.onFinish clears it.
	 */
	protected boolean isSend = false;
	/**
	 * Only checkInput sets this field. The send handler uses a local variable of the same name, so
	 * sending a code never changes it; the bind request and the saved "beforeAccount" use this
	 * value.
	 */
	private String rTelephone;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// requestWindowFeature has to run before setContentView, or Android throws an exception.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bind_telephone);
		ctx = this;
		userInfor = (UserInfor) this.getIntent().getSerializableExtra("authInfor");
		type = this.getIntent().getStringExtra("type");
		// Registered so the handler can close this screen together with the other login screens
		// once the HXUtils login reports back.
		WjsqApplication.loginActivityList.add(this);

		mDialog = DialogUtil.getProgressDialog(ctx);
		mOutTimeProcess = new ConnectionOutTimeProcess(mHandler);
		initView();
	}

	private void initView() {
		WjsqTitleLinearLayout registTitle = (WjsqTitleLinearLayout) findViewById(R.id.wjsqtitlelinearlayout);
		registTitle.setTitle("绑定手机号", listener);
		registTitle.setTitleBackground(R.color.wjsq_blue);

		llSendVerify = (LinearLayout) this.findViewById(R.id.ll_send_verify);
		etInputTel = (EditText) this.findViewById(R.id.et_input_tel);
		tvSendVerify = (TextView) this.findViewById(R.id.tv_send_verify);
		llSendVerify.setOnClickListener(listener);
		etInputCode = (EditText) this.findViewById(R.id.et_input_code);
		btnNext = (Button) this.findViewById(R.id.btn_to_next);
		btnNext.setOnClickListener(listener);
	}

	View.OnClickListener listener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.ly_titleLeft:
				BindTelephoneActivity.this.finish();
				break;
			case R.id.ll_send_verify:
				String rTelephone = etInputTel.getText().toString().trim();
				if (TextUtils.isEmpty(rTelephone)) {
					ToastUtils.showTextToast(ctx, "请输入手机号");
				} else if (!rTelephone.matches("^1\\d{10}$")) {
					ToastUtils.showTextToast(ctx, "输入手机号码格式不正确");
				} else {
					// While the countdown runs, further taps do nothing, and the layout is also
					// made unclickable.
					if (!isSend) {
						isSend = true;
						startTimeCount();
						sendVerifyCode(rTelephone, "outh_register");
					}
				}
				break;
			case R.id.btn_to_next:
				checkInput();
				break;
			}
		}
	};
	/**
	 * Closes the dialog and stops the timeout watcher, then moves on by message type: a code is
	 * verified, then the bind is sent, then the HXUtils login runs.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (mDialog.isShowing()) {
				mDialog.dismiss();
			}
			if (mOutTimeProcess.running) {
				mOutTimeProcess.stop();
			}
			switch (msg.what) {
			case RequestTypeConstant.REQUEST_TYPE_VERIFY_CODE:
				Utils.doHttpRetrue(msg, ctx, new HttpReturnListener() {
					@Override
					public void onSuccess(Message msg, Context context) {
						String obj = (String) msg.obj;
						ToastUtils.showTextToast(ctx, obj);
					}
				});
				break;
			case RequestTypeConstant.REQUEST_TYPE_CHECK_VERIFY:
				Utils.doHttpRetrue(msg, ctx, new HttpReturnListener() {
					@Override
					public void onSuccess(Message msg, Context context) {
						String obj = (String) msg.obj;
						Zlog.i("WK  checkVerify:" + obj);
						requestBindPhone();
					}
				});
				break;

			case RequestTypeConstant.REQUEST_TYPE_BING:
				Utils.doHttpRetrue(msg, ctx, new HttpReturnListener() {
					@Override
					public void onSuccess(Message msg, Context context) {
						UserInfor mInfor = (UserInfor) msg.obj;
						Zlog.i("WK  outhlogin:" + mInfor.toString());
						PreferenceUtils.getInstance(ctx).setBooleanValue("isLogin", true);
						PreferenceUtils.getInstance(ctx).setStringValue("beforeAccount", rTelephone);
						// Saved as type and outh id joined by a semicolon, so type wx with id 42
						// is stored as "wx;42".
						PreferenceUtils.getInstance(ctx).setStringValue("auth_login_id", type + ";" + userInfor.getOuth_id());
						Utils.saveUserInfo(ctx, mInfor, mInfor.getUid());
						loginHX(mInfor.getUid());// 登陆环信
					}

					@Override
					public void onError(Message msg, Context context) {
						String obj = (String) msg.obj;
						Zlog.ii("WK checkVerify:" + obj);
						ToastUtils.showTextToast(ctx, obj);
						// Only this exact error text opens the set-password page; any other bind
						// error is just shown as a toast.
						if (obj != null && ("手机号不存在".equals(obj))) {
							// 跳转到设置密码页
							Intent intent = new Intent(ctx, SetAccountPwdActivity.class);
							Bundle bundle = new Bundle();
							bundle.putSerializable("authInfor", userInfor);
							intent.putExtra("type", type);
							intent.putExtras(bundle);
							startActivity(intent);
						}
					}
				});
				break;
			case HXUtils.HX_UTILS_SERVER:
				// The HXUtils result arrives in arg1.
				switch (msg.arg1) {
				case HXUtils.HX_SERVER_LOGIN_SUCCEED:
					for (int i = 0; i < WjsqApplication.loginActivityList.size(); i++) {
						WjsqApplication.loginActivityList.get(i).finish();
					}
					break;
				case HXUtils.HX_SERVER_LOGIN_FAILED:
					// A failure closes the login screens only when it carries a message text;
					// without one, every screen stays open.
					if (msg.obj != null) {
						String object = (String) msg.obj;
						Zlog.toastShow(ctx, object);
						for (int i = 0; i < WjsqApplication.loginActivityList.size(); i++) {
							WjsqApplication.loginActivityList.get(i).finish();
						}
					}
					break;
				}
				break;
			}
		}
	};

	// 发送验证码
	protected void sendVerifyCode(String rTelephone, String registCodeType) {
		if ((mDialog != null) && (!mDialog.isShowing())) {
			mDialog.show();
		}
		if ((mOutTimeProcess != null) && (!mOutTimeProcess.running)) {
			mOutTimeProcess.start();
		}
		if (mHttpPost == null) {
			mHttpPost = WjsqHttpPost.getInstance();
		}
		mHttpPost.requestSendVerify(rTelephone, registCodeType, ctx, mHandler);
	}

	// 输入框内容的验证
	protected void checkInput() {
		rTelephone = etInputTel.getText().toString().trim();
		String rCode = etInputCode.getText().toString().trim();
		if (TextUtils.isEmpty(rTelephone)) {
			ToastUtils.showTextToast(ctx, "请输入手机号");
		} else if (TextUtils.isEmpty(rCode)) {
			ToastUtils.showTextToast(ctx, "请输入验证码");
		} else if (!rTelephone.matches("^1\\d{10}$")) {
			ToastUtils.showTextToast(ctx, "输入账户格式不正确");
		} else {
			// The code type has to match the one used in sendVerifyCode for the same number.
			checkVerifyCode(rCode, rTelephone, "outh_register");
		}
	}

	// 验证验证码
	private void checkVerifyCode(String rCode, String rTelephone, String registCodeType) {
		if ((mDialog != null) && (!mDialog.isShowing())) {
			mDialog.show();
		}
		if ((mOutTimeProcess != null) && (!mOutTimeProcess.running)) {
			mOutTimeProcess.start();
		}
		if (mHttpPost == null) {
			mHttpPost = WjsqHttpPost.getInstance();
		}
		// The phone number is stored as the username before verification, so userInfor already
		// carries it when it is forwarded.
		userInfor.setUsername(rTelephone);
		mHttpPost.checkVerify(rCode, rTelephone, registCodeType, ctx, mHandler);
	}

	// 绑定手机号
	private void requestBindPhone() {
		if ((mDialog != null) && (!mDialog.isShowing())) {
			mDialog.show();
		}
		if ((mOutTimeProcess != null) && (!mOutTimeProcess.running)) {
			mOutTimeProcess.start();
		}
		if (mHttpPost == null) {
			mHttpPost = WjsqHttpPost.getInstance();
		}
		mHttpPost.requestBindPhone(type, userInfor.getOuth_id(), rTelephone, ctx, mHandler);
	}

	/**
	 * Shows the dialog and starts the watcher without checking whether they are already running;
	 * the HXUtils reply then closes them in mHandler.
	 */
	private void loginHX(String uid) {
		Zlog.ii("hxlogin");
		if (mDialog != null) {
			mDialog.show();
		}
		if (mOutTimeProcess != null) {
			mOutTimeProcess.start();
		}
		HXUtils instance = HXUtils.getInstance();
		instance.setHandler(ctx, mHandler);
		instance.loginHX(uid, instance.getHXPassword(uid));
	}

	protected void startTimeCount() {
		// Runs for 60000 ms with a tick every 1000 ms, and each tick shows the whole seconds left,
		// so 45000 ms left shows "(45s)".
		mTimeCount = new MyTimeDown(60000, 1000);
		mTimeCount.start();
		llSendVerify.setClickable(false);
		llSendVerify.setBackgroundResource(R.drawable.verify_gray_conner_shape);
	}

	private void stopTimeCount() {
		if (mTimeCount != null) {
			mTimeCount.cancel();
			mTimeCount = null;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancels the countdown so its callbacks stop changing views after the activity is gone.
		stopTimeCount();
	}

	class MyTimeDown extends CountDownTimer {
		public MyTimeDown(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			isSend = false;
			llSendVerify.setClickable(true);
			llSendVerify.setBackgroundResource(R.drawable.verify_conner_shape);
			tvSendVerify.setText("重新发送");
			// Clears mTimeCount so the next send starts a fresh timer.
			stopTimeCount();
		}

		@Override
		public void onTick(long millisUntilFinished) {
			tvSendVerify.setText("重新发送" + "(" + millisUntilFinished / 1000 + "s)");
		}
	}
}
