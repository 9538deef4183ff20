/*
 * Shows the stored messages of one single, group or chat-room conversation in a ChatMessageList,
 * with an optional search panel that filters those messages. Intent extras choose the
 * conversation, whether search is shown, and an optional message id to scroll to. onCreate binds
 * the views, then setUpView loads the conversation, initialises the list and calls refresh, which
 * either wires the search box or scrolls the list. Chat rooms are joined first, and the same setup
 * then runs in the join callback. Tapping a search hit opens a new instance of this activity with
 * search off and that message's id, so the new list scrolls to it.
 */
package com.elvolio.wujiesq.chat;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.ClipboardManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.hyphenate.EMValueCallBack;
import com.hyphenate.chat.EMChatRoom;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.easeui.controller.EaseUI;
import com.hyphenate.easeui.utils.EaseCommonUtils;
import com.elvolio.wujiesq.BaseActivity;
import com.elvolio.wujiesq.R;
import com.elvolio.wujiesq.adapter.SearchChatHistoryAdapter;
import com.elvolio.wujiesq.hx.widget.ChatMessageList;
import com.elvolio.wujiesq.pojo.UserInfor;
import com.elvolio.wujiesq.util.Utils;
import com.elvolio.wujiesq.util.Zlog;
import com.elvolio.wujiesq.widget.PasteEditText;
import com.elvolio.wujiesq.widget.WjsqTitleLinearLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * The static activityInstance and the conversation state below are shared by onCreate, refresh,
 * onActivityResult and the listeners at the end of the class.
 */
public class ChatHistoryActivity extends BaseActivity {
	private UserInfor selfInfor;// 自己的信息
	protected int chatType;
	public String toChatUsername;
	/**
	 * Set in onCreate and cleared in onDestroy, so it is non-null only while an instance is alive;
	 * a newer instance overwrites it.
	 */
	public static ChatHistoryActivity activityInstance;
	private ClipboardManager clipboard;
	protected boolean isloading;
	/**
	 * Target number of in-memory messages for onConversationInit, e.g. with 5 loaded and 100
	 * stored it loads 15 more from the database.
	 */
	protected int pagesize = 20;
	protected boolean haveMoreData = true;
	protected ChatMessageList messageList;
	protected EMConversation conversation;
	private String groupId;
	private ListView listView;
	private WjsqTitleLinearLayout wjsqTll;
	private SwipeRefreshLayout swipeRefreshLayout;
	private View ly_search;
	private PasteEditText edt;
	private ImageView img_clear;
	private LinearLayout ly_cancel;
	private LinearLayout ly_list;
	private LinearLayout ly_noresult;
	private ListView lv;
	private TextView txt_noresult;
	private boolean isShowSearch;
	private String searchResult;

	private boolean isMessageListInited;
	/**
	 * Copy of the conversation's in-memory messages taken once, when the search adapter is first
	 * built; messages loaded later are not searched.
	 */
	private List<EMMessage> messagesEmMessagesList = null;
	private SearchChatHistoryAdapter searchChatHistoryAdapter;
	public static final String CHAT_ISSHOW_SEARCH = "is_show_searchwindow";
	public static final String CHAT_HISTORY_SELECT = "slelct";

	// constants
	public static final int REQUEST_CODE_CAMERA = 18;
	public static final int REQUEST_CODE_CLICK_DESTORY_IMG = 20;
	public static final int REQUEST_CODE_LOCATION = 8;
	public static final int REQUEST_CODE_CONTEXT_MENU = 3;
	public static final int REQUEST_CODE_TEXT = 5;
	public static final int REQUEST_CODE_VOICE = 6;
	public static final int REQUEST_CODE_TEXT_ACTIVTY = 5004;
	public static final int REQUEST_CODE_TEXT_CARD = 5001;
	public static final int REQUEST_CODE_PICTURE = 7;
	public static final int REQUEST_CODE_MAP = 4;
	public static final int REQUEST_CODE_SELECT_PIC = 500;
	public static final int REQUEST_CODE_LOCAL = 19;

