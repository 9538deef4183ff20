/*
 * Shows the settings screen for one contact, identified by the "uid" intent extra: the contact's
 * remark, a row that sends the contact as a card, a blacklist switch and a delete button. The
 * remark label is reloaded from the local user database on every resume, so an edit made in
 * SetRemarksActivity shows up on return. Delete and blacklist actions each show the progress
 * dialog, start the timeout watcher and call HXUtils. Results come back through mHandler, which
 * first ends that wait and then acts on msg.what and msg.arg1.
 */
package com.elvolio.wujiesq.chat;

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
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.hyphenate.chat.EMClient;
import com.elvolio.wujiesq.BaseActivity;
import com.elvolio.wujiesq.R;
import com.elvolio.wujiesq.WjsqApplication;
import com.elvolio.wujiesq.hx.HXUtils;
import com.elvolio.wujiesq.hx.db.InviteMessgeDao;
import com.elvolio.wujiesq.pojo.FriendRemark;
import com.elvolio.wujiesq.pojo.UserInfor;
import com.elvolio.wujiesq.util.ConnectionOutTimeProcess;
import com.elvolio.wujiesq.util.DialogUtil;
import com.elvolio.wujiesq.util.Zlog;
import com.elvolio.wujiesq.widget.SwitchView;
import com.elvolio.wujiesq.widget.WjsqTitleLinearLayout;

import java.util.List;

/**
 * RecommendOrDelete
 * 
 */
public class RecommendOrDeleteActivity extends BaseActivity {
	private Context mContext;
	private LinearLayout ly_set_remarks;
	private LinearLayout ly_recommend_friend;
	private Button btn_recomment_delete_friend;
	private TextView   txt_remarks;
	private WjsqTitleLinearLayout wjsqTll;
	private String uid;
	private String remarks;
	private Dialog mProgressDialog;
	private ConnectionOutTimeProcess mOutTimeProcess;
	private SwitchView sw_setcommon_block;
	private HXUtils hxUtils;

	/**
	 * Refreshing here rather than in onCreate makes the label pick up a remark changed on the next
	 * screen; onResume runs after onCreate, so txt_remarks is already bound.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		refresh();
	}
	/**
	 * Sets the label only when both the user record and its FriendRemark exist. An empty or null
	 * remark becomes "", so after a hit the "remarks" extra passed to SetRemarksActivity is never
	 * null. Without a record, remarks keeps its earlier value, which starts as null.
	 */
	private void refresh()
	{
		if(uid!=null){
			UserInfor userinfo = WjsqApplication.getInstance().g_dblib
					.getUserInforByUid(uid);
			Zlog.ii("dev1 UserInfotregfg : "+userinfo);
			if (userinfo != null) {
				FriendRemark friendRemark = userinfo.getFriend();
				if (friendRemark != null) {
					remarks = friendRemark.getRemark();
					if(TextUtils.isEmpty(remarks)){
						remarks="";
					}
					this.txt_remarks.setText(remarks);
				}
			}
		}
	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		 
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_recommend_or_delete);
		mContext = this;
		// uid is null if the extra is missing; refresh and the recommend and delete clicks check
		// for this, but the blacklist paths pass it on as is.
		uid = getIntent().getStringExtra("uid");
		mProgressDialog = DialogUtil.getProgressDialog(this);
		// The watcher posts to the same handler, which treats what 0 as a network timeout.
		mOutTimeProcess = new ConnectionOutTimeProcess(mHandler);
		hxUtils = HXUtils.getInstance();
		// Registers this screen's handler with the shared HXUtils instance, so its contact and
		// blacklist results arrive in mHandler.
		hxUtils.setHandler(mContext, mHandler);
		
