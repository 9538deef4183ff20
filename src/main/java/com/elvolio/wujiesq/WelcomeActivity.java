/*
 * Splash screen that first asks the server whether a newer app version exists, then either offers
 * to download and install it or goes on to log in. The login uses the stored account and password,
 * or else the stored auth id, and then logs in to the HX server before opening the guide or the
 * main screen. Every network and HX reply arrives on mHandler, keyed by its what code. The normal
 * path runs onCreate, getNewVersion, reply 2022, checkVersionUpdate, then the dialog or
 * setLoginState, autoLogin, reply 2000 or 2001, loginHX, reply HX_UTILS_SERVER, and finally
 * toNextActivity.
 */
package com.elvolio.wujiesq;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.Window;

import com.elvolio.wujiesq.http.WjsqHttpPost;
import com.elvolio.wujiesq.hx.HXUtils;
import com.elvolio.wujiesq.v2.main.MainActivity;
import com.elvolio.wujiesq.pojo.UserInfor;
import com.elvolio.wujiesq.pojo.Version;
import com.elvolio.wujiesq.util.ConnectionOutTimeProcess;
import com.elvolio.wujiesq.util.CustomDialog;
import com.elvolio.wujiesq.util.FileUtils;
import com.elvolio.wujiesq.util.HttpReturnListener;
import com.elvolio.wujiesq.util.PreferenceUtils;
import com.elvolio.wujiesq.util.ToastUtils;
import com.elvolio.wujiesq.util.Utils;
import com.elvolio.wujiesq.util.Zlog;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;
import java.util.Timer;
import java.util.TimerTask;

public class WelcomeActivity extends Activity {

	/**
	 * Message code the download thread posts when fetching, checking or installing the APK throws.
	 */
	protected static final int DOWN_ERROR = 100;
	private Context ctx;
	/**
	 * Read once in onCreate; a missing key counts as true, so a fresh install goes to
	 * GuideActivity.
	 */
	private Boolean isFirstStart;
	private Timer timer;
	private Boolean isLogin;
	/**
	 * Timeout watcher that is started before the version request; on timeout it posts what 0 to
	 * mHandler.
	 */
	private ConnectionOutTimeProcess mOutTimeProcess;
	/**
	 * Account, password and auth id loaded by autoLogin; mAccount is also written into the user
	 * info on a successful password login.
	 */
	private String mAccount;
	private String mPwd;
	private String auth;
	private WjsqHttpPost mHttpPost;

