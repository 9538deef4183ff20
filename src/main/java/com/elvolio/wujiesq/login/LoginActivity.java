/*
 * Runs the login screen, which offers account and password login or third-party login through QQ
 * or WeChat via ShareSDK. Click handling routes to input checking or platform authorization. Each
 * network request posts its result back to mHandler, which first clears the progress dialog and
 * timeout, then dispatches on the message type. A successful server login saves the user and
 * starts the chat-server (HX) login, whose result finishes every activity registered in
 * WjsqApplication.loginActivityList. finish() reports RESULT_OK once logged in, and onDestroy()
 * launches the forwarded intent if one was supplied.
 */
package com.elvolio.wujiesq.login;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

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

import java.util.HashMap;

/**
 * 登陆界面
 */
public class LoginActivity extends Activity {
	/**
	 * Extra key under which callers pass a Parcelable Intent; onDestroy starts it only if the
	 * "isLogin" preference is true.
	 */
	public static final String FORWORD_INTENT = "forword_intent";

	/**
	 * Posted only from paListener.onError; the handler has no case for it, so it only dismisses
	 * the dialog and stops the timeout.
	 */
	protected static final int MSG_AUTH_ERROR = 111;
	/**
	 * Carries the UserInfor built from platform authorization; the handler turns it into a server
	 * auth-login request.
	 */
	protected static final int MSG_LOGIN = 222;
	private EditText etInputAccount;
	private LinearLayout llLoginDelete;
	private TextView tvLoginFail;
	private EditText etInputPwd;
	private TextView tvForgetPwd;
	private Button btnLogin;
	private RelativeLayout rlQqLogin;
	private RelativeLayout rlWechatLogin;

