/*
 * Collects a feedback message plus a contact name and phone number and posts them to the server.
 * onCreate loads the stored user info into the name and phone rows. Tapping either row opens a
 * text editor whose result comes back through onActivityResult and replaces that row's text.
 * Submit checks the message, shows a progress dialog, starts the timeout watcher and hands the
 * request to WjsqHttpPost with mHandler. That handler closes the dialog and the watcher on any
 * message and, on success, toasts the reply and finishes.
 */
package com.elvolio.wujiesq.me.setting;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elvolio.wujiesq.BaseActivity;
import com.elvolio.wujiesq.R;
import com.elvolio.wujiesq.http.RequestTypeConstant;
import com.elvolio.wujiesq.http.WjsqHttpPost;
import com.elvolio.wujiesq.pojo.UserInfor;
import com.elvolio.wujiesq.util.ConnectionOutTimeProcess;
import com.elvolio.wujiesq.util.DialogUtil;
import com.elvolio.wujiesq.util.GotoEditUtil;
import com.elvolio.wujiesq.util.HttpReturnListener;
import com.elvolio.wujiesq.util.ToastUtils;
import com.elvolio.wujiesq.util.Utils;
import com.elvolio.wujiesq.util.Zlog;
import com.elvolio.wujiesq.widget.WjsqTitleLinearLayout;

public class FeedbackActivity extends BaseActivity{

	/**
	 * The two request codes differ, so onActivityResult can tell a name edit (1222) from a phone
	 * edit (1333).
	 */
	protected static final int REQUEST_CODE_REALNAME=1222;
	protected static final int REQUEST_CODE_MOBILEPHONE=1333;
	private Context ctx;

	private WjsqHttpPost mHttpPost;
	private Dialog mDialog;
	// 判断网络加载是否超时
	private ConnectionOutTimeProcess mOutTimeProcess;

