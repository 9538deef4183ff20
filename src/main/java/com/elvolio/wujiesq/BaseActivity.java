/*
 * Gives the app's activities a shared base: in onCreate it sets context aliases, a progress dialog
 * and a timeout helper, registers a finish receiver and adds itself to the application's activity
 * list, and onDestroy undoes these. Logout runs in two stages. A result under
 * HXUtils.HX_UTILS_SERVER reaches baseHandler, and on success it calls exitLocalServer. That
 * method posts the server logout with the same handler. Every handler message dismisses the
 * progress dialog and stops the timeout helper, so any reply ends the wait.
 */
package com.elvolio.wujiesq;

import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import com.elvolio.wujiesq.http.WjsqHttpPost;
import com.elvolio.wujiesq.hx.HXHelper;
import com.elvolio.wujiesq.hx.HXUtils;
import com.elvolio.wujiesq.v2.main.MainActivity;
import com.elvolio.wujiesq.screen.TimeoutService;
import com.elvolio.wujiesq.util.ConnectionOutTimeProcess;
import com.elvolio.wujiesq.util.Constants;
import com.elvolio.wujiesq.util.CountDownListener;
import com.elvolio.wujiesq.util.CustomDialog;
import com.elvolio.wujiesq.util.DialogUtil;
import com.elvolio.wujiesq.util.HttpReturnListener;
import com.elvolio.wujiesq.util.PreferenceUtils;
import com.elvolio.wujiesq.util.ToastUtils;
import com.elvolio.wujiesq.util.Utils;
import com.elvolio.wujiesq.util.Zlog;
import com.elvolio.wujiesq.v2.widget.CustomToolBar;
import com.umeng.analytics.MobclickAgent;

/**
 * Activity的基类，返回/关闭页面的钩子默认关闭本页，子类可覆写
 */
public abstract class BaseActivity extends FragmentActivity{
	protected InputMethodManager inputMethodManager;
	
	/**
	 * Created lazily on the first exitLocalServer call.
	 */
	private WjsqHttpPost mHttpPost;
	/**
	 * Built with baseHandler in onCreate; exitLocalServer starts it and each handled message stops
	 * it if running.
	 */
	private ConnectionOutTimeProcess mOutTimeProcess;

