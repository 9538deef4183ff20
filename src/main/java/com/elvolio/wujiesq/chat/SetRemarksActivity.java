/*
 * Edits the remark name for the contact in the "to_uid" extra, prefilled from the "remarks" extra.
 * The stored remark record, or a new one with no phone numbers, supplies the phone numbers and
 * intro that are sent again unchanged with the new name. Saving shows a progress dialog, starts a
 * timeout watcher that shares mHandler with the HTTP post, and sends the request. Whichever
 * message arrives first stops both. On success the remark is written locally and the activity
 * finishes with RESULT_OK.
 */
package com.elvolio.wujiesq.chat;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.Toast;

import com.elvolio.wujiesq.BaseActivity;
import com.elvolio.wujiesq.R;
import com.elvolio.wujiesq.WjsqApplication;
import com.elvolio.wujiesq.http.WjsqHttpPost;
import com.elvolio.wujiesq.pojo.FriendRemark;
import com.elvolio.wujiesq.util.ConnectionOutTimeProcess;
import com.elvolio.wujiesq.util.DialogUtil;
import com.elvolio.wujiesq.util.HttpReturnListener;
import com.elvolio.wujiesq.util.ToastUtils;
import com.elvolio.wujiesq.util.Utils;
import com.elvolio.wujiesq.widget.WjsqTitleLinearLayout;

/**
 * 设置好友备注：保存到服务器，成功后写入本地备注表
 */
public class SetRemarksActivity extends BaseActivity {

	private WjsqTitleLinearLayout wjsqTll;
	private EditText et_remarkname;
	private String to_uid;
	private String remark;
	private FriendRemark friendRemark;
	private Dialog mProgressDialog;
	private ConnectionOutTimeProcess mOutTimeProcess;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_set_remarks);
		to_uid = getIntent().getStringExtra("to_uid");
		mProgressDialog = DialogUtil.getProgressDialog(this);
		mOutTimeProcess = new ConnectionOutTimeProcess(mHandler);

		// 电话、描述沿用本地已有的备注
		friendRemark = WjsqApplication.getInstance().g_dblib.getFriendRemarkinfo(to_uid);
		if (friendRemark == null) {
			friendRemark = new FriendRemark();
			friendRemark.setUid(to_uid);
			// An empty phone array gives the join in saveRemark an array to work on for a contact
			// with no stored record.
			friendRemark.setFriend_tel(new String[0]);
		}

		wjsqTll = (WjsqTitleLinearLayout) findViewById(R.id.wjsqTitleLinearLayout);
		wjsqTll.setTitleBackground(R.color.wjsq_title_bg);
		wjsqTll.setBackTitleText("设置备注", "完成", listener);

		et_remarkname = (EditText) findViewById(R.id.et_remarkname);
		String remarks = getIntent().getStringExtra("remarks");
		if (!TextUtils.isEmpty(remarks)) {
			et_remarkname.setText(remarks);
			et_remarkname.setSelection(remarks.length());
		}
	}

	View.OnClickListener listener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.ly_titleLeft:
				finish();
				break;
			case R.id.txt_titleright:
				saveRemark();
				break;
			}
		}
	};

	private void saveRemark() {
		// With no target uid from the intent there is nothing to save, so the button does nothing.
		if (to_uid == null) {
			return;
		}
		hideSoftKeyboard();
		remark = et_remarkname.getText().toString().trim();
		// Phone numbers go as one comma-separated string; for example, {"1", "2"} becomes "1,2".
		String tel = TextUtils.join(",", friendRemark.getFriend_tel());
		String intro = friendRemark.getFriend_intro() == null ? "" : friendRemark.getFriend_intro();
		mProgressDialog.show();
		// The running check keeps a second press during a pending request from starting the
		// watcher twice.
		if (!mOutTimeProcess.running) {
			mOutTimeProcess.start();
		}
		WjsqHttpPost.getInstance().setRemark(this, mHandler, WjsqApplication.getInstance().uid, to_uid,
				remark, tel, intro);
	}

	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			// The timeout and the reply both come through this handler, so the first one stops the
			// watcher and closes the dialog.
			if (mOutTimeProcess.running) {
				mOutTimeProcess.stop();
			}
			if (mProgressDialog.isShowing()) {
				mProgressDialog.dismiss();
			}
			switch (msg.what) {
			// Message 0 shows the timeout toast. The remark is not saved and the screen stays open
			// for another try.
			case 0:
				Toast.makeText(SetRemarksActivity.this, R.string.timeout_try_again, Toast.LENGTH_SHORT).show();
				break;
			// The reply to setRemark is passed to Utils.doHttpRetrue with a success callback. Only
			// that callback changes local data.
			case 5018:
				Utils.doHttpRetrue(msg, SetRemarksActivity.this, new HttpReturnListener() {

					@Override
					public void onSuccess(Message msg, Context context) {
						// The local remark table is updated only after the server accepts the
						// change, so the local remark follows what was saved on the server.
						friendRemark.setRemark(remark);
						WjsqApplication.getInstance().g_dblib.insertOrUpdateRemarkinfo(friendRemark);
						if (msg.obj != null) {
							ToastUtils.showTextToast(SetRemarksActivity.this, (String) msg.obj);
						}
						setResult(RESULT_OK);
						finish();
					}
				});
				break;
			}
		}
	};

	@Override
	protected void finishActivity() {
		finish();
	}
}