	private TextView tvNick;
	private TextView tvTel;
	private Button btnSubmit;
	private EditText etInputView;
	private LinearLayout ll_name;
	private LinearLayout ll_mobile;
	/**
	 * One listener serves the name row, the phone row, the submit button and the title bar's back
	 * area (ly_titleLeft), dispatched by view id.
	 */
	private View.OnClickListener listener = new View.OnClickListener(){
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.ll_name:
				// The editor starts from the row's current text, and its result returns to
				// onActivityResult under REQUEST_CODE_REALNAME.
				GotoEditUtil.startTextEdit(ctx, "", "", tvNick.getText().toString(), "真实姓名", "", 10, REQUEST_CODE_REALNAME);
				break;
			case R.id.ll_mobile:
				// Passes "isMobileNo" and the mobile_err string along with the current phone text;
				// the result returns under REQUEST_CODE_MOBILEPHONE.
				GotoEditUtil.startTextEdit(ctx, "isMobileNo", getResources().getString(R.string.mobile_err), tvTel.getText().toString(), "手机号", "", 11, REQUEST_CODE_MOBILEPHONE);
				break;
			case R.id.btn_submit:
				checkContent();
				break;
			case R.id.ly_titleLeft:
				finish();
				break;
			default:
				break;
			}
		}
	};
	private UserInfor userInfor;
	private String uid;
	private String nickname;
	private String username;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// 隐藏标题栏
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// requestWindowFeature above has to run before any content is set, so it comes ahead of
		// setContentView.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_feedback);
		// ctx is needed by the user-info lookup and dialog creation below, and initView must
		// precede initData because initData writes into the views that initView finds.
		ctx = this;
		userInfor = Utils.getUserInfor(ctx);
		mDialog = DialogUtil.getProgressDialog(ctx);
		// mHandler is a field initializer, so it already exists here; the watcher gets the same
		// handler that receives the HTTP reply.
		mOutTimeProcess = new ConnectionOutTimeProcess(mHandler);
		initView();
		initData();
	}

	/**
	 * The username fills the phone row; these values are what submit sends unless the user edits
	 * them.
	 */
	private void initData() {
		uid = userInfor.getUid();
		nickname = userInfor.getNname();
		username = userInfor.getUsername();
		Zlog.ii("wk nickname:"+nickname);
		tvNick.setText(nickname);
		tvTel.setText(username);
	}

	private void initView() {
		WjsqTitleLinearLayout layoutTitle = (WjsqTitleLinearLayout)findViewById(R.id.wjsqtitlelinearlayout);
		layoutTitle.setTitle("意见反馈", listener);
		layoutTitle.setTitleBackground(R.color.wjsq_blue);
		tvNick = (TextView) findViewById(R.id.tv_nick);
		ll_name = (LinearLayout) findViewById(R.id.ll_name);
		ll_name.setOnClickListener(listener);
		tvTel = (TextView) findViewById(R.id.tv_tel);
		ll_mobile = (LinearLayout) findViewById(R.id.ll_mobile);
		ll_mobile.setOnClickListener(listener);
		btnSubmit = (Button) findViewById(R.id.btn_submit);
		btnSubmit.setOnClickListener(listener);
		etInputView = (EditText) findViewById(R.id.et_input_view);
	}
	/**
	 * 检验内容是否合法
	 */
	protected void checkContent() {
		// Trimming makes a message of only spaces count as empty, so it is refused with a toast
		// and nothing is sent.
		String content = etInputView.getText().toString().trim();
		if(TextUtils.isEmpty(content)){
			ToastUtils.showTextToast(ctx, "请输入反馈意见");
		}else{
			// This sends the name and phone currently shown, including edits returned in
			// onActivityResult.
			submitContent(uid, content, tvNick.getText().toString(), tvTel.getText().toString());
		}
	}
	/**
	 * 提交反馈意见到服务器
	 */
	private void submitContent(String uid,String content,String nickname,String tel) {
		// The isShowing and running checks stop a second tap during a pending request from
		// reshowing the dialog or restarting the watcher.
		if (mDialog != null && !mDialog.isShowing()) {
			mDialog.show();
		}
		if (mOutTimeProcess != null && !mOutTimeProcess.running) {
			mOutTimeProcess.start();
		}
		if (mHttpPost == null) {
			mHttpPost = WjsqHttpPost.getInstance();
		}
		mHttpPost.submitContent(uid,content,nickname,tel, ctx, mHandler);
	}

	/**
	 * Any message reaching this handler, whatever its what, first closes the dialog and stops the
	 * watcher; only REQUEST_TYPE_SUBMIT_FEEDBACK is then passed to Utils.doHttpRetrue.
	 */
	private Handler mHandler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			if (mDialog != null && mDialog.isShowing()) {
				mDialog.dismiss();
			}
			if (mOutTimeProcess != null && mOutTimeProcess.running) {
				mOutTimeProcess.stop();
			}
			switch (msg.what) {
			case RequestTypeConstant.REQUEST_TYPE_SUBMIT_FEEDBACK:
				Utils.doHttpRetrue(msg, ctx, new HttpReturnListener() {
					@Override
					public void onSuccess(Message msg, Context context) {
						// On success the reply's obj is cast to String, shown as a toast, and the
						// screen closes.
						String obj = (String) msg.obj;
						ToastUtils.showTextToast(ctx, obj);
						finish();
					}
				});
				break;
			default:
				break;
			}
			// Returning false lets the Handler's own handleMessage run too, which this anonymous
			// Handler does not override.
			return false;
		}
	});
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled edit leaves the row unchanged; the editor returns its text under the
		// "context" extra.
		if(resultCode==Activity.RESULT_OK){
			switch (requestCode) {
			case REQUEST_CODE_REALNAME:
				String nameEdit = data.getStringExtra("context");
				tvNick.setText(nameEdit);
				break;
			case REQUEST_CODE_MOBILEPHONE:
				String mobileEdit = data.getStringExtra("context");
				tvTel.setText(mobileEdit);
				break;
			default:
				break;
			}
		}
	}
	@Override
	protected void finishActivity() {
		finish();
	}
}