	/**
	 * Handler created on the main thread, so each case runs there; any message first stops a
	 * running timeout watcher so a late timeout cannot navigate a second time.
	 */
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(final Message msg) {
			if (mOutTimeProcess.running) {
				mOutTimeProcess.stop();
			}
			switch (msg.what) {
			case 0:
				// A timeout skips login entirely and goes straight to the next screen.
				ToastUtils.showTextToast(ctx, getResources().getString(R.string.timeout_try_again));
				toNextActivity();
				break;
			case 2000:
				Utils.doHttpRetrue(msg, ctx, new HttpReturnListener() {
					@Override
					public void onSuccess(Message msg, Context context) {
						// 正确返回
						UserInfor mInfor = (UserInfor) msg.obj;
						// The username from the server reply is replaced by the account that was
						// sent.
						mInfor.setUsername(mAccount);
						Zlog.ii("WK userlogin:" + mInfor.getUsername() + mInfor.getNickname());
						// Saving the flag and the credentials makes the next launch take the
						// password branch of autoLogin.
						PreferenceUtils.getInstance(ctx).setBooleanValue("isLogin", true);
						PreferenceUtils.getInstance(ctx).setStringValue("beforeAccount", mAccount);
						PreferenceUtils.getInstance(ctx).setStringValue("before_pwd", mPwd);
						// 保存用户登录信息到本地
						Utils.saveUserInfo(ctx, mInfor, mInfor.getUid());
						// 执行环信登录方法
						loginHX(mInfor.getUid());
					}

					@Override
					public void onNull(Message msg, Context context) {
						// 异常返回
						String obj = (String) msg.obj;
						ToastUtils.showTextToast(ctx, obj);
						PreferenceUtils.getInstance(ctx).setBooleanValue("isLogin", false);
						toNextActivity();
					}

					@Override
					public void onError(Message msg, Context context) {
						// 错误返回
						String obj = (String) msg.obj;
						ToastUtils.showTextToast(ctx, obj);
						PreferenceUtils.getInstance(ctx).setBooleanValue("isLogin", false);
						toNextActivity();
					}
				});
				break;
			case 2001:
				Utils.doHttpRetrue(msg, ctx, new HttpReturnListener() {
					@Override
					public void onSuccess(Message msg, Context context) {
						// 正确返回
						UserInfor mInfor = (UserInfor) msg.obj;
						Zlog.i("WK:", "login:" + mInfor.toString());
						PreferenceUtils.getInstance(ctx).setBooleanValue("isLogin", true);
						// Stores the "type;id" string again so the auth branch of autoLogin is
						// used next time.
						PreferenceUtils.getInstance(ctx).setStringValue("auth_login_id", auth);
						Utils.saveUserInfo(ctx, mInfor, mInfor.getUid());
						loginHX(mInfor.getUid());
					}

					@Override
					public void onNull(Message msg, Context context) {
						// 异常返回
						String obj = (String) msg.obj;
						ToastUtils.showTextToast(ctx, obj);
						PreferenceUtils.getInstance(ctx).setBooleanValue("isLogin", false);
						toNextActivity();
					}

					@Override
					public void onError(Message msg, Context context) {
						// 错误返回
						String obj = (String) msg.obj;
						ToastUtils.showTextToast(ctx, obj);
						PreferenceUtils.getInstance(ctx).setBooleanValue("isLogin", false);
						toNextActivity();
					}
				});
				break;
			case 2022:
				Utils.doHttpRetrue(msg, ctx, new HttpReturnListener() {
					@Override
					public void onSuccess(Message msg, Context context) {
						versions = (Version) msg.obj;
						if (versions != null) {
							checkVersionUpdate();
							Zlog.ii("wk version:" + versions.getVersion());
						}
					}

					@Override
					public void onError(Message msg, Context context) {
						String obj = (String) msg.obj;
						Zlog.ii("wk version:" + obj);
						ToastUtils.showTextToast(ctx, obj);
						setLoginState();
					}

					@Override
					public void onNull(Message msg, Context context) {
						ToastUtils.showTextToast(ctx, "更新版本信息异常！");
						setLoginState();
					}
				});
				break;
				// A failed update falls back to the normal login flow instead of stopping.
				case DOWN_ERROR:
				ToastUtils.showTextToast(ctx, "下载新版本失败！");
				setLoginState();
				break;
				case HXUtils.HX_UTILS_SERVER:
					switch (msg.arg1) {
	                    case HXUtils.HX_SERVER_LOGIN_SUCCEED:
	                    	toNextActivity();
	                        break;
	                    case HXUtils.HX_SERVER_LOGIN_FAILED:
	                        // A failure with no message text opens no screen here.
	                        if (msg.obj != null) {
	                            String objs = (String) msg.obj;
	                            Zlog.toastShow(ctx, objs);
	                            toNextActivity();
	                        }
	                        break;
	                    default:
	                        break;
	                }
					break;
			}
		}
	};
	private Version versions;
	/**
	 * Download address taken from the version reply and read by the download thread.
	 */
	private String url;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before setContentView adds content.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_welcome);
		ctx = this;
		mOutTimeProcess = new ConnectionOutTimeProcess(mHandler);
		timer = new Timer();
		
		isFirstStart = PreferenceUtils.getInstance(ctx).getBooleanValue("is_first_start", true);
		isLogin = PreferenceUtils.getInstance(ctx).getBooleanValue("isLogin", false);
		
		//检查版本更新
		getNewVersion();
	}
	
	/**
	 * 获取当前应用的版本信息
	 */
	private void getNewVersion() {
		PackageManager packageManager = this.getPackageManager();
		try {
			PackageInfo packageInfo = packageManager.getPackageInfo(
					this.getPackageName(), 0);
			// The installed versionCode is sent as a string with the platform "android"; the
			// server decides through its upgrade field whether to prompt.
			int versionCode = packageInfo.versionCode;
			Zlog.ii("wk versionCode:" + versionCode);
			// The watcher is started before the request, so the stop call in mHandler matches it.
			if (mOutTimeProcess != null) {
				if (!mOutTimeProcess.running) {
					mOutTimeProcess.start();
				}
			}
			if (mHttpPost == null) {
				mHttpPost = WjsqHttpPost.getInstance();
			}
			mHttpPost.getVersion("android", String.valueOf(versionCode), ctx, mHandler);
			
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			ToastUtils.showTextToast(ctx, "更新版本信息异常！");
			setLoginState();
		}
		
	}

	/**
	 * 检查版本信息更新提示
	 */
	private void checkVersionUpdate() {
		String upgrade = versions.getUpgrade();
		url = versions.getDownurl();
		// Only the exact string "true" prompts; any other value, including null, continues to
		// login.
		if ("true".equals(upgrade)) {
			//有新版本显示提示界面让用户选择更新
			showUpdataDialog();
		}else {
			setLoginState();
		}
		
	}
	
	/**
	 * 设置登录状态
	 */
	private void setLoginState() {
		// isLogin reflects the stored flag as it was at onCreate.
		if (isLogin) {
			//自动登录
			autoLogin();
		} else {
			// 1秒后跳转
			timer.schedule(new TimerTask() {
				@Override
				public void run() {
					toNextActivity();
				}
			}, 1000);
		}
	}

	@SuppressLint("NewApi")
	protected void showUpdataDialog() {
		// The 5 is passed through to CustomDialog unchanged.
		CustomDialog.Builder builer = new CustomDialog.Builder(this, 5);
		builer.setTitle("版本升级");
		builer.setMessage("是否更新到最新版本！");
		// 当点取消按钮时进行登录
		builer.setPositiveButton("取消", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				setLoginState();
			}
		});
		builer.setNegativeButton("确定", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				downLoadApk();
			}
		});
		CustomDialog dialog = builer.create();
		dialog.show();
	}
	
	/**
	* 弹出对话框，下载
	*/
	protected void downLoadApk() {
		
		final ProgressDialog pd = new ProgressDialog(this); //创建进度条对话框
		pd.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL); //设置进度条对话框的样式为有进度条
		//点击对话框外的地方，进度条不会消失
		pd.setCanceledOnTouchOutside(false);
		pd.setMax(100); //设置进度的最大值为100
		pd.setMessage("正在下载更新"); 
		pd.show();
		
		// Runs on a worker thread; any exception is turned into a DOWN_ERROR message so the toast
		// and the fallback login run on the main thread.
		new Thread(){
			@Override
			public void run() {
				try {
					// Returns null when external storage is not mounted, and
					// hasSameSignature(null) then returns false, which lands in the DOWN_ERROR
					// path.
					File file = getFileFromServer(url,pd);
					// The APK is handed to the installer only if its package name and signatures
					// match the running app.
					if (!hasSameSignature(file)) {
						throw new IllegalStateException("apk signature mismatch");
					}
					// Three-second pause between the check and launching the installer.
					sleep(3000);
					installApk(file);
					pd.dismiss(); //结束掉进度条对话框
				} catch (Exception e) {
					pd.dismiss();
					Message msg = new Message();
					msg.what = DOWN_ERROR;
					mHandler.sendMessage(msg);
					e.printStackTrace();
				}
			}}.start();
	}
	
	
	/**
	 * 从服务器获取APK文件
	 */
	@SuppressLint("NewApi")
	public static File getFileFromServer(String path, ProgressDialog pd) throws Exception{
		//如果相等的话表示当前的sdcard挂载在手机上并且是可用的
		if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
			// Called from the worker thread.
			URL url = new URL(path);
			HttpURLConnection conn =  (HttpURLConnection) url.openConnection();
			conn.setConnectTimeout(5000);
			//获取到文件的大小 
			pd.setMax(conn.getContentLength()/1024);
			pd.setProgressNumberFormat("%1d kb/%2d kb");
			
			try {
				InputStream is = conn.getInputStream();
				try {
					// Fixed file name, so each download overwrites the previous file.
					File file = new File(FileUtils.getInstance().getSDPATHWork(), "wujiesq-2.0.0.apk");
					FileOutputStream fos = new FileOutputStream(file);
					try {
						BufferedInputStream bis = new BufferedInputStream(is);
						byte[] buffer = new byte[1024];
						int len ;
						int total=0;
						// Reads up to 1024 bytes per pass; after five full chunks total is 5120
						// and the progress shows 5.
						while((len =bis.read(buffer))!=-1){
							fos.write(buffer, 0, len);
							total+= len;
							//获取当前下载量
							pd.setProgress(total/1024);
						}
						bis.close();
					} finally {
						fos.close();
					}
					// The return runs after the inner finally closes fos, then is is closed and
					// the connection disconnected, innermost first.
					return file;
				} finally {
					is.close();
				}
			} finally {
				conn.disconnect();
			}
		}
		else{
			return null;
		}
	}
	/**
	 * False for a null file, an archive that cannot be parsed or has no signatures, or a different
	 * package name; otherwise Arrays.equals compares the installed and the downloaded signature
	 * arrays element by element and in order.
	 */
	private boolean hasSameSignature(File file) {
		if (file == null) {
			return false;
		}
		PackageManager pm = getPackageManager();
		PackageInfo archive = pm.getPackageArchiveInfo(file.getAbsolutePath(), PackageManager.GET_SIGNATURES);
		if (archive == null || archive.signatures == null || archive.signatures.length == 0
				|| !getPackageName().equals(archive.packageName)) {
			return false;
		}
		try {
			PackageInfo current = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
			return Arrays.equals(current.signatures, archive.signatures);
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	/**
	 * 安装apk
	 */
	protected void installApk(File file) {
        Intent intent = new Intent();
        //执行动作
        intent.setAction(Intent.ACTION_VIEW);
        //在新任务中打开
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
        startActivity(intent);
	}

	/**
	 * Account plus password take priority; the auth id is used only when either of them is
	 * missing.
	 */
	private void autoLogin() {
		// 得到上次登录用户的账号密码
		mAccount = PreferenceUtils.getInstance(ctx).getStringValue("beforeAccount", null);
		mPwd = PreferenceUtils.getInstance(ctx).getStringValue("before_pwd", null);
		auth = PreferenceUtils.getInstance(ctx).getStringValue("auth_login_id", null);
		if (mAccount != null && mPwd != null) {
			WjsqHttpPost.getInstance().requestLogin(mAccount, mPwd, ctx, mHandler);
		} else {
			if (auth != null) {
				// The auth id is stored as "type;id", so "wx;123" splits into auth_type "wx" and
				// auth_id "123".
				String[] split = auth.split(";");
				String auth_type = split[0];
				String auth_id = split[1];
				WjsqHttpPost.getInstance().requestAuthLogin(auth_type, auth_id, ctx, mHandler);
			} else {
			// 2秒后跳转
				timer.schedule(new TimerTask() {

					@Override
					public void run() {
						toNextActivity();
					}
				}, 2000);
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancelling drops any pending navigation task, so it cannot fire after the activity is
		// gone.
		if (timer != null) {
			timer.cancel();
		}
	}

	private void toNextActivity() {
		Intent intent = new Intent();
		// The first-start flag is not cleared here, so this choice depends on code elsewhere.
		if (isFirstStart) {
			intent.setClass(ctx, GuideActivity.class);
		} else {
			intent.setClass(ctx, MainActivity.class);
		}
		startActivity(intent);
		// Finishing removes the splash screen from the back stack.
		this.finish();
	}

	private void loginHX(String uid) {
		Zlog.ii("hxlogin");
		HXUtils instance = HXUtils.getInstance();
		// HXUtils reports the result to mHandler as an HX_UTILS_SERVER message, with arg1 holding
		// the outcome.
		instance.setHandler(ctx, mHandler);
		// The HX password is derived from the uid by HXUtils.
		instance.loginHX(uid, instance.getHXPassword(uid));
	}
}
