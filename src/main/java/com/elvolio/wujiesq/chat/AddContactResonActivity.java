/*
 * Collects a reason for a friend request and sends it for the uid passed in the starting intent.
 * onCreate reads the uid and an optional list position, then builds a progress dialog and a
 * timeout process that reports through mHandler. initView prefills the reason with the user's
 * nickname, or the uid when there is none. The title's right button calls addContact, which
 * rejects the user's own uid and existing contacts, shows progress, starts the timer and hands the
 * request to HXUtils with mHandler as the callback. mHandler receives both the timeout and the
 * HXUtils result: on success it returns position and uid to the caller and finishes, and on
 * failure it shows a toast.
 */
package com.elvolio.wujiesq.chat;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Toast;

import com.elvolio.wujiesq.BaseActivity;
import com.elvolio.wujiesq.R;
import com.elvolio.wujiesq.WjsqApplication;
import com.elvolio.wujiesq.hx.HXHelper;
import com.elvolio.wujiesq.hx.HXUtils;
import com.elvolio.wujiesq.util.ConnectionOutTimeProcess;
import com.elvolio.wujiesq.util.DialogUtil;
import com.elvolio.wujiesq.util.Zlog;
import com.elvolio.wujiesq.widget.WjsqTitleLinearLayout;

/**
 * 填写原因
 */
public class AddContactResonActivity extends BaseActivity {
	private WjsqTitleLinearLayout wjsqTll;
	private EditText query;
	private ImageButton clearSearch;

	private Dialog mProgressDialog;
	private ConnectionOutTimeProcess mOutTimeProcess;
	private String uid;
	private int position;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_add_contact_reson);
		uid = getIntent().getStringExtra("uid");
		// -1 marks "no position supplied"; the success branch uses it to decide whether to return
		// extras.
		position = getIntent().getIntExtra("position", -1);
		mProgressDialog = DialogUtil.getProgressDialog(this);
		// mHandler is a field initialised when the instance is constructed, so the timeout process
		// gets a live handler here.
		mOutTimeProcess = new ConnectionOutTimeProcess(mHandler);
		initView();
	}

	private void initView() {
		wjsqTll = (WjsqTitleLinearLayout) findViewById(R.id.wjsqTitleLinearLayout);
		wjsqTll.setTitleBackground(R.color.wjsq_title_bg);
		wjsqTll.setBackTitleText("发送好友验证", "发送", listener);
		query = (EditText) findViewById(R.id.query);
		query.setHint("申请理由");
		Zlog.ii("lxm nfiafj:" + WjsqApplication.getInstance().getSelfUser());
		String nickname = WjsqApplication.getInstance().getSelfUser().getNickname();
		// The nickname may be null or the literal text "null"; in either case the uid is shown
		// instead.
		if (nickname == null || nickname.equals("null")) {
			nickname = WjsqApplication.getInstance().getSelfUser().getUid();
		}
		// Appends to whatever text the layout already put in the field rather than replacing it.
		query.setText(query.getText().toString() + nickname);
		// Uses the trimmed length, which is never longer than the text, so the index stays valid.
		query.setSelection(query.getText().toString().trim().length());
		clearSearch = (ImageButton) findViewById(R.id.search_clear);
		// editText控件的文字改变监听。
		query.addTextChangedListener(new TextWatcher() {
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// 光标移到末尾
				if (s instanceof Spannable) {
					Spannable spanText = (Spannable) s;
					Selection.setSelection(spanText, s.length());
				}

			}

			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			public void afterTextChanged(Editable s) {

			}
		});

		// 给清除按钮添加点击事件。
		clearSearch.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				query.getText().clear();
				hideSoftKeyboard();
			}
		});
	}

	private void addContact(String uid, String reason) {
		// Comparing against the signed-in uid stops a request to oneself before any dialog or
		// timer starts.
		if (WjsqApplication.getInstance().uid.equals(uid)) {
			String s = getString(R.string.not_add_myself);
			startActivity(new Intent(this, AlertDialogShow.class).putExtra("title", s));
			return;
		}
		if (HXHelper.getInstance().getContactList().containsKey(uid)) {
			// 提示已在好友列表中
			String s = getString(R.string.This_user_is_already_your_friend);
			startActivity(new Intent(this, AlertDialogShow.class).putExtra("title", s));
			return;
		}
		if (mProgressDialog != null) {
			mProgressDialog.show();
		}
		// The timer is only started when idle, so a second tap while waiting does not restart it.
		if (mOutTimeProcess != null && !mOutTimeProcess.running) {
			mOutTimeProcess.start();
		}
		HXUtils mHXUtils = HXUtils.getInstance();
		// Routes HXUtils results for this request to mHandler, where both the timer and the dialog
		// are ended.
		mHXUtils.setHandler(this, mHandler);

		mHXUtils.addContact(uid, reason);
	}

	Handler mHandler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			Zlog.ii("lxm handleMessage:" + msg.what + "  " + msg.obj);
			// Any message, whether a timeout or a server result, first stops the timer and hides
			// the dialog, so neither outlives the request.
			if (mOutTimeProcess != null && mOutTimeProcess.running) {
				mOutTimeProcess.stop();
			}
			if (mProgressDialog != null && mProgressDialog.isShowing()) {
				mProgressDialog.dismiss();
			}
			switch (msg.what) {
			case 0:
				// 连接超时
				Toast.makeText(AddContactResonActivity.this, R.string.timeout_try_again, Toast.LENGTH_SHORT).show();
				break;
			case HXUtils.HX_UTILS_SERVER:
				switch (msg.arg1) {
				case HXUtils.HX_SERVER_ADDCONTACT_SUCCEED:
					addFriendMessage();
					String s3 = getResources().getString(R.string.send_successful);
					Toast.makeText(getApplicationContext(), s3, Toast.LENGTH_SHORT).show();
					// When the activity was opened with, for example, position 3, the result
					// carries position 3 and the uid, so the caller can match it to the item it
					// started from.
					if (position != -1) {
						Intent intent = new Intent();
						Bundle bundle = new Bundle();
						bundle.putInt("position", position);
						bundle.putString("uid", uid);
						intent.putExtras(bundle);

						setResult(RESULT_OK, intent);
					} else {
						setResult(RESULT_OK);
					}
					finish();
					break;

				case HXUtils.HX_SERVER_ADDCONTACT_FAILED:
					String s4 = getResources().getString(R.string.Request_add_buddy_failure);
					Toast.makeText(getApplicationContext(), s4, Toast.LENGTH_SHORT).show();
					break;
				}
				break;
			}
			// Returning false lets the Handler's own handleMessage run as well, which a plain
			// Handler leaves empty.
			return false;
		}
	});

	View.OnClickListener listener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.ly_titleLeft:
				finish();
				break;
			case R.id.txt_titleright:
				// Without a uid in the starting intent, the send button does nothing.
				if (uid != null) {
					// The whole field is sent as the reason, including the prefilled nickname
					// unless the user cleared it.
					addContact(uid, query.getText().toString());
				}
				break;
			default:
				break;
			}

		}
	};

	private void addFriendMessage() {
		new Thread(new Runnable() {
			public void run() {
			}
		}).start();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stopping and dropping the timer keeps a late timeout from reaching mHandler after the
		// screen is gone, and dismissing the dialog avoids leaving its window attached.
		if (mOutTimeProcess != null) {
			mOutTimeProcess.stop();
			mOutTimeProcess = null;
		}
		if (mProgressDialog != null) {
			mProgressDialog.dismiss();
		}
	}

	@Override
	protected void finishActivity() {
		finish();
	}
}
