/*
 * Opens the capture screen right away and acts on the decoded text it returns. A "userinfo:uid="
 * code opens that user's detail screen, and an "activityinfo:activity_id=...&maker_id=..." code
 * posts an activity sign-in for the current user. Any other text is shown in the result view.
 * Sign-in replies come back on mHandler. Cancelling the scan either reopens MyQrcodeActivity, when
 * the screen was started with FROM_TYPE set to FROM_HOME, or closes with RESULT_CANCELED.
 */
package com.elvolio.wujiesq.qrcode;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import com.elvolio.wujiesq.BaseActivity;
import com.elvolio.wujiesq.R;
import com.elvolio.wujiesq.chat.UserDetailInfoActivity;
import com.elvolio.wujiesq.http.WjsqHttpPost;
import com.elvolio.wujiesq.util.ConnectionOutTimeProcess;
import com.elvolio.wujiesq.util.DialogUtil;
import com.elvolio.wujiesq.util.HttpReturnListener;
import com.elvolio.wujiesq.util.Utils;
import com.elvolio.wujiesq.util.Zlog;
import com.elvolio.wujiesq.widget.WjsqTitleLinearLayout;

/**
 * 打开扫描界面，并根据扫描到的二维码内容显示用户信息、进行活动签到或直接显示结果。
 */
public class ScanQrcodeActivity extends BaseActivity {
	private static final String TAG = ScanQrcodeActivity.class.getSimpleName();
	public static final String FROM_HOME = "from_home";
	public static final String FROM_TYPE = "from_type";
	private Context context;
	private WjsqHttpPost httpPost;
	private TextView tv;
	private WjsqTitleLinearLayout wjsq_title;

	private String type;
	
	private ConnectionOutTimeProcess mOutTimeProcess;
	private Dialog mProgressDialog;
	private WjsqHttpPost mHttpPost;
	View.OnClickListener listener = new View.OnClickListener() {
		
		@Override
		public void onClick(View arg0) {
			switch (arg0.getId()) {
			case R.id.ly_titleLeft: {
				setResult(RESULT_CANCELED);
				finish();
				break;
			}
			
			default:
				break;
			}
		}
	};
	/**
	 * Whatever message arrives, the handler first stops the running timeout helper, which was
	 * built with this handler, and hides the progress dialog, because either way the wait is over.
	 */
	Handler mHandler = new Handler() {

		@Override
		public void handleMessage(android.os.Message msg) {

			Zlog.ii("hhhxxxxhhhhhh   " + msg.arg1 + "  what" + msg.what);

			if (mOutTimeProcess !=null && mOutTimeProcess.running) {
				mOutTimeProcess.stop();
			}
			if (mProgressDialog !=null && mProgressDialog.isShowing()) {
				mProgressDialog.dismiss();
			}
			switch (msg.what) {
			/*******
			 * 数据解析
			 *****/
			case 100:
				// For what 100, arg1 values 100 and 101 are handled alike: a non-null string in
				// obj is toasted and the screen closes. Other arg1 values are ignored.
				switch (msg.arg1) {
				/****** 活动签到 数据加载 *********/
				case 100:
					if (msg.obj != null) {
						String objs=(String)msg.obj;
						Zlog.i("zyl init:", "zyl init 13141:" + objs);
						Toast.makeText(ScanQrcodeActivity.this, objs, Toast.LENGTH_SHORT).show();
						finish();
					}
					break;
				case 101:
					if (msg.obj != null) {
						String objs=(String)msg.obj;
						Zlog.i("zyl init:", "zyl init 13141:" + objs);
						Toast.makeText(ScanQrcodeActivity.this, objs, Toast.LENGTH_SHORT).show();
						finish();
					}

					break;
				default:
					break;
				}
				break;
			// The sign-in reply. Utils.doHttpRetrue picks which callback runs, and the text turns
			// red even on success. Errors and empty replies both read as failure.
			case 2028:
				tv.setTextColor(Color.RED);
				tv.setVisibility(View.VISIBLE);
				Utils.doHttpRetrue(msg, context, new HttpReturnListener() {

					@Override
					public void onSuccess(Message msg, Context mContext) {
						tv.setText("签到成功!");
					}

					@Override
					public void onError(Message msg, Context mContext) {
						tv.setText("签到失败!");
					}

					@Override
					public void onNull(Message msg, Context mContext) {
						tv.setText("签到失败!");
					}
				});
				
				break;

			default:
				break;
			}
		}
	};

	public static void setTitlename(String title){
		
		
	}
	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		setContentView(R.layout.acttivity_zxing_result);
		
