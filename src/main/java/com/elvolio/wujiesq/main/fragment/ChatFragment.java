package com.elvolio.wujiesq.main.fragment;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.hyphenate.EMConnectionListener;
import com.hyphenate.EMError;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.util.NetUtils;
import com.elvolio.wujiesq.BaseFragment;
import com.elvolio.wujiesq.R;
import com.elvolio.wujiesq.WjsqApplication;
import com.elvolio.wujiesq.adapter.ChatAllHistoryAdapter;
import com.elvolio.wujiesq.chat.AddContactActivity;
import com.elvolio.wujiesq.chat.ChatActivity;
import com.elvolio.wujiesq.chat.PickContactsActivity;
import com.elvolio.wujiesq.hx.HXLogin;
import com.elvolio.wujiesq.hx.HXUtils;
import com.elvolio.wujiesq.hx.widget.SearchPoupupWindow;
import com.elvolio.wujiesq.v2.main.MainActivity;
import com.elvolio.wujiesq.pojo.UserInfor;
import com.elvolio.wujiesq.qrcode.ScanQrcodeActivity;
import com.elvolio.wujiesq.util.PreferenceUtils;
import com.elvolio.wujiesq.util.Utils;
import com.elvolio.wujiesq.util.Zlog;
import com.elvolio.wujiesq.widget.SelectAddPopupWindow;
import com.elvolio.wujiesq.widget.delslidelistview.ActionSheet;
import com.elvolio.wujiesq.widget.delslidelistview.DelSlideListView;
import com.elvolio.wujiesq.widget.delslidelistview.ListViewonSingleTapUpListenner;
import com.elvolio.wujiesq.widget.delslidelistview.OnDeleteListioner;

import java.util.ArrayList;
import java.util.List;

/**
 * 环信聊天界面
 * 
 */
public class ChatFragment extends BaseFragment {
	// 本地界面 ，头
	private View ly_error;
	private View ly_title_chat;
	private Button btn_txt_chat;
	private Button btn_txt_contact;
	private View ly_neterror;

	private TextView tv_connect_errormsg;

	private DelSlideListView delSlideListView;
	
	// 添加pop ，搜索pop
	// 添加了一个查询功能
	private SelectAddPopupWindow addPopupWindow;
	private boolean hidden;
	protected boolean isConflict;
	private static final int ONCONNECTION_DISCONNECTED = 0;
	private static final int ONCONNECTION_CONNECTED = 1;
	private static final int MSG_REFRESH = 2;

	private List<EMConversation> conversationList = new ArrayList<EMConversation>();

	/**
	 * This is static so the static setResults can reach the window; it holds the last search
	 * window created by any instance.
	 */
	private static SearchPoupupWindow searchPoupupWindow;

