/*
 * Lists the group chats the current user has marked as saved to contacts and opens one on tap.
 * onResume rebuilds groupInforsList from the chat SDK's groups, keeping only those whose
 * preference flag is true and filling in their details from the local database. A tap opens
 * ChatActivity in group mode. When the screen was started with a card to send or a message to
 * forward, it passes that along, broadcasts to close the picking screens and finishes. The static
 * instance points at this activity from onCreate until onDestroy.
 */
package com.elvolio.wujiesq.chat;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMGroup;
import com.elvolio.wujiesq.BaseActivity;
import com.elvolio.wujiesq.R;
import com.elvolio.wujiesq.WjsqApplication;
import com.elvolio.wujiesq.adapter.GroupAdapter;
import com.elvolio.wujiesq.db.DbLibs;
import com.elvolio.wujiesq.hx.HXLogin;
import com.elvolio.wujiesq.hx.HXUtils;
import com.elvolio.wujiesq.hx.domain.GroupInfor;
import com.elvolio.wujiesq.pojo.UserInfor;
import com.elvolio.wujiesq.util.ConnectionOutTimeProcess;
import com.elvolio.wujiesq.util.DialogUtil;
import com.elvolio.wujiesq.util.PreferenceUtils;
import com.elvolio.wujiesq.util.Zlog;
import com.elvolio.wujiesq.widget.WjsqTitleLinearLayout;
import com.elvolio.wujiesq.widget.xlistview.XListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能描述:群组管理
 */
public class GroupsActivity extends BaseActivity{
	private XListView groupListView;
	protected List<EMGroup> allgrouplist;
	private GroupAdapter groupAdapter;
	private WjsqTitleLinearLayout wjsqTll;
	private String username;
	private String forward_msg_id;
	private int page;
	private ConnectionOutTimeProcess mOutTimeProcess;
	/**
	 * Set in onCreate and cleared in onDestroy, so it is null whenever no instance is alive.
	 */
	public static GroupsActivity instance;
	
	private Dialog mDialog;
	
	//存放群组数据集
	protected List<GroupInfor> groupInforsList;
	@Override
	protected void onRestart() {
		super.onRestart();
	}
	
	@Override
	public void onResume() {
		super.onResume();
		downloadData();
	}
	
	View.OnClickListener listener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.ly_titleLeft:
				finish();
				break;