		initView();
	}

	private void initView() {
		wjsqTll = (WjsqTitleLinearLayout) findViewById(R.id.wjsqTitleLinearLayout);
		wjsqTll.setTitleBackground(R.color.wjsq_title_bg);
		wjsqTll.setTitle("资料设置",
				listener);

		ly_set_remarks = (LinearLayout) findViewById(R.id.ly_set_remarks);
		ly_set_remarks.setOnClickListener(listener);
		txt_remarks = (TextView) findViewById(R.id.txt_remarks);
		ly_recommend_friend = (LinearLayout) findViewById(R.id.ly_recomment_friend);
		ly_recommend_friend.setOnClickListener(listener);
		
		sw_setcommon_block = (SwitchView) findViewById(R.id.sw_setcommon_block);
		sw_setcommon_block.SetOnChangedListener(onchage); 
		btn_recomment_delete_friend = (Button) findViewById(R.id.btn_recomment_delete_friend);
		btn_recomment_delete_friend.setOnClickListener(listener);
		
		// The switch starts from the SDK's blacklist, so it reflects the server-side state rather
		// than any local flag.
		List<String> blacklist = EMClient.getInstance().contactManager().getBlackListUsernames();
		if (blacklist.contains(uid)) {// 在黑名单中
			sw_setcommon_block.setOn();
		} else {
			sw_setcommon_block.setOff();
		}
	}

	/**
	 * One listener serves the title bar, both rows and the delete button, and dispatches on the
	 * view id.
	 */
	View.OnClickListener listener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.ly_titleLeft:
				finish();
				break;
			case R.id.ly_set_remarks:

				Intent intent = new Intent(RecommendOrDeleteActivity.this,
						SetRemarksActivity.class);
				intent.putExtra("to_uid", uid);
				intent.putExtra("remarks", remarks);
				startActivity(intent);

				break;
			case R.id.ly_recomment_friend:

				if (uid != null) {
					Intent contactIntent = new Intent(RecommendOrDeleteActivity.this,
							PickContactsActivity.class);
					// Opens the contact picker in multi-select mode; "send_card" carries the uid
					// of the contact being shared.
					contactIntent.putExtra("isSignleChecked", false);
					contactIntent.putExtra("send_card", uid);
					startActivity(contactIntent);
				}
				break;
			case R.id.btn_recomment_delete_friend:

				if (uid != null) {
					UserInfor tobeDeleteUser = WjsqApplication.getInstance().g_dblib
							.getUserInforByUid(uid);
					deleteContact(tobeDeleteUser);
				}
				break;

			}
		}
	};

	/**
	 * Takes the uid from the local record, falling back to the screen's uid when no record exists.
	 * The local record and invite messages are deleted right after the server request is sent,
	 * before its result reaches mHandler.
	 */
	private void deleteContact(UserInfor tobeDeleteUser) {

		if (mProgressDialog != null) {
			mProgressDialog.show();
		}
		// Starts the watcher only if it is idle, so overlapping requests share one timeout.
		if (mOutTimeProcess != null && !mOutTimeProcess.running) {
			mOutTimeProcess.start();
		}
		String uid = tobeDeleteUser != null ? tobeDeleteUser.getUid() : RecommendOrDeleteActivity.this.uid;
		hxUtils.deleteContact(uid);
		WjsqApplication.getInstance().g_dblib.deleteUserInfoByUid(uid);

		InviteMessgeDao dao = new InviteMessgeDao(mContext);
		dao.deleteMessage(uid, null);
	}

	/**
	 * A checked switch adds the contact to the blacklist and an unchecked one removes it; each
	 * path shows the dialog and waits for a reply in mHandler.
	 */
	SwitchView.OnChangedListener onchage = new SwitchView.OnChangedListener()
	{
		 
		@Override
		public void OnChanged(View v, boolean checkState) 
		{
			
			switch (v.getId()) {
			case R.id.sw_setcommon_block:
				// checked: add to blacklist; unchecked: remove from it
				if(checkState)
				{
					addUserBlacklist(uid);
				}
				else
				{
					removeOutBlacklist(uid);
				}
				break;

			default:
				break;
			}
		}
	};
	/**
	 * Despite the parameter name, this is the user being added; it follows the same
	 * dialog-and-timeout pattern as deleteContact.
	 */
	public void addUserBlacklist(String tobeRemoveUser) {
		if (mProgressDialog != null) {
			mProgressDialog.show();
		}
		if (mOutTimeProcess != null && !mOutTimeProcess.running) {
			mOutTimeProcess.start();
		} 
		hxUtils.moveToBlacklist(tobeRemoveUser);
	}

	// 从黑名单中移除
	public void removeOutBlacklist(String tobeRemoveUser) {
		if (mProgressDialog != null) {
			mProgressDialog.show();
		}
		if (mOutTimeProcess != null && !mOutTimeProcess.running) {
			mOutTimeProcess.start();
		} 
		hxUtils.removeOutBlacklist(tobeRemoveUser);
	}
	
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			// Every message, including the timeout, ends the pending wait first, so the dialog
			// never stays up after a reply.
			if (mOutTimeProcess != null && mOutTimeProcess.running) {
				mOutTimeProcess.stop();
			}
			if (mProgressDialog != null && mProgressDialog.isShowing()) {
				mProgressDialog.dismiss();
			}

			switch (msg.what) {

			case 0: /** 网络超时 **/

				Toast.makeText(RecommendOrDeleteActivity.this, R.string.timeout_try_again, Toast.LENGTH_SHORT)
						.show();
				break;
			case HXUtils.HX_UTILS_SERVER:
				// result of a contact operation, detailed in arg1
				switch (msg.arg1) {
				case HXUtils.HX_SERVER_DELETECONTACT_SUCCEED:
					 
					// A successful delete closes the screen, since its contact no longer exists.
					finish();
					break;
				case HXUtils.HX_SERVER_DELETECONTACT_FAILED:
					String object_msg = (String) msg.obj;
					if (object_msg != null) {
						Zlog.toastShow(mContext, object_msg);
					}
					break;
				case HXUtils.HX_SERVER_ADDBLACKLIST_SUCCEED:
					Zlog.toastShow(mContext, "成功添加到黑名单!");
					break;
				case HXUtils.HX_SERVER_ADDBLACKLIST_FAILED:
					object_msg = (String) msg.obj;
					if (object_msg != null) {
						Zlog.toastShow(mContext, object_msg);
					}
					break;
				case HXUtils.HX_SERVER_REMOVEBLACKLIST_SUCCEED:
					Zlog.toastShow(mContext, "成功移除出黑名单!");
					break;
				case HXUtils.HX_SERVER_REMOVEBLACKLIST_FAILED:
					object_msg = (String) msg.obj;
					if (object_msg != null) {
						Zlog.toastShow(mContext, object_msg);
					}
					break;
				}
				break;
			}
		};
	};
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Setting the watcher to null makes later handler messages skip the stop call.
		if (mOutTimeProcess != null) {

			mOutTimeProcess.stop();
			mOutTimeProcess = null;
		}
		if(mProgressDialog!=null){
			mProgressDialog.dismiss();
		}
	}
	/**
	 * BaseActivity hook; here it simply closes the screen.
	 */
	@Override
	protected void finishActivity() {
		finish();
	}

}
