/*
 * Shows the stored invitation messages from InviteMessgeDao, with slide-to-delete and a popup
 * search. reFlash reloads msgsAll (the main list's data) and msgsAllSearch (the search adapter's
 * data) from the DAO and resets the stored unread count to zero. It runs in onCreate and again on
 * each "new_msg_reflash" broadcast; the receiver is registered in onCreate and unregistered in
 * onDestroy. A delete starts at the list's onDelete callback, which stores the row position in
 * delID and opens an ActionSheet. That sheet's first button removes the message from the database
 * and then from msgsAll. Search text filters the search adapter, and its list shows only while the
 * text is non-empty.
 */
package com.elvolio.wujiesq.chat;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.PopupWindow;

import com.elvolio.wujiesq.BaseActivity;
import com.elvolio.wujiesq.R;
import com.elvolio.wujiesq.WjsqApplication;
import com.elvolio.wujiesq.adapter.NewFriendsMsgAdapter;
import com.elvolio.wujiesq.db.DbLibs;
import com.elvolio.wujiesq.hx.HXUtils;
import com.elvolio.wujiesq.hx.db.InviteMessgeDao;
import com.elvolio.wujiesq.hx.domain.InviteMessage;
import com.elvolio.wujiesq.hx.widget.SearchPoupupWindow;
import com.elvolio.wujiesq.pojo.UserInfor;
import com.elvolio.wujiesq.util.Zlog;
import com.elvolio.wujiesq.widget.WjsqTitleLinearLayout;
import com.elvolio.wujiesq.widget.delslidelistview.ActionSheet;
import com.elvolio.wujiesq.widget.delslidelistview.DelSlideListView;
import com.elvolio.wujiesq.widget.delslidelistview.ListViewonSingleTapUpListenner;
import com.elvolio.wujiesq.widget.delslidelistview.OnDeleteListioner;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * 申请与通知
 * 
 */
public class NewFriendsMsgActivity extends BaseActivity {
	NewFriendsMsgAdapter adapter;
	private Context context;
	private int height;

	List<InviteMessage> msgsAll = new ArrayList<InviteMessage>();

	List<InviteMessage> msgsAllSearch = new ArrayList<InviteMessage>();

	private NewFriendsMsgAdapter searchFriendsMsgAdapter;

	private WjsqTitleLinearLayout wjtr_tll;

	private int width;

	private DelSlideListView listView;
	/**
	 * Row position handed from onDelete to the action-sheet callback. It is only meaningful
	 * between those two calls.
	 */
	private int delID = 0;
	OnDeleteListioner deleteListioner = new OnDeleteListioner() {

		@Override
		public void onBack() {

		}

		@Override
		public void onDelete(int ID) {
			delID = ID;
			ActionSheet.showSheet(context, actionSheetSelected,
					cancelListener);

		}

		@Override
		public boolean isCandelete(int position) {
			return true;
		}
	};

	ActionSheet.OnActionSheetSelected actionSheetSelected = new ActionSheet.OnActionSheetSelected() {

		@Override
		public void onClick(int whichButton) {
			// Only button 0 deletes; every other button falls to the default and does nothing.
			switch (whichButton) {
			case 0:
				// This must run before msgsAll.remove, because deletNewFriend reads the message at
				// delID to get its sender and group id. After the removal that index would point
				// at a different message.
				deletNewFriend(delID);
				msgsAll.remove(delID);
				listView.deleteItem();
				adapter.notifyDataSetChanged();

			default:
				break;
			}

		}
	};

	DialogInterface.OnCancelListener cancelListener = new DialogInterface.OnCancelListener() {

		@Override
		public void onCancel(DialogInterface dialog) {

		}
	};
	ListViewonSingleTapUpListenner singleTapUpListenner = new ListViewonSingleTapUpListenner() {

		@Override
		public void onSingleTapUp() {

		}
	};