			default:
				break;
			}
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.contact_group_list);
		
		// When either extra is non-null, a tap forwards into the chat and closes this screen
		// instead of just opening the chat.
		username = getIntent().getStringExtra("send_card");
		forward_msg_id = getIntent().getStringExtra("forward_msg_id");
		instance = this;
		wjsqTll = (WjsqTitleLinearLayout)findViewById(R.id.wjsqTitleLinearLayout);
		wjsqTll.setTitleBackground(R.color.wjsq_title_bg);
		wjsqTll.setTitle("群聊", listener);
		mDialog = DialogUtil.getProgressDialog(this);
		mOutTimeProcess = new ConnectionOutTimeProcess(mHandler);
		
		groupListView = (XListView) findViewById(R.id.list);
		// Pull-to-refresh and load-more are both off, because the list is filled only from local
		// data in downloadData.
		groupListView.setPullRefreshEnable(false);
		groupListView.setPullLoadEnable(false);
		//页面加载数据
		groupInforsList = new ArrayList<GroupInfor>();
		// The adapter wraps groupInforsList itself, so downloadData fills it in place.
		groupAdapter = new GroupAdapter(this, 1, groupInforsList);
		groupListView.setAdapter(groupAdapter);
		groupListView.setDividerHeight(0);
		
		groupListView.setVerticalFadingEdgeEnabled(false);
		groupListView.setHorizontalFadingEdgeEnabled(false);
		groupListView.setVerticalScrollBarEnabled(false);

		groupListView.setCacheColorHint(0x00000000);
		groupListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// 列表有头部，位置减一
				GroupInfor groupInfor = groupAdapter.getItem(position-1);
				String groupName = groupInfor.getName();
				String groupid = groupInfor.getGroupid();
				Zlog.ii("lxm groupName" +position + groupName);
				
				Intent intent = new Intent(GroupsActivity.this, ChatActivity.class);
				intent.putExtra("chatType", 2);
				intent.putExtra("groupId", groupid);
				// In plain browsing, the group is updated through HXLogin before the chat opens,
				// and this screen stays on the back stack.
				if (username == null && forward_msg_id == null) {
					HXLogin.getInstance(GroupsActivity.this).updateGroup(groupid);
					startActivity(intent);
				} else {
					if (username != null) {
						intent.putExtra("send_card", username);
					}
					if (forward_msg_id != null) {
						intent.putExtra("forward_msg_id", forward_msg_id);
						// Only in the forwarding case, both pick screens are told to close before
						// the chat starts.
						Intent in = new Intent("pickcontact_finish");
						sendBroadcast(in);
						
						Intent in2 = new Intent("pickcontactnocheck_finish");// 关闭上一个页面
						sendBroadcast(in2);
					}
					startActivity(intent);
					finish();
				}
			}

		});
		
		// Hides the soft keyboard on any touch unless it is already in the hidden state. Returning
		// false lets scrolling and item clicks proceed.
		groupListView.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
						&& getCurrentFocus() != null)
					 inputMethodManager.hideSoftInputFromWindow(
							GroupsActivity.this.getCurrentFocus()
									.getWindowToken(),
							InputMethodManager.HIDE_NOT_ALWAYS);
				return false;
			}
		});
	}
	
	/**
	 * Hides the progress dialog and stops the timer if it is running.
	 */
	private Handler mHandler = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if(mDialog != null){
				mDialog.hide();
			}
			if (mOutTimeProcess != null && mOutTimeProcess.running) {
				mOutTimeProcess.stop();
			}
			int restult = msg.what;
		}
		
	};
	

	
	
	private void downloadData() {
		// Rebuilt from scratch on each call: the list is cleared, then refilled from every group
		// the SDK's group manager returns.
		allgrouplist = EMClient.getInstance().groupManager().getAllGroups();
		groupInforsList.clear();
		for (int i = 0; i < allgrouplist.size(); i++) {
			WjsqApplication wjsqApplication = WjsqApplication.getInstance();
			EMGroup emGroup = allgrouplist.get(i);
			String groupId = emGroup.getGroupId();
			Zlog.ii("lxm groupid"+i+"  " + groupId );
			// The key joins the user's uid, "save_contact" and the group id; for example, uid u1
			// and group g9 give "u1save_contactg9". It defaults to false, so groups without the
			// flag are skipped.
			Boolean saveContact = PreferenceUtils.getInstance(this).getBooleanValue(wjsqApplication.uid+"save_contact"+allgrouplist.get(i).getGroupId(), false);
			if(saveContact){
				GroupInfor groupInfor = wjsqApplication.g_dblib.getGroupinfo(groupId);
				// A group not yet stored locally still appears, as a GroupInfor holding only its
				// id.
				if(groupInfor == null){
					groupInfor = new GroupInfor();
					groupInfor.setGroupid(groupId);
				}
				groupInforsList.add(groupInfor);
			}
		}
		Zlog.ii("lxm description grouplist :" + groupInforsList.size());
		// With no saved groups the list is hidden, and the adapter refresh is skipped.
		if(groupInforsList.size() == 0){
			groupListView.setVisibility(View.GONE);
		}else{
			groupListView.setVisibility(View.VISIBLE);
			groupAdapter.notifyDataSetChanged();
		}
	}
	
	
	/**
	 * 更新数据库
	 * @param userList
	 */
	protected void saveFriends(List<UserInfor> userList) {
		// For each user, sets the header through HXUtils first, then inserts or updates the user
		// in the local database.
		DbLibs dbLibs = WjsqApplication.getInstance().g_dblib;
		for (int i = 0; i < userList.size(); i++) {
			UserInfor userInfo = userList.get(i);
			HXUtils.getInstance().setUserInfoHearder(userInfo);
			dbLibs.insertOrUpdateUserInfor(userList.get(i));
		}
	}
	
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}
	

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clearing the static reference keeps other code from reaching a destroyed activity
		// through it.
		instance = null;
	}

	@Override
	protected void finishActivity() {
		finish();
	}
}