    private Dialog mDialog;
	private Context ctx;
	/**
	 * onCreate sets all four context fields and ctx to this activity, so subclasses can use
	 * whichever name they like; they are null before then.
	 */
	protected Context context, activityContext, mContext;
	/** 页面的事件订阅，onDestroy时取消 */
	protected CountDownListener rxManager = new CountDownListener(), eventBus = rxManager, eventManager = rxManager;
	/**
	 * Set true by setAlarmManager and false by cancelAlarmManager.
	 */
	private boolean isSreenoff = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ctx = context = activityContext = mContext = this;
		inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		
		mDialog = DialogUtil.getProgressDialog(this);
		mOutTimeProcess = new ConnectionOutTimeProcess(baseHandler);
		
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(Constants.BROADCAST_FINISH);
		intentFilter.addAction(Constants.ACTIONBAR_FINISH);
		// Registered here and unregistered in onDestroy, so the two stay paired over the
		// activity's life.
		registerReceiver(mMsgShowBroadcast, intentFilter);
		WjsqApplication.addActivity(this);
	}

	/**
	 * 设定定时器
	 */
	private void setAlarmManager() {
		isSreenoff = true;
		// 600000 ms is ten minutes from now; RTC_WAKEUP wakes the device to deliver it.
		long numTimeout = 600000L;
		Zlog.ii("lxm server setAlarmManager isTimeOutMode=yes,timeout=" + numTimeout);

		Intent taskService = new Intent(BaseActivity.this, TimeoutService.class);
		taskService.putExtra("action", "timeout");// 超时
		// Request code 1024 and the TimeoutService target must match the PendingIntent in
		// cancelAlarmManager, because extras are ignored when intents are matched.
		PendingIntent pi = PendingIntent.getService(BaseActivity.this, 1024,
				taskService, PendingIntent.FLAG_UPDATE_CURRENT);
		AlarmManager am = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
		long triggerAtTime = System.currentTimeMillis() + numTimeout;
		am.set(AlarmManager.RTC_WAKEUP, triggerAtTime, pi);
		Zlog.ii("lxm server ----->设置定时器");
	}

	/**
	 * 取消定时器
	 */
	private void cancelAlarmManager() {
		isSreenoff = false;
		AlarmManager am = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
		Intent intent = new Intent(BaseActivity.this, TimeoutService.class);
		PendingIntent pi = PendingIntent.getService(BaseActivity.this, 1024,
				intent, PendingIntent.FLAG_UPDATE_CURRENT);
		// Cancels an alarm set with an equal PendingIntent; with none set this has no effect.
		am.cancel(pi);
		Zlog.ii("lxm server cancelAlarmManager----->取消定时器");
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Umeng counts page sessions from these onResume and onPause calls made in pairs.
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	/**
	 * 隐藏虚拟键盘
	 */
	protected void hideSoftKeyboard() {
		// Skips the call when the window keeps the keyboard hidden; the window token comes from
		// the focused view, so nothing happens without focus.
		if (getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
			if (getCurrentFocus() != null)
				inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	/**
	 * 返回/关闭页面，子类按需覆写（各页面沿用的名字不同，均默认关闭本页）
	 */
	protected void finishActivity() { finish(); }
	/**
	 * These hooks and finishActivity just finish the page; subclasses override whichever name they
	 * use, and the toolbar and the finish broadcast go through finishActivity.
	 */
	protected void goBack() { finish(); }
	protected void onBack() { finish(); }
	protected void onBackClick() { finish(); }
	protected void onBackClicked() { finish(); }
	protected void onToolBarBack() { finish(); }
	protected void exit() { finish(); }
	protected void onExit() { finish(); }
	protected void exitPage() { finish(); }
	protected void exitActivity() { finish(); }
	protected void closeActivity() { finish(); }
	protected void closePage() { finish(); }
	protected void closeOnBack() { finish(); }
	protected void onLoadFailed() { finish(); }

	/**
	 * 标题栏：子类未设置点击监听时，点击返回关闭本页
	 */
	protected void setupToolBar(CustomToolBar toolBar) {
		// Calling this after a subclass sets its own toolbar listener replaces it, so call order
		// decides which handler runs.
		toolBar.setOnClickListener(v -> finishActivity());
	}

	private BroadcastReceiver mMsgShowBroadcast = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {

			Zlog.i("wjsq", "BaseActivity BroadcastReceiver :" + intent.getAction());

			// ACTIONBAR_FINISH closes every live BaseActivity, each through its own
			// finishActivity.
			if (intent.getAction().equals(Constants.ACTIONBAR_FINISH)) {
				finishActivity();
			} else if (intent.getAction().equals(Constants.BROADCAST_FINISH)) {

			}
		}

	};
	
	private Handler baseHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			if (mDialog.isShowing()) {
				mDialog.dismiss();
			}
			if (mOutTimeProcess.running)
				mOutTimeProcess.stop();

			switch (msg.what) {
				case 0:// 超时
					ToastUtils.showTextToast(ctx, getResources().getString(R.string.timeout_try_again));
					break;

				case 2015:// 退出登录
					// Utils.doHttpRetrue gets the reply; the listener's onSuccess logs it and sets
					// isLogin to false.
					Utils.doHttpRetrue(msg, ctx, new HttpReturnListener() {
						
						@Override
						public void onSuccess(Message msg, Context context) {
							String mess = (String)msg.obj;
							Zlog.ii("wk loginout2:" + mess);
							PreferenceUtils.getInstance(ctx).setBooleanValue(
									"isLogin", false);
						}
					});
					
					break;
				case HXUtils.HX_UTILS_SERVER:
					// arg1 tells the logout success case from the failure case.
					switch (msg.arg1) {
						case HXUtils.HX_SERVER_LOGOUT_SUCCEED:
							Intent intent=new Intent("hx_loginout_succeed");
							WjsqApplication.getInstance().sendBroadcast(intent);
							exitLocalServer();
							break;
						case HXUtils.HX_SERVER_LOGOUT_FAILED:
							// On failure only the message, if present, is shown; the server logout
							// is not started.
							if(msg.obj!=null) {
								String objs = (String) msg.obj;
								Zlog.toastShow(ctx,objs);
							}
							break;
					}
					break;
				default:
					break;
			}

		};
	};


	
	 /**
	  * Kept so a repeat call reuses the builder; set back to null when OK is pressed.
	  */
	 private CustomDialog.Builder conflictBuilder;
	 private CustomDialog.Builder accountRemovedBuilder;
	 
	/**
	 * 显示帐号在别处登录dialog
	 */
	@SuppressLint("NewApi")
	public void showConflictDialog() {
		// The flag and the HXHelper logout happen before the isFinishing check, so they run even
		// when no dialog is shown.
		MainActivity.isConflictDialogShow = true;
		HXHelper.getInstance().logout(false,null);
		String st = getResources().getString(R.string.Logoff_notification);
		if (!isFinishing()) {
    try {
	        if (conflictBuilder == null)
	            conflictBuilder = new CustomDialog.Builder(this,5);
	        conflictBuilder.setTitle(st);
	        conflictBuilder.setMessage(R.string.connect_conflict);
	        conflictBuilder.setNegativeButton(R.string.ok, new DialogInterface.OnClickListener() {
	            @Override
	            public void onClick(DialogInterface dialog, int which) {
	                dialog.dismiss();
	                // OK clears the login flag and user info, broadcasts EXIT_LOGIN, then starts
	                // the server logout.
	                conflictBuilder = null;
	                PreferenceUtils.getInstance(ctx).setBooleanValue(
							"isLogin", false);
	                WjsqApplication.getInstance().setUserInfor(null);
	                Intent intent = new Intent(Constants.EXIT_LOGIN);
					sendBroadcast(intent);
	                exitLocalServer();
	            }
	        });
	        // Not cancelable, so back and outside taps cannot dismiss it.
	        conflictBuilder.setCancelable(false);
	        conflictBuilder.create().show();
	        MainActivity.isConflict = true;
        } catch (Exception e) {
        	Zlog.ii("color conflictBuilder error" + e.getMessage());
        }

		}
		
	}
	

	/**
	 * 帐号被移除的dialog
	 */
	@SuppressLint("NewApi")
	public void showAccountRemovedDialog() {
		// Same steps as showConflictDialog, with the account-removed texts and flag.
		MainActivity.isAccountRemovedDialogShow = true;
		HXHelper.getInstance().logout(false,null);
		String st5 = getResources().getString(R.string.Remove_the_notification);
		if (!isFinishing()) {
			try {
				if (accountRemovedBuilder == null)
					accountRemovedBuilder = new CustomDialog.Builder(this,5);
				accountRemovedBuilder.setTitle(st5);
				accountRemovedBuilder.setCancelable(false);
				accountRemovedBuilder.setMessage(R.string.em_user_remove);
				accountRemovedBuilder.setNegativeButton(R.string.ok, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						accountRemovedBuilder = null;
						PreferenceUtils.getInstance(ctx).setBooleanValue(
								"isLogin", false);
						WjsqApplication.getInstance().setUserInfor(null);
						Intent intent = new Intent(Constants.EXIT_LOGIN);
						sendBroadcast(intent);
						exitLocalServer();
					}
				});
				accountRemovedBuilder.setCancelable(false);
				accountRemovedBuilder.create().show();
				MainActivity.isCurrentAccountRemoved = true;
			} catch (Exception e) {
				Zlog.ii("color userRemovedBuilder error" + e.getMessage());
			}

		}

	}
	
	private void exitLocalServer(){
		// Dialog and timeout start only if not already active, so repeated calls do not stack
		// them.
		if(mDialog != null && !mDialog.isShowing()){
			mDialog.show();
		}
		if(mOutTimeProcess != null && !mOutTimeProcess.running){
			mOutTimeProcess.start();
		}
		if(mHttpPost == null){
			mHttpPost = WjsqHttpPost.getInstance();
		}
		mHttpPost.loginOut(ctx, baseHandler);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		try {
			// An exception from unregistering is ignored so the steps below still run.
			unregisterReceiver(mMsgShowBroadcast);
		} catch(Exception e) {
			
		}
		WjsqApplication.removeActivity(this);
		// Also clears eventBus and eventManager, which refer to this same object.
		rxManager.clear();
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);		
	}
	
}
