/*
 * Registration screen that checks a phone number, sends and checks an SMS code and then hands the
 * sign-up data to OvoSelectActivity. Each network step shows the progress dialog, starts the
 * timeout watcher and calls WjsqHttpPost with mHandler. mHandler clears both and routes the reply
 * by msg.what to one of four listeners. Tapping send-code runs the username check, which on "0"
 * starts a 60-second countdown and requests the code. Tapping register validates the form, then
 * checks the nickname, then the code, and only then opens the next screen.
 */
package com.elvolio.wujiesq.login;

import android.annotation.SuppressLint;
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
import com.elvolio.wujiesq.ovo.OvoSelectActivity;
import com.elvolio.wujiesq.util.ConnectionOutTimeProcess;
import com.elvolio.wujiesq.util.DialogUtil;
import com.elvolio.wujiesq.util.HttpReturnListener;
import com.elvolio.wujiesq.util.ToastUtils;
import com.elvolio.wujiesq.util.Utils;
import com.elvolio.wujiesq.util.Zlog;
import com.elvolio.wujiesq.widget.WjsqTitleLinearLayout;

/**
 * The r-prefixed fields hold the form values from the last register attempt, so the async
 * listeners can read them after the requests return.
 */
public class RegistActivity extends Activity {
	private WjsqHttpPost mHttpPost;
	private Context ctx;
	private Dialog mDialog;
	private ConnectionOutTimeProcess mOutTimeProcess;
	private String account;
	private EditText etInputTel;
	private LinearLayout llSendCord;
	private TextView tvSendCord;
	private MyTimeDown mTimeCount;
	/**
	 * Set when a code request starts and cleared only by the countdown's onFinish, so taps on the
	 * send area are ignored while a countdown runs.
	 */
	private boolean isSend = false;
	private EditText etInputCode;
	private EditText etInputPwd;
	private EditText etInputNick;
	private Button btnRegist;
	private String rTelephone;
	private String rCode;
	private String rPwd;
	private String rNick;
	/**
	 * The phone number captured by checkUsernameExist and reused later when the code is requested.
	 */
	private String mTelephone;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Window features have to be requested before setContentView adds content, so this must
		// stay ahead of it.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_regist);
		ctx = this;
		// Puts this screen in the application's shared list of login screens.
		WjsqApplication.loginActivityList.add(this);
		mDialog = DialogUtil.getProgressDialog(ctx);
		account = this.getIntent().getStringExtra("username");
		// mHandler is a field initializer, so it already exists before onCreate and can be given
		// to the timeout watcher here.
		mOutTimeProcess = new ConnectionOutTimeProcess(mHandler);
		initView();
	}

	private void initView() {
		WjsqTitleLinearLayout registTitle = ((WjsqTitleLinearLayout) findViewById(R.id.wjsqtitlelinearlayout));
		// The title bar receives the same click listener, which is why onClick also handles the
		// title's left area and right text.
		registTitle.setBackTitleText("注册", "已有账户", listener);
		registTitle.setTitleBackground(R.color.wjsq_blue);

		etInputTel = (EditText) findViewById(R.id.et_input_tel);
		// Prefills the phone box when the launching intent passed a "username" extra.
		if (!TextUtils.isEmpty(account)) {
			etInputTel.setText(account);
		}
		llSendCord = (LinearLayout) findViewById(R.id.ll_send_cord);
		llSendCord.setOnClickListener(listener);
		tvSendCord = (TextView) findViewById(R.id.tv_send_cord);

		etInputCode = (EditText) findViewById(R.id.et_input_code);
		etInputPwd = (EditText) findViewById(R.id.et_input_pwd);
		etInputNick = (EditText) findViewById(R.id.et_input_nick);
		btnRegist = (Button) findViewById(R.id.btn_regist);
		btnRegist.setOnClickListener(listener);

	}

	View.OnClickListener listener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.ll_send_cord:
				if (!isSend) {
					checkUsernameExist();
				}

				break;
			case R.id.btn_regist:
				checkInput();
				break;
			case R.id.ly_titleLeft:
			case R.id.txt_titleright:
				finish();
				break;
			default:
				break;
			}

		}
	};

	/**
	 * First step of the send-code flow. The number must be exactly 11 digits starting with 1:
	 * "13800000000" passes, while "12345" or "23800000000" only show a toast and send nothing.
	 */
	protected void checkUsernameExist() {
		mTelephone = etInputTel.getText().toString().trim();
		if (TextUtils.isEmpty(mTelephone)) {
			ToastUtils.showTextToast(ctx, "请输入手机号");
		} else if (!mTelephone.matches("^1\\d{10}$")) {
			ToastUtils.showTextToast(ctx, "输入账户格式不正确");
		} else {

			if (mDialog != null && !mDialog.isShowing()) {
				mDialog.show();
			}

			// Checking running first keeps a second tap from starting the timeout watcher twice.
			if (mOutTimeProcess != null && !mOutTimeProcess.running) {
				mOutTimeProcess.start();
			}
			if (null == mHttpPost) {
				mHttpPost = WjsqHttpPost.getInstance();
			}
			mHttpPost.checkUsername(mTelephone, ctx, mHandler);

		}
	}

	/**
	 * Checks for empty fields in form order before checking formats, so a blank field reports
	 * itself even when another field is malformed. For example, "abc12" is too short and
	 * "abc_1234" contains a non-alphanumeric character; both fail the password rule.
	 */
	protected void checkInput() {
		rTelephone = etInputTel.getText().toString().trim();
		rCode = etInputCode.getText().toString().trim();
		rPwd = etInputPwd.getText().toString().trim();
		rNick = etInputNick.getText().toString().trim();
		if (TextUtils.isEmpty(rTelephone)) {
			ToastUtils.showTextToast(ctx, "请输入手机号");
		} else if (TextUtils.isEmpty(rCode)) {
			ToastUtils.showTextToast(ctx, "请输入验证码");
		} else if (TextUtils.isEmpty(rPwd)) {
			ToastUtils.showTextToast(ctx, "请设置密码");
		} else if (TextUtils.isEmpty(rNick)) {
			ToastUtils.showTextToast(ctx, "请输入昵称");
		} else if (!rTelephone.matches("^1\\d{10}$")) {
			ToastUtils.showTextToast(ctx, "输入账户格式不正确");
		} else if (!rPwd.matches("^[a-z0-9A-Z]{6,16}$")) {
			ToastUtils.showTextToast(ctx, "请输入6-16位的数字字母组合密码");
		} else {
			// Only the nickname request is made here; the code check waits for the nickname reply.
			checkNickname("nickname", rNick);
		}

	}

	private void checkNickname(String searchTypeNickName,
			String field) {
		if (mDialog != null && !mDialog.isShowing()) {
			mDialog.show();
		}

		if (mOutTimeProcess != null && !mOutTimeProcess.running) {
			mOutTimeProcess.start();
		}
		if (null == mHttpPost) {
			mHttpPost = WjsqHttpPost.getInstance();
		}
		mHttpPost.checkNickname(searchTypeNickName, field, ctx, mHandler);

	}

	/**
	 * Called only after the nickname is confirmed free. Its reply arrives as
	 * REQUEST_TYPE_CHECK_VERIFY.
	 */
	private void checkVerifyCode(String code, String telephone,
			String codeType) {
		if (mDialog != null && !mDialog.isShowing()) {
			mDialog.show();
		}

		if (mOutTimeProcess != null && !mOutTimeProcess.running) {
			mOutTimeProcess.start();
		}
		if (null == mHttpPost) {
			mHttpPost = WjsqHttpPost.getInstance();
		}
		mHttpPost.checkVerify(code,telephone,codeType, ctx, mHandler);
	}

	/**
	 * The number sent is mTelephone, captured by the preceding username check.
	 */
	protected void sendVerifyCode(String phoneNum, String codeType) {
		if (mDialog != null && !mDialog.isShowing()) {
			mDialog.show();
		}

		if (mOutTimeProcess != null && !mOutTimeProcess.running) {
			mOutTimeProcess.start();
		}
		if (null == mHttpPost) {
			mHttpPost = WjsqHttpPost.getInstance();
		}
		mHttpPost.requestSendVerify(mTelephone, codeType, ctx, mHandler);
	}

	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		// Every reply first closes the dialog and stops the timeout watcher that the request step
		// started, so the next step in the chain can show them again.
		public void handleMessage(android.os.Message msg) {
			if (mDialog != null && mDialog.isShowing()) {
				mDialog.dismiss();
			}
			if (mOutTimeProcess != null && mOutTimeProcess.running == true) {
				mOutTimeProcess.stop();
			}
			switch (msg.what) {
			case RequestTypeConstant.REQUEST_TYPE_USERNAME_EXIST:
				Utils.doHttpRetrue(msg, ctx, HttpReturnListener);
				break;
			case RequestTypeConstant.REQUEST_TYPE_CHECK_VERIFY:
				Utils.doHttpRetrue(msg, ctx, reCheckVerfyListener);
				break;
			case RequestTypeConstant.REQUEST_TYPE_VERIFY_CODE:
				Utils.doHttpRetrue(msg, ctx, reSendListener);
				break;
			case RequestTypeConstant.REQUEST_NICKNAME_EXIST:
				Utils.doHttpRetrue(msg, ctx, reCheckNickListener);
				break;
			default:
				break;
			}
		};
	};

	private HttpReturnListener reCheckNickListener = new HttpReturnListener() {

		@Override
		public void onSuccess(Message msg, Context context) {
			String nickMsg = (String) msg.obj;
			Zlog.ii("wk nick:" + nickMsg);
			// The nickname reply is compared with the literal "true"; any other value is reported
			// as a taken nickname.
			if (nickMsg.equals("true")) {
				checkVerifyCode(rCode, rTelephone , "register");

			} else {
				ToastUtils.showTextToast(ctx, "昵称已存在");
			}
		}

		@Override
		public void onError(Message msg, Context context) {
			String mMsg = (String) msg.obj;
			ToastUtils.showTextToast(ctx, mMsg);
			Zlog.ii("wk nick:" + mMsg);
		};
	};

	/**
	 * Handles the username-existence reply. "1" means the number is taken; "0" starts the
	 * countdown and requests the code. Any other value does nothing, and isSend stays false.
	 */
	private HttpReturnListener HttpReturnListener = new HttpReturnListener() {

		@Override
		public void onSuccess(Message msg, Context context) {
			String usernameMsg = (String) msg.obj;
			if ("1".equals(usernameMsg)) {
				ToastUtils.showTextToast(ctx, "用户名已存在");
			} else if ("0".equals(usernameMsg)) {
				// Set before the code request goes out, so repeated taps cannot send a second
				// request while this one is pending.
				isSend = true;

				startTimeCount();
				sendVerifyCode(mTelephone, "register");

			}
		}

	};

	private HttpReturnListener reCheckVerfyListener = new HttpReturnListener() {

		@Override
		public void onSuccess(Message msg, Context context) {
			// Opens OvoSelectActivity with the stored form values plus fixed non-OAuth values.
			String verfyResult = (String) msg.obj;
			Zlog.i("WK:", "checkVerify:" + verfyResult);
			Intent intent = new Intent(ctx, OvoSelectActivity.class);
			Bundle bundle = new Bundle();
			bundle.putString("username", rTelephone);
			bundle.putString("password", rPwd);
			bundle.putString("nickname", rNick);
			bundle.putString("is_outh", "0");
			bundle.putString("outh_id", "");
			bundle.putString("type", "");
			intent.putExtras(bundle);
			intent.putExtra("ovoSelectType",OvoSelectActivity.OvoSelectType.FORWARD);
			intent.putExtra("title", "OVO运营中心");
			startActivity(intent);
		}
	};

	private HttpReturnListener reSendListener = new HttpReturnListener() {

		@Override
		public void onSuccess(Message msg, Context context) {
			String result = (String) msg.obj;
			// Shows the server's returned text directly as the toast.
			ToastUtils.showTextToast(ctx, result);
		}
	};

	protected void startTimeCount() {

		// 60000 ms in total with a tick every 1000 ms, which gives about sixty label updates
		// before onFinish.
		mTimeCount = new MyTimeDown(60 * 1000, 1000);
		mTimeCount.start();
		llSendCord
				.setBackgroundResource(R.drawable.verify_gray_conner_shape);
	}

	/**
	 * Nulling the reference lets a later startTimeCount create a fresh timer.
	 */
	private void stopTimeCount() {
		if (null != mTimeCount) {
			mTimeCount.cancel();
			mTimeCount = null;
		}
	}

	class MyTimeDown extends CountDownTimer {

		public MyTimeDown(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			// Re-enables sending and restores the normal background and label once the minute has
			// passed.
			isSend = false;
			llSendCord.setBackgroundResource(R.drawable.verify_conner_shape);
			tvSendCord.setText("重新发送");
			stopTimeCount();
		}

		@Override
		public void onTick(long millisUntilFinished) {
			// Integer division floors the seconds, so 42500 ms left shows 42s.
			tvSendCord.setText("重新发送(" + millisUntilFinished / 1000 + "s)");

		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (null != mDialog) {
			mDialog.dismiss();
			mDialog = null;
		}
		if (null != mOutTimeProcess) {
			mOutTimeProcess.stop();
			mOutTimeProcess = null;
		}
		// Cancelling the timer here keeps onTick and onFinish from changing views after the screen
		// is destroyed.
		stopTimeCount();
	}

}