	/**
	 * Shared by the form views and the title bar, whose left and right items arrive as
	 * ly_titleLeft and txt_titleright.
	 */
	View.OnClickListener listener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.ll_login_delete:
				etInputAccount.setText("");
				break;
			case R.id.tv_forget_pwd:
				startActivity(new Intent(ctx, GetPasswordBackActivity.class));
				break;
			case R.id.btn_login:
				// The keyboard is hidden before validation so toasts and the progress dialog are
				// not covered.
				closeInputWindow();
				checkInput();
				break;
			case R.id.rl_qq_login:
				authorizeLogin(QQ.NAME, "qq");
				break;
			case R.id.rl_weichat_login:
				authorizeLogin(Wechat.NAME, "wx");
				break;
			case R.id.ly_titleLeft:
				finish();
				break;
			case R.id.txt_titleright:
				startActivity(new Intent(ctx, RegistActivity.class));
				break;
			default:
				break;
			}
		}

	};
	private Context ctx;
	private Dialog mDialog;
	private ConnectionOutTimeProcess mOutTimeProcess;
	private String mAccount;
	private String mPwd;
	private WjsqHttpPost mHttpPost;
	private Intent intentAfterLogin;
	/**
	 * Third-party type code, "qq" or "wx", set by authorizeLogin and later sent to the server and
	 * stored as the prefix of "auth_login_id".
	 */
	private String loginType;
	/**
	 * Authorized platform profile; read again on auth-login success for its id and avatar, and
	 * passed to the phone-binding screen.
	 */
	private UserInfor authInfor;
	private PlatformActionListener paListener = new PlatformActionListener() {

		@Override
		public void onError(Platform paltform, int action, Throwable t) {
			// Only action code 8 is forwarded to the handler; the toast is shown for every error.
			if (action == 8) {
				Message msg = mHandler.obtainMessage();
				msg.what = MSG_AUTH_ERROR;
				msg.arg1 = action;
				msg.obj = t;
				mHandler.sendMessage(msg);
			}
			t.printStackTrace();
			ToastUtils.showTextToast(ctx, "授权失败");
		}

		@Override
		public void onComplete(Platform paltform, int action,
				HashMap<String, Object> res) {
			String userId;
			String userIcon;
			String userName;
			String userGender;
			userId = paltform.getDb().getUserId();
			userIcon = paltform.getDb().getUserIcon();
			userName = paltform.getDb().getUserName();
			userGender = paltform.getDb().getUserGender();
			String sex;
			// Platform gender is mapped to the server's code: "m" to "1", "f" to "0", anything
			// else, including null, to "-1".
			if (userGender != null && userGender.equals("m")) {
				sex = "1";
			} else if (userGender != null && userGender.equals("f")) {
				sex = "0";
			} else {
				sex = "-1";
			}
			Zlog.ii("wk authLogin1:"+userId);
			authInfor = new UserInfor(userId,userIcon,userName,sex);
			// Sent through the handler so the auth-login request starts on the main thread rather
			// than inside the SDK callback.
			mHandler.obtainMessage(MSG_LOGIN,authInfor).sendToTarget();
		}

		@Override
		public void onCancel(Platform paltform, int action) {
			
		}
	};

	/**
	 * Every message, of any type, first dismisses the progress dialog and stops the timeout
	 * process, so each request step must show them again.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			//通用
			if (mDialog != null && mDialog.isShowing()) {
				mDialog.dismiss();
			}
			if (mOutTimeProcess != null && mOutTimeProcess.running) {
				mOutTimeProcess.stop();
			}
			//通用end

			switch (msg.what) {
			case MSG_LOGIN: {
				UserInfor userinfor = (UserInfor) msg.obj;
				// Uses the loginType field, so authorizeLogin must have run before this message
				// arrives.
				authLogin(loginType, userinfor.getOuth_id());
				break;
			}
			case RequestTypeConstant.REQUEST_TYPE_LOGIN:
				
				Utils.doHttpRetrue(msg, ctx, new HttpReturnListener() {

					public void onSuccess(Message msg, Context context) {
						UserInfor mInfor = (UserInfor) msg.obj;
						// The account typed by the user is stored as the username, because the
						// reply object is saved as-is.
						mInfor.setUsername(mAccount);

						PreferenceUtils.getInstance(ctx)
								.getStringValue("beforeAccount", null);
						// Account and password are saved so initData can prefill the account on
						// the next launch.
						PreferenceUtils.getInstance(ctx).setStringValue(
								"beforeAccount", mAccount);
						PreferenceUtils.getInstance(ctx).setStringValue(
								"before_pwd", mPwd);
						Utils.saveUserInfo(ctx, mInfor, mInfor.getUid());
						Zlog.ii("WK userlogin:"+mInfor.getUsername()+mInfor.getSubject());
						PreferenceUtils.getInstance(ctx).setBooleanValue("isLogin",
								true);
						
						// 登陆环信
						loginHX(mInfor.getUid());
					}

					public void onError(Message msg, Context context) {

						String obj = (String) msg.obj;
						ToastUtils.showTextToast(ctx, obj);
						// When the server reports the account as unregistered, registration opens
						// with the typed account prefilled.
						if ("该账号暂未注册".equals(obj)) {
							Intent intent = new Intent(ctx, RegistActivity.class);
							intent.putExtra("username",mAccount);
							startActivity(intent);
						}
					}
				});
				break;
			case RequestTypeConstant.REQUEST_TYPE_AUTH_LOGIN:
				Utils.doHttpRetrue(msg, ctx, new HttpReturnListener() {

					public void onSuccess(Message msg, Context context) {
						UserInfor mInfor = (UserInfor) msg.obj;
						Zlog.i("WK  outhlogin:"+mInfor.toString());
						PreferenceUtils.getInstance(ctx).setBooleanValue(
								"isLogin", true);
						PreferenceUtils.getInstance(ctx)
						.setStringValue("beforeAccount", mAccount);
						// Saved as type and platform id joined by ";", for example "qq;12345".
						PreferenceUtils.getInstance(ctx).setStringValue(
								"auth_login_id",loginType+";"+
								authInfor.getOuth_id());
						// The avatar comes from the platform profile rather than the server reply.
						mInfor.setAvatar(authInfor.getAvatar());
						Utils.saveUserInfo(ctx, mInfor, mInfor.getUid());
						
						// 登陆环信
						loginHX(mInfor.getUid());
						
					}

					public void onError(Message msg, Context context) {
						String authObj = (String) msg.obj;
						ToastUtils.showTextToast(ctx, authObj);
						if (authObj != null && authObj.equals("请先绑定手机号")) {
							//需绑定手机
							Zlog.ii("wk authLogin3:"+authObj);
							// Phone binding is the only error the user can fix from here; other
							// errors only show the toast.
							authBindRegist();
						}
					}
				});
				break;
			// HXUtils posts its outcome here, with the status in arg1.
			case HXUtils.HX_UTILS_SERVER:
				switch (msg.arg1) {
				case HXUtils.HX_SERVER_LOGIN_SUCCEED:
					// Closes this activity and any other login-flow screens registered in the
					// list.
					for (int i = 0; i < WjsqApplication.loginActivityList.size(); i++) {
						WjsqApplication.loginActivityList.get(i).finish();
					}
					break;
				case HXUtils.HX_SERVER_LOGIN_FAILED:
					// On failure, the screens close only when an error text comes with the
					// message.
					if (msg.obj != null) {
						String objs = (String) msg.obj;
						Zlog.toastShow(ctx, objs);
						for (int i = 0; i < WjsqApplication.loginActivityList.size(); i++) {
							WjsqApplication.loginActivityList.get(i).finish();
						}
					}
					break;
				default:
					break;
				}
				break;
			default:
				break;
			}
		}

	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Must precede setContentView, or the window feature request throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);

		ctx = this;
		// Registered so the HX result can close this screen together with the rest of the login
		// flow.
		WjsqApplication.loginActivityList.add(this);
		intentAfterLogin = getIntent()
				.getParcelableExtra(LoginActivity.FORWORD_INTENT);
		mDialog = DialogUtil.getProgressDialog(ctx);
		// The timeout helper posts to the same handler, whose common branch stops it.
		mOutTimeProcess = new ConnectionOutTimeProcess(mHandler);
		initView();
		registListener();
		initData();
	}

	private void registListener() {
		// 监听输入框是否为空，如果不为空，“×” 显示，空的时候不显示
		etInputAccount.addTextChangedListener(new TextWatcher() {
			@Override
			public void afterTextChanged(Editable s) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// The clear button stays INVISIBLE rather than GONE, so the layout does not shift
				// as text is typed.
				if (s.length() > 0) {
					llLoginDelete.setVisibility(View.VISIBLE);
				} else {
					llLoginDelete.setVisibility(View.INVISIBLE);
				}
			}
		});
	}

	private void initData() {
		// This local variable shadows the mAccount field, which stays unset until checkInput runs.
		String mAccount = PreferenceUtils.getInstance(ctx).getStringValue(
				"beforeAccount", null);
		etInputAccount.setText(mAccount);
	}

	private void initView() {
		// 顶部标题布局
		WjsqTitleLinearLayout layoutTitle = (WjsqTitleLinearLayout) findViewById(R.id.wjsqtitlelinearlayout);
		layoutTitle.setBackTitleText("登录", "注册", listener);
		layoutTitle.setTitleBackground(R.color.wjsq_blue);

		etInputAccount = (EditText) findViewById(R.id.et_input_account);
		llLoginDelete = (LinearLayout) findViewById(R.id.ll_login_delete);
		llLoginDelete.setOnClickListener(listener);
		tvLoginFail = (TextView) findViewById(R.id.tv_login_fail);
		etInputPwd = (EditText) findViewById(R.id.et_input_pwd);
		tvForgetPwd = (TextView) findViewById(R.id.tv_forget_pwd);
		tvForgetPwd.setOnClickListener(listener);
		btnLogin = (Button) findViewById(R.id.btn_login);
		btnLogin.setOnClickListener(listener);
		rlQqLogin = (RelativeLayout) findViewById(R.id.rl_qq_login);
		rlQqLogin.setOnClickListener(listener);
		rlWechatLogin = (RelativeLayout) findViewById(R.id.rl_weichat_login);
		rlWechatLogin.setOnClickListener(listener);

	}

	/**
	 * Checks run in order and only the first failure is toasted. The account must be 11 digits
	 * starting with 1, so "13800000000" passes and "23800000000" fails. The password must be 6 to
	 * 16 ASCII letters or digits, so "abc12" is too short and "abc_123" contains an invalid
	 * character.
	 */
	protected void checkInput() {
		this.mAccount = etInputAccount.getText().toString().trim();
		this.mPwd = etInputPwd.getText().toString().trim();
		if (TextUtils.isEmpty(mAccount)) {
			ToastUtils.showTextToast(ctx, "请输入账号");
		} else if (TextUtils.isEmpty(mPwd)) {
			ToastUtils.showTextToast(ctx, "请输入密码");
		} else {
			if (!mAccount.matches("^1\\d{10}$")) {

				ToastUtils.showTextToast(ctx, "输入账户格式不正确");

			} else if (!mPwd.matches("^[a-z0-9A-Z]{6,16}$")) {
				ToastUtils.showTextToast(ctx, "输入密码格式不正确");

			} else {
				// 可登录
				doLogin(mAccount, mPwd);
				

			}
		}
	}

	/**
	 * Gets the result in one of two ways. If the stored authorization is valid and has a user id,
	 * the profile is read from the platform database and posted directly. Otherwise paListener is
	 * set and showUser(null) starts the platform flow, which ends in onComplete.
	 */
	protected void authorizeLogin(String name,String type) {
		Platform mPlatform;
		String userId;
		String userIcon;
		String userNikeName;
		String gender;
		mPlatform = ShareSDK.getPlatform(name);
		this.loginType = type;
		if(mPlatform.isAuthValid()){// 授权仍有效时直接读取已保存的授权信息
			mPlatform.authorize();
			userId = mPlatform.getDb().getUserId();
			// An empty stored id falls through to a fresh authorization instead of sending a blank
			// id to the server.
			if (!TextUtils.isEmpty(userId)) {
				userIcon = mPlatform.getDb().getUserIcon();
				userNikeName = mPlatform.getDb().getUserName();
				gender = mPlatform.getDb().getUserGender();
				String sex;
				if (gender != null && gender.equals("m")) {
					sex = "1";
				} else if (gender != null && gender.equals("f")) {
					sex = "0";
				} else {
					sex = "-1";
				}
				Zlog.ii("wk authLogin2:"+userId);
				authInfor = new UserInfor(userId,userIcon,userNikeName,sex);
				// Returns here so the interactive authorization below is not also started.
				mHandler.obtainMessage(MSG_LOGIN, authInfor).sendToTarget();
				return;
			}
		}
		mPlatform.setPlatformActionListener(paListener);
		mPlatform.showUser(null);
	}

	private void doLogin(String account, String pwd) {
		// The guards avoid showing the dialog twice or restarting a timeout that is already
		// running.
		if (mDialog != null && !mDialog.isShowing()) {
			mDialog.show();
		}
		if (mOutTimeProcess != null && !mOutTimeProcess.running) {
			mOutTimeProcess.start();
		}
		if (mHttpPost == null) {
			mHttpPost = WjsqHttpPost.getInstance();
		}
		// The reply arrives in mHandler as REQUEST_TYPE_LOGIN.
		mHttpPost.requestLogin(account, pwd, ctx, mHandler);
	}

	protected void authLogin(String loginType, String userId) {
		if (mDialog != null) {
			mDialog.show();
		}
		if (mOutTimeProcess != null) {
			mOutTimeProcess.start();
		}
		if (mHttpPost == null) {
			mHttpPost = WjsqHttpPost.getInstance();
		}
		// The reply arrives in mHandler as REQUEST_TYPE_AUTH_LOGIN.
		mHttpPost.requestAuthLogin(loginType, userId, ctx, mHandler);
	}

	private void closeInputWindow() {
		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		// Both fields are cleared because either one may hold focus.
		imm.hideSoftInputFromWindow(etInputAccount.getWindowToken(), 0);
		imm.hideSoftInputFromWindow(etInputPwd.getWindowToken(), 0);
	}

	private void loginHX(String loginAcountID) {
		Zlog.ii("hxlogin");
		if (mDialog != null) {
			mDialog.show();
		}
		if (mOutTimeProcess != null) {
			mOutTimeProcess.start();
		}
		// 获取HXUtil
		HXUtils util = HXUtils.getInstance();
		// The handler is given to HXUtils so its result returns through the HX_UTILS_SERVER case.
		util.setHandler(ctx, mHandler);
		// The HX password is derived from the user id by HXUtils rather than taken from the typed
		// password.
		String password = util
				.getHXPassword(loginAcountID);
		util.loginHX(loginAcountID, password);
	}

	protected void authBindRegist() {
		Intent intent = new Intent(this,BindTelephoneActivity.class);
		// Sends the platform type and the serialized authorization profile so the binding screen
		// can complete the auth login.
		intent.putExtra("type", loginType);
		Bundle bundle = new Bundle();
		bundle.putSerializable("authInfor", authInfor);
		intent.putExtras(bundle);
		startActivity(intent);
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The dialog and timeout are released so no later message acts on a destroyed window.
		if (mDialog != null && mDialog.isShowing()) {
			mDialog.dismiss();
			mDialog = null;
		}
		if (mOutTimeProcess != null && mOutTimeProcess.running) {
			mOutTimeProcess.stop();
			mOutTimeProcess = null;
		}
		Boolean isLogin = PreferenceUtils.getInstance(ctx).getBooleanValue(
				"isLogin", false);
		// The forwarded intent is started only after a successful login; otherwise the caller's
		// target is dropped.
		if (intentAfterLogin != null && isLogin) {
			startActivity(intentAfterLogin);

		}
	}

	@Override
	public void finish() {
		// 判断是否已登录，如果已经登陆，那么判断返回 setResult(RESULT_OK);
		Boolean isLogin = PreferenceUtils.getInstance(ctx).getBooleanValue(
				"isLogin", false);
		// Callers that used startActivityForResult get RESULT_OK only when the "isLogin"
		// preference is true, including when every activity in the list is closed on HX
		// completion.
		if (isLogin) {
			setResult(Activity.RESULT_OK);
		}
		super.finish();
	}
}
