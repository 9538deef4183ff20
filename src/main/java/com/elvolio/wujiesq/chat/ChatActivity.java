/*
 * Runs one chat screen for a single contact, a group or a chat room, chosen by the "chatType"
 * intent extra (1 is single chat, 2 is group, and any other value takes the chat-room path).
 * onCreate reads the conversation id into toChatUsername, builds the input bar and the emoticon
 * pages, opens the conversation and message list, and then sends at once any card, share,
 * forwarded message or picture passed in the intent. New outgoing messages are built by sendText,
 * sendPicture, sendVoice or sendLocationMsg, and all four pass through sendMessage, which sets the
 * chat type, attaches a status callback and redraws the list. Picker screens report back through
 * onActivityResult, keyed by the REQUEST_CODE constants. Message, group and chat-room listeners
 * are added in onResume, setUpView or after a room join, and removed in onStop or onDestroy.
 */
package com.elvolio.wujiesq.chat;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.ClipboardManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.hyphenate.EMCallBack;
import com.hyphenate.EMChatRoomChangeListener;
import com.hyphenate.EMMessageListener;
import com.hyphenate.EMValueCallBack;
import com.hyphenate.chat.EMChatRoom;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMImageMessageBody;
import com.hyphenate.chat.EMLocationMessageBody;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.chat.EMVoiceMessageBody;
import com.hyphenate.easeui.controller.EaseUI;
import com.hyphenate.easeui.ui.EaseGroupRemoveListener;
import com.hyphenate.easeui.utils.EaseCommonUtils;
import com.hyphenate.util.PathUtil;
import com.elvolio.wujiesq.BaseActivity;
import com.elvolio.wujiesq.R;
import com.elvolio.wujiesq.WjsqApplication;
import com.elvolio.wujiesq.adapter.ExpressionAdapter;
import com.elvolio.wujiesq.adapter.ExpressionPagerAdapter;
import com.elvolio.wujiesq.hx.HXHelper;
import com.elvolio.wujiesq.hx.ImageUtil;
import com.elvolio.wujiesq.hx.SmileUtils;
import com.elvolio.wujiesq.hx.domain.GroupInfor;
import com.elvolio.wujiesq.hx.widget.ChatMessageList;
import com.elvolio.wujiesq.hx.widget.VoiceRecorderView;
import com.elvolio.wujiesq.me.favorite.FavoriteActivity;
import com.elvolio.wujiesq.me.user.SendCardActivity;
import com.elvolio.wujiesq.pic.Bimp;
import com.elvolio.wujiesq.pic.SlelectPicActivity;
import com.elvolio.wujiesq.pojo.UserInfor;
import com.elvolio.wujiesq.util.PreferenceUtils;
import com.elvolio.wujiesq.util.ToastUtils;
import com.elvolio.wujiesq.util.Utils;
import com.elvolio.wujiesq.util.Zlog;
import com.elvolio.wujiesq.widget.ExpandGridView;
import com.elvolio.wujiesq.widget.PasteEditText;
import com.elvolio.wujiesq.widget.WjsqTitleLinearLayout;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class ChatActivity extends BaseActivity {

	/**
	 * Request codes passed to startActivityForResult and matched in onActivityResult.
	 * REQUEST_CODE_TEXT through REQUEST_CODE_LOCATION (5 to 8) all lead to the same branch, which
	 * resends the EMMessage returned in the "message" extra.
	 */
	public static final int REQUEST_CODE_MAP = 4;
	public static final int REQUEST_CODE_TEXT = 5;
	public static final int REQUEST_CODE_VOICE = 6;
	public static final int REQUEST_CODE_PICTURE = 7;
	public static final int REQUEST_CODE_LOCATION = 8;
	public static final int REQUEST_CODE_TEXT_CARD = 5001;
	public static final int REQUEST_CODE_TEXT_ACTIVTY = 5004;
	public static final int REQUEST_CODE_TEXT_COLLECTION = 5005;
	
	public static final int REQUEST_CODE_SELECT_PIC = 500;
	public static final int REQUEST_CODE_DETAIL = 21;

	public static final int REQUEST_CODE_CAMERA = 18;
	public static final int REQUEST_CODE_LOCAL = 19;

	public static final int REQUEST_CODE_CLICK_DESTORY_IMG = 20;

	/**
	 * Results from the message context menu are told apart by resultCode: copy, delete and forward
	 * are handled. RESULT_CODE_EXIT_GROUP (7) is checked before any request code, so a child
	 * screen that returns it closes this chat whatever it was opened for.
	 */
	public static final int REQUEST_CODE_CONTEXT_MENU = 3;
	public static final int REQUEST_CODE_ECRAD = 5006;
	public static final int RESULT_CODE_COPY = 1;
	public static final int RESULT_CODE_DELETE = 2;
	public static final int RESULT_CODE_FORWARD = 3;
	public static final int RESULT_CODE_OPEN = 4;
	public static final int RESULT_CODE_DWONLOAD = 5;
	public static final int RESULT_CODE_TO_CLOUD = 6;
	public static final int RESULT_CODE_EXIT_GROUP = 7;

	/**
	 * Set in onCreate and cleared in onDestroy. Inside this class it also serves as the Context
	 * for toasts and for Utils.getUserInfor.
	 */
	public static ChatActivity activityInstance;

	private View llFaceContainer;
	/**
	 * 1 means single chat, 2 group chat and 3 chat room. setUpView sends any value other than 1 or
	 * 2 down the chat-room path, and sendMessage maps only 3 to ChatType.ChatRoom.
	 */
	protected int chatType;
	/**
	 * Stays null until onConversationInit runs. For a chat room that happens only after the join
	 * succeeds, so code that reads it earlier sees null.
	 */
	protected EMConversation conversation;

	private String groupName;
	private UserInfor selfInfor;
	private PasteEditText etSendmessage;
	private  WjsqTitleLinearLayout wjsqTll;
	private ViewPager vPager;
	private View lyPressToSpeak;
	private View rlEdittext;
	private Context ctx;
	private ImageView ivEmoticonsNormal;
	private ImageView ivEmoticonsChecked;
	private View lyMore;
	private ListView listView;
	protected ChatMessageList messageList;
	private SwipeRefreshLayout swipeRefreshLayout;
	private View btnMore;
	private View lyContainerExtend;
	private View btnSend;
	private View btnVoice;
	private View btnKeyboard;
	private TextView txtPressToSpeak;
	private VoiceRecorderView voiceRecorder;
	/**
	 * Holds the peer user id for a single chat. For every other chat type it is copied from the
	 * "groupId" extra. It is the receipt of every outgoing message and the key compared against
	 * incoming messages.
	 */
	public String toChatUsername;
	private String groupId;
	/**
	 * Holds the 35 emoticon resource names "ee_1" to "ee_35". getGridChildView splits them across
	 * the two emoticon pages.
	 */
	private List<String> reslist;
	protected GroupListener groupListener;
	private File cameraFile;
	/**
	 * This is the page size for history loads. The pull-to-refresh handler clears haveMoreData
	 * once a load returns fewer than this many messages, and after that it only shows the "no more
	 * messages" toast.
	 */
	protected int pagesize = 20;
	protected boolean isloading;
	protected boolean haveMoreData = true;
	private ClipboardManager clipboard;
	/**
	 * Set to true at the end of onMessageListInit. It guards list refreshes in onResume,
	 * sendMessage and msgListener that can arrive before the list exists, for example while a
	 * chat-room join is still pending.
	 */
	private boolean isMessageListInited;

	/**
	 * Created only after a successful room join, which is why onDestroy removes it only when it is
	 * non-null.
	 */
	private EMChatRoomChangeListener chatRoomChangeListener;

	/**
	 * The message listener is added here on each resume and removed in onStop, so messages
	 * arriving while the screen is stopped do not reach msgListener. refresh() re-reads the title,
	 * so a name changed on another screen shows on return.
	 */
	@Override
	public void onResume() {
		super.onResume();
		if (isMessageListInited) {
			messageList.refresh();
		}
		EaseUI.getInstance().pushActivity(this);
		EMClient.getInstance().chatManager().addMessageListener(msgListener);
		refresh();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_chat);
		activityInstance = this;
		ctx = this;
		Intent intent = getIntent();
		// A missing extra defaults to 1, so the screen then opens as a single chat with the
		// "userId" extra.
		chatType = intent.getIntExtra("chatType", 1);
		if (chatType == 1) {
			// 单聊信息
			toChatUsername = intent.getStringExtra("userId");
		} else {
			// 群聊信息
			groupId = intent.getStringExtra("groupId");
			// For group and chat-room types the group id doubles as the conversation id that every
			// later SDK call uses.
			groupName = intent.getStringExtra("groupName");
			toChatUsername = groupId;
		}
		clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
		selfInfor = Utils.getUserInfor(activityInstance);
		// initView must come first, because setUpView and the send helpers use the views it looks
		// up.
		initView();
		setUpView();

		// Keeps the soft keyboard closed when the screen opens, even though the input row exists.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

		// Each of these extras triggers an immediate send once the list is set up. They are
		// checked one after another, not as alternatives, so one intent can fire a forward, a
		// card, a share and a picture, in that order.
		final String sendCardName = intent.getStringExtra("send_card");

		final String[] share_content = intent.getStringArrayExtra("share_wjsq");

		final String forward_msg_id = intent.getStringExtra("forward_msg_id");

		final String ecardFilePath = intent.getStringExtra("share_ecard");
		
		if (forward_msg_id != null) {
			// 单聊转发消息
			forwardMessage(forward_msg_id);
		}
		
		Zlog.ii("dev sendCardName:"+sendCardName);
		
		if (sendCardName != null) {
			
			// The shared user is looked up in the local database. If the lookup returns null, no
			// card is sent.
			UserInfor userinfo = WjsqApplication.getInstance().g_dblib.getUserInforByUid(sendCardName);
			
			if (userinfo != null) {
				
				// Builds a two-line "area / industry" text and stores it in the zone field,
				// because sendText copies the zone into the message's "content" attribute.
				// Example: zone "A" and an empty industry give "地区  A\n感兴趣行业  ".
				StringBuffer buffer = new StringBuffer();
				buffer.append("地区  ");
				if (userinfo.getZone() != null) {
					buffer.append(userinfo.getZone());
				}
				buffer.append("\n感兴趣行业  ");
				String industryString = userinfo.getIndustryStr();
				if(!TextUtils.isEmpty(industryString)){
					buffer.append(industryString);
				}
				userinfo.setZone(buffer.toString());
				
				String nickname = userinfo.getName();
				String selfNickname = selfInfor.getNickname();
				// The visible body reads "<own nickname>分享了<name>的名片", and the card fields travel
				// as message attributes.
				sendText(selfNickname + "分享了" + nickname + "的名片", "infocard", userinfo);
				
			}
			
		}

		// The array is expected to hold at least five entries. The log line reads indices 0 to 4,
		// and sendText("share") maps [0] to share_type, [1] to imageurl, [2] to name, [3] to
		// content and [4] to url.
		if (share_content != null) {
			
			Zlog.ii("dev share_content:"+share_content[0]+share_content[1]+share_content[2]+share_content[3]
					+share_content[4]);
			
			if (selfInfor != null) {
				String selfNickname = selfInfor.getNickname();
				// Nothing is shared when the own profile is null. Otherwise the body joins the
				// nickname, the share type [0] and the name [2].
				sendText(selfNickname + "分享了" + share_content[0] + share_content[2], "share", share_content);
			}
		}
		
		// A shared e-card arrives as a local image path and is sent as an ordinary picture
		// message.
		if (ecardFilePath != null) {
			sendPicture(ecardFilePath);
		}

		// Reads a per-conversation "delete_name" flag under the account prefix. When the flag is
		// set, it is cleared and the shared "delete_name_menu" counter is decreased, never below
		// zero. Example: a counter of 3 becomes 2, and a counter of 0 stays 0.
		if (toChatUsername != null) {
			Boolean value = PreferenceUtils.getInstance(this).getBooleanValue(
					"delete_name" + Utils.getFreFix(this) + toChatUsername, false);
			if (value) {
				PreferenceUtils.getInstance(this).setBooleanValue(
						"delete_name" + Utils.getFreFix(this) + toChatUsername, false);
				int intValue = PreferenceUtils.getInstance(this).getIntValue("delete_name_menu" + Utils.getFreFix(this),
						0);
				if (intValue > 0) {
					PreferenceUtils.getInstance(this).setIntValue("delete_name_menu" + Utils.getFreFix(this),
							intValue - 1);
				}
			}
		}
	}

	/**
	 * Looks up the input bar, panels and extension buttons, and routes nearly every click to the
	 * shared listener field. The title bar gets the same listener, and its back and right icons
	 * are handled by the ly_titleLeft and ly_titleRight_img cases.
	 */
	private void initView() {
		wjsqTll = (WjsqTitleLinearLayout) findViewById(R.id.wjsqTitleLinearLayout);
		wjsqTll.setTitleBackground(R.color.wjsq_title_bg);
		wjsqTll.setBackTitleIco("聊天", R.drawable.chat_detail_ico, listener);
		
		messageList = (ChatMessageList) findViewById(R.id.message_list);
		
		listView = messageList.getListView();
		swipeRefreshLayout = messageList.getSwipeRefreshLayout();
		btnVoice = findViewById(R.id.img_set_mode_voice); // 语音
		btnVoice.setOnClickListener(listener);
		btnKeyboard = findViewById(R.id.btn_set_mode_keyboard);
		btnKeyboard.setOnClickListener(listener);
		
		lyPressToSpeak = findViewById(R.id.ly_press_to_speak); // 按住说话
		txtPressToSpeak = (TextView) findViewById(R.id.txt_press_to_speak); // 放开发送语音
		// Touches on the hold-to-talk area go to PressToSpeakListen, which hands them to
		// voiceRecorder and updates the label text.
		lyPressToSpeak.setOnTouchListener(new PressToSpeakListen());
		rlEdittext = findViewById(R.id.rl_edittext);
		
		etSendmessage = (PasteEditText) findViewById(R.id.et_sendmessage);

		ivEmoticonsNormal = (ImageView) findViewById(R.id.iv_emoticons_normal);
		ivEmoticonsNormal.setOnClickListener(listener);
		
		ivEmoticonsChecked = (ImageView) findViewById(R.id.iv_emoticons_checked);
		ivEmoticonsChecked.setOnClickListener(listener);
		
		btnMore = findViewById(R.id.img_more);
		btnMore.setOnClickListener(listener);
		
		btnSend = findViewById(R.id.btn_send);
		btnSend.setOnClickListener(listener);
		
		lyMore = findViewById(R.id.ly_more);
		llFaceContainer = findViewById(R.id.ll_face_container);
		vPager = (ViewPager) findViewById(R.id.vPager);
		lyContainerExtend =findViewById(R.id.ly_container_extend);
		
		voiceRecorder = (VoiceRecorderView) findViewById(R.id.voice_recorder);
		
		View rlPicture = findViewById(R.id.rl_chat_picture);
		rlPicture.setOnClickListener(listener);
		
		View rlTakePicture = findViewById(R.id.rl_chat_take_picture);
		rlTakePicture.setOnClickListener(listener);
		
		View rlLocation = findViewById(R.id.rl_chat_location);
		rlLocation.setOnClickListener(listener);
		
		View rlCollection = findViewById(R.id.rl_chat_collection);
		rlCollection.setOnClickListener(listener);
		
		View rlEcard = findViewById(R.id.rl_chat_ecard);
		rlEcard.setOnClickListener(listener);
		
		View rlRecommfrinend = findViewById(R.id.rl_chat_recommfrinend);
		rlRecommfrinend.setOnClickListener(listener);
		
		View rlActivity = findViewById(R.id.rl_chat_activity);
		rlActivity.setOnClickListener(listener);
	}

	/**
	 * Builds two emoticon pages from the 35 names: page 1 holds ee_1 to ee_20 and page 2 holds
	 * ee_21 to ee_35, and each ends with a delete key. It then wires the input field, sets the
	 * title and starts the conversation, either now or after a chat-room join.
	 */
	private void setUpView() {

		reslist = getExpressionRes(35);
		List<View> views = new ArrayList<View>();
		View gv1 = getGridChildView(1);
		View gv2 = getGridChildView(2);
		views.add(gv1);
		views.add(gv2);
		vPager.setAdapter(new ExpressionPagerAdapter(views));
		// Gives focus to the container instead of the edit text, so the focus listener below keeps
		// the cursor hidden until the user taps the field.
		rlEdittext.requestFocus();
		
		etSendmessage.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			
			 @Override
			 public void onFocusChange(View v, boolean hasFocus) {
				 if (hasFocus) {
					 etSendmessage.setCursorVisible(true);
				 } else {
					 etSendmessage.setCursorVisible(false);
				 }
			 }
		 });
		
		// Tapping the text field collapses the emoticon and extension panels and resets the
		// emoticon icon, so the keyboard does not open on top of an open panel.
		etSendmessage.setOnClickListener(new View.OnClickListener() {

			 @Override
			 public void onClick(View v) {
				 
				 lyMore.setVisibility(View.GONE);
				 ivEmoticonsNormal.setVisibility(View.VISIBLE);
				 ivEmoticonsChecked.setVisibility(View.INVISIBLE);
				 llFaceContainer.setVisibility(View.GONE);
				 lyContainerExtend.setVisibility(View.GONE);

			 }
		 });

		// Whenever the field holds text, the send button takes the place of the "more" button, and
		// the "more" button returns when the field is emptied, including when sendMessage clears
		// it.
		etSendmessage.addTextChangedListener(new TextWatcher() {
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if (!TextUtils.isEmpty(s)) {
					btnMore.setVisibility(View.GONE);
					btnSend.setVisibility(View.VISIBLE);
				} else {
					btnMore.setVisibility(View.VISIBLE);
					btnSend.setVisibility(View.GONE);
				}
			}

			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			public void afterTextChanged(Editable s) {

			}
		});
		// The title is the contact's nickname from the local database, or the raw user id when the
		// contact is unknown or has an empty nickname.
		if (chatType == 1) {
			// 单聊信息
			UserInfor userInfor = WjsqApplication.getInstance().g_dblib.getUserInforByUid(toChatUsername);
			String name;
			if(userInfor!=null){
				String nickName = userInfor.getNickname();
				if(!TextUtils.isEmpty(nickName)){
					name = nickName;
				}else{
					name = toChatUsername;
				}
			}else{
				name = toChatUsername;
			}
			wjsqTll.changeTitle(name);
			
		} else if (chatType == 2) { // 群聊
			// The group title falls back in order to the stored group name, the "groupName" extra
			// and then the group id. The GroupListener registered here is removed in onDestroy.
			GroupInfor groupinfo = WjsqApplication.getInstance().g_dblib.getGroupinfo(groupId);
			String title;
			if(groupinfo != null){
				title = groupinfo.getName();
			}else{
				if(!TextUtils.isEmpty(groupName)){
					title = groupName;
				}else{
					title = groupId;
				}
			}
			wjsqTll.changeTitle(title);
			groupListener = new GroupListener();
			EMClient.getInstance().groupManager().addGroupChangeListener(groupListener);
		} else {
			// For a chat room, the conversation and the list are not set up yet.
			// onChatRoomViewCreation does that only after the join succeeds.
			onChatRoomViewCreation();
		}
		if (chatType != 3) {
			onConversationInit();
			onMessageListInit();
		}

		setRefreshLayoutListener();
	}

	/**
	 * Applies the same title rules as setUpView. For a chat room no branch matches, so the title
	 * is set to the empty string.
	 */
	public void refresh() {
		String name = "";
		if (chatType == 1) {
			// 单聊信息
			UserInfor userInfor = WjsqApplication.getInstance().g_dblib.getUserInforByUid(toChatUsername);
			if (userInfor != null) {
				String nickName = userInfor.getNickname();
				if (!TextUtils.isEmpty(nickName)) {
					name = nickName;
				} else {
					name = toChatUsername;
				}
			} else {
				name = toChatUsername;
			}
		} else if (chatType == 2) { // 群聊
			GroupInfor groupinfo = WjsqApplication.getInstance().g_dblib.getGroupinfo(groupId);
			if(groupinfo!=null){
				name = groupinfo.getName();
			}else{
				if(!TextUtils.isEmpty(groupName)){
					name = groupName;
				}else{
					name = groupId;
				}
			}
			Zlog.ii("dev  chatallhistory "+"2:"+groupinfo);
		}
		wjsqTll.changeTitle(name);
	}
		
	/**
	 * Pull-to-refresh loads older history. The load runs 600 ms later on a Handler created on the
	 * UI thread, and only when the list is at its top, no load is running and more data may exist.
	 */
	protected void setRefreshLayoutListener() {
		swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

			@Override
			public void onRefresh() {
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						if (listView.getFirstVisiblePosition() == 0 && !isloading && haveMoreData) {
							List<EMMessage> messages;
							try {
								if (chatType == 1) {
									// Loads up to pagesize messages older than the oldest one on
									// screen. When the list is empty, getItem(0) fails, and the
									// catch simply stops the spinner. Both branches make the same
									// call.
									messages = conversation.loadMoreMsgFromDB(messageList.getItem(0).getMsgId(), pagesize);
								} else {
									messages = conversation.loadMoreMsgFromDB(messageList.getItem(0).getMsgId(), pagesize);
								}
							} catch (Exception e) {
								swipeRefreshLayout.setRefreshing(false);
								return;
							}
							if (messages.size() > 0) {
								// Seeks to the last of the newly loaded messages, which sits just
								// above the previously oldest one, so the view does not jump to
								// the top. Example: 20 loaded messages take it to index 19, and
								// fewer than 20 clear haveMoreData.
								messageList.refreshSeekTo(messages.size() - 1);
								if (messages.size() != pagesize) {
									haveMoreData = false;
								}
							} else {
								haveMoreData = false;
							}

							isloading = false;

						} else {
							Toast.makeText(ChatActivity.this, getResources().getString(R.string.no_more_messages),
									Toast.LENGTH_SHORT).show();
						}
						swipeRefreshLayout.setRefreshing(false);
					}
				}, 600);
			}

		});
	}

	/**
	 * Shows a progress dialog and joins the room. Both SDK callbacks switch to the UI thread
	 * before touching views. On success, the result is ignored if the screen is finishing or the
	 * room id does not match. On error, the dialog is dismissed and the screen closes.
	 */
	protected void onChatRoomViewCreation() {
		final ProgressDialog pd = ProgressDialog.show(ChatActivity.this, "", "Joining......");
		EMClient.getInstance().chatroomManager().joinChatRoom(toChatUsername, new EMValueCallBack<EMChatRoom>() {

			@Override
			public void onSuccess(final EMChatRoom value) {
				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						if (!isFinishing() && toChatUsername.equals(value.getId())) {
							pd.dismiss();
							// The room is fetched only to build the log text. The setup calls that
							// follow must run in this order, so that the list is initialised
							// against an existing conversation.
							EMChatRoom room = EMClient.getInstance().chatroomManager().getChatRoom(toChatUsername);
                            String title = "join room success : " +room.getName();
							Zlog.ii(title);
							addChatRoomChangeListenr();
							onConversationInit();
							onMessageListInit();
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
	 * Destroying this room, or kicking the current user from it, closes the screen, and a kick
	 * also leaves the room first. Join and exit events show a toast for any room id without
	 * checking it against toChatUsername.
	 */
	protected void addChatRoomChangeListenr() {
		chatRoomChangeListener = new EMChatRoomChangeListener() {

			@Override
			public void onChatRoomDestroyed(String roomId, String roomName) {
				if (roomId.equals(toChatUsername)) {
                  String  title = " room : " + roomId
							+ " with room name : " + roomName + " was destroyed";
					Zlog.toastShow(ChatActivity.this,title);
					finish();
				}
			}

			@Override
			public void onMemberJoined(String roomId, String participant) {
				String title = "member : " + participant + " join the room : " + roomId;
				Zlog.toastShow(ChatActivity.this,title);
			}

			@Override
			public void onMemberExited(String roomId, String roomName, String participant) {
				String title = "member : " + participant + " leave the room : " + roomId + " room name : " + roomName;
				Zlog.toastShow(ChatActivity.this,title);
			}

			@Override
			public void onMemberKicked(String roomId, String roomName, String participant) {
				if (roomId.equals(toChatUsername)) {
					String curUser = EMClient.getInstance().getCurrentUser();
					if (curUser.equals(participant)) {
						EMClient.getInstance().chatroomManager().leaveChatRoom(toChatUsername);
						finish();
					} else {
						String title = "member : " + participant + " was kicked from the room : " + roomId
								+ " room name : " + roomName;
						Zlog.toastShow(ChatActivity.this,title);
					}
				}
			}

		};

		EMClient.getInstance().chatroomManager().addChatRoomChangeListener(chatRoomChangeListener);
	}

	/**
	 * 初始化会话对象，并且根据需要加载更多消息
	 */
	protected void onConversationInit() {
		// 获取当前conversation对象
		conversation = EMClient.getInstance().chatManager()
				.getConversation(toChatUsername, EaseCommonUtils.getConversationType(chatType), true);
		// 把此会话的未读数置为0
		conversation.markAllMessagesAsRead();
		// 已加载的消息不足一页时，从数据库补足
		final List<EMMessage> msgs = conversation.getAllMessages();
		// getAllMessages may return null, which is counted as zero messages.
		int msgCount = msgs != null ? msgs.size() : 0;
		// Older messages are read from the database only when memory holds less than a page and
		// the conversation has more messages stored. Example: 5 in memory and 100 in total load 15
		// more, older than the first one in memory.
		if (msgCount < conversation.getAllMsgCount() && msgCount < pagesize) {
			// A null id is passed when nothing is in memory yet, and the SDK then loads the newest
			// messages.
			String msgId = null;
			if (msgs != null && msgs.size() > 0) {
				msgId = msgs.get(0).getMsgId();
			}
			conversation.loadMoreMsgFromDB(msgId, pagesize - msgCount);
		}

	}

	/**
	 * Binds the list to this conversation and scrolls to the newest message. Touching the list
	 * hides the keyboard and the extension panel, and returns false so the list still scrolls.
	 */
	protected void onMessageListInit() {
		messageList.init(toChatUsername, chatType);
		messageList.refreshSelectLast();
		
		// 设置listView滑动时键盘的动作
		messageList.getListView().setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				hideSoftKeyboard();
				lyMore.setVisibility(View.GONE);
				return false;
			}
		});

		// Set last, so the refresh guards elsewhere only start calling the list after init and
		// refreshSelectLast have run.
		isMessageListInited = true;
	}
	

	/**
	 * Opens the details screen with either the group id or the peer id. Its result returns as
	 * REQUEST_CODE_DETAIL, or as RESULT_CODE_EXIT_GROUP, which closes this chat.
	 */
	public void toDetails(){
		if(chatType == 2){
			Intent intent = new  Intent(this, ChatDetailInforActivity.class);
			intent.putExtra("groupId", groupId);
			intent.putExtra("chatType", 2);
			startActivityForResult(intent, REQUEST_CODE_DETAIL);
		}else{
			Intent intent = new  Intent(this, ChatDetailInforActivity.class);
			intent.putExtra("userId", toChatUsername);
			intent.putExtra("chatType", 1);
			startActivityForResult(intent, REQUEST_CODE_DETAIL);
		}
	}
	
	/**
	 * Runs in three stages: the exit-group result code, then the context-menu actions keyed by
	 * resultCode, then, for RESULT_OK, one branch per request code. The context-menu stage does
	 * not return early, so a menu result equal to RESULT_OK would also reach the later chain.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Zlog.ii("dev userinfo6 nihaojdo " + requestCode + "  " + resultCode);
		if (resultCode == RESULT_CODE_EXIT_GROUP) {
			Zlog.ii("dev userinfo5 nihaojdo ");
			setResult(RESULT_OK);
			finish();
		} else {
			if (requestCode == REQUEST_CODE_CONTEXT_MENU) {
				Zlog.ii("dev userinfo4 nihaojdo ");
				switch (resultCode) {
				case RESULT_CODE_COPY: //复制
					// The menu returns the list position of the message. A copy casts the body to
					// text, so it assumes a text message.
					EMMessage copyMsg = messageList.getItem(data.getIntExtra("position", -1));
					clipboard.setText(((EMTextMessageBody) copyMsg.getBody()).getMessage());
					break;
				case RESULT_CODE_DELETE: // 删除
					EMMessage deleteMsg = messageList.getItem(data.getIntExtra("position", -1));
					conversation.removeMessage(deleteMsg.getMsgId());
					messageList.refresh();
					// After a delete, selection moves to the position just above the removed row.
					// When the extra is missing, the default of getCount() selects the last row.
					listView.setSelection(data.getIntExtra("position", messageList.getCount()) - 1);
					break;

				case RESULT_CODE_FORWARD: // 单转
					// Forwarding passes the message id on to the contact picker. A missing
					// position falls back to the first message.
					EMMessage forwardMsg = messageList.getItem(data.getIntExtra("position", 0));
					Intent intent = new Intent(this, PickContactNoCheckboxActivity.class);
					intent.putExtra("forward_msg_id", forwardMsg.getMsgId());
					startActivity(intent);

					break;

				default:
					break;
				}
			}
			if (resultCode == RESULT_OK) {
				Zlog.ii("dev userinfo1 nihaojdo  "+requestCode);
				// The e-card screen returns a local file path in "filepath". When the path is
				// missing, only a failure toast is shown.
				if(requestCode == REQUEST_CODE_ECRAD){
					String filepath = data.getStringExtra("filepath");
					if(filepath!=null){
						sendPicture(filepath);
					}else{
						Zlog.toastShow(activityInstance, "获取失败");
					}
				}else if (requestCode == REQUEST_CODE_CAMERA) { // 发送照片
					// The camera returns no path, so the file chosen in selectPicFromCamera is
					// read from the cameraFile field and sent only if the file was written.
					if (cameraFile != null && cameraFile.exists())
						sendPicture(cameraFile.getAbsolutePath());
				} else if (requestCode == REQUEST_CODE_LOCAL) { // 发送本地图片
					if (data != null) {
						Uri selectedImage = data.getData();
						if (selectedImage != null) {
							sendPicByUri(selectedImage);
						}
					}
				} else if (requestCode == REQUEST_CODE_MAP) { // 地图
					// A location is sent only when the picker returns a non-empty address. more()
					// toggles the extension panel before the send, and the image path is passed as
					// an empty string.
					double latitude = data.getDoubleExtra("latitude", 0);
					double longitude = data.getDoubleExtra("longitude", 0);
					String locationAddress = data.getStringExtra("address");
					if (locationAddress != null && !locationAddress.equals("")) {
						more();
						sendLocationMsg(latitude,longitude,"",locationAddress);
					} else {
						String st = getResources().getString(R.string.unable_to_get_loaction);
						Toast.makeText(this, st, Toast.LENGTH_SHORT).show();
					}
				} else if (requestCode == REQUEST_CODE_TEXT || requestCode == REQUEST_CODE_VOICE
						|| requestCode == REQUEST_CODE_PICTURE || requestCode == REQUEST_CODE_LOCATION) {
					// Requests 5 to 8 return a finished EMMessage, which is sent again through
					// resendMessage instead of being rebuilt.
					EMMessage message = data.getParcelableExtra("message");
					Zlog.ii("dev message: 1 "+message.getFrom()+message.getBody());
					resendMessage(message);
				} else if(requestCode == REQUEST_CODE_TEXT_CARD){
					Zlog.ii("dev userinfo2 nihaojdo ");
					Bundle b1 = data.getExtras();
					String uid = b1.getString("uid");
					String username = b1.getString("username");
					String name = b1.getString("name");
					String imgurl = b1.getString("imageurl");
					String area = b1.getString("content");
					// Builds a contact card from the picker's bundle. The sender label falls back
					// to the own uid when the nickname is empty or is the literal text "null".
					UserInfor info = new UserInfor(uid, username, name, imgurl, area);
					Zlog.ii("dev userinfo"+info.toString());
					//发送文字信息
					selfInfor = Utils.getUserInfor(activityInstance);
					
					if (selfInfor != null) {
						String nickname = selfInfor.getNickname();
						if (!TextUtils.isEmpty(nickname) && !nickname.equals("null")) {
							sendText(nickname + "分享了" + name + "的名片", "infocard", info);
						} else {
							sendText(selfInfor.getUid() + "分享了" + name + "的名片", "infocard", info);
						}
						Zlog.ii("dev userinfo  11:" + selfInfor+"   ");
					}
				}else if(requestCode == REQUEST_CODE_SELECT_PIC){
					Zlog.ii("dev userinfo2 nihaojdo ");
					//发送图片
						for (int i = 0; i < Bimp.drr.size(); i++) {  
							Zlog.ii("dev Bimp:"+Bimp.drr.get(i));
							sendPicture(Bimp.drr.get(i));
						}
						Bimp.drr.clear();
				}else if( requestCode == REQUEST_CODE_TEXT_ACTIVTY){
					//选择活动
					if(data!=null){
						// An activity share is expected to return at least five entries, and the
						// body names entry [2].
						String[] str = data.getExtras().getStringArray("content");
						Zlog.ii("dev ACTIVTY"+str[0]+str[1]+str[2]+str[3]+str[4]);
						if (selfInfor != null) {
							String nickname = selfInfor.getNickname();
							
							if (!TextUtils.isEmpty(nickname) && !nickname.equals("null")) {
								sendText(nickname + "分享了活动" + str[2], "share", str);
							} else {
								sendText(selfInfor.getUid() + "分享了活动" + str[2], "share", str);
							}
							
						}
					}
					
				}else if( requestCode == REQUEST_CODE_TEXT_COLLECTION){
					//选择收藏
					if(data!=null){
						// A favourite returns at least four entries, and the body names entry [0].
						// sendText reads entry [4] only when the array is longer than four, so a
						// four-entry array still sends with an empty url.
						String[] str = data.getExtras().getStringArray("content");
						Zlog.ii("dev ACTIVTY"+str[0]+str[1]+str[2]+str[3]);
						if (selfInfor != null) {
							String nickname = selfInfor.getNickname();
							
							if (!TextUtils.isEmpty(nickname) && !nickname.equals("null")) {
								sendText(nickname + "分享了我的收藏" + str[0], "share", str);
							} else {
								sendText(selfInfor.getUid() + "分享了我的收藏" + str[0], "share", str);
							}
							
						}
					}
					
				}else if( requestCode == REQUEST_CODE_DETAIL){
					//详情返回刷新聊天记录
					messageList.refreshSelectLast();
					
				}else 
					 if (conversation.getAllMsgCount() > 0) {
					Zlog.ii("dev userinfo8 nihaojdo ");
					messageList.refresh();
					setResult(RESULT_OK);
				}
				Zlog.ii("dev userinfo9 nihaojdo ");
			}
		}

	}

	/**
	 * Builds one emoticon page. Page 1 takes names 0 to 19, page 2 takes index 20 to the end (15
	 * names for 35), and any other page number holds only the delete key. The "delete_expression"
	 * item is always appended last.
	 */
	private View getGridChildView(final int i) {
		View view = View.inflate(this, R.layout.expression_gridview, null);
		ExpandGridView gv = (ExpandGridView) view.findViewById(R.id.gridview);
		final List<String> list = new ArrayList<String>();
		if (i == 1) {
			List<String> list1 = reslist.subList(0, 20);
			list.addAll(list1);
		} else if (i == 2) {
			list.addAll(reslist.subList(20, reslist.size()));
		}
		list.add("delete_expression");

		final ExpressionAdapter expressionAdapter = new ExpressionAdapter(this, 1, list);
		gv.setAdapter(expressionAdapter);
		gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				String filename = expressionAdapter.getItem(position);
				try {
					// 这里用的反射，所以混淆的时候不要混淆SmileUtils这个类
					if (!(btnKeyboard.getVisibility() == View.VISIBLE)) {
						if (filename != "delete_expression") { // 不是删除键，显示笑脸
							// SmileUtils is read by reflection: a public static field named after
							// the resource name holds the emoticon's text, which getSmiledText
							// turns into styled text. Any reflection failure is swallowed by the
							// empty catch, and the field stays unchanged.
							Class clz = Class.forName("com.elvolio.wujiesq.hx.SmileUtils");
							Field field = clz.getField(filename);
							etSendmessage.append(SmileUtils.getSmiledText(ChatActivity.this,
									(String) field.get(null)));
						} else { // 删除文字或者表情
							if (!TextUtils.isEmpty(etSendmessage.getText())) {

								// Deletes the whole emoticon token before the cursor when there is
								// one, otherwise a single character. Example: for "ab[x]" with the
								// cursor at 5, "[x]" is checked against SmileUtils, and if it is
								// known, characters 2 to 5 are removed; if not, only the last
								// character is removed.
								int selectionStart = etSendmessage.getSelectionStart();// 获取光标的位置
								if (selectionStart > 0) {
									String body = etSendmessage.getText().toString();
									String tempStr = body.substring(0, selectionStart);
									int i = tempStr.lastIndexOf("[");// 获取最后一个表情的位置
									if (i != -1) {
										CharSequence cs = tempStr.substring(i, selectionStart);
										if (SmileUtils.containsKey(cs.toString()))
											etSendmessage.getEditableText().delete(i, selectionStart);
										else
											etSendmessage.getEditableText().delete(selectionStart - 1, selectionStart);
									} else {
										etSendmessage.getEditableText().delete(selectionStart - 1, selectionStart);
									}
								}
							}

						}
					}
				} catch (Exception e) {
				}

			}
		});
		return view;

	}

	// 生成全部表情的资源名
	public List<String> getExpressionRes(int getSum) {
		List<String> reslist = new ArrayList<String>();
		// Produces names 1-based and in order. Example: a getSum of 35 gives "ee_1" to "ee_35",
		// and a getSum of 0 or less gives an empty list.
		for (int x = 1; x <= getSum; x++) {
			String filename = "ee_" + x;

			reslist.add(filename);

		}
		return reslist;

	}
	
	/**
	 * One listener shared by the input bar, the extension grid and the title bar, dispatching on
	 * the view id. Ids not listed are ignored.
	 */
	View.OnClickListener listener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			Zlog.ii("dev chatactivity click:"+v.getId());
			switch (v.getId()) {
			case R.id.img_set_mode_voice:		// 语音
				setModeVoice(v);
				break;
			case R.id.btn_set_mode_keyboard:
				setModeKeyboard(v);
				break;
			case R.id.iv_emoticons_normal:
				// 显示表情面板
					lyMore.setVisibility(View.VISIBLE);
					ivEmoticonsNormal.setVisibility(View.INVISIBLE);
					ivEmoticonsChecked.setVisibility(View.VISIBLE);
					lyContainerExtend.setVisibility(View.GONE);
					llFaceContainer.setVisibility(View.VISIBLE);
					
					hideSoftKeyboard();

				break;
			case R.id.iv_emoticons_checked:
				// 隐藏表情面板
				ivEmoticonsNormal.setVisibility(View.VISIBLE);
				ivEmoticonsChecked.setVisibility(View.INVISIBLE);
				lyContainerExtend.setVisibility(View.VISIBLE);
				llFaceContainer.setVisibility(View.GONE);
				lyMore.setVisibility(View.GONE);
				break;
			case R.id.img_more:
				more();
				break;
			case R.id.btn_send:

					// Empty text only produces a prompt. Non-empty text is sent as a plain "txt"
					// message, and sendMessage then clears the field.
					String msg = etSendmessage.getText().toString();
					if (TextUtils.isEmpty(msg)) {
						Zlog.toastShow(activityInstance, "请输入需要发送的信息");
					} else {
						sendText(etSendmessage.getText().toString(), "txt", null);
				}
				break;
			
			case R.id.rl_chat_picture:
				Intent intent = new Intent(ChatActivity.this, SlelectPicActivity.class);
				startActivityForResult(intent, REQUEST_CODE_SELECT_PIC);

				break;
				
			case R.id.rl_chat_take_picture:
				selectPicFromCamera();
				break;
				
			case R.id.rl_chat_location:
				intent = new Intent(ChatActivity.this, BaiduMapActivity.class);
				startActivityForResult(intent, REQUEST_CODE_MAP);
				
				break;
				
			case R.id.rl_chat_collection:
				intent = new Intent(ChatActivity.this, FavoriteActivity.class);
				intent.putExtra("isSelectList", true);
				startActivityForResult(intent, REQUEST_CODE_TEXT_COLLECTION);
				break;
				
			case R.id.rl_chat_ecard:
				// The e-card picker opens only when the user's profile reports exist_card as "1".
				// Otherwise a toast asks the user to upload a card first.
				String exist_card = Utils.getUserInfor(ctx).getExist_card();
				if ("1".equals(exist_card)) {
					intent = new Intent(ChatActivity.this, SendCardActivity.class);
					startActivityForResult(intent, REQUEST_CODE_ECRAD);
				}else{
					ToastUtils.showTextToast(ctx, "您还未上传名片!");
				}
			
				
				break;
				
			case R.id.rl_chat_recommfrinend:
				intent = new Intent(ChatActivity.this, ContactsCardActivity.class);
				startActivityForResult(intent, REQUEST_CODE_TEXT_CARD);
				break;

			case R.id.rl_chat_activity:
				intent = new Intent(ChatActivity.this, MyActivitySelectList.class);
				startActivityForResult(intent, REQUEST_CODE_TEXT_ACTIVTY);
				break;
			case R.id.ly_titleLeft:
				finish();
				break;
			case R.id.ly_titleRight_img:
				toDetails();
				break;
			}
			
		}
	};



	/**
	 * Cycles through three panel states: closed opens the extension grid and hides the keyboard;
	 * open on the emoticons switches to the extension grid; open on the extension grid closes the
	 * panel.
	 */
	public void more() {
		if (lyMore.getVisibility() == View.GONE) {
			hideSoftKeyboard();
			lyMore.setVisibility(View.VISIBLE);
			lyContainerExtend.setVisibility(View.VISIBLE);
			llFaceContainer.setVisibility(View.GONE);
		} else {
			if (llFaceContainer.getVisibility() == View.VISIBLE) {
				llFaceContainer.setVisibility(View.GONE);
				lyContainerExtend.setVisibility(View.VISIBLE);
				ivEmoticonsNormal.setVisibility(View.VISIBLE);
				ivEmoticonsChecked.setVisibility(View.INVISIBLE);
			} else {
				lyMore.setVisibility(View.GONE);
			}

		}
	}
	// 点击文字输入框
	public void setModeKeyboard(View view) {
		// The argument is the keyboard-mode button itself, which hides while the voice button
		// returns. The send and more buttons are then restored from the current text, because the
		// text watcher does not fire on a mode switch.
		view.setVisibility(View.GONE);
		rlEdittext.setVisibility(View.VISIBLE);
		lyMore.setVisibility(View.GONE);
		btnVoice.setVisibility(View.VISIBLE);
		etSendmessage.requestFocus();
		lyPressToSpeak.setVisibility(View.GONE);
		if(TextUtils.isEmpty(etSendmessage.getText())){
			btnMore.setVisibility(View.VISIBLE);
			btnSend.setVisibility(View.GONE);
		}else{
			btnMore.setVisibility(View.GONE);
			btnSend.setVisibility(View.VISIBLE);
		}

	}
	
	
	
	/**
	 * Swaps the text field for the hold-to-talk area and resets the label and emoticon icons. The
	 * send button is hidden because no text field is showing, and the hidden face pages leave the
	 * extension grid as the panel content.
	 */
	public void setModeVoice(View view) {
		hideSoftKeyboard();
		txtPressToSpeak.setText(getString(R.string.button_pushtotalk));
		rlEdittext.setVisibility(View.GONE);
		lyMore.setVisibility(View.GONE);
		view.setVisibility(View.GONE);
		btnKeyboard.setVisibility(View.VISIBLE);
		btnSend.setVisibility(View.GONE);
		btnMore.setVisibility(View.VISIBLE);
		lyPressToSpeak.setVisibility(View.VISIBLE);
		
		ivEmoticonsNormal.setVisibility(View.VISIBLE);
		ivEmoticonsChecked.setVisibility(View.INVISIBLE);
		lyContainerExtend.setVisibility(View.VISIBLE);
		llFaceContainer.setVisibility(View.GONE);

	}

	/**
	 * 点击拍照图标
	 */
	public void selectPicFromCamera() {
		// Without external storage no photo file can be created, so the method stops with a toast.
		if (!EaseCommonUtils.isExitsSdcard()) {
			String st = getResources().getString(R.string.sd_card_does_not_exist);
			Toast.makeText(getApplicationContext(), st, Toast.LENGTH_SHORT).show();
			return;
		}
		
			// The file name joins the app uid, the current time in milliseconds and ".jpg" inside
			// the SDK's image directory. The file is kept in a field so the REQUEST_CODE_CAMERA
			// result can find it.
			cameraFile = new File(PathUtil.getInstance().getImagePath(), WjsqApplication.getInstance().uid +
					System.currentTimeMillis() + ".jpg");
			cameraFile.getParentFile().mkdirs();
			startActivityForResult(
					new Intent(MediaStore.ACTION_IMAGE_CAPTURE)
							.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cameraFile)),
					REQUEST_CODE_CAMERA);
		
	}

	/**
	 * 点击图片图标
	 */
	public void selectPicFromLocal() {
		Intent intent;
		// Below API 19 a generic content chooser for images is used, and from API 19 on a direct
		// pick from external image media. Both return through REQUEST_CODE_LOCAL.
		if (Build.VERSION.SDK_INT < 19) {
			intent = new Intent(Intent.ACTION_GET_CONTENT);
			intent.setType("image/*");

		} else {
			intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);

		}

		startActivityForResult(intent, REQUEST_CODE_LOCAL);
	}

	/**
	 * 根据图库返回的uri发送图片
	 */
	private void sendPicByUri(Uri selectedImage) {
		// Resolves a gallery Uri to a file path through the MediaStore DATA column. A null path,
		// or the literal text "null", counts as not found.
		Cursor cursor = getContentResolver().query(selectedImage, null, null, null, null);
		String st8 = getResources().getString(R.string.cant_find_pictures);
		if (cursor != null) {
			cursor.moveToFirst();
			int columnIndex = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
			String picturePath = cursor.getString(columnIndex);
			cursor.close();
			Zlog.ii("dev sendPicByUri:"+picturePath);
			if (picturePath == null || picturePath.equals("null")) {
				Toast toast = Toast.makeText(this, st8, Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
				return;
			}
			sendPicture(picturePath);
			Zlog.ii("dev Bimp:"+picturePath);
		} else {
			// A null cursor means the Uri could not be queried, so the Uri path is tried directly
			// as a file, which works for file Uris.
			File file = new File(selectedImage.getPath());
			if (!file.exists()) {
				Toast toast = Toast.makeText(this, st8, Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
				return;

			}
			sendPicture(file.getAbsolutePath());
		}

	}

	/**
	 * Rebuilds a stored message and sends it into this conversation. Text messages are split by
	 * their "type" attribute. A text message whose type attribute is missing, or any type not
	 * handled below, sends nothing.
	 */
	protected void forwardMessage(String forward_msg_id) {
		EMMessage forward_msg = EMClient.getInstance().chatManager().getMessage(forward_msg_id);
		EMMessage.Type type = forward_msg.getType();

		switch (type) {
		case TXT:
			String txt_type = forward_msg.getStringAttribute("type", "");
			if( txt_type.equals("txt")){
				String content = ((EMTextMessageBody) forward_msg.getBody()).getMessage();
				sendText(content, txt_type, null);
			}else if(txt_type.equals("infocard")){
				// A card's attributes map straight back into the UserInfor fields that sendText
				// reads when it rebuilds the card attributes.
				String uid = forward_msg.getStringAttribute("uid", "");
				String username = forward_msg.getStringAttribute("username", "");
				String name = forward_msg.getStringAttribute("name", "");
				String imageurl = forward_msg.getStringAttribute("imageurl", "");
				String content = forward_msg.getStringAttribute("content", "");
				UserInfor info = new UserInfor(uid, username, name, imageurl, content);
				if (selfInfor != null) {
					String nickname = selfInfor.getNickname();
					
					if (!TextUtils.isEmpty(nickname) && !nickname.equals("null")) {
						sendText(nickname + "分享了" + name + "的名片", txt_type, info);
					} else {
						sendText(selfInfor.getUid() + "分享了" + name + "的名片", txt_type, info);
					}
					
				}
			}else if(txt_type.equals("share")){
				String share_type = forward_msg.getStringAttribute("share_type", "");
				String detailurl = forward_msg.getStringAttribute("url", "");
				String name = forward_msg.getStringAttribute("name", "");
				String imageurl = forward_msg.getStringAttribute("imageurl", "");
				String content = forward_msg.getStringAttribute("content", "");
				
				// The order share_type, imageurl, name, content, url matches the indices that
				// sendText("share") reads.
				String[] strings = new String[]{share_type,imageurl,name,content,detailurl};
				
				
				if (selfInfor != null) {
					String nickname = selfInfor.getNickname();
					
					if (!TextUtils.isEmpty(nickname) && !nickname.equals("null")) {
						sendText(nickname + "分享了" + share_type + name, txt_type, strings);
					} else {
						sendText(selfInfor.getUid() + "分享了" + share_type + name, txt_type, strings);
					}
					
				}
			}
			break;
		case IMAGE:
			String filePath = ((EMImageMessageBody) forward_msg.getBody()).getLocalUrl();
			if (filePath != null) {
				File file = new File(filePath);
				// When the full image file is gone, the thumbnail path from ImageUtil is sent
				// instead. An image with no local path is skipped.
				if (!file.exists()) {
					// 不存在大图发送缩略图
					filePath = ImageUtil.getThumbnailImagePath(filePath);
				}
				sendPicture(filePath);
			}
			break;
		case LOCATION:
			EMLocationMessageBody locBody = (EMLocationMessageBody) forward_msg.getBody();
			double latitude = locBody.getLatitude();
			double longitude = locBody.getLongitude();
			String locationAddress = locBody.getAddress();
			// A location without an address is not forwarded. Only a toast is shown.
			if (locationAddress != null && !locationAddress.equals("")) {
				sendLocationMsg(latitude, longitude, "",  locationAddress);
			} else {
				String st = getResources().getString(R.string.unable_to_get_loaction);
				Toast.makeText(this, st, Toast.LENGTH_SHORT).show();
			}
			break;
		default:
			break;
		}

	}

	/**
	 * Sends a text message whose "type" attribute tells the receiver how to render it: "txt",
	 * "infocard" or "share". Any other type sends nothing, and for "txt" and "infocard" empty
	 * content also sends nothing.
	 */
	private void sendText(String content, String type,Object object) {
		UserInfor info = null;
		String[] strings = null;
		if( type.equals("txt")){
			if (content.length() > 0) {
				EMMessage message = EMMessage.createSendMessage(EMMessage.Type.TXT);
				// 如果是群聊，设置chattype,默认是单聊
				if (chatType == 2)
					message.setChatType(EMMessage.ChatType.GroupChat);
				
				EMTextMessageBody txtBody = new EMTextMessageBody(content);
				// 设置消息body
				message.addBody(txtBody);
				
				message.setAttribute("type", type);
				
				// 设置要发给谁,用户username或者群聊groupid
				message.setReceipt(toChatUsername);
				// 把messgage加到conversation中
				sendMessage(message);
			}
		}else if(type.equals("infocard")){
			if (content.length() > 0) {
				if(object!=null){
					info = (UserInfor)object;
				}
				EMMessage message = EMMessage.createSendMessage(EMMessage.Type.TXT);
				// 如果是群聊，设置chattype,默认是单聊
				if (chatType == 2)
					message.setChatType(EMMessage.ChatType.GroupChat);
				
				EMTextMessageBody txtBody = new EMTextMessageBody(content);
				// 设置消息body
				message.addBody(txtBody);
				message.setAttribute("type", type);
				if(info!=null){
					String uid = info.getUid();
					String nickname = info.getName();
					// An empty card name falls back to the uid, and card fields that are null are
					// left out of the attributes rather than sent as empty strings.
					if(TextUtils.isEmpty(nickname)){
						nickname = info.getUid();
					}
					String username = info.getUsername();
					String avatar = info.getAvatar();
					String zone = info.getZone();
					if(uid!=null)
						message.setAttribute("uid", uid);
					if(nickname!=null)
						message.setAttribute("name", nickname);
					if(username!=null)
						message.setAttribute("username", username);
					if(avatar!=null)
						message.setAttribute("imageurl", avatar);
					if(zone!=null)
						message.setAttribute("content", zone);
				}
				// 设置要发给谁,用户username或者群聊groupid
				message.setReceipt(toChatUsername);
				// 把messgage加到conversation中
				sendMessage(message);
				Toast.makeText(this, "名片发送成功！", Toast.LENGTH_SHORT).show();
			}
		}else if(type.equals("share")){
			if (content!=null && content.length() > 0) {
				if(object!=null){
					strings = (String[])object;
				}
				EMMessage message = EMMessage.createSendMessage(EMMessage.Type.TXT);
				// 如果是群聊，设置chattype,默认是单聊
				if (chatType == 2)
					message.setChatType(EMMessage.ChatType.GroupChat);
				
				EMTextMessageBody txtBody = new EMTextMessageBody(content);
				// 设置消息body
				message.addBody(txtBody);
				message.setAttribute("type", type);
				if(strings!=null){
					// Null share entries become empty attributes. The url is read only when the
					// array has a fifth entry, so shorter arrays still send.
					if(strings[0]!=null)
						message.setAttribute("share_type", strings[0]);
					else
						message.setAttribute("share_type", "");
					
					if(strings[1]!=null)
						message.setAttribute("imageurl", strings[1]);
					else
						message.setAttribute("imageurl", "");
					
					if(strings[2]!=null)
						message.setAttribute("name", strings[2]);
					else
						message.setAttribute("name", "");
					
					if(strings[3]!=null)
						message.setAttribute("content", strings[3]);
					else
						message.setAttribute("content", "");
					
					if(strings.length>4 && strings[4] !=null){
						message.setAttribute("url", strings[4]);
					}else{
						message.setAttribute("url", "");
					}
				}
				
				
				// 设置要发给谁,用户username或者群聊groupid
				message.setReceipt(toChatUsername);
				// 把messgage加到conversation中
				sendMessage(message);
				Toast.makeText(this, "分享成功!", Toast.LENGTH_SHORT).show();
			}else{
				// A share with null or empty content sends an empty body. When entry [0] is
				// non-null, a fixed label replaces it as share_type. This branch reads entry [4]
				// directly, so it needs a five-entry array.
				if(object!=null){
					strings = (String[])object;
				}
				EMMessage message = EMMessage.createSendMessage(EMMessage.Type.TXT);
				// 如果是群聊，设置chattype,默认是单聊
				if (chatType == 2)
					message.setChatType(EMMessage.ChatType.GroupChat);
				
				EMTextMessageBody txtBody = new EMTextMessageBody("");
				// 设置消息body
				message.addBody(txtBody);
				message.setAttribute("type", type);
				if(strings!=null){
					if(strings[0]!=null)
						message.setAttribute("share_type", "示例平台分享");
					else
						message.setAttribute("share_type", "");
					
					if(strings[1]!=null)
						message.setAttribute("imageurl", strings[1]);
					else
						message.setAttribute("imageurl", "");
					
					if(strings[2]!=null)
						message.setAttribute("name", strings[2]);
					else
						message.setAttribute("name", "");
					
					if(strings[3]!=null)
						message.setAttribute("content", strings[3]);
					else
						message.setAttribute("content", "");
					
					if(strings[4]!=null)
						message.setAttribute("url", strings[4]);
					else
						message.setAttribute("url", "");
				}
				
				// 设置要发给谁,用户username或者群聊groupid
				message.setReceipt(toChatUsername);
				// 把messgage加到conversation中
				sendMessage(message);
				Toast.makeText(this, "分享成功！", Toast.LENGTH_SHORT).show();
			}
		}
		
		
		
	}

	/**
	 * 重发消息
	 */
	private void resendMessage(EMMessage message) {
		Zlog.ii("devfsadsadsad");

		// Resetting the status to CREATE lets the SDK send the returned message again. No status
		// callback is attached here, so the list redraws once now and not when the send finishes.
		message.setStatus(EMMessage.Status.CREATE);

		EMClient.getInstance().chatManager().sendMessage(message);

		messageList.refresh();

	}

	/**
	 * 发送位置信息
	 */
	private void sendLocationMsg(double latitude, double longitude, String imagePath,
			String locationAddress) {
		EMMessage message = EMMessage.createSendMessage(EMMessage.Type.LOCATION);
		if (chatType == 2) {
			message.setChatType(EMMessage.ChatType.GroupChat);
		} 

		// The address is stored with the coordinates in the location body. The imagePath argument
		// is not used here.
		EMLocationMessageBody locBody = new EMLocationMessageBody(locationAddress, latitude,
				longitude);
		message.addBody(locBody);
		message.setReceipt(toChatUsername);
		sendMessage(message);
	}

	/**
	 * 发送语音
	 */
	private void sendVoice(String filePath, int len) {
		// A missing recording file is dropped without a message. Any exception while building the
		// voice message is only printed.
		if (!(new File(filePath).exists())) {
			return;
		}
		try {
			EMMessage message = EMMessage.createSendMessage(EMMessage.Type.VOICE);
			if (chatType == 2) {
				message.setChatType(EMMessage.ChatType.GroupChat);
			} 
			
			// 设置要发给谁,用户username或者群聊groupid
			message.setReceipt(toChatUsername);
			EMVoiceMessageBody body = new EMVoiceMessageBody(new File(filePath), len);
			
			message.addBody(body);
			
			sendMessage(message);
		} catch (Exception e) {
			e.printStackTrace();

		}

	}

	/**
	 * 发送图片
	 */
	private void sendPicture(final String filePath) {
		// No check is made that the file exists. The SDK body is built from the path as given and
		// sent as one image message.
		String to = toChatUsername;

		EMMessage message = EMMessage.createSendMessage(EMMessage.Type.IMAGE);
		if (chatType == 2) {
			message.setChatType(EMMessage.ChatType.GroupChat);
		} 
		message.setReceipt(to);
		EMImageMessageBody body = new EMImageMessageBody(new File(filePath));
		message.addBody(body);
		sendMessage(message);

	}

	/**
	 * Ignores null messages and sets the chat type from chatType: 2 is group, 3 is chat room and
	 * anything else stays single chat. The input field is cleared after every send, including
	 * pictures and voice.
	 */
	protected void sendMessage(EMMessage message) {
		if (message == null) {
			return;
		}
		if (chatType == 2) {
			message.setChatType(EMMessage.ChatType.GroupChat);
		} else if (chatType == 3) {
			message.setChatType(EMMessage.ChatType.ChatRoom);
		}
		// The status callback is attached before sendMessage is called. Success and failure
		// both redraw the list so the sending indicator changes.
		message.setMessageStatusCallback(new EMCallBack() {

			@Override
			public void onSuccess() {
				// Success and failure both go through updateView, which switches to the UI thread
				// before redrawing. onProgress is left empty.
				updateView(message);
			}

			@Override
			public void onProgress(int arg0, String arg1) {
			}

			@Override
			public void onError(int arg0, String arg1) {
				updateView(message);
			}
		});
		EMClient.getInstance().chatManager().sendMessage(message);
		
		etSendmessage.setText("");
		// 发送后跳到列表底部
		if(isMessageListInited){
			// Moving to the newest row shows the message just sent. The guard skips this for a
			// chat room whose list is not set up yet.
			messageList.refreshSelectLast();
		}
		
	}

	protected void updateView(final EMMessage message) {
		// Status callbacks may arrive off the UI thread, so the toasts and the redraw are posted
		// with runOnUiThread.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				final ChatActivity activityInstance = ChatActivity.this;
				// On failure, error 501 shows the invalid-content text and 602 the not-in-group
				// text. Any other error shows a connection-failure text when the network is up, or
				// a general prompt when it is down. The list is redrawn in every case.
				if (message.status() == EMMessage.Status.FAIL) {
					Zlog.ii("dev message.getError():"+message.getError());
					if (message.getError() == 501) {
						Toast.makeText(
								activityInstance,
								activityInstance.getString(R.string.send_fail)
										+ activityInstance
												.getString(R.string.error_send_invalid_content), Toast.LENGTH_SHORT).show();
					} else if (message.getError() == 602) {
						Toast.makeText(
								activityInstance,
								activityInstance.getString(R.string.send_fail)
										+ activityInstance
												.getString(R.string.error_send_not_in_the_group), Toast.LENGTH_SHORT).show();
					} else if (EaseCommonUtils.isNetWorkConnected(activityInstance)) {
						Toast.makeText(
								activityInstance,
								activityInstance.getString(R.string.send_fail)
										+ activityInstance.getString(R.string.connect_failuer_toast), Toast.LENGTH_SHORT)
								.show();
					} else {
						Toast.makeText(
								activityInstance,
								activityInstance.getString(R.string.send_fail_prompt),
								Toast.LENGTH_SHORT).show();
					}

				}

				messageList.refresh();
			}
		});
	}

	public void refreshAdater() {
		messageList.refreshAdapter();
	}

	@Override
	public void onStop() {
		super.onStop();
		EMClient.getInstance().chatManager().removeMessageListener(msgListener);
		EaseUI.getInstance().popActivity(this);
	}

	/**
	 * Keeps one chat screen. An intent for the same "userId" reuses this instance, and any other
	 * intent finishes this screen and starts a fresh one. Group intents carry no "userId", so they
	 * always restart the screen.
	 */
	@Override
	protected void onNewIntent(Intent intent) {
		// 保证只有一个聊天页面
		String username = intent.getStringExtra("userId");
		if (toChatUsername.equals(username))
			super.onNewIntent(intent);
		else {
			finish();
			startActivity(intent);
		}

	}

	@Override
	protected void onDestroy() {
		// Clears the static instance, removes the group listener, leaves a joined chat room and
		// removes the room listener if one was created.
		super.onDestroy();
		activityInstance = null;
		if (groupListener != null) {
			EMClient.getInstance().groupManager().removeGroupChangeListener(groupListener);
		}
		if (chatType == 3) {
			EMClient.getInstance().chatroomManager().leaveChatRoom(toChatUsername);
		}
		
		if (chatRoomChangeListener != null) {
			EMClient.getInstance().chatroomManager().removeChatRoomChangeListener(chatRoomChangeListener);
		}
	}

	/**
	 * Every touch event is passed to voiceRecorder, together with a callback that sends the
	 * finished recording through sendVoice. The label is then updated from the event type.
	 */
	class PressToSpeakListen implements View.OnTouchListener {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			// 添加按亮提示，添加录音效果
			voiceRecorder.onPressToSpeakBtnTouch(lyPressToSpeak, event, new VoiceRecorderView.EaseVoiceRecorderCallback() {
				@Override
				public void onVoiceRecordComplete(String voiceFilePath, int voiceTimeLength) {
					sendVoice(voiceFilePath, voiceTimeLength);
				}
			});

			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				// With no external storage the touch is refused. Returning false stops the rest of
				// this gesture from reaching the listener.
				if (!EaseCommonUtils.isExitsSdcard()) {
					String st4 = getResources().getString(R.string.Send_voice_need_sdcard_support);
					Toast.makeText(ChatActivity.this, st4, Toast.LENGTH_SHORT).show();
					return false;
				}

				txtPressToSpeak.setText(getString(R.string.button_canceltalk));

				return true;
			case MotionEvent.ACTION_MOVE:
				// A finger moved above the top edge of the button (y below 0) shows the
				// release-to-cancel text, and moving back inside restores the normal text.
				if (event.getY() < 0) {
					txtPressToSpeak.setText(getString(R.string.release_to_cancel));

				} else {
					txtPressToSpeak.setText(getString(R.string.button_canceltalk));

				}
				return true;
			case MotionEvent.ACTION_UP:
				// On release the label goes back to push-to-talk and the pressed state is cleared.
				txtPressToSpeak.setText(getString(R.string.button_pushtotalk));
				v.setPressed(false);
				return true;

			default:
				return false;
			}
		}
	}

	

	/**
	 * 监听群组解散或者被T事件
	 */
	class GroupListener extends EaseGroupRemoveListener {

		/**
		 * Being removed from the group or the group being dissolved deletes the locally stored
		 * group info and closes the screen. This happens only when the event is for the group
		 * shown here, and a dissolved group also shows a toast.
		 */
		@Override
		public void onUserRemoved(final String groupId, String groupName) {
			runOnUiThread(new Runnable() {

				@Override
				public void run() {
					if (toChatUsername.equals(groupId)) {
						WjsqApplication.getInstance().g_dblib.deleteGroupInfo(groupId);
						finish();
					}
				}
			});
		}

		@Override
		public void onGroupDestroy(final String groupId, String groupName) {
			// 群组解散正好在此界面，提示群被解散，并finish此界面
			runOnUiThread(new Runnable() {

				@Override
				public void run() {
					if (toChatUsername.equals(groupId)) {
						WjsqApplication.getInstance().g_dblib.deleteGroupInfo(groupId);
						Toast.makeText(ChatActivity.this, R.string.the_current_group, Toast.LENGTH_LONG).show();
						finish();
					}
				}
			});
		}
	}

	public String getToChatUsername() {
		return toChatUsername;
	}



	

	/**
	 * Receives SDK message events for every conversation while the screen is resumed. Read
	 * receipts, delivery receipts and message changes only redraw the list, and only once it is
	 * set up.
	 */
	EMMessageListener msgListener = new EMMessageListener() {

		@Override
		public void onMessageReceived(List<EMMessage> messages) {
			for (EMMessage message : messages) {
				String username = null;
				// 群组消息
				if (message.getChatType() == EMMessage.ChatType.GroupChat || message.getChatType() == EMMessage.ChatType.ChatRoom) {
					// Group and room messages are keyed by their target id and single-chat
					// messages by their sender, so the key can be compared with toChatUsername.
					username = message.getTo();
				} else {
					// 单聊消息
					username = message.getFrom();
				}
				// The do-not-disturb flag is stored per account and conversation under the key uid
				// + "msg_dnd" + id, and defaults to false.
				Boolean msgDND = PreferenceUtils.getInstance(ChatActivity.this).getBooleanValue(
						WjsqApplication.getInstance().uid + "msg_dnd" + username, false);
				// 如果是当前会话的消息，刷新聊天页面
				if (username.equals(toChatUsername)) {
					// A message for this conversation moves the list to the newest row, and sound
					// and vibration play unless the conversation is muted.
					messageList.refreshSelectLast();
					// 声音和震动提示有新消息
					if (!msgDND) {
						EaseUI.getInstance().getNotifier().viberateAndPlayTone(message);
					}
				} else {
					// 如果消息不是和当前聊天ID的消息
					if (!msgDND) {
						// A message for another conversation raises a notification unless muted.
						// It uses the sender's stored name, or the raw id when the sender is not
						// in the local database.
						UserInfor userInforByUid = WjsqApplication.getInstance().g_dblib.getUserInforByUid(username);
						String senderName = userInforByUid != null ? userInforByUid.getName() : username;
						HXHelper.getInstance().getNotifier().onNewMsg(message, senderName);
					}
				}
			}

		}

		@Override
		public void onCmdMessageReceived(List<EMMessage> messages) {
		}

		@Override
		public void onMessageReadAckReceived(List<EMMessage> messages) {
			if (isMessageListInited) {
				messageList.refresh();
			}
		}

		@Override
		public void onMessageDeliveryAckReceived(List<EMMessage> message) {
			if (isMessageListInited) {
				messageList.refresh();
			}
		}


		@Override
		public void onMessageChanged(EMMessage message, Object change) {
			if (isMessageListInited) {
				messageList.refresh();
			}
		}
	};


	/**
	 * The BaseActivity hook just finishes the screen, with no extra cleanup beyond onStop and
	 * onDestroy.
	 */
	@Override
	protected void finishActivity() {
		finish();
	}

}
