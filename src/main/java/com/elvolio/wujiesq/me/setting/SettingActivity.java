/*
 * Shows the settings screen: the user's OVO center name, the cache size, and entries for picking a
 * new OVO center, changing the password, clearing the cache, opening the feedback and about pages,
 * and logging out. A single click listener dispatches on view id. Network and HX results return as
 * Messages to mHandler, which first closes the progress dialog and stops the timeout process.
 * Logout runs in two steps: exitHX logs out of HX, and only a successful HX result triggers
 * exitLocalServer, whose success clears the login state and opens LoginActivity. OVO selection
 * goes through startActivityForResult, and the server's APPLY_OVO reply then updates and saves
 * userInfor.
 */
package com.elvolio.wujiesq.me.setting;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elvolio.wujiesq.BaseActivity;
import com.elvolio.wujiesq.R;
import com.elvolio.wujiesq.WjsqApplication;
import com.elvolio.wujiesq.http.RequestTypeConstant;
import com.elvolio.wujiesq.http.WjsqHttpPost;
import com.elvolio.wujiesq.hx.HXUtils;
import com.elvolio.wujiesq.login.LoginActivity;
import com.elvolio.wujiesq.ovo.OvoSelectActivity;
import com.elvolio.wujiesq.pojo.Makers;
import com.elvolio.wujiesq.pojo.UserInfor;
import com.elvolio.wujiesq.util.ConnectionOutTimeProcess;
import com.elvolio.wujiesq.util.CustomDialog;
import com.elvolio.wujiesq.util.DataCleanManager;
import com.elvolio.wujiesq.util.DialogUtil;
import com.elvolio.wujiesq.util.HttpReturnListener;
import com.elvolio.wujiesq.util.PreferenceUtils;
import com.elvolio.wujiesq.util.ToastUtils;
import com.elvolio.wujiesq.util.Utils;
import com.elvolio.wujiesq.util.Zlog;
import com.elvolio.wujiesq.widget.WjsqTitleLinearLayout;

import java.util.ArrayList;

/**
 * 设置页面
 */
public class SettingActivity extends BaseActivity{

	/**
	 * 获取缓存大小
	 */
	public static final int GET_CACHE = 10;
	/**
	 * 选择OVO返回
	 */
	protected static final int REQUEST_SELECT_OVO = 11;
	/**
	 * 清除缓存
	 */
	protected static final int CLEAR_CACHE = 22;
	private Context ctx;
	private LinearLayout llOvoCenter;
	private LinearLayout llActivityRemind;
	private LinearLayout llRevisePwd;
	private LinearLayout llViewResponse;
	private LinearLayout llDeleteCache;
	private LinearLayout llAboutUs;
	private Button btnExit;
	private Boolean isLogin;
	private TextView tvOvoCenter;
	private Dialog mDialog;
	private WjsqHttpPost mHttpPost;
	private ConnectionOutTimeProcess mOutTimeProcess;
	private String uid;
	private UserInfor userInfor;

