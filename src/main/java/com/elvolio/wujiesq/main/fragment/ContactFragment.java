/*
 * Shows the contact tab. Whenever the fragment is resumed or unhidden, refresh() reads contacts
 * and unread counts from HXUtils, relabels the chat and contact buttons, and either refills the
 * shared contactList behind the list adapter or, with fewer than three contacts, shows the import
 * panel instead. Tapping search opens a full-screen popup whose second adapter filters the same
 * contactList as text is typed, and the static setResults reports the match count back to that
 * popup. A long press offers to delete a friend: deleteContact shows a progress dialog, starts a
 * timeout watcher and calls HXUtils with mHandler as callback, and mHandler closes both and
 * refreshes on success.
 */
package com.elvolio.wujiesq.main.fragment;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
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
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.elvolio.wujiesq.BaseFragment;
import com.elvolio.wujiesq.R;
import com.elvolio.wujiesq.WjsqApplication;
import com.elvolio.wujiesq.adapter.ContactAdapter;
import com.elvolio.wujiesq.chat.AddContactActivity;
import com.elvolio.wujiesq.chat.GroupsActivity;
import com.elvolio.wujiesq.chat.NewFriendsMsgActivity;
import com.elvolio.wujiesq.chat.PhoneContactActivity;
import com.elvolio.wujiesq.chat.PickContactsActivity;
import com.elvolio.wujiesq.chat.UserDetailInfoActivity;
import com.elvolio.wujiesq.hx.HXUtils;
import com.elvolio.wujiesq.hx.db.InviteMessgeDao;
import com.elvolio.wujiesq.hx.widget.SearchPoupupWindow;
import com.elvolio.wujiesq.hx.widget.Sidebar;
import com.elvolio.wujiesq.v2.main.MainActivity;
import com.elvolio.wujiesq.pojo.UserInfor;
import com.elvolio.wujiesq.qrcode.ScanQrcodeActivity;
import com.elvolio.wujiesq.util.ConnectionOutTimeProcess;
import com.elvolio.wujiesq.util.CustomDialog;
import com.elvolio.wujiesq.util.DialogUtil;
import com.elvolio.wujiesq.util.Utils;
import com.elvolio.wujiesq.util.Zlog;
import com.elvolio.wujiesq.widget.ImageItemView;
import com.elvolio.wujiesq.widget.SelectAddPopupWindow;

import java.util.ArrayList;
import java.util.List;

/**
 * 联系人fragment
 */
@SuppressLint("InlinedApi")
public class ContactFragment extends BaseFragment{
	/**
	 * Backing list for both contactAdapter and searchContactAdapter; refresh() clears and refills
	 * this same instance, so both adapters see new data after a notify.
	 */
	private List<UserInfor> contactList = new ArrayList<UserInfor>(); 	// 联系人列表
	private Button btn_txt_chat; 		// 聊天
	private Button btn_txt_contact; 	// 联系人
	private ListView lvContact; 		// 联系人列表
	private ContactAdapter contactAdapter;
	private ImageItemView iivNewfriends;	// 新的好友
	/**
	 * Set only by onHiddenChanged; it starts false, so the first onResume refreshes.
	 */
	private boolean hidden; 			// 判断frament是否隐藏
	private View ly_title_chat; 		// 标题布局
	private ContactAdapter searchContactAdapter; 	// 搜索适配器
	/**
	 * This is static so that it is shared with the static setResults. It is cleared when the
	 * fragment is destroyed.
	 */
	private static SearchPoupupWindow searchPoupupWindow; 	// 搜索界面
	private Context mContext;
	private View vContactList;			//联系人列表视图
	private View lyImportContact; 		// 通用导入联系人
	private ImageItemView iivChatgroup;		// 群聊
	/**
	 * Non-null while the delete dialog is up, and itemClickListener ignores taps in that time; it
	 * is reset on cancel and on confirm.
	 */
	private CustomDialog.Builder builder;	//删除好友
	private Dialog mProgressDialog;
	private ConnectionOutTimeProcess mOutTimeProcess;