		context = this;
		// type only matters when the scan is cancelled.
		type = getIntent().getStringExtra(FROM_TYPE);
		wjsq_title=(WjsqTitleLinearLayout)findViewById(R.id.wjsq_title);
		wjsq_title.setTitleBackground( R.color.wjsq_title_bg);
		wjsq_title.setTitle("扫描结果", listener);
		tv = (TextView) findViewById(R.id.tv_qrcode);
		
		mProgressDialog = DialogUtil.getProgressDialog(this);
		mOutTimeProcess = new ConnectionOutTimeProcess(mHandler);

		// 打开相机
		Intent intent = new Intent(this, MipcaActivityCapture.class);
		// The request code is not checked on return, so onActivityResult treats any result as
		// coming from this launch.
		startActivityForResult(intent, 1);

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (mProgressDialog !=null) {
			mProgressDialog.dismiss();
		}
		
	}


	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		System.out.println("onActivityResult resultCode:" + resultCode);
		if (resultCode == RESULT_OK) {
			// Hidden first so earlier text is not left showing while a sign-in request is pending.
			tv.setVisibility(View.GONE);
			String result = intent.getStringExtra("result");
			
			if (result != null) {
				// Takes the text after the marker. For example, "userinfo:uid=123" gives
				// "123".
				if (result.contains("userinfo:uid=")) {// 如果是人员的二维码信息
					result = result.substring(result.indexOf("userinfo:uid=") + "userinfo:uid=".length(), result.length());
					friendInfo(result);
				} else if (result.contains("activityinfo:activity_id=")&&result.contains("&maker_id=")) {// 如果是活动的二维码信息
					// For "activityinfo:activity_id=12&maker_id=34", activity_id is "12"
					// and maker_id is "34". Each value ends at the next "&" or the end.
					String activity_id = queryValue(result, "activityinfo:activity_id=");
					String maker_id = queryValue(result, "&maker_id=");
					String uid = Utils.getUserInfor(context).getUid();
					// The post helper is fetched on the first sign-in scan and reused after that.
					if (null == mHttpPost) {
						mHttpPost = WjsqHttpPost.getInstance();
					}
					mHttpPost.activitySign(uid, activity_id, maker_id, context, mHandler);
				} else {// 其他二维码
					tv.setText(result);
					tv.setTextColor(Color.BLACK);
					tv.setVisibility(View.VISIBLE);
				}

			}
		} else if (resultCode == RESULT_CANCELED) {
			
			if (FROM_HOME.equals(type)) {// 如果从主界面进入，我的二维码，则从新进入二维码界面

				startActivity(new Intent(this,MyQrcodeActivity.class));
			} else {
				setResult(RESULT_CANCELED);
			}
			finish();
		} else {
			// Any other result code closes the screen without setting a result.
			finish();
		}
	}

	/**
	 * The caller must make sure key occurs in text, which it does with contains; if the key is
	 * missing, indexOf gives -1 and start lands at key.length() - 1. For
	 * "activityinfo:activity_id=12&maker_id=34" and key "&maker_id=", the key starts at 27, so
	 * start is 37. No "&" follows, so the rest, "34", is returned.
	 */
	private static String queryValue(String text, String key) {
		int start = text.indexOf(key) + key.length();
		int end = text.indexOf('&', start);
		return end < 0 ? text.substring(start) : text.substring(start, end);
	}

	/**
	 * 搜索组二维码信息加为组
	 * 
	 * @param text
	 */
	private void applyGroup(String text) {
		// Takes the first line of the text and the part after its first ':'. A line without ':'
		// makes sp1[1] throw, and the catch turns that into a cancelled result and closes the
		// screen.
		try {
			String[] split = text.split("\n");
			String[] sp1 = split[0].split(":");
			Zlog.ii("lxm qr:" + split[0]);
			if (!TextUtils.isEmpty(sp1[1])) {// 如果群id不为空

			}
		} catch (Exception e) {
			e.printStackTrace();
			setResult(RESULT_CANCELED);
			finish();
		}

	}

	/**
	 * 添加好友
	 * 
	 * @param text
	 */
	private void friendInfo(String text) {
		// Hands the text after the marker to the detail screen as the "uid" extra and closes this
		// screen, so going back skips the scan result. If the start throws, the result is still
		// set to RESULT_OK before closing.
		try {
			Intent intent = new Intent(this, UserDetailInfoActivity.class);
			intent.putExtra("uid", text);
			startActivity(intent);
			finish();
		} catch (Exception e) {
			e.printStackTrace();
			setResult(RESULT_OK);
			finish();
		}

	}

	@Override
	protected void finishActivity() {
		finish();

	}

}