	private Makers selectedMaker;
	private TextView tvCache;
	private LinearLayout ll_need_login;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before content is set, so this precedes
		// setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting);
		ctx = this;
		mDialog = DialogUtil.getProgressDialog(ctx);
		// mHandler is a field initializer, so it already exists here and receives the timeout
		// messages as well as the request results.
		mOutTimeProcess = new ConnectionOutTimeProcess(mHandler);
		// Read once per creation; initView uses it to decide visibility, so it must be set before
		// initView runs.
		isLogin = PreferenceUtils.getInstance(ctx).getBooleanValue("isLogin", false);
		userInfor = Utils.getUserInfor(ctx);
		// initView runs first because initData writes into tvOvoCenter and tvCache, which initView
		// looks up.
		initView();
		initData();
	}
	
	/**初始化数据*/
	private void initData() {
		uid = userInfor.getUid();
		String subject = userInfor.getSubject();
		tvOvoCenter.setText(subject);
		Zlog.ii("wk cache:---------");
		// If measuring the cache fails, the error is only logged and tvCache keeps its layout
		// text.
		try {
			String totalCacheSize = DataCleanManager.getTotalCacheSize(ctx);
			tvCache.setText(totalCacheSize);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	

	/** 初始化控件 */
	private void initView() {
		// 初始化标题栏
		WjsqTitleLinearLayout layoutTitle = (WjsqTitleLinearLayout) findViewById(R.id.wjsqtitlelinearlayout);
		layoutTitle.setTitle("设置", listener);
		layoutTitle.setTitleBackground(R.color.wjsq_blue);

		ll_need_login = (LinearLayout) findViewById(R.id.ll_need_login);

		llOvoCenter = (LinearLayout) findViewById(R.id.ll_ovo_center);
		llOvoCenter.setOnClickListener(listener);
		tvOvoCenter = (TextView) findViewById(R.id.tv_ovo_center);

		llActivityRemind = (LinearLayout) findViewById(R.id.ll_activity_remind);
		llActivityRemind.setOnClickListener(listener);

		llRevisePwd = (LinearLayout) findViewById(R.id.ll_revise_pwd);
		llRevisePwd.setOnClickListener(listener);

		llViewResponse = (LinearLayout) findViewById(R.id.ll_view_response);
		llViewResponse.setOnClickListener(listener);

		llDeleteCache = (LinearLayout) findViewById(R.id.ll_delete_cache);
		llDeleteCache.setOnClickListener(listener);
		tvCache = (TextView) findViewById(R.id.tv_cache);

		llAboutUs = (LinearLayout) findViewById(R.id.ll_about_us);
		llAboutUs.setOnClickListener(listener);

		btnExit = (Button) findViewById(R.id.btn_exit);
		btnExit.setOnClickListener(listener);

		// When logged out, the ll_need_login section and the exit button are hidden, so their
		// click cases cannot be reached.
		if (isLogin) {
			ll_need_login.setVisibility(View.VISIBLE);
			btnExit.setVisibility(View.VISIBLE);
		} else {
			ll_need_login.setVisibility(View.GONE);
			btnExit.setVisibility(View.GONE);
		}
	}

	
	/**
	 * Shared by every row and by the title bar in initView; a click with id ly_titleLeft closes
	 * the screen.
	 */
	View.OnClickListener listener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.ll_ovo_center:
				Intent intent = new Intent(ctx, OvoSelectActivity.class);
				// Passes the selection mode, the page title and the current maker id; the result
				// comes back in onActivityResult under REQUEST_SELECT_OVO.
				intent.putExtra("ovoSelectType", OvoSelectActivity.OvoSelectType.GO_BACK_WITH_DIALOG);
				intent.putExtra("title", "OVO运营中心");
				intent.putExtra("selectedId", userInfor.getMaker_id());
				startActivityForResult(intent, REQUEST_SELECT_OVO);
				break;
			case R.id.ll_activity_remind:
				startActivity(new Intent(ctx, ActivityRemindActivity.class));
				break;
			case R.id.ll_revise_pwd:
				showCheckPwdDialog();
				break;
			case R.id.ll_view_response:
				startActivity(new Intent(ctx, FeedbackActivity.class));
				break;
			case R.id.ll_delete_cache:
				clearAllCache();
				break;
			case R.id.ll_about_us:
				startActivity(new Intent(ctx, AboutUsActivity.class));
				break;
			case R.id.btn_exit:
				loginExit();
				break;
			case R.id.ly_titleLeft:
				finish();
				break;
			default:
				break;
			}
		}
	};

	@SuppressLint("InlinedApi")
	protected void loginExit() {
		// Disabled so a second confirm dialog cannot be opened. Cancelling the dialog or pressing
		// Cancel re-enables it, but confirming leaves it disabled while logout proceeds.
		btnExit.setClickable(false);
		CustomDialog.Builder builder = new CustomDialog.Builder(ctx,
				AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
		builder.setOnCancelListener(new DialogInterface.OnCancelListener() {

			@Override
			public void onCancel(DialogInterface dialog) {
				btnExit.setClickable(true);
			}
		});
		builder.setMessage(getResources().getString(R.string.logout_or_not));
		builder.setTitle("提示");
		builder.setContentGravity(true);
		// The negative button carries the confirm label and starts logout. The positive button
		// carries the cancel label.
		builder.setNegativeButton(
				getResources().getString(R.string.ensure),
				new android.content.DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();
						exitHX();
					}
				});

		builder.setPositiveButton(
				getResources().getString(R.string.cancel),
				new android.content.DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();
						btnExit.setClickable(true);
					}
				});
		builder.show();
		
	}

	@SuppressLint("InlinedApi")
	protected void showCheckPwdDialog() {
		CustomDialog.Builder builder = new CustomDialog.Builder(ctx,AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
		final CustomDialog dialog = builder.create();
		LayoutInflater layoutInflater = getLayoutInflater();
		View view = layoutInflater.inflate(R.layout.dialog_update_password, null);
		// The builder's dialog is given the dialog_update_password layout, so its buttons are
		// wired by hand below.
		dialog.setContentView(view);
		final EditText etInputPwd = (EditText) view.findViewById(R.id.et_input_pwd);
		LinearLayout llCancel = (LinearLayout) view.findViewById(R.id.ll_cancel);
		TextView title = (TextView) view.findViewById(R.id.title);
		title.getPaint().setFakeBoldText(true);
		
		TextView tvCancel = (TextView) view.findViewById(R.id.tv_cancel);
		tvCancel.getPaint().setFakeBoldText(true);
		LinearLayout llOk = (LinearLayout) view.findViewById(R.id.ll_ok);
		TextView tvOk = (TextView) view.findViewById(R.id.tv_ok);
		
		llCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		
		llOk.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String mPwd = etInputPwd.getText().toString().trim();
				if (TextUtils.isEmpty(mPwd)) {
					ToastUtils.showTextToast(ctx, "请输入原始密码");
				} else if (!mPwd.equals(PreferenceUtils.getInstance(ctx).getStringValue("before_pwd", null))) {
					ToastUtils.showTextToast(ctx, "密码输入有误");
				} else {
					startActivity(new Intent(ctx, ResetPasswordActivity.class));
					dialog.dismiss();
				}
			}
		});
		dialog.show();
		
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only RESULT_OK is handled. data is expected to carry a non-empty "selectedList", and
		// only its first element is used.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			//选择OVO页面返回
			case REQUEST_SELECT_OVO:
				ArrayList<Makers> ovoList = data.getParcelableArrayListExtra("selectedList");
				// Kept so that the APPLY_OVO handler can apply this maker once the server
				// confirms. Until then userInfor is unchanged.
				selectedMaker = ovoList.get(0);
				WjsqHttpPost.getInstance().applyOvo(ovoList.get(0).getId(), uid, ctx, mHandler);
				break;
				
			default:
				break;
			}
		}
		
	}
	
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			// Every message, whatever its type, ends the pending wait: the dialog is closed and
			// the timeout process is stopped before the type switch.
			if (mDialog.isShowing()) {
				mDialog.dismiss();
			}
			if (mOutTimeProcess.running) {
				mOutTimeProcess.stop();
			}
			switch (msg.what) {
			case 0:
				ToastUtils.showTextToast(ctx, getResources().getString(R.string.timeout_try_again));
				break;
				
			case RequestTypeConstant.REQUEST_TYPE_APPLY_OVO: {
				// The label and the saved user info change only inside onSuccess, using
				// selectedMaker stored in onActivityResult.
				Utils.doHttpRetrue(msg, ctx, new HttpReturnListener() {
					@Override
					public void onSuccess(Message msg, Context context) {
						String obj = (String) msg.obj;
						ToastUtils.showTextToast(ctx, obj);
						tvOvoCenter.setText(selectedMaker.getSubject());
						userInfor.setSubject(selectedMaker.getSubject());
						userInfor.setMaker_id(selectedMaker.getId());
						Utils.saveUserInfo(ctx, userInfor, uid);
					}});
				}
				
				break;
				
			case GET_CACHE: {
				// msg.obj is expected to already be a display string such as the one initData
				// writes.
				String cacheSize = (String) msg.obj;
				tvCache.setText(cacheSize);
				}
				break;
		//退出登录
		case RequestTypeConstant.REQUEST_TYPE_LOGIN_OUT:{
			Utils.doHttpRetrue(msg, ctx, new HttpReturnListener() {
				@Override
				public void onSuccess(Message msg, Context context) {
					String mess = (String) msg.obj;
					Zlog.ii("wk loginout2:" + mess);
					ToastUtils.showTextToast(ctx, mess);
					// The login flag and the application's user info are cleared before
					// LoginActivity opens and this screen finishes.
					PreferenceUtils.getInstance(ctx).setBooleanValue("isLogin", false);
					WjsqApplication.getInstance().setUserInfor(null);
					startActivity(new Intent(ctx, LoginActivity.class));
					finish();
				}});
			}
			break;
		// 环信退出登录的结果
		case HXUtils.HX_UTILS_SERVER:
			// The HX outcome is carried in arg1. On failure, the optional message in obj is shown
			// and the server logout is not attempted.
			switch (msg.arg1) {
			case HXUtils.HX_SERVER_LOGOUT_SUCCEED: {
				// A success broadcast is sent before the server logout starts.
				Intent intent = new Intent("hx_loginout_succeed");
				WjsqApplication.getInstance().sendBroadcast(intent);
				// Shows the progress dialog again, since handleMessage dismissed it just above.
				exitLocalServer();
				break;
			}
			case HXUtils.HX_SERVER_LOGOUT_FAILED:
				if (msg.obj != null) {
					String objs = (String) msg.obj;
					Zlog.toastShow(ctx, objs);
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

	@SuppressLint("InlinedApi")
	protected void clearAllCache() {
		CustomDialog.Builder builder = new CustomDialog.Builder(ctx,AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
		builder.setMessage(getResources().getString(R.string.clear_cache));
		builder.setContentGravity(true);
		builder.setTitle("提示");
		builder.setNegativeButton(
				getResources().getString(R.string.ensure),
				new android.content.DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();
						// The label is set to "0.00KB" right away instead of being measured again
						// after clearing.
						DataCleanManager.clearAllCache(ctx);
						ToastUtils.showTextToast(ctx, "缓存清除中...");
						tvCache.setText("0.00KB");
					}
				});

		builder.setPositiveButton(
				getResources().getString(R.string.cancel),
				new android.content.DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();
					}
				});
		builder.show();
		
	}

	private void exitHX() {
		// Shows the dialog and starts the timeout only when they are not already active, so
		// repeated calls do not start them twice.
		if ((mDialog != null) && (!mDialog.isShowing())) {
			mDialog.show();
        }
		if ((mOutTimeProcess != null) && (!mOutTimeProcess.running)) {
			mOutTimeProcess.start();
		}
		HXUtils instance = HXUtils.getInstance();
		// The handler is registered before loginout so that the HX result is delivered to
		// mHandler.
		instance.setHandler(ctx, mHandler);
		instance.loginout();
	}
	
	private void exitLocalServer() {
		if ((mDialog != null) && (!mDialog.isShowing())) {
			mDialog.show();
        }
		if ((mOutTimeProcess != null) && (!mOutTimeProcess.running)) {
			mOutTimeProcess.start();
		}
		// The shared WjsqHttpPost instance is fetched lazily on the first logout; its reply
		// arrives as REQUEST_TYPE_LOGIN_OUT in mHandler.
		if (mHttpPost == null) {
			mHttpPost = WjsqHttpPost.getInstance();
		}
		mHttpPost.loginOut(ctx, mHandler);
	}


	@Override
	protected void finishActivity() {
		finish();
	}

}