	private ChatAllHistoryAdapter allHistoryAdapter;
	private ChatAllHistoryAdapter searchAllHistoryAdapter;

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);

		this.hidden = hidden;
		Zlog.ii("isVisibleToUser aafdsafsa");
		// The list is reloaded each time the fragment becomes visible again.
		if (!hidden) {
			refresh();
		} else {
			Zlog.ii("isVisibleToUser aafdsafsa");
		}

	}

	@Override
	public void onStart() {
		super.onStart();
		Zlog.ii("lxm ChatFrament.onStart()");
	}

	@Override
	synchronized public void onResume() {
		super.onResume();
		Zlog.ii("lxm ChatFrament.onResume()" + getActivity() + "  ");

		// A hidden fragment still receives onResume, so the list is reloaded only while it is
		// shown.
		if (!hidden) {
			refresh();
		}

	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// The flag is written only when it is true, and reading it back defaults to false.
		if (isConflict) {
			outState.putBoolean("isConflict", true);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.activity_fragment_chat, container,
				false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		if (savedInstanceState != null
				&& savedInstanceState.getBoolean("isConflict", false))
			return;
		else
			super.onActivityCreated(savedInstanceState);
	}

	@Override
	protected void initView() {
		View views = getView();
		
		View ly_search = views.findViewById(R.id.ly_search);
		ly_search.setOnClickListener(listener);

		ly_title_chat = views.findViewById(R.id.ly_title_chat);
		
		View ly_frament_right = views.findViewById(R.id.ly_frament_right);
		ly_frament_right.setOnClickListener(listener);
		
		btn_txt_chat = (Button) views.findViewById(R.id.btn_txt_chat);
		btn_txt_chat.setOnClickListener(listener);
		btn_txt_contact = (Button) views.findViewById(R.id.btn_txt_contact);
		btn_txt_contact.setOnClickListener(listener);
		
		ly_neterror = views.findViewById(R.id.ly_neterror);
		
		tv_connect_errormsg = (TextView) views
				.findViewById(R.id.tv_connect_errormsg);
		
		delSlideListView = (DelSlideListView) views
				.findViewById(R.id.delSlideListView);

		ly_error = views.findViewById(R.id.ly_error);
                
	}

	@Override
	protected void setUpView() {
		// 添加存在的单个对话
		allHistoryAdapter = new ChatAllHistoryAdapter(this.getActivity(), 1,
				conversationList);
		
		
		delSlideListView.setAdapter(allHistoryAdapter);
		
		delSlideListView.setDeleteListioner(deleteListioner);
		
		delSlideListView.setSingleTapUpListenner(singleTapUpListenner);

		allHistoryAdapter.setOnDeleteListioner(deleteListioner);
		// 点击事情，加入搜索之后，可以有两种点击事情
		delSlideListView.setOnItemClickListener(itemClickListener);
		
		EMClient.getInstance().addConnectionListener(connectionListener);
	}

	// ###########################chatAdd view
	/**
	 * 显示搜索并添加对话 popWindow
	 */
	protected void showWindow() {
		addPopupWindow = new SelectAddPopupWindow(this.getActivity(), // 获得窗口宽度
				(WjsqApplication.getInstance().width / 3),
				WjsqApplication.getInstance().height, listener, 1);// 代表显示聊天
		System.out.println("989543 nijdis");

		// 设置SelectPicPopupWindow弹出窗体可点击
		addPopupWindow.setFocusable(true);
		addPopupWindow.setOutsideTouchable(true);
		// 刷新状态
		addPopupWindow.setBackgroundDrawable(new BitmapDrawable());

		WindowManager manager = (WindowManager) getActivity().getSystemService(
				Activity.WINDOW_SERVICE);
		int xpos = manager.getDefaultDisplay().getWidth() / 2
				- addPopupWindow.getWidth() / 2;
		// The window is one third of the width, so an x offset of two thirds puts its right edge
		// at the screen edge. With a width of 1080, it is 360 wide and spans 720 to 1080.
		addPopupWindow.showAsDropDown(ly_title_chat,
				(WjsqApplication.getInstance().width) * 2 / 3, 0);

	}

	// #################################删除一个会话
	private int delID = 0;
	/**
	 * 删除会话和聊天记录
	 * 
	 * @param position
	 */
	public void deletEMChat(int position) {
		EMConversation tobeDeleteCons = allHistoryAdapter.getItem(position);
		// Passing true to deleteConversation also removes the stored messages, not just the
		// conversation entry.
		EMClient.getInstance().chatManager().deleteConversation(tobeDeleteCons.getUserName(), true);
		// The pin-to-top and do-not-disturb flags for this user are reset so that a later
		// conversation with the same user starts without them.
		PreferenceUtils
				.getInstance(ChatFragment.this.getActivity())
				.setBooleanValue(WjsqApplication.getInstance().uid+"conversation_top" + tobeDeleteCons.getUserName(), false);
		PreferenceUtils
				.getInstance(ChatFragment.this.getActivity())
				.setBooleanValue(WjsqApplication.getInstance().username+"msg_dnd" + tobeDeleteCons.getUserName(), false);
		
		// 更新小红点
		((MainActivity) getActivity()).updateUnreadLabel();

	}

	/**
	 * 搜索窗口 由于存在焦点的问题，所以有两种显示模式。
	 * 这里使用全局变量，主要是避免每次都得考虑搜索框里面的东西
	 */
	protected void showSearchPoupupWindow() {
		// 获得状态栏高度
		Rect frame = new Rect();
		this.getActivity().getWindow().getDecorView()
				.getWindowVisibleDisplayFrame(frame);
		// The top of the visible frame is the status bar height, so the popup is shortened by that
		// amount. For example, a height of 1920 with top 72 gives 1848.
		int statusBarHeights = frame.top;
		searchPoupupWindow = new SearchPoupupWindow(this.getActivity(),
				WjsqApplication.getInstance().width,
				WjsqApplication.getInstance().height - statusBarHeights);

		Zlog.ii("lxm  djaidjsidjsiod :"
				+ WjsqApplication.getInstance().width + " "
				+ WjsqApplication.getInstance().height);
		// 实例化一个ColorDrawable颜色为半透明
		ColorDrawable dw = new ColorDrawable(0xb0000000);
		searchPoupupWindow.setBackgroundDrawable(dw);

		searchPoupupWindow.setonListener(textWatcher, listener);

		searchPoupupWindow.setOnDismissListener(onDismissListener);
		// The search adapter is created once and reused on later openings, built over the same
		// conversationList as the main adapter.
		if (searchAllHistoryAdapter == null) {
			searchAllHistoryAdapter = new ChatAllHistoryAdapter(
					this.getActivity(), 1, conversationList);

		}

		searchPoupupWindow.setListAdapter(searchAllHistoryAdapter,itemClickListener);

		// 将popupWindow的root指向权贵的地方
		searchPoupupWindow.showAtLocation(ly_title_chat, Gravity.BOTTOM, 0, 0);

	}

	/**
	 * A count of 0 shows the no-result label, and any other count hides it. Nothing happens if the
	 * search window has never been opened.
	 */
	public static void setResults(int count) {

		if (searchPoupupWindow != null) {
			if (count == 0) {
				searchPoupupWindow.showNoresult();
			} else {
				searchPoupupWindow.hideNoresult();
			}
		}
	}

	protected void updateGroup(String groupId) {
	}

	protected void downLoad(final List<String> members) {
	}

	// //######################用到的响应事件
	View.OnClickListener listener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			Zlog.ii("dsadsds00:" + v.getId());

			switch (v.getId()) {
			case R.id.v_other:
				Zlog.ii("dsadsds00   1");
				ChatFragment.this.hideSoftKeyboard();
				break;
			case R.id.btn_txt_chat:

				((MainActivity) getActivity()).contactToChat(v);
				break;
			case R.id.btn_txt_contact:
				((MainActivity) getActivity()).chatToContact(v);
				break;
			case R.id.ly_frament_right:
				showWindow();
				break;
			case R.id.ly_search:
				showSearchPoupupWindow();
				break;

			case R.id.ly_capw_addchat:// 添加会话
				Intent intent = new Intent(ChatFragment.this.getActivity(),
						PickContactsActivity.class);
				startActivity(intent);
				break;
			case R.id.ly_capw_addfriend:// 添加好友
				Intent intent_add = new Intent(ChatFragment.this.getActivity(),
						AddContactActivity.class);
				startActivity(intent_add);
				break;
			case R.id.ly_capw_richscan:// 扫描二维码
				Intent scanIntent = new Intent(ChatFragment.this.getActivity(),ScanQrcodeActivity.class);
				scanIntent.putExtra("from_type", "from_home");
				Utils.isLogin2Activity(getActivity(), scanIntent);
					
			
				break;
			case R.id.ly_search_cancel:// 搜索，取消按钮
				Zlog.ii("dsadsds00   4");
				searchPoupupWindow.dismiss();
				break;
			case R.id.search_clear:// 搜索，清除输入内容按钮
				Zlog.ii("dsadsds00   3");

				searchPoupupWindow.clearEditText();
				break;
			default:
				break;
			}
		}
	};
	// 聊天记录，单个点击事件
	// 对话的条目点击事件,这里会有两种类型，一个搜索，一个自身的
	private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// Any open search window is closed before navigating to the chat.
			if (searchPoupupWindow != null)
				searchPoupupWindow.dismiss();
			EMConversation conversation = allHistoryAdapter
					.getItem(position);
			String username = conversation.getUserName();

			Intent intent = new Intent(ChatFragment.this.getActivity(),
					ChatActivity.class);

			// Group chats are opened with chatType 2 and the group id, and updateGroup checks
			// whether the group still exists on the server.
			if (conversation.getType() == EMConversation.EMConversationType.GroupChat) {
				intent.putExtra("chatType", 2);
				intent.putExtra("groupId", username);
				// 检测群是否在服务器上删除了
				HXLogin.getInstance(getActivity()).updateGroup(username);
				startActivity(intent);
			} else if (conversation.getType() == EMConversation.EMConversationType.ChatRoom) {
				Zlog.toastShow(ChatFragment.this.getActivity(), "当前会话不存在");

			} else {
				intent.putExtra("userId", username);
				UserInfor userinfo = WjsqApplication.getInstance().g_dblib
						.getUserInforByUid(username);
				// When the user is missing from the local database, that single uid is requested,
				// and the chat opens without waiting for it.
				if (userinfo == null) {
					List<String> downLoaduid = new ArrayList<String>();
					downLoaduid.add(username);
					HXLogin.getInstance(getActivity()).loadFriendinforList(downLoaduid);
				}
				startActivity(intent);
			}
		}
	};
	/**
	 * 搜索窗口关闭时清空输入框
	 */
	PopupWindow.OnDismissListener onDismissListener = new PopupWindow.OnDismissListener() {

		@Override
		public void onDismiss() {
			// The input is cleared on dismiss so the next search starts empty.
			if (searchPoupupWindow != null)
				searchPoupupWindow.clearEditText();
		}
	};

	// 当连接到服务器之后，这里显示的Label
	protected void onConnectionChange(boolean connected) {
		if (!connected) {
			ly_neterror.setVisibility(View.VISIBLE);
			// The message depends on whether the device has any network, which separates a server
			// connection failure from being offline.
			if (NetUtils.hasNetwork(ChatFragment.this.getActivity())) {
				tv_connect_errormsg
						.setText(R.string.can_not_connect_chat_server_connection);
			} else {
				tv_connect_errormsg
						.setText(R.string.the_current_network);
			}
		} else {
			ly_neterror.setVisibility(View.GONE);

		}
	}

	@Override
	public void onStop() {
		super.onStop();
		// The add popup is dismissed when the fragment stops so it does not stay attached to a
		// stopped activity.
		if (addPopupWindow != null) {
			addPopupWindow.dismiss();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// This pairs with addConnectionListener in setUpView.
		EMClient.getInstance().removeConnectionListener(connectionListener);
		if (searchPoupupWindow != null) {
			searchPoupupWindow.dismiss();
			searchPoupupWindow = null;
		}
	}

	// ##################################聊天记录处理######################################
	/**
	 * 刷新页面
	 */
	public synchronized void refresh() {
		btn_txt_chat.setSelected(true);
		btn_txt_contact.setSelected(false);
		int countChat = HXUtils.getInstance().getUnreadMsgCountTotal();
		int countContact = HXUtils.getInstance().getUnreadAddressCountTotal(this.getActivity());

		String countChatLable = getResources().getString(R.string.title_chat);
		if (countChat > 0) {
			// The unread count is appended to the title. For example, 3 unread messages give
			// "title(3)".
			countChatLable += "(" + countChat + ")";
		} else {
			btn_txt_chat.setText(getResources().getString(R.string.menu_chat));
		}
		btn_txt_chat.setText(countChatLable);

		String countConLable = getResources().getString(R.string.title_contact);
		if (countContact > 0) {
			countConLable += "(" + countContact + ")";
		}
		btn_txt_contact.setText(countConLable);
		// Only one MSG_REFRESH is queued at a time, so several refresh calls before the handler
		// runs lead to a single conversation reload.
		if (!mHandler.hasMessages(MSG_REFRESH)) {
			mHandler.sendEmptyMessage(MSG_REFRESH);
		}
	}

	// 与服务连接的状态
	protected EMConnectionListener connectionListener = new EMConnectionListener() {
		@Override
		public void onDisconnected(int error) {
	        
			Zlog.ii("lxm onDisconnected:"+error);
			// An account removal or a login from another device only sets isConflict and does not
			// show the network error bar; onSaveInstanceState persists the flag.
			if ((error == EMError.USER_REMOVED || error == EMError.USER_LOGIN_ANOTHER_DEVICE)) {
				// 显示帐号在其他设备登陆
				isConflict = true;
			} else {
        	// SDK connection callbacks are posted to mHandler so that view changes run on the
        	// thread that created the fragment rather than the callback's thread.
        	mHandler.sendEmptyMessage(ONCONNECTION_DISCONNECTED);
			}
		}

		@Override
		public void onConnected() {
			mHandler.sendEmptyMessage(ONCONNECTION_CONNECTED);
		}

	}; 

	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			
			switch (msg.what) {
			case ONCONNECTION_DISCONNECTED:
				onConnectionChange(false);
				break;
			case ONCONNECTION_CONNECTED:
				onConnectionChange(true);
				break;
			case MSG_REFRESH:
				List<EMConversation> allconversations = HXUtils.getInstance()
						.loadConversationList(ChatFragment.this.getActivity());

				// 如果没有到，默认刷新不了
				if (allconversations.size() == 0) {
					// An empty result shows the error layout and hides the list.
					conversationList.clear();
					allHistoryAdapter.notifyDataSetChanged();
					ly_error.setVisibility(View.VISIBLE);
					delSlideListView.setVisibility(View.GONE);
				} else {
					ly_error.setVisibility(View.GONE);
					delSlideListView.setVisibility(View.VISIBLE);
					// The contents are replaced in place instead of assigning a new list, because
					// both adapters were constructed with this list object.
					conversationList.clear();
					conversationList.addAll(allconversations);

					allHistoryAdapter.notifyDataSetChanged();
				}
				
				break;
			default:
				break;

			}
		};
	};

	// ###############################删除事件########################################3
	/**
	 * 滑动删除会话
	 */
	OnDeleteListioner deleteListioner = new OnDeleteListioner() {

		@Override
		public boolean isCandelete(int position) {
			// Every row may be deleted by swiping.
			return true;
		}

		@Override
		public void onDelete(int ID) {
			// The swiped position is kept here because the action sheet callback receives only the
			// button index.
			delID = ID;

			ActionSheet.showSheet(ChatFragment.this.getActivity(),
					actionSheetSelected, cancelListener);
		}

		@Override
		public void onBack() {

		}

	};
	// 滑动删除事件点击事件
	ActionSheet.OnActionSheetSelected actionSheetSelected = new ActionSheet.OnActionSheetSelected() {

		@Override
		public void onClick(int whichButton) {
			switch (whichButton) {
			case 0:

				// deletEMChat looks up the conversation by delID through the adapter, so it runs
				// before the entry at that index is removed from conversationList.
				deletEMChat(delID);
				conversationList.remove(delID);
				delSlideListView.deleteItem();
				// Refresh recomputes the unread labels and reloads the list after a deletion.
				refresh();
				break;

			default:
				break;

			}

		}

	};
	// 取消操作，现在没什么用
	DialogInterface.OnCancelListener cancelListener = new DialogInterface.OnCancelListener() {

		@Override
		public void onCancel(DialogInterface dialog) {
		}
	};
	// 滑动的时候，隐藏其他操作，现在无用
	ListViewonSingleTapUpListenner singleTapUpListenner = new ListViewonSingleTapUpListenner() {

		@Override
		public void onSingleTapUp() {

		}
	};

	// ########################################SEARCH#######################################################
	private TextWatcher textWatcher = new TextWatcher() {

		/**
		 * 输入框一旦改变，开始搜索，如果为空隐藏结果列表
		 */
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			Zlog.ii("lxm onTextChanged1" + s);
			if (searchAllHistoryAdapter != null) {
				// The adapter is filtered on every change. Empty input hides the result list, and
				// any text shows it.
				searchAllHistoryAdapter.getFilter().filter(s);
			}
			if (s.length() > 0) {
				Zlog.ii("lxm onTextChanged2" + s);
				searchPoupupWindow.showListView();
			} else {
				Zlog.ii("lxm onTextChanged3" + s);
				searchPoupupWindow.hideListView();
			}
		}

		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		public void afterTextChanged(Editable s) {

		}
	};

}