	SearchPoupupWindow searchPoupupWindow;
	View.OnClickListener listener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.ly_search:
				openSearchWindow();
				break;
			case R.id.ly_search_cancel:
				searchPoupupWindow.dismiss();
				break;
			case R.id.search_clear:
				searchPoupupWindow.clearEditText();
				break;
			case R.id.ly_titleLeft:
				// The message list is emptied before the screen closes through the title-bar back
				// control.
				msgsAll.clear();
				finish();
				break;
			default:
				break;
			}
		}
	};

	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			Zlog.i("zyl init:", "zyl init Handler:" + msg);
			switch (msg.what) {
			}
		}
	};

	TextWatcher textWatcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			Zlog.ii("lxm onTextChanged1" + s);
			// The search adapter stays null until openSearchWindow first runs, so typing before
			// then filters nothing.
			if (searchFriendsMsgAdapter != null) {
				searchFriendsMsgAdapter.getFilter().filter(s);
			}
			// With empty text the result list is hidden, leaving only the popup's dimmed
			// background until a character is typed.
			if (s.length() > 0) {
				Zlog.ii("lxm onTextChanged2" + s);
				searchPoupupWindow.showListView();
			} else {
				Zlog.ii("lxm onTextChanged3" + s);
				searchPoupupWindow.hideListView();
			}
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {
		}
	};
	PopupWindow.OnDismissListener onDismissListener = new PopupWindow.OnDismissListener() {

		@Override
		public void onDismiss() {

			if (searchPoupupWindow != null) {
				searchPoupupWindow.clearEditText();
			}
		}
	};

	AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {

		}
	};

	@Override
	protected void onResume() {

		super.onResume();
	}

	private void reFlash() {

		// Both lists are cleared and refilled from the same DAO result, so the main and search
		// views start with the same messages. The search adapter keeps its reference to
		// msgsAllSearch, so it sees the refill too.
		msgsAll.clear();
		msgsAllSearch.clear();
		InviteMessgeDao dao = new InviteMessgeDao(this);
		List<InviteMessage> msgs = dao.getMessagesList();
		msgsAll.addAll(msgs);
		msgsAllSearch.addAll(msgs);

		Zlog.ii("lxm msgsall:" + msgsAll.toString());
		// The adapter is set again and notified so the list redraws from the refilled msgsAll.
		listView.setAdapter(adapter);
		adapter.notifyDataSetChanged();
		Zlog.ii("lxm msgsall  7878:" + adapter.getCount());
		// The unread count is reset to zero because all messages have just been loaded into the
		// view.
		dao.saveUnreadMessageCount(0);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		context = this;

		setContentView(R.layout.activity_new_friends_msg);
		WindowManager windowManager = (WindowManager) this
				.getSystemService(Context.WINDOW_SERVICE);
		Display display = windowManager.getDefaultDisplay();
		// The screen size is kept for sizing the search popup in openSearchWindow.
		width = display.getWidth();
		height = display.getHeight();

		wjtr_tll = (WjsqTitleLinearLayout) findViewById(R.id.wjsqTitleLinearLayout);
		wjtr_tll.setTitleBackground(R.color.wjsq_title_bg);
		wjtr_tll.setTitle("新的好友", listener);

		View ly_search = findViewById(R.id.ly_search);
		ly_search.setOnClickListener(listener);
		
		listView = (DelSlideListView) findViewById(R.id.list);
		adapter = new NewFriendsMsgAdapter(NewFriendsMsgActivity.this, 1,
				msgsAll);
		listView.setAdapter(adapter);
		listView.setDeleteListioner(deleteListioner);
		listView.setSingleTapUpListenner(singleTapUpListenner);
		adapter.setOnDeleteListioner(deleteListioner);
		 reFlash();

		registerBoradcastReceiver();

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (msgsAll != null) {
			msgsAll.clear();
		}
		unregisterReceiver(mBroadcastReceiver);
	}

	/**
	 * 删除好友消息
	 * 
	 * @param position
	 *            消息在列表中的位置
	 */
	protected void deletNewFriend(int position) {
		InviteMessgeDao dao = new InviteMessgeDao(NewFriendsMsgActivity.this);
		// The database row is deleted by sender and group id, so position must still index the
		// chosen message in msgsAll at this point.
		dao.deleteMessage(msgsAll.get(position).getFrom(), msgsAll.get(position).getGroupId());

	}

	/**
	 * For each user, HXUtils sets the header field before the record is inserted or updated in the
	 * application database, so the stored record includes it. An empty list writes nothing.
	 */
	protected void saveFriends(List<UserInfor> userList) {
		DbLibs dbLibs = WjsqApplication.getInstance().g_dblib;
		for (int i = 0; i < userList.size(); i++) {
			UserInfor userInfor = userList.get(i);
			HXUtils.getInstance().setUserInfoHearder(userInfor);
			dbLibs.insertOrUpdateUserInfor(userInfor);
		}
	}

	protected void openSearchWindow() {
		Rect frame = new Rect();
		getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
		// The top of the visible display frame is taken as the status bar height.
		int statusBarHeights = frame.top;// 获取状态栏高度;

		// A new popup is built on every open. Its size is the full screen width by the screen
		// height minus the status bar, so it covers everything below the status bar.
		searchPoupupWindow = new SearchPoupupWindow(this, width, height
				- statusBarHeights);
		ColorDrawable dw = new ColorDrawable(0xb0000000);
		searchPoupupWindow.setBackgroundDrawable(dw);
		searchPoupupWindow.setonListener(textWatcher, listener);
		searchPoupupWindow.setOnDismissListener(onDismissListener);

		// The search adapter is created once, on the first open, from a copy of msgsAll, and is
		// reused on later opens.
		if (searchFriendsMsgAdapter == null) {
			msgsAllSearch.clear();
			msgsAllSearch.addAll(msgsAll);
			searchFriendsMsgAdapter = new NewFriendsMsgAdapter(
					NewFriendsMsgActivity.this, 1, msgsAllSearch);
		}
		searchPoupupWindow.setListAdapter(searchFriendsMsgAdapter,
				itemClickListener);
		// The popup is anchored to the title layout at bottom-right with no offset.
		searchPoupupWindow
				.showAtLocation(wjtr_tll, Gravity.BOTTOM | Gravity.RIGHT, 0, 0);

	}

	private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			Zlog.ii("lxm getAction" + action);
			// Only the refresh action reloads the lists; the filter registers no other action.
			if (action.equals("new_msg_reflash")) {
				reFlash();
			}
		}
	};

	public void registerBoradcastReceiver() {
		IntentFilter myIntentFilter = new IntentFilter();
		myIntentFilter.addAction("new_msg_reflash");
		registerReceiver(mBroadcastReceiver, myIntentFilter);
	}

	@Override
	protected void finishActivity() {
		finish();
	}

}