	/**
	 * Result codes from the context menu screen, checked in onActivityResult;
	 * RESULT_CODE_EXIT_GROUP is tested before the request code, so any child screen returning it
	 * closes this one.
	 */
	public static final int RESULT_CODE_COPY = 1;
	public static final int RESULT_CODE_DELETE = 2;
	public static final int RESULT_CODE_FORWARD = 3;
	public static final int RESULT_CODE_OPEN = 4;
	public static final int RESULT_CODE_DWONLOAD = 5;
	public static final int RESULT_CODE_TO_CLOUD = 6;
	public static final int RESULT_CODE_EXIT_GROUP = 7;
	/**
	 * A RESULT_OK for this request makes the list jump to the last message instead of a plain
	 * refresh.
	 */
	public static final int REQUEST_CODE_DETAIL = 21;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_chat_history);
		activityInstance = ChatHistoryActivity.this;
		// 获取聊天用户名称
		Intent intent = getIntent();
		// Type 1 reads "userId"; any other type reads "groupId", which then also serves as the
		// conversation key in toChatUsername.
		chatType = intent.getIntExtra("chatType", 1);// 默认是单聊
		if (chatType == 1) {
			toChatUsername = intent.getStringExtra("userId");
		} else {
			groupId = intent.getStringExtra("groupId");
			toChatUsername = groupId;
		}
		// Message id to scroll to; null means the list opens at the last message.
		searchResult = getIntent().getStringExtra(CHAT_HISTORY_SELECT);

		clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
		selfInfor = Utils.getUserInfor(activityInstance);
		// Search panel is hidden unless the caller asks for it.
		isShowSearch = getIntent().getBooleanExtra(CHAT_ISSHOW_SEARCH, false);
		// initView must run first, because setUpView and refresh use the views it binds.
		initView();
		setUpView();
		// 默认隐藏软键盘
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
	}

	/**
	 * listView and swipeRefreshLayout come from inside messageList, not from the activity layout.
	 */
	private void initView() {
		wjsqTll = (WjsqTitleLinearLayout) findViewById(R.id.wjsqTitleLinearLayout);
		wjsqTll.setTitleBackground(R.color.wjsq_title_bg);
		wjsqTll.setTitle("聊天记录", listener);
		messageList = (ChatMessageList) findViewById(R.id.message_list);
		listView = messageList.getListView();
		swipeRefreshLayout = messageList.getSwipeRefreshLayout();
		ly_search = findViewById(R.id.ly_search);
		edt = (PasteEditText) findViewById(R.id.query);
		img_clear = (ImageView) findViewById(R.id.search_clear);
		ly_cancel = (LinearLayout) findViewById(R.id.ly_search_cancel);
		ly_list = (LinearLayout) findViewById(R.id.ly_list);
		lv = (ListView) findViewById(R.id.chat_historylist);
		ly_noresult = (LinearLayout) findViewById(R.id.ly_noresult);
		txt_noresult = (TextView) findViewById(R.id.txt_noresult);
	}

	/**
	 * 初始化会话和消息列表
	 */
	private void setUpView() {
		// 3 为聊天室，需先加入聊天室
		if (chatType != 3) {
			// Chat rooms (type 3) skip this here; onChatRoomViewCreation runs the same three steps
			// after the join succeeds.
			onConversationInit();
			onMessageListInit();
		} else {
			onChatRoomViewCreation();
		}
		setRefreshLayoutListener();
		if (chatType != 3) {
			refresh();// 刷新聊天内容
		}
	}
	/**
	 * Runs from setUpView or after a chat-room join. In search mode it builds the adapter,
	 * attaches the search views and asks for the keyboard. In every mode it then scrolls the
	 * message list.
	 */
	public void refresh(){
		if (isShowSearch) {// 显示搜索
			ly_search.setVisibility(View.VISIBLE);
			// The adapter is built only on the first call; later calls reuse it with its original
			// message snapshot.
			if (searchChatHistoryAdapter == null) {
				messagesEmMessagesList = new ArrayList<EMMessage>();
				// Reassigns conversation through the one-argument lookup, replacing the instance
				// set by onConversationInit.
				conversation = EMClient.getInstance().chatManager().getConversation(toChatUsername);
				EMMessage[] msgArray = conversation.getAllMessages().toArray(
						new EMMessage[conversation.getAllMessages().size()]);
				for (int i = 0; i < msgArray.length; i++) {
					messagesEmMessagesList.add(msgArray[i]);
				}
				searchChatHistoryAdapter = new SearchChatHistoryAdapter(this, R.layout.search_chat_history,
						toChatUsername, messagesEmMessagesList);
			}
			edt.requestFocus();
			edt.addTextChangedListener(textWatcher);
			// The keyboard request runs once, 200 ms later, on the timer's background thread;
			// cancelling the timer after that single run lets its thread end.
			final Timer timer = new Timer();
			timer.schedule(new TimerTask() {
				@Override
				public void run() {
					InputMethodManager inputManager = (InputMethodManager) edt.getContext().getSystemService(
							Context.INPUT_METHOD_SERVICE);
					inputManager.showSoftInput(edt, 0);
					timer.cancel();
				}
			}, 200);
			img_clear.setOnClickListener(listener);
			ly_cancel.setOnClickListener(listener);
			lv.setAdapter(searchChatHistoryAdapter);
			lv.setOnItemClickListener(itemClickListener);
		} else {
			ly_search.setVisibility(View.GONE);
		}
		// A non-null searchResult means this instance was opened from a search hit.
		if (searchResult != null) {// 定位到指定消息
			// Index of the message in getAllMessages order, e.g. the third loaded message gives 2
			// for refreshSeekTo; -1 leaves the list where it is.
			int location = getSelect(searchResult, toChatUsername);
			Zlog.ii("dev locaiton:" + searchResult + " " + location);
			wjsqTll.hideDetailphoto();
			if (location != -1) {// 找到定位的位置
				messageList.refreshSeekTo(location);
			}
		} else {
			// 显示最后一条
			messageList.refreshSelectLast();
		}
	}
	/**
	 * A count of 0 shows the no-result panel, and any other count hides it.
	 */
	public void setResults(int count){
		if(count==0){
			showNoresult();
		}else{
			hideNoresult();
		}
	}
	/**
	 * 获取定位点，找不到时返回 -1
	 */
	private int getSelect(String searchResult, String toChatUsername) {
		EMConversation conversation = EMClient.getInstance().chatManager().getConversation(toChatUsername);
		EMMessage[] msgArray = conversation.getAllMessages().toArray(
				new EMMessage[conversation.getAllMessages().size()]);
		for (int i = 0; i < msgArray.length; i++) {
			if (msgArray[i].getMsgId().equals(searchResult)) {
				return i;
			}
		}
		return -1;
	}

	public void showNoresult() {
		// With an empty query nothing changes; otherwise the list is hidden and the query text is
		// echoed in the no-result panel.
		if (edt.getText().toString().length() > 0) {
			ly_list.setVisibility(View.GONE);
			txt_noresult.setText(edt.getText().toString());
			ly_noresult.setVisibility(View.VISIBLE);
		}
	}

	public void hideNoresult() {
		ly_noresult.setVisibility(View.GONE);
	}

	/**
	 * The clear button is shown and hidden together with the result list.
	 */
	public void showListView() {
		ly_list.setVisibility(View.VISIBLE);
		img_clear.setVisibility(View.VISIBLE);
	}

	public void hideListView() {
		ly_list.setVisibility(View.GONE);
		img_clear.setVisibility(View.GONE);
	}

	/**
	 * Pull-to-refresh just stops the spinner at once; no older messages are loaded here.
	 */
	protected void setRefreshLayoutListener() {
		swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

			@Override
			public void onRefresh() {
				swipeRefreshLayout.setRefreshing(false);
			}
		});

	}

	/**
	 * 加入聊天室，成功后初始化会话和消息列表
	 */
	protected void onChatRoomViewCreation() {
		// The dialog stays up until one of the join callbacks dismisses it.
		final ProgressDialog pd = ProgressDialog.show(this, "", "Joining......");
		EMClient.getInstance().chatroomManager().joinChatRoom(toChatUsername, new EMValueCallBack<EMChatRoom>() {

			@Override
			public void onSuccess(final EMChatRoom value) {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// Ignores a success that arrives after the screen started finishing or
						// that is for another room id.
						if (!isFinishing() && toChatUsername.equals(value.getId())) {
							pd.dismiss();
							EMChatRoom room = EMClient.getInstance().chatroomManager().getChatRoom(toChatUsername);
							Zlog.ii("join room success : " + room.getName());
							onConversationInit();
							onMessageListInit();
							refresh();// 刷新聊天内容
						}
					}
				});
			}

			@Override
			public void onError(final int error, String errorMsg) {
				Zlog.ii("join room failure : " + error);
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						pd.dismiss();
					}
				});
				finish();
			}
		});
	}

	/**
	 * onActivityResult
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Zlog.ii("dev userinfo6 nihaojdo " + requestCode + "  " + resultCode);
		if (resultCode == RESULT_CODE_EXIT_GROUP) {// 退出群聊
			Zlog.ii("dev userinfo5 nihaojdo ");
			setResult(RESULT_OK);
			finish();
			return;
		}
		if (requestCode == REQUEST_CODE_CONTEXT_MENU) {
			Zlog.ii("dev userinfo4 nihaojdo ");
			switch (resultCode) {
			case RESULT_CODE_COPY: // 复制消息
				EMMessage copyMsg = messageList.getItem(data.getIntExtra("position", -1));
				// The cast requires the chosen message to have a text body.
				clipboard.setText(((EMTextMessageBody) copyMsg.getBody()).getMessage());
				break;
			case RESULT_CODE_DELETE: // 删除消息
				EMMessage deleteMsg = messageList.getItem(data.getIntExtra("position", -1));
				// Removes the message by id, then refreshes and selects the row above the deleted
				// position, e.g. position 5 selects row 4.
				conversation.removeMessage(deleteMsg.getMsgId());
				messageList.refresh();
				listView.setSelection(data.getIntExtra("position", messageList.getCount()) - 1);
				break;
			case RESULT_CODE_FORWARD: // 转发消息
				EMMessage forwardMsg = messageList.getItem(data.getIntExtra("position", 0));
				Intent intent = new Intent(this, PickContactNoCheckboxActivity.class);
				// The contact picker gets only the message id of the message to forward.
				intent.putExtra("forward_msg_id", forwardMsg.getMsgId());
				startActivity(intent);
				break;
			default:
				break;
			}
		}
		if (resultCode == RESULT_OK) {
			Zlog.ii("dev userinfo1 nihaojdo  " + requestCode);
			if (requestCode == REQUEST_CODE_DETAIL) {
				messageList.refreshSelectLast();

			} else {
				// Refreshes and reports RESULT_OK to the caller only when the conversation holds
				// messages.
				if (conversation.getAllMsgCount() > 0) {
					Zlog.ii("dev userinfo8 nihaojdo ");
					messageList.refresh();
					setResult(RESULT_OK);
				}
			}
			Zlog.ii("dev userinfo9 nihaojdo ");
			return;
		}
	}

	public void refreshAdater() {
		messageList.refreshAdapter();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Registers this screen with EaseUI while it is in front; onStop removes it.
		EaseUI.getInstance().pushActivity(this);
	}

	@Override
	public void onStop() {
		super.onStop();
		EaseUI.getInstance().popActivity(this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		// 点击notification bar进入聊天页面，保证只有一个聊天页面
		String username = intent.getStringExtra("userId");
		// The same user id keeps this screen. Any other id, including a group intent that has no
		// "userId" extra and so gives null, closes it and restarts it with the new intent.
		if (toChatUsername.equals(username))
			super.onNewIntent(intent);
		else {
			finish();
			startActivity(intent);
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Drops the static reference so the finished activity is not held.
		activityInstance = null;
	}

	// 初始化会话
	protected void onConversationInit() {
		// Passing true with the type from chatType gets the conversation even when it has no
		// messages yet.
		conversation = EMClient.getInstance().chatManager()
				.getConversation(toChatUsername, EaseCommonUtils.getConversationType(chatType), true);
		conversation.markAllMessagesAsRead();
		// 初始化db时，每个conversation加载数目是getChatOptions().getNumberOfMessagesLoaded
		// 这个数目如果比用户期望进入会话界面时显示的个数大，就不需要执行下面的加载
		final List<EMMessage> msgs = conversation.getAllMessages();
		int msgCount = msgs != null ? msgs.size() : 0;
		// Loads from the database only when fewer messages are in memory than stored and fewer
		// than pagesize, e.g. 20 stored and 8 loaded gives a request for 12.
		if (msgCount < conversation.getAllMsgCount() && msgCount < pagesize) {
			String msgId = null;
			if (msgs != null && msgs.size() > 0) {
				// Uses the oldest in-memory message as the load anchor; it stays null when nothing
				// is loaded.
				msgId = msgs.get(0).getMsgId();
			}
			conversation.loadMoreMsgFromDB(msgId, pagesize - msgCount);
		}
	}

	/**
	 * 初始化消息列表
	 */
	protected void onMessageListInit() {
		// Returning false from the touch listener lets the list keep its normal scrolling after
		// the keyboard is hidden.
		messageList.init(toChatUsername, chatType);
		// 触摸列表时隐藏软键盘
		messageList.getListView().setOnTouchListener(new View.OnTouchListener() {

					@Override
					public boolean onTouch(View v, MotionEvent event) {
						hideSoftKeyboard();
						return false;
					}
				});

		isMessageListInited = true;
	}

	public String getToChatUsername() {
		return toChatUsername;
	}

	/**
	 * 返回
	 */
	@Override
	protected void finishActivity() {
		this.finish();
	}

	/**
	 * 监听
	 */
	View.OnClickListener listener = new View.OnClickListener() {

		// Both title-back and cancel close the screen; clear empties the query, which makes the
		// text watcher hide the list, and hides the keyboard.
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.ly_titleLeft:
				finish();
				break;
			case R.id.search_clear:
				edt.getText().clear();
				hideSoftKeyboard();
				break;
			case R.id.ly_search_cancel:
				finish();
				break;
			}
		}
	};

	/**
	 * 搜索框输入监听
	 */
	TextWatcher textWatcher = new TextWatcher() {
		// Each change starts the adapter's filter and shows the list and clear button only while
		// the text is non-empty.
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			Zlog.ii("dev onTextChanged1" + s);
			if (searchChatHistoryAdapter != null) {
				searchChatHistoryAdapter.getFilter().filter(s);
			}
			if (s.length() > 0) {
				Zlog.ii("dev onTextChanged2" + s);
				showListView();
			} else {
				Zlog.ii("dev onTextChanged3" + s);
				hideListView();
			}

		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {
		}
	};

	// 点击搜索聊天记录的item的事件
	AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			Zlog.ii("dev itemClickListener:" + position);
			EMMessage msg = searchChatHistoryAdapter.getItem(position);
			Intent intent = new Intent(ChatHistoryActivity.this, ChatHistoryActivity.class);
			intent.putExtra(CHAT_HISTORY_SELECT, msg.getMsgId());
			if (conversation.isGroup()) {
				// 2 为群聊
				intent.putExtra("chatType", 2);
				intent.putExtra("groupId", toChatUsername);
			} else {
				intent.putExtra("userId", toChatUsername);
			}
			intent.putExtra(CHAT_ISSHOW_SEARCH, false);
			startActivity(intent);
			Zlog.ii("dev itemClickListener1:" + position);
		}
	};
}