	private Bundle arguments;
	/**
	 * Taken from the "isframent" argument, default true; false hides the title bar in initView.
	 */
	private boolean isFrament = true; 	// 是否为fragment
	private SelectAddPopupWindow addPopupWindow; // 下拉菜单
	/**
	 * 点击事件监听函数
	 */
	View.OnClickListener listener = new View.OnClickListener() {
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.ly_frament_right:
				showWindow();
				break;
			case R.id.btn_txt_chat:
				((MainActivity) getActivity()).contactToChat(v);
				break;
			case R.id.btn_txt_contact:
				((MainActivity) getActivity()).chatToContact(v);
				break;
			// These ids come from the search popup, which exists only after showSearchPoupupWindow
			// has run.
			case R.id.search_clear:
				Zlog.ii("dsadsds00   3");
				searchPoupupWindow.clearEditText();
				break;
			case R.id.ly_search:
				showSearchPoupupWindow();
				
				break;
			case R.id.ly_search_cancel: // 点击搜索框的外边区域则关闭搜索
				Zlog.ii("dsadsds00   4");
				searchPoupupWindow.dismiss();

				break;
			case R.id.v_other:
				Zlog.ii("dsadsds00   1");
				hideSoftKeyboard();
				break;
			case R.id.ly_capw_addfriend: // 添加好友
				Intent intent1 = new Intent(getActivity(), AddContactActivity.class);
				startActivity(intent1);
				break;
			case R.id.ly_capw_richscan: // 二维码
				Intent intent2 = new Intent(getActivity(), ScanQrcodeActivity.class);
				intent2.putExtra("from_type", "from_home");
				Utils.isLogin2Activity(getActivity(), intent2);
				break;
			case R.id.iiv_newfriends:
				Intent intent = new Intent(mContext, NewFriendsMsgActivity.class);
				startActivity(intent);
				break;
			case R.id.iiv_chatgroup: 	// 群聊
				Intent intentGroup = new Intent(mContext, GroupsActivity.class);
				startActivity(intentGroup);
				break;
			case R.id.btn_import_contact:	// 导入联系人
				Intent intentContact = new Intent(mContext, PhoneContactActivity.class);
				startActivity(intentContact);
				break;
			case R.id.ly_capw_addchat:
				Intent intentAddChat = new Intent(getActivity(), PickContactsActivity.class);
				startActivity(intentAddChat);
				break;
			default:
				break;
			}
		}
	};
	
	/**
	 * 联系人列表监听事件
	 */
	AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// The search popup's list also uses this listener, so an open popup is closed before
			// leaving the page.
			if(searchPoupupWindow!=null){
				searchPoupupWindow.dismiss();
			}
			
			UserInfor user = contactAdapter.getItem(position); 		// 此处不用contactList, 需要搜索的时候用
			String uid = user.getUid();
			if ("contact_count".equals(uid)
					|| builder != null // 删除好友对话框显示时不响应
					|| uid==null) { // 点击群或或没有uid的
				return;
			}
			Intent intent = new Intent(getActivity(), UserDetailInfoActivity.class);
			intent.putExtra("uid", uid);
			startActivity(intent);
		}
	};
	/**
	 * 长按事件，删除好友用
	 */
	AdapterView.OnItemLongClickListener itemLongClickListener = new AdapterView.OnItemLongClickListener() {
		@Override
		public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
			// Rows with uid "contact_count" or the signed-in user's own uid return without a
			// dialog.
			String uid = contactList.get(position).getUid();
			if(uid.equals("contact_count")
					|| uid.equals(WjsqApplication.getInstance().getSelfUser().getUid())){
				return false;
			}
			//删除交往好友
			builder = new CustomDialog.Builder(ContactFragment.this.getActivity(), 5);
			builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog) {
					builder = null;
				}
			});
			builder.showDialog("删除好友？", "", "否", "是", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					dialog.cancel();
				}
			}, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					// builder is cleared here too, so item taps work again after confirming.
					dialog.cancel();
					builder = null;
					// The row is read again by the captured position when the user confirms, and
					// the self check is repeated before deleting.
					UserInfor tobeDeleteUser = contactList.get(position);
					if(tobeDeleteUser.getUid().equals(WjsqApplication.getInstance().getSelfUser().getUid())){
						Toast.makeText(getActivity(), "不能删除自己", Toast.LENGTH_SHORT).show();
					}else{
						deleteContact(tobeDeleteUser);
					}
				}
			});
			// Returning false leaves the press unconsumed, so the list may still deliver an item
			// click; the builder check in itemClickListener stops that click from opening the
			// detail page.
			return false;
		}
	};
	/**
	 * 对话框消失监听事件
	 */
	PopupWindow.OnDismissListener onDismissListener = new PopupWindow.OnDismissListener() {

		@Override
		public void onDismiss() {
			// Clearing the text and leaving search mode on the reused search adapter lets the next
			// opening start clean.
			if (searchPoupupWindow != null) {
				searchPoupupWindow.clearEditText();
				searchContactAdapter.setSearch(false);

			}
		}
	};
	
	/**
	 * 文本改变监听
	 */
	private TextWatcher textWatcher = new TextWatcher() {
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			Zlog.ii("lxm onTextChanged1"+s);
			// Every change refilters the search adapter; non-empty text shows the result list, so
			// typing "a" shows it and deleting back to empty hides it.
			if (searchContactAdapter != null) 
				searchContactAdapter.getFilter().filter(s);
			if (s.length() > 0) {
				Zlog.ii("lxm onTextChanged2"+s);
				searchPoupupWindow.showListView();
			} else {
				Zlog.ii("lxm onTextChanged3"+s);
				searchPoupupWindow.hideListView();
			}
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}
		
		@Override
		public void afterTextChanged(Editable s) {
		}
	};
	/*
	 * 网络回调
	 */
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			Zlog.ii("contactFrament msg:" + msg.what + " " + msg.obj);
			// Any message, reply or timeout, first stops the watcher and closes the progress
			// dialog started by deleteContact.
			if(mOutTimeProcess!=null && mOutTimeProcess.running){
				mOutTimeProcess.stop();
			}
			if (mProgressDialog!=null && mProgressDialog.isShowing()) {
				mProgressDialog.dismiss();
			}
			switch (msg.what) {
				// what 0 is shown to the user as a timeout.
				case 0:
					Toast.makeText(getActivity(), R.string.timeout_try_again, Toast.LENGTH_SHORT).show();
				case HXUtils.HX_UTILS_SERVER:
					switch (msg.arg1) {
						case HXUtils.HX_SERVER_DELETECONTACT_SUCCEED:	// 成功
							Zlog.toastShow(mContext, "删除成功！");
							// On success the list is reloaded so the deleted friend disappears.
							refresh(); //更新
							break;

						case HXUtils.HX_SERVER_DELETECONTACT_FAILED:
							Zlog.toastShow(mContext, "删除失败！");
							break;
					}
					break;
			}
		};
	};

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		// With "isConflict" set in the saved state this returns early, leaving mProgressDialog and
		// mOutTimeProcess null; deleteContact and mHandler check both for null.
		if(savedInstanceState != null && savedInstanceState.getBoolean("isConflict", false)){
			return;
		}
		super.onActivityCreated(savedInstanceState);
		mProgressDialog = DialogUtil.getProgressDialog(getActivity());
		// The watcher is given mHandler, so its messages arrive in handleMessage like server
		// replies.
		mOutTimeProcess = new ConnectionOutTimeProcess(mHandler);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		View vv = inflater.inflate(R.layout.activity_fragment_contact, container, false);
		arguments = getArguments();
		if(arguments!=null){
			isFrament = arguments.getBoolean("isframent", true);
		}
		// Cached activity context used for intents and toasts.
		mContext = getActivity();
		return vv;
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		// Stored so onResume skips refresh while hidden; becoming visible refreshes at once.
		this.hidden = hidden; // 此时显示fragment， 则执行refrash方法
		Zlog.ii("isVisibleToUser aafdsafsa");
		if (!hidden) {
			refresh();
		}else{
			Zlog.ii("isVisibleToUser aafdsafsa");
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		if(!hidden){
			refresh();
		}
	}

	@Override
	protected void setUpView() {
		
	}
	
	@Override
	protected void initView() {
		View views = getView();
		ly_title_chat = views.findViewById(R.id.ly_title_chat); // 标题布局
		if(isFrament){
			ly_title_chat.setVisibility(View.VISIBLE);
		}else{
			ly_title_chat.setVisibility(View.GONE);
		}
		
		// 点击标题的右边显示下拉菜单
		View ly_frament_right = views.findViewById(R.id.ly_frament_right);
		ly_frament_right.setOnClickListener(listener);

		// 聊天，联系人点击事件
		btn_txt_chat = (Button) views.findViewById(R.id.btn_txt_chat);
		btn_txt_chat.setOnClickListener(listener);
		btn_txt_contact = (Button) views.findViewById(R.id.btn_txt_contact);
		btn_txt_contact.setOnClickListener(listener);

		//点击搜索事件
		View ly_search = views.findViewById(R.id.ly_search);
		ly_search.setOnClickListener(listener);

		//添加新朋友
		iivNewfriends = (ImageItemView) views.findViewById(R.id.iiv_newfriends);
		iivNewfriends.setOnClickListener(listener);
		// 群聊
		iivChatgroup = (ImageItemView) views.findViewById(R.id.iiv_chatgroup);
		iivChatgroup.setOnClickListener(listener);
		// “导入手机联系人”页面跳转
		lyImportContact = views.findViewById(R.id.ly_import_contact);
		vContactList = views.findViewById(R.id.v_contact_list);
		View btn_import_contact = views.findViewById(R.id.btn_import_contact);
		btn_import_contact.setOnClickListener(listener);

		//显示联系人列表
		lvContact = (ListView) views.findViewById(R.id.list);
		// The sidebar is tied to the contact list so it can move that list.
		Sidebar sidebar = (Sidebar) views.findViewById(R.id.sidebar);
		sidebar.setListView(lvContact);
		// Wraps contactList directly, so refresh() only needs notifyDataSetChanged.
		contactAdapter = new ContactAdapter(getActivity(), R.layout.row_contact, contactList);
		lvContact.setAdapter(contactAdapter);
		lvContact.setOnItemClickListener(itemClickListener);
		lvContact.setOnItemLongClickListener(itemLongClickListener);
	}
	/**
	 * 显示标题栏下边的下拉界面
	 * 
	 */
	protected void showWindow() {
		// The menu is one third of the app width and is offset two thirds to the right under the
		// title, so with width 1080 it is 360 wide and spans 720 to 1080.
		addPopupWindow = new SelectAddPopupWindow(getActivity(), WjsqApplication.getInstance().width/3,
				WjsqApplication.getInstance().height, listener, 1); // 显示自定义的弹框
		System.out.println("989543 nijdis");
		addPopupWindow.setFocusable(true);
		addPopupWindow.setOutsideTouchable(true);
		// A background drawable with outside touch enabled lets taps outside close the menu.
		addPopupWindow.setBackgroundDrawable(new BitmapDrawable());
		WindowManager windowManager = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
		int xPos = windowManager.getDefaultDisplay().getWidth() / 2
				- addPopupWindow.getWidth() / 2;
		// 显示
		addPopupWindow.showAsDropDown(ly_title_chat, WjsqApplication.getInstance().width*2/3, 0);
	}

	public void refresh() {
		btn_txt_chat.setSelected(false);
		btn_txt_contact.setSelected(true);
		
		// A positive count is appended in parentheses, so 5 unread gives "title(5)"; zero leaves
		// the plain title.
		int unreadMsgCountTotal = HXUtils.getInstance().getUnreadMsgCountTotal();
		int unreadAddressCountTotal = HXUtils.getInstance().getUnreadAddressCountTotal(getActivity());
		String titleChat = getResources().getString(R.string.title_chat);
		String chatCount = unreadMsgCountTotal > 0 ? titleChat + "(" + unreadMsgCountTotal + ")" : titleChat;
		btn_txt_chat.setText(chatCount);
		String titleContact = getResources().getString(R.string.title_contact);
		String contactCount = unreadAddressCountTotal > 0 ? titleContact + "(" + unreadAddressCountTotal + ")" : titleContact;
		btn_txt_contact.setText(contactCount);
		
		iivNewfriends.setUnreadCount(unreadAddressCountTotal);
		List<UserInfor> contactListInfors = HXUtils.getInstance().getContactList(getActivity());

		Zlog.ii("lxm refresh:"+contactListInfors.size());
		// With 2 contacts the import panel shows and contactList is not touched, so it keeps
		// whatever it held before.
		if(contactListInfors.size() < 3){ // 联系人少于3人显示“导入联系人”布局，同时隐藏联系人列表
			lyImportContact.setVisibility(View.VISIBLE);
			vContactList.setVisibility(View.GONE);
		}else{
			lyImportContact.setVisibility(View.GONE);
			vContactList.setVisibility(View.VISIBLE);
			// Cleared and refilled in place rather than replaced, keeping the instance both
			// adapters hold.
			contactList.clear();
			contactList.addAll(contactListInfors);
			contactAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * 打开search
	 */
	protected void showSearchPoupupWindow() {
		// frame.top is the status bar height; the popup takes the rest, so height 1920 with top 75
		// gives 1845.
		Rect frame = new Rect(); 
		getActivity().getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);  
		int statusBarHeights = frame.top;
		
		// A new popup is built on every opening and stored in the static field read by setResults.
		searchPoupupWindow = new SearchPoupupWindow(getActivity(), WjsqApplication.getInstance().width,
				WjsqApplication.getInstance().height - statusBarHeights);
		// Translucent black backdrop behind the search content.
		ColorDrawable dw = new ColorDrawable(0xb0000000);
		searchPoupupWindow.setBackgroundDrawable(dw); // 设置背景色
		searchPoupupWindow.setonListener(textWatcher, listener); // 设置监听
		searchPoupupWindow.setOnDismissListener(onDismissListener); // 设为隐藏
		// The search adapter is created once and reused across openings, always over the shared
		// contactList.
		if(searchContactAdapter==null){
			searchContactAdapter = new ContactAdapter(getActivity(), R.layout.row_contact, contactList);
		}
		searchContactAdapter.setSearch(true);
		searchPoupupWindow.setListAdapter(searchContactAdapter, itemClickListener); // 设置适配器
		searchPoupupWindow.showAtLocation(ly_title_chat, Gravity.BOTTOM, 0, 0);
	}
	
	/**
	 * 设置搜索结果
	 * @param count
	 */
	public static void setResults(int count) {
		if(searchPoupupWindow !=null){
			if (count == 0) {
				searchPoupupWindow.showNoresult(); // 没有结果
			} else {
				searchPoupupWindow.hideNoresult(); // 显示结果
			}
		}
	}
	/**
	 * 删除好友
	 * @param tobeDeleteUser
	 */
	private void deleteContact(UserInfor tobeDeleteUser) {
		// Progress dialog and watcher start before the server call; mHandler ends both when a
		// reply or timeout arrives.
		if(mProgressDialog!=null){
			mProgressDialog.show();
		}
		if(mOutTimeProcess!=null && !mOutTimeProcess.running){
			mOutTimeProcess.start();
		}
		String uid = tobeDeleteUser.getUid();
		HXUtils hxUtils = HXUtils.getInstance();
		// Registers mHandler so HXUtils reports the delete result to this fragment.
		hxUtils.setHandler(mContext, mHandler);
		hxUtils.deleteContact(uid);
		// The local user row and invite messages are removed right away, without waiting for the
		// server result.
		WjsqApplication.getInstance().g_dblib.deleteUserInfoByUid(uid);
		InviteMessgeDao dao = new InviteMessgeDao(getActivity());
		dao.deleteMessage(tobeDeleteUser.getUid(),null);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}
	@Override
	public void onStop() {
		super.onStop();
		Zlog.ii("onStop");
		// Sends the "hx_refresh_contactlist" broadcast through the application, then closes the
		// drop-down menu if one was shown.
		updateFriend(); // 通知刷新联系人列表
		if(addPopupWindow!=null){
			addPopupWindow.dismiss();
		}
	}

	@Override
	public void onDestroy() {
		// The static popup is closed and cleared here, so setResults does nothing afterwards and
		// the field no longer holds this fragment's popup.
		if(searchPoupupWindow!=null){
			searchPoupupWindow.dismiss();
			searchPoupupWindow = null;
		}
		super.onDestroy();
	}

	private void updateFriend(){
		Intent intent = new Intent("hx_refresh_contactlist");
		WjsqApplication.getInstance().sendBroadcast(intent);
	}
}
