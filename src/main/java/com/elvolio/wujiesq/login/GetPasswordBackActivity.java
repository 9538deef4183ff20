/*
 * Runs the password recovery screen as a chain of three server requests. Tapping send first asks
 * whether the phone number is registered. If the server answers "1", the activity starts a
 * 60-second countdown and requests an SMS code of type "forget_password". Tapping next checks the
 * entered code, and when the reply is confirmed the activity opens SetNewPasswordActivity and
 * closes. Every request shares one progress dialog, one timeout process and mHandler, which closes
 * both before it acts on the reply.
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
import com.elvolio.wujiesq.pojo.UserInfor;
import com.elvolio.wujiesq.util.ConnectionOutTimeProcess;
import com.elvolio.wujiesq.util.DialogUtil;
import com.elvolio.wujiesq.util.HttpReturnListener;
import com.elvolio.wujiesq.util.ToastUtils;
import com.elvolio.wujiesq.util.Utils;
import com.elvolio.wujiesq.util.Zlog;
import com.elvolio.wujiesq.widget.WjsqTitleLinearLayout;

//密码找回
public class GetPasswordBackActivity extends Activity {

	/**
	 * Holds the activity itself, so the listener, handler and timer callbacks can use it as their
	 * Context.
	 */
	private Context ctx;
	private Dialog mDialog;
	private ConnectionOutTimeProcess mOutTimeProcess;
	private WjsqHttpPost mHttpPost;
	private String mTelephone;//用户名，手机号
	private EditText etInputTel;//用户名，手机号
	/**
	 * Becomes true only after the server confirms the number is registered, and false again when
	 * the countdown ends; while it is true, taps on the send area do nothing.
	 */
	protected boolean isSend=false;//是否已发送
	private TextView tvSendVerify;//发送验证码的文字
	private LinearLayout llSendVerify;//发送验证码的按钮
	private EditText etInputCode;//验证码
	private Button btnNext;//下一步
	private MyTimeDown mTimeCount;//倒计时的controller
	/**
	 * Holds the number read when next is tapped; the handler later passes it to the next screen as
	 * "username".
	 */
	private String rTelephone;//手机号
	private UserInfor userInfor;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Must come before setContentView, because window features can no longer be requested once
		// content is set.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE); 
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bind_telephone);
		ctx=this;
		WjsqApplication.loginActivityList.add(this);
		mDialog=DialogUtil.getProgressDialog(ctx);
		mOutTimeProcess=new ConnectionOutTimeProcess(mHandler);
		initView();
	}
	
	View.OnClickListener listener=new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.ll_send_verify://发送验证码
				if (!isSend) {
					checkUsernameExist();//验证用户名是否存在，并发送验证码
				}
				break;
			case R.id.btn_to_next://下一步
				checkInput();//检查输入的合法性
				break;
			// Handles the title bar's left area, since setTitle is given this same listener.
			case R.id.ly_titleLeft:
				finish();
				break;
			default:
				break;
			}
		}
	};

	private void initView() {
		WjsqTitleLinearLayout registTitle=(WjsqTitleLinearLayout) findViewById(R.id.wjsqtitlelinearlayout);
		registTitle.setTitle("密码找回", listener);
		registTitle.setTitleBackground(R.color.wjsq_blue);
		etInputTel=(EditText) findViewById(R.id.et_input_tel);
		tvSendVerify=(TextView) findViewById(R.id.tv_send_verify);
		llSendVerify=(LinearLayout) findViewById(R.id.ll_send_verify);
		llSendVerify.setOnClickListener(listener);
		etInputCode=(EditText) findViewById(R.id.et_input_code);
		btnNext=(Button) findViewById(R.id.btn_to_next);
		btnNext.setOnClickListener(listener);
	}
	
	/**
	 *向服务器发送验证码
	 */
	protected void sendVerifyCode(String rTelephone, String registCodeType) {
		// mHandler closes the dialog before this runs on a username reply, so this check shows it
		// again for the send request.
		if (mDialog!=null&&!mDialog.isShowing()) {
			mDialog.show();
		}
		if (mOutTimeProcess!=null) {
			if (!mOutTimeProcess.running) {
				mOutTimeProcess.start();
			}
		}
		// The singleton is fetched on the first request and then reused.
		if (mHttpPost==null) {
			mHttpPost=WjsqHttpPost.getInstance();
		}
		mHttpPost.requestSendVerify(rTelephone, registCodeType, ctx, mHandler);
	}
	
	/**
	 * 网络请求，验证所输入的用户名是否已经注册，并发送此用户名的验证码
	 */
	protected void checkUsernameExist() {
		mTelephone=etInputTel.getText().toString().trim();
		if (TextUtils.isEmpty(mTelephone)) {
			ToastUtils.showTextToast(ctx, "请输入手机号");
		}else if (!mTelephone.matches("^1\\d{10}$")) {//11位手机号正则表达式
			ToastUtils.showTextToast(ctx, "输入账户格式不正确");
		}else {//向服务器请求验证
			if (mDialog!=null&&!mDialog.isShowing()) {
				mDialog.show();
			}
			if (mOutTimeProcess!=null) {
				if (!mOutTimeProcess.running) {
					mOutTimeProcess.start();
				}
			}
			if (mHttpPost==null) {
				mHttpPost=WjsqHttpPost.getInstance();
			}
			mHttpPost.checkUsername(mTelephone, ctx, mHandler);
		}
	}
	
	/**
	 * 输入检测
	 */
	protected void checkInput() {
		rTelephone=etInputTel.getText().toString().trim();
		String rCode=etInputCode.getText().toString().trim();
		// Checks run in order: empty phone, then empty code, then phone format, so only the first
		// problem is reported.
		if (TextUtils.isEmpty(rTelephone)) {
			ToastUtils.showTextToast(ctx, "请输入手机号");
		}else if (TextUtils.isEmpty(rCode)) {
			ToastUtils.showTextToast(ctx, "请输入验证码");
		}else if (!(rTelephone.matches("^1\\d{10}$"))) {//11位手机号正则表达式
			ToastUtils.showTextToast(ctx, "输入账户格式不正确");
		}else {
			checkVerifyCode(rCode, rTelephone, "forget_password");
		}
		
	}
	/**
	 * 网络请求，验证验证码是否正确
	 * @param rCode 验证码
	 * @param rTelephone 手机号
	 * @param registCodeType 请求类型
	 */
	private void checkVerifyCode(String rCode, String rTelephone, String registCodeType) {
		if (mDialog!=null&&!mDialog.isShowing()) {
			mDialog.show();
		}
		if (mOutTimeProcess!=null) {
			if (!mOutTimeProcess.running) {
				mOutTimeProcess.start();
			}
		}
		if (mHttpPost==null) {
			mHttpPost=WjsqHttpPost.getInstance();
		}
		mHttpPost.checkVerify(rCode, rTelephone, registCodeType, ctx, mHandler);
	}

	protected void startTimeCount() {
		// Counts down 60000 ms in steps of 1000 ms, so onTick fires about once per second.
		mTimeCount=new MyTimeDown(60000, 1000);//指定倒计时的时间
		mTimeCount.start();//启动倒计时
		// The grey background marks the send area as inactive until onFinish restores it.
		llSendVerify.setBackgroundResource(R.drawable.verify_gray_conner_shape);
	}
	
	class MyTimeDown extends CountDownTimer{

		public MyTimeDown(long millisInFuture,long countDownInterval){
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {//结束
			// Clearing isSend allows a new code to be requested.
			isSend=false;
			llSendVerify.setBackgroundResource(R.drawable.verify_conner_shape);
			tvSendVerify.setText("重新发送");
			stopTimeCount();
		}

		@Override
		public void onTick(long millisUntilFinished) {
			// Integer division drops the remainder, so 59400 ms remaining shows "59s".
			tvSendVerify.setText("重新发送("+millisUntilFinished/1000+"s)");
		}
		
	}
	
	/**
	 * 倒计时结束，停止Timer
	 */
	private void stopTimeCount() {
		if (mTimeCount!=null) {
			mTimeCount.cancel();
			mTimeCount=null;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancelling here stops later onTick or onFinish calls from touching views after the
		// activity is destroyed.
		stopTimeCount();
	}
	
	private Handler mHandler=new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Runs for every message before the switch, so each reply closes the dialog and stops
			// the timeout, whatever its type.
			if (mDialog.isShowing()) {
				mDialog.dismiss();
			}
			if (mOutTimeProcess.running) {
				mOutTimeProcess.stop();
			}
			switch (msg.what) {
			case RequestTypeConstant.REQUEST_TYPE_USERNAME_EXIST://检查手机号(用户名）是否存在
				Utils.doHttpRetrue(msg, ctx, new HttpReturnListener() {
					
					@Override
					public void onSuccess(Message msg, Context context) {
						String response = (String) msg.obj;
						// The countdown starts before the send request goes out, so the button is
						// blocked from this point on; replies other than "1" or "0" do nothing.
						if ("1".equals(response)) {// 用户名已存在，可发送短信
							isSend=true;
							startTimeCount();
							sendVerifyCode(mTelephone, "forget_password");
						} else if ("0".equals(response)) {// 手机号未注册
							ToastUtils.showTextToast(ctx, "用户名未注册");
						}
					}
				});
				
				break;
			case RequestTypeConstant.REQUEST_TYPE_VERIFY_CODE://返回获取验证码情况
				// For codes 100 and 101, the text sent by the server in msg.obj is shown; code 102
				// shows a fixed success text; any other arg1 is ignored.
				switch (msg.arg1) {
				case 100:
					String response100 = (String) msg.obj;
					ToastUtils.showTextToast(ctx, response100);
					break;
				case 101:
					String response101 = (String) msg.obj;
					ToastUtils.showTextToast(ctx, response101);
					break;
				case 102:
					ToastUtils.showTextToast(ctx, "验证码发送成功");
					break;
				}
				break;
			case RequestTypeConstant.REQUEST_TYPE_CHECK_VERIFY://返回验证是否成功
				switch (msg.arg1) {
				case 100:
					String response100 = (String) msg.obj;
					Zlog.i("WK:", "checkVerify1:" + response100);
					ToastUtils.showTextToast(ctx, response100);
					break;
				case 101:
					String response101 = (String) msg.obj;
					Zlog.i("WK:", "checkVerify2:" + response101);
					ToastUtils.showTextToast(ctx, response101);
					break;
				case 102:
					String response102 = (String) msg.obj;
					Zlog.i("WK:", "checkVerify3:" + response102);
					ToastUtils.showTextToast(ctx, "验证码验证成功");
					// Only code 102 moves on; calling finish removes this screen, so pressing back
					// from the next screen does not return to it.
					Intent intent=new Intent(ctx, SetNewPasswordActivity.class);
					intent.putExtra("username", rTelephone);
					startActivity(intent);
					finish();
					break;
					}
				break;
			}
		}
	};
	
	
}
