/*
 * Drives the settings screen for one conversation: a one-to-one chat when the chatType extra is 1,
 * or a group chat when it is 2. onCreate sets up the progress dialog, the timeout helper and
 * mHandler, and initView reads each conversation switch back from preferences. For groups,
 * initView also loads the cached GroupInfor and asks the server for a fresh copy. Every server or
 * SDK reply lands in mHandler, which ends the waiting state and dispatches on msg.what. Group
 * replies are stored, then refresh rebuilds list_menbers through addGroupMenber for GridAdapter,
 * using the shared fields groupinfo, owner and isActivityGroup.
 */
package com.elvolio.wujiesq.chat;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hyphenate.EMGroupChangeListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMGroup;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.elvolio.wujiesq.BaseActivity;
import com.elvolio.wujiesq.R;
import com.elvolio.wujiesq.WjsqApplication;
import com.elvolio.wujiesq.db.DbLibs;
import com.elvolio.wujiesq.http.WjsqHttpPost;
import com.elvolio.wujiesq.hx.HXGroupUtils;
import com.elvolio.wujiesq.hx.HXUtils;
import com.elvolio.wujiesq.hx.domain.GroupInfor;
import com.elvolio.wujiesq.pojo.FriendRemark;
import com.elvolio.wujiesq.pojo.UserInfor;
import com.elvolio.wujiesq.util.ConnectionOutTimeProcess;
import com.elvolio.wujiesq.util.CustomDialog;
import com.elvolio.wujiesq.util.DialogUtil;
import com.elvolio.wujiesq.util.GotoEditUtil;
import com.elvolio.wujiesq.util.HttpReturnListener;
import com.elvolio.wujiesq.util.PreferenceUtils;
import com.elvolio.wujiesq.util.Utils;
import com.elvolio.wujiesq.util.Zlog;
import com.elvolio.wujiesq.widget.ExpandGridView;
import com.elvolio.wujiesq.widget.SwitchView;
import com.elvolio.wujiesq.widget.WjsqTitleLinearLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ChatDetailInforActivity extends BaseActivity {
	private WjsqTitleLinearLayout wjsqTll;
	private ExpandGridView userGridviewone;
	private int chatType;
	/**
	 * Row containers that initView shows or hides by chat type, and that refresh makes clickable
	 * only for the group owner.
	 */
	private LinearLayout ly_gd_viewallmenber, ly_gd_describe,
			ly_gd_describe_enter_btn, ly_gb_hotgroup, ly_gdhg_chatroomname,
			ly_gdhg_chatroomname_enter_btn, ly_searchcontent, ly_clearhistory,
			ly_gd_contact;
	private TextView txt_gd_menbernum, txt_gd_describe, txt_gdhg_chatroomname;
	private GroupInfor groupinfo;
	private String groupId, toChatUsername;
	private SwitchView sw_gd_chattop, sw_gd_dnd, sw_gd_contact;
	/**
	 * Base number of member cells in the grid. addGroupMenber adds one for non-owners, so an owner
	 * sees 13 members plus add and remove cells, and a member sees 14 members plus an add cell: 15
	 * cells either way.
	 */
	private int num = 13;
	private Button btn_exitchatroom;
	/**
	 * Request codes for startActivityForResult, matched in onActivityResult. The add cell uses
	 * REQUEST_CODE_ADD_USER in group chats and REQUEST_SINPLE_ADD_USER in one-to-one chats.
	 */
	private static final int REQUEST_CODE_ADD_USER = 0;
	private static final int REQUEST_SINPLE_ADD_USER = 6;
	private static final int REQUEST_SINPLE_DELETE_USER = 7;
	private static final int REQUEST_CODE_EDIT_GROUPNAME = 5;
	private static final int REQUEST_CODE_EDIT_GROUPDESCRIPTION = 8;
	/**
	 * Backs GridAdapter. addGroupMenber clears and refills this same list, so the adapter sees the
	 * change after notifyDataSetChanged in refresh.
	 */
	private List<UserInfor> list_menbers = new ArrayList<UserInfor>();
	private GridAdapter adapter;
	/**
	 * Starts empty and takes the group's owner id in refresh. It is compared with the current
	 * user's id to pick owner-only controls, the dialog text and which action cells the grid
	 * shows.
	 */
	private String owner = "";

	private WjsqHttpPost httpPost;
	private Context mContext;
	private GroupChangeListener groupChangeListener;

	private Dialog mProgressDialog;
	private ConnectionOutTimeProcess mOutTimeProcess;
	private HXGroupUtils hxGroupUtils;

	private Bitmap encodeToErcode;

	/**
	 * Set in refresh when the group type is "1" or "3". It removes the add and remove cells from
	 * the grid.
	 */
	private boolean isActivityGroup = false;

	/**
	 * Shared click handler for the title bar and the detail rows, dispatched on the clicked view's
	 * id.
	 */
	View.OnClickListener listener = new View.OnClickListener() {
		@SuppressLint("NewApi")
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.ly_titleLeft:
				finish();
				break;
			case R.id.ly_titleRight_img:
				// The contact picker opens only once group info has been loaded.
				if (groupinfo != null) {
					String[] str = new String[] { groupinfo.getGroupid(),
							groupinfo.getName(), groupinfo.getNumber(),
							groupinfo.getImage() };
					Intent intent = new Intent(ChatDetailInforActivity.this,
							PickContactNoCheckboxActivity.class);
					startActivity(intent);
				}
				break;
			case R.id.ly_gd_viewallmenber:
				showAllGroupMember();
				break;
			case R.id.ly_gd_describe:
				// The edited description comes back in onActivityResult under
				// REQUEST_CODE_EDIT_GROUPDESCRIPTION, which calls alterGroupDec.
				GotoEditUtil.startTextEdit(mContext, "", "",
						txt_gd_describe.getText().toString().trim(), "描述说明",
						"", 50, REQUEST_CODE_EDIT_GROUPDESCRIPTION);
				break;
			case R.id.ly_gd_searchcontent:

				// The history screen gets userId for a one-to-one chat and groupId otherwise, plus
				// the is_show_searchwindow flag.
				Intent in = new Intent(ChatDetailInforActivity.this,
						ChatHistoryActivity.class);
				in.putExtra("chatType", chatType);
				if (chatType == 1) {
					Zlog.ii("lxm usrid1" + toChatUsername);
					in.putExtra("userId", toChatUsername);
				} else {
					in.putExtra("groupId", groupId);
				}
				in.putExtra("is_show_searchwindow", true);
				startActivity(in);
				break;
			case R.id.ly_gd_clearhistory:
				String st5 = getResources().getString(
						R.string.sure_to_empty_this);
				final String st6 = getResources().getString(R.string.yes);

				String st7 = getResources().getString(R.string.no);
				// Only the second listener, attached to the yes text, clears the history. The
				// result comes back to mHandler as an HXUtils or HXGroupUtils message.
				new CustomDialog.Builder(mContext).showDialog(st5, "", st7,
						st6, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.cancel();
							}
						}, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								clearChatHistory();
							}
						});
				break;
			case R.id.btn_gd_exitchatroom:
				exitOrDeleteGroup();
				break;
			case R.id.ly_gdhg_chatroomname:
				// The new name comes back under REQUEST_CODE_EDIT_GROUPNAME and is applied by
				// alterGroupName.
				GotoEditUtil.startTextEdit(mContext,
						"isGroupName",
						"群名称仅支持中文、英文和数字。暂不支持特殊符号",
						txt_gdhg_chatroomname.getText().toString().trim(),
						getResources().getString(R.string.chat_room_name),
						getResources().getString(R.string.chat_room_name), 10,
						REQUEST_CODE_EDIT_GROUPNAME);
				break;

			}

		}
	};

	/**
	 * Writes each switch straight to preferences under the key current uid + label + chat target
	 * id. initView reads the same keys back, so the key text in both places must stay identical.
	 */
	SwitchView.OnChangedListener changedListener = new SwitchView.OnChangedListener() {

		@Override
		public void OnChanged(View v, boolean checkState) {
			Zlog.ii("lxm Boolean1:" + checkState);
			switch (v.getId()) {
			case R.id.sw_gd_chattop:
				if (chatType == 1) {
					PreferenceUtils.getInstance(ChatDetailInforActivity.this)
							.setBooleanValue(
									WjsqApplication.getInstance().uid
											+ "conversation_top"
											+ toChatUsername, checkState);
				} else if (chatType == 2) {
					PreferenceUtils.getInstance(ChatDetailInforActivity.this)
							.setBooleanValue(
									WjsqApplication.getInstance().uid
											+ "conversation_top"
											+ groupId, checkState);
				}
				break;
			case R.id.sw_gd_dnd:
				if (chatType == 1) {
					PreferenceUtils.getInstance(ChatDetailInforActivity.this)
							.setBooleanValue(
									WjsqApplication.getInstance().uid
											+ "msg_dnd"
											+ toChatUsername, checkState);
				} else if (chatType == 2) {
					PreferenceUtils.getInstance(ChatDetailInforActivity.this)
							.setBooleanValue(
									WjsqApplication.getInstance().uid
											+ "msg_dnd" + groupId,
									checkState);
				}
				break;
			// Always keyed by groupId: ly_gd_contact is hidden for one-to-one chats. The exit and
			// dissolve replies in mHandler reset this same key to false.
			case R.id.sw_gd_contact:
				PreferenceUtils.getInstance(ChatDetailInforActivity.this)
						.setBooleanValue(
								WjsqApplication.getInstance().uid
										+ "save_contact"
										+ groupId, checkState);
				break;
			}
		}
	};

	/**
	 * Redraws each time the screen comes back to the front, for example after the member list or
	 * delete screens close.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		Zlog.ii("lxm onResume");
		refresh();
	}

	/**
	 * Every message first stops the timeout and dismisses the progress dialog, whatever its what
	 * value, so any reply ends the waiting state. Utils.doHttpRetrue then routes the message to
	 * onSuccess, onError or onNull.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (mOutTimeProcess != null && mOutTimeProcess.running) {
				mOutTimeProcess.stop();
			}
			if (mProgressDialog != null && mProgressDialog.isShowing()) {
				mProgressDialog.dismiss();
			}
			switch (msg.what) {
			// A reply whose payload is a list of GroupInfor is stored and redrawn. The
			// action_group_changed broadcast then lets other receivers in the app reload.
			case 5013:
				Utils.doHttpRetrue(msg, WjsqApplication.getInstance(),
						new HttpReturnListener() {

							@Override
							public void onSuccess(Message msg, Context context) {
								if (msg.obj != null
										&& msg.obj instanceof List<?>) {
									List<GroupInfor> groupList = (List<GroupInfor>) msg.obj;
									saveAndRefreshGroup(groupList);

									Intent intent = new Intent(
											"action_group_changed");
									WjsqApplication.getInstance().sendBroadcast(
											intent);
								}
							}

							@Override
							public void onError(Message msg, Context context) {
								if (msg.obj != null) {
									String objs = (String) msg.obj;
									Zlog.i("zyl init:", "zyl init 13141:" + objs);
								}
							}

							@Override
							public void onNull(Message msg, Context context) {
								if (msg.obj != null) {
									String objs = (String) msg.obj;
									Zlog.i("zyl init:", "zyl init 13141:" + objs);
								}
							}
						});

				break;
			// Handled like the previous case, but it also posts the invitation notice.
			// addMembersSucceed reads asList, so this reply must follow a call to
			// addMembersToGroup.
			case 5016:
				Utils.doHttpRetrue(msg, WjsqApplication.getInstance(),
						new HttpReturnListener() {

							@Override
							public void onSuccess(Message msg, Context context) {
								if (msg.obj != null
										&& msg.obj instanceof List<?>) {
									List<GroupInfor> groupList = (List<GroupInfor>) msg.obj;
									saveAndRefreshGroup(groupList);

									Intent intent = new Intent(
											"action_group_changed");
									WjsqApplication.getInstance().sendBroadcast(
											intent);

									addMembersSucceed();

								}
							}

							@Override
							public void onError(Message msg, Context context) {
								if (msg.obj != null) {
									String objs = (String) msg.obj;
									Zlog.i("zyl init:", "zyl init 13141:" + objs);
								}
							}

							@Override
							public void onNull(Message msg, Context context) {
								if (msg.obj != null) {
									String objs = (String) msg.obj;
									Zlog.i("zyl init:", "zyl init 13141:" + objs);
								}
							}
						});

				break;
			// On success the group is removed from the local database and its SDK conversation is
			// deleted along with its messages. save_contact is reset, and both the open
			// ChatActivity and this screen close.
			case 5017:
				Utils.doHttpRetrue(msg, WjsqApplication.getInstance(),
						new HttpReturnListener() {

							@Override
							public void onSuccess(Message msg, Context context) {
								if (msg.obj != null) {

									WjsqApplication.getInstance().g_dblib
											.deleteGroupInfo(groupId);
									EMClient.getInstance().chatManager()
											.deleteConversation(groupId, true);
									Zlog.toastShow(mContext, "退出成功");
									PreferenceUtils
											.getInstance(
													ChatDetailInforActivity.instance)
											.setBooleanValue(
													WjsqApplication
															.getInstance().uid
															+ "save_contact"
															+ groupId, false);
									if (ChatActivity.activityInstance != null) {
										ChatActivity.activityInstance.finish();
									}

									finish();

								}
							}

							@Override
							public void onError(Message msg, Context context) {
								if (msg.obj != null) {
									String objs = (String) msg.obj;
									Zlog.i("zyl init:", "zyl init 13141:" + objs);
								}
							}

							@Override
							public void onNull(Message msg, Context context) {
								if (msg.obj != null) {
									String objs = (String) msg.obj;
									Zlog.i("zyl init:", "zyl init 13141:" + objs);
								}
							}
						});
				break;

			// Shows the dissolved toast, resets save_contact and closes this screen. Unlike the
			// previous case, it leaves the local group row and ChatActivity as they are.
			case 5015:
				Utils.doHttpRetrue(msg, WjsqApplication.getInstance(),
						new HttpReturnListener() {

							@Override
							public void onSuccess(Message msg, Context context) {
								if (msg.obj != null) {
									String obj = (String) msg.obj;
									Zlog.toastShow(mContext, "群已被解散");
									PreferenceUtils
											.getInstance(
													ChatDetailInforActivity.instance)
											.setBooleanValue(
													WjsqApplication
															.getInstance().uid
															+ "save_contact"
															+ groupId, false);
									finish();
								}
							}

							@Override
							public void onError(Message msg, Context context) {
								if (msg.obj != null) {
									String objs = (String) msg.obj;
									Zlog.i("zyl init:", "zyl init 13141:" + objs);
								}
							}

							@Override
							public void onNull(Message msg, Context context) {
								if (msg.obj != null) {
									String objs = (String) msg.obj;
									Zlog.i("zyl init:", "zyl init 13141:" + objs);
								}
							}
						});
				break;

			// The payload string is shown to the user as it arrives.
			case 5012:
				Utils.doHttpRetrue(msg, WjsqApplication.getInstance(),
						new HttpReturnListener() {

							@Override
							public void onSuccess(Message msg, Context context) {
								if (msg.obj != null) {
									String objs = (String) msg.obj;
									Zlog.toastShow(mContext, objs);
								}
							}

							@Override
							public void onError(Message msg, Context context) {
								if (msg.obj != null) {
									String objs = (String) msg.obj;
									Zlog.i("zyl init:", "zyl init 13141:" + objs);
								}
							}

							@Override
							public void onNull(Message msg, Context context) {
								if (msg.obj != null) {
									String objs = (String) msg.obj;
									Zlog.i("zyl init:", "zyl init 13141:" + objs);
								}
							}
						});

				break;

			// Results posted by HXUtils, which clearChatHistory points at this handler for
			// one-to-one chats.
			case HXUtils.HX_UTILS_SERVER:
				switch (msg.arg1) {
				case HXUtils.HX_SERVER_CLEAR_SUCCEED:
					Zlog.toastShow(mContext, "修改成功");
					break;

				default:
					break;
				}
				break;
			// Results posted by HXGroupUtils, whose handler is set in onCreate.
			case HXGroupUtils.HXGROUP_UTILS_SERVER:

				switch (msg.arg1) {

				case HXGroupUtils.HX_SERVER_CLEAR_SUCCEED:

					Zlog.toastShow(mContext, "清除成功");

					break;

				// On leaving or deleting the group, RESULT_OK is reported to the caller, then this
				// screen and any open ChatActivity are closed.
				case HXGroupUtils.HX_SERVER_EXITGROUP_SUCCEED:
					setResult(RESULT_OK);
					finish();
					if (ChatActivity.activityInstance != null)
						ChatActivity.activityInstance.finish();
					break;
				case HXGroupUtils.HX_SERVER_DELETEGROUP_SUCCEED:
					setResult(RESULT_OK);
					finish();
					if (ChatActivity.activityInstance != null)
						ChatActivity.activityInstance.finish();
					break;
				case HXGroupUtils.HX_SERVER_ALTERGROUPNAME_SUCCEED:
					Zlog.toastShow(mContext, "修改成功");
					break;
				case HXGroupUtils.HX_SERVER_ALTERGROUPNAME_FAILED:
					String result = (String) msg.obj;
					if (result != null) {
						Zlog.toastShow(mContext, result);
					}
					break;
				case HXGroupUtils.HX_SERVER_UPDATEGROUP_SUCCEED:
					EMGroup objs = (EMGroup) msg.obj;
					break;
				default:
					break;
				}
				break;
			default:
				break;
			}

		}
	};

	/**
	 * instance, mContext and chatType are set before initView because initView branches on
	 * chatType. mHandler must exist before it is handed to the timeout helper and to hxGroupUtils.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_chat_detail_infor);
		instance = this;
		mContext = this;
		// A missing extra falls back to 1, the one-to-one layout.
		chatType = getIntent().getIntExtra("chatType", 1);
		mProgressDialog = DialogUtil.getProgressDialog(this);
		mOutTimeProcess = new ConnectionOutTimeProcess(mHandler);
		hxGroupUtils = HXGroupUtils.getInstance();
		hxGroupUtils.setHandler(mContext, mHandler);
		initView();
	}

	/**
	 * Finds the views, attaches the listeners and fills the screen for the given chat type. It
	 * ends by attaching GridAdapter to list_menbers.
	 */
	private void initView() {
		wjsqTll = (WjsqTitleLinearLayout) findViewById(R.id.wjsqTitleLinearLayout);
		wjsqTll.setTitleBackground(R.color.wjsq_title_bg);

		wjsqTll.setTitle("聊天详情", listener);

		userGridviewone = (ExpandGridView) findViewById(R.id.gridviewone);

		ly_gd_viewallmenber = (LinearLayout) findViewById(R.id.ly_gd_viewallmenber);
		ly_gd_viewallmenber.setOnClickListener(listener);
		txt_gd_menbernum = (TextView) findViewById(R.id.txt_gd_menbernum);

		ly_gd_describe = (LinearLayout) findViewById(R.id.ly_gd_describe);
		ly_gd_describe.setOnClickListener(listener);
		txt_gd_describe = (TextView) findViewById(R.id.txt_gd_describe);
		ly_gd_describe_enter_btn = (LinearLayout) findViewById(R.id.ly_gd_describe_enter_btn);

		ly_gb_hotgroup = (LinearLayout) findViewById(R.id.ly_gb_hotgroup);

		ly_gdhg_chatroomname = (LinearLayout) findViewById(R.id.ly_gdhg_chatroomname);
		ly_gdhg_chatroomname.setOnClickListener(listener);

		txt_gdhg_chatroomname = (TextView) findViewById(R.id.txt_gdhg_chatroomname);
		ly_gdhg_chatroomname_enter_btn = (LinearLayout) findViewById(R.id.ly_gdhg_chatroomname_enter_btn);
		sw_gd_chattop = (SwitchView) findViewById(R.id.sw_gd_chattop);
		sw_gd_chattop.SetOnChangedListener(changedListener);
		sw_gd_dnd = (SwitchView) findViewById(R.id.sw_gd_dnd);
		sw_gd_dnd.SetOnChangedListener(changedListener);
		ly_gd_contact = (LinearLayout) findViewById(R.id.ly_gd_contact);
		sw_gd_contact = (SwitchView) findViewById(R.id.sw_gd_contact);
		sw_gd_contact.SetOnChangedListener(changedListener);

		ly_searchcontent = (LinearLayout) findViewById(R.id.ly_gd_searchcontent);
		ly_searchcontent.setOnClickListener(listener);
		ly_clearhistory = (LinearLayout) findViewById(R.id.ly_gd_clearhistory);
		ly_clearhistory.setOnClickListener(listener);
		btn_exitchatroom = (Button) findViewById(R.id.btn_gd_exitchatroom);
		btn_exitchatroom.setOnClickListener(listener);

		// In a one-to-one chat the grid holds only the peer. When the local database doesn't know
		// the uid, a bare UserInfor carrying just the uid is used, so the grid still has one real
		// member cell.
		if (chatType == 1) {
			Zlog.ii("lxm usrid2" + toChatUsername);
			toChatUsername = getIntent().getStringExtra("userId");
			UserInfor userInfor = WjsqApplication.getInstance().g_dblib
					.getUserInforByUid(toChatUsername);
			if (userInfor == null) {
				userInfor = new UserInfor();
				userInfor.setUid(toChatUsername);
			}

			list_menbers.add(userInfor);
			ly_gd_viewallmenber.setVisibility(View.GONE);
			btn_exitchatroom.setVisibility(View.GONE);
			ly_gd_contact.setVisibility(View.GONE);
			ly_gb_hotgroup.setVisibility(View.GONE);

			Boolean msgDND = PreferenceUtils.getInstance(this)
					.getBooleanValue(
							WjsqApplication.getInstance().uid
									+ "msg_dnd" + toChatUsername,
							false);
			Boolean conversationTop = PreferenceUtils.getInstance(this)
					.getBooleanValue(
							WjsqApplication.getInstance().uid
									+ "conversation_top"
									+ toChatUsername, false);
			Zlog.ii("lxm Boolean:" + msgDND + conversationTop);

			if (msgDND) {
				sw_gd_dnd.setOff();
			} else {
				sw_gd_dnd.setOn();
			}

			if (conversationTop) {
				sw_gd_chattop.setOff();
			} else {
				sw_gd_chattop.setOn();
			}
		} else if (chatType == 2) {
			btn_exitchatroom.setVisibility(View.VISIBLE);
			ly_gd_describe.setVisibility(View.VISIBLE);
			ly_gd_contact.setVisibility(View.VISIBLE);
			ly_gb_hotgroup.setVisibility(View.VISIBLE);
			groupId = getIntent().getStringExtra("groupId");

			Boolean msgDND = PreferenceUtils.getInstance(this)
					.getBooleanValue(
							WjsqApplication.getInstance().uid
									+ "msg_dnd" + groupId, false);
			Boolean conversationTop = PreferenceUtils.getInstance(this)
					.getBooleanValue(
							WjsqApplication.getInstance().uid
									+ "conversation_top"
									+ groupId, false);
			Boolean saveContact = PreferenceUtils.getInstance(this)
					.getBooleanValue(
							WjsqApplication.getInstance().uid
									+ "save_contact" + groupId,
							false);
			Zlog.ii("lxm Boolean:" + msgDND + conversationTop + saveContact);

			if (msgDND) {
				sw_gd_dnd.setOff();
			} else {
				sw_gd_dnd.setOn();
			}

			if (conversationTop) {
				sw_gd_chattop.setOff();
			} else {
				sw_gd_chattop.setOn();
			}

			if (saveContact) {
				sw_gd_contact.setOff();
			} else {
				sw_gd_contact.setOn();
			}

			groupChangeListener = new GroupChangeListener();
			EMClient.getInstance().groupManager()
					.addGroupChangeListener(groupChangeListener);

			// Null when the group isn't stored yet. In that case updateGroup shows the progress
			// dialog until the reply arrives.
			groupinfo = WjsqApplication.getInstance().g_dblib
					.getGroupinfo(groupId);

			updateGroup();

		}

		// For groups list_menbers is still empty at this point; it is filled later by refresh.
		adapter = new GridAdapter(this, R.layout.group_grid, list_menbers);
		userGridviewone.setAdapter(adapter);

		// Returning false leaves every touch to the grid's own handling.
		userGridviewone.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				default:
					return false;
				}
			}
		});

	}

	/**
	 * Requests the group's info from the server for this groupId alone. The dialog and timeout
	 * start only when nothing is cached, so later refreshes run without blocking the screen. The
	 * reply reaches saveAndRefreshGroup through mHandler.
	 */
	protected void updateGroup() {
		if (groupinfo == null) {
			if (mProgressDialog != null) {
				mProgressDialog.show();
			}
			if (mOutTimeProcess != null && !mOutTimeProcess.running) {
				mOutTimeProcess.start();
			}
		}
		List<String> list = new ArrayList<String>();
		list.add(groupId);
		WjsqHttpPost.getInstance().getGroupChatInfor(
				WjsqApplication.getInstance(), mHandler, list);

	}

	/**
	 * Redraws the group part of the screen from groupinfo. It is synchronized because onResume,
	 * saveAndRefreshGroup and the SDK listener's UI runnable all call it. For one-to-one chats it
	 * only notifies the adapter. A null member list returns early, before the adapter is notified.
	 */
	private synchronized void refresh() {
		if (chatType == 2
				&& groupinfo != null) {
			if (groupinfo != null) {
				owner = groupinfo.getOwner();
				List<UserInfor> memberinfo = groupinfo.getMemberinfo();
				if (memberinfo == null) {
					return;
				}

				addGroupMenber(memberinfo);

				String st = getResources().getString(R.string.people);
				// With 5 members the title becomes "聊天详情(5" followed by the R.string.people text.
				wjsqTll.changeTitle("聊天详情(" + memberinfo.size() + st);

				// The owner check here uses getSelfUser().getUid(). It unlocks the name and
				// description editors and relabels the exit button as dissolve.
				if (owner != null
						&& owner.equals(WjsqApplication.getInstance()
								.getSelfUser().getUid())) {
					ly_gdhg_chatroomname_enter_btn.setVisibility(View.VISIBLE);
					ly_gdhg_chatroomname.setClickable(true);
					ly_gd_describe_enter_btn.setVisibility(View.VISIBLE);
					ly_gd_describe.setClickable(true);

					btn_exitchatroom.setText("解散聊天室");
				} else {
					ly_gdhg_chatroomname_enter_btn.setVisibility(View.GONE);
					ly_gdhg_chatroomname.setClickable(false);
					ly_gd_describe_enter_btn.setVisibility(View.GONE);
					ly_gd_describe.setClickable(false);
					btn_exitchatroom.setText("退出聊天室");
					String type = groupinfo.getType();

					// For group types "1" and "3", isActivityGroup is set, and the exit button is
					// hidden when owner equals the current uid.
					if (!TextUtils.isEmpty(type)
							&& (type.equals("1") || type.equals("3"))) {
						isActivityGroup = true;
						if (owner != null
								&& owner.equals(WjsqApplication.getInstance().uid)) {
							btn_exitchatroom.setVisibility(View.GONE);
						} else {
							btn_exitchatroom.setVisibility(View.VISIBLE);
						}
					} else {
						isActivityGroup = false;
						btn_exitchatroom.setVisibility(View.VISIBLE);
					}

				}

				txt_gdhg_chatroomname.setText(groupinfo.getName());
				txt_gd_describe.setText(groupinfo.getDescription());

			}
		}

		if (adapter != null)
			adapter.notifyDataSetChanged();

	}

	/**
	 * Stores each returned group, deleting its member rows before the upsert. The first group then
	 * becomes groupinfo and is redrawn. An empty list leaves groupinfo and the screen unchanged.
	 */
	private void saveAndRefreshGroup(List<GroupInfor> groupList) {
		DbLibs dbLibs = WjsqApplication.getInstance().g_dblib;
		for (int i = 0; i < groupList.size(); i++) {
			GroupInfor groupInfor = groupList.get(i);
			dbLibs.deleteMemberInfo(groupInfor.getGroupid());
			dbLibs.insertOrUpdateGroupinfo(groupInfor);
		}
		if (groupList.size() > 0) {
			groupinfo = groupList.get(0);
			refresh();
		}
	}

	/**
	 * Fills list_menbers from the given list with the owner moved to the front, capped at showNum
	 * entries. The given list itself is reordered.
	 */
	private void addGroupMenber(List<UserInfor> list) {

		// Members without the remove button get one more visible slot
		int showNum = num;
		if (owner == null || !owner.equals(WjsqApplication.getInstance().uid)) {
			showNum++;
		}
		list_menbers.clear();
		for (int i = 0; i < list.size(); i++) {
			UserInfor userInfor = list.get(i);
			String uid = userInfor.getUid();
			// Moving the owner: with [a, b, o] and o at i = 2, add(0) gives [o, a, b, o] and
			// remove(3) gives [o, a, b]. The loop then stops because i = 3 equals the size.
			if (uid.equals(owner)) {
				list.add(0, userInfor);
				list.remove(i + 1);
			}
		}

		// With 20 members and a non-owner viewer, showNum is 14. The first 14 are shown and the
		// view-all row reads "20人".
		if (list.size() > showNum) {
			ly_gd_viewallmenber.setVisibility(View.VISIBLE);
			txt_gd_menbernum.setText(String.valueOf(list.size()) + "人");

			for (int i = 0; i < showNum; i++) {
				list_menbers.add(list.get(i));
			}

		} else {
			ly_gd_viewallmenber.setVisibility(View.GONE);
			list_menbers.addAll(list);
		}

	}

	/**
	 * Opens the full member list with the group id and owner.
	 */
	protected void showAllGroupMember() {
		Intent intent = new Intent(ChatDetailInforActivity.this,
				ShowAllGroupMenberActivity.class);
		intent.putExtra("groupId", groupId);
		intent.putExtra("groupmenber_owner", owner);
		startActivity(intent);
	}

	/**
	 * Opens the delete screen. Its RESULT_OK under REQUEST_SINPLE_DELETE_USER triggers updateGroup
	 * in onActivityResult.
	 */
	protected void deleteMember() {

		Intent intent = new Intent(ChatDetailInforActivity.this,
				DeleteGroupMemberActivity.class);
		intent.putExtra("groupId", groupId);
		intent.putExtra("groupmenber_owner", owner);
		startActivityForResult(intent, REQUEST_SINPLE_DELETE_USER);
	}

	/**
	 * Results other than RESULT_OK are ignored. On RESULT_OK, each case reads data without a null
	 * check.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		getResources().getString(R.string.Move_into_blacklist_success);
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case REQUEST_CODE_ADD_USER:// 添加群成员
				final String[] newmembers = data
						.getStringArrayExtra("newmembers");
				addMembersToGroup(newmembers);

				break;
			case REQUEST_SINPLE_ADD_USER:
				String[] new_member = data.getStringArrayExtra("newmembers");
				if (new_member.length > 0) {
				}

				break;
			case REQUEST_SINPLE_DELETE_USER:
				// Fetches the group again so the grid shows the remaining members.
				updateGroup();
				Zlog.ii("lxm onActivityResult");
				break;

			case REQUEST_CODE_EDIT_GROUPNAME:// 修改群名
				String returnData = data.getStringExtra("context");

				// Empty text is ignored. Otherwise the label is updated right away, without
				// waiting for the server reply.
				if (!TextUtils.isEmpty(returnData)) {
					alterGroupName(returnData);

					txt_gdhg_chatroomname.setText(returnData);
				}
				break;

			case REQUEST_CODE_EDIT_GROUPDESCRIPTION:// 修改群描述
				String returnData_dec = data.getStringExtra("context");

				if (!TextUtils.isEmpty(returnData_dec)) {
					alterGroupDec(returnData_dec);

					txt_gd_describe.setText(returnData_dec);
				}
				break;

			default:
				break;
			}
		}
	}

	/**
	 * Asks for confirmation, then dissolves the group when the current uid is the owner and
	 * otherwise leaves it. Both paths reply through mHandler.
	 */
	protected void exitOrDeleteGroup() {
		String st5 = "";
		if (owner.equals(WjsqApplication.getInstance().uid))
			st5 = "是否解散该聊天群";
		else
			st5 = "是否退出该聊天群";
		CustomDialog.Builder builder = new CustomDialog.Builder(this, 5);

		builder.setTitle(st5);
		// The yes action sits on the negative button. Its click starts the dialog and timeout,
		// then sends the request.
		builder.setNegativeButton("是", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (mProgressDialog != null) {
					mProgressDialog.show();
				}
				if (mOutTimeProcess != null && !mOutTimeProcess.running) {
					mOutTimeProcess.start();
				}
				if (owner.equals(WjsqApplication.getInstance().uid)) {
					deleteGroup();

				} else {
					exitGroup(WjsqApplication.getInstance().uid);
				}

			}
		});

		builder.setPositiveButton("否", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.cancel();
			}
		});
		builder.show();

	}

	/**
	 * Requires a non-null groupinfo. The new name is saved to the local database before the
	 * request is sent, and it is sent together with the stored description because alterGroupChat
	 * takes both.
	 */
	private void alterGroupName(String groupname) {
		groupinfo.setName(groupname);
		WjsqApplication.getInstance().g_dblib.insertOrUpdateGroupinfo(groupinfo);

		if (mProgressDialog != null) {
			mProgressDialog.show();
		}
		if (mOutTimeProcess != null && !mOutTimeProcess.running) {
			mOutTimeProcess.start();
		}
		if (httpPost == null) {
			httpPost = WjsqHttpPost.getInstance();
		}
		httpPost.alterGroupChat(mContext, mHandler, groupId, groupname,
				groupinfo.getDescription());
	}

	/**
	 * Mirrors alterGroupName: it stores the description locally first, then sends it together with
	 * the stored name.
	 */
	private void alterGroupDec(String dec) {
		groupinfo.setDescription(dec);
		WjsqApplication.getInstance().g_dblib.insertOrUpdateGroupinfo(groupinfo);

		if (mProgressDialog != null) {
			mProgressDialog.show();
		}
		if (mOutTimeProcess != null && !mOutTimeProcess.running) {
			mOutTimeProcess.start();
		}
		if (httpPost == null) {
			httpPost = WjsqHttpPost.getInstance();
		}
		httpPost.alterGroupChat(mContext, mHandler, groupId,
				groupinfo.getName(), dec);
	}

	/**
	 * Sends an add request for the picked ids. The ids are kept in asList so that
	 * addMembersSucceed can name them once the reply arrives.
	 */
	private void addMembersToGroup(String[] newmembers) {

		if (mProgressDialog != null) {
			mProgressDialog.show();
		}
		if (mOutTimeProcess != null && !mOutTimeProcess.running) {
			mOutTimeProcess.start();
		}
		if (httpPost == null) {
			httpPost = WjsqHttpPost.getInstance();
		}

		asList = Arrays.asList(newmembers);
		httpPost.addOrDelMember(mContext, mHandler, groupId, "add", asList);
	}

	/**
	 * Ids from the last add request, read by addMembersSucceed.
	 */
	private List<String> asList;

	/**
	 * Posts a text notice to the group naming the users just added. Their details are looked up in
	 * the local database by the ids in asList.
	 */
	public void addMembersSucceed() {
		List<UserInfor> userInforsList = new ArrayList<UserInfor>();

		for (int i = 0; i < asList.size(); i++) {
			UserInfor userInforByUid = WjsqApplication.getInstance().g_dblib
					.getUserInforByUid(asList.get(i));
			// An id unknown to the local database adds a null entry, which getGroupsMembersName
			// receives as is.
			userInforsList.add(userInforByUid);
		}

		EMMessage message = EMMessage
				.createSendMessage(EMMessage.Type.TXT);

		message.setChatType(EMMessage.ChatType.GroupChat);

		EMTextMessageBody txtBody = new EMTextMessageBody(
				"我邀请 "
						+ HXGroupUtils.getInstance().getGroupsMembersName(this,
								userInforsList) + " 加入群聊");

		message.addBody(txtBody);
		// 附加扩展类型,表明是文字还是语音还是图片
		message.setAttribute("type", "txt");
		// With the GroupChat type set above, the receipt of groupId sends the message into the
		// group conversation.
		message.setReceipt(groupId);

		EMClient.getInstance().chatManager().sendMessage(message);
	}

	/**
	 * Leaving is sent to the server as a "delete" action whose member list holds only the given
	 * uid.
	 */
	private void exitGroup(String uid) {
		if (mProgressDialog != null) {
			mProgressDialog.show();
		}
		if (mOutTimeProcess != null && !mOutTimeProcess.running) {
			mOutTimeProcess.start();
		}
		if (httpPost == null) {
			httpPost = WjsqHttpPost.getInstance();
		}

		List<String> asList = new ArrayList<String>();
		asList.add(uid);
		httpPost.exitGroup(mContext, mHandler, groupId, "delete", asList);
	}

	/**
	 * Sends a dissolve request for this group. The reply is handled in mHandler.
	 */
	private void deleteGroup() {

		if (mProgressDialog != null) {
			mProgressDialog.show();
		}
		if (mOutTimeProcess != null && !mOutTimeProcess.running) {
			mOutTimeProcess.start();
		}
		if (httpPost == null) {
			httpPost = WjsqHttpPost.getInstance();
		}
		httpPost.deleteGroupChat(mContext, mHandler, groupId);
	}

	/**
	 * Group history is cleared through hxGroupUtils, whose handler is set in onCreate. One-to-one
	 * history goes through HXUtils, whose handler is set here first so its result also reaches
	 * mHandler.
	 */
	private void clearChatHistory() {

		if (mProgressDialog != null) {
			mProgressDialog.show();
		}
		if (mOutTimeProcess != null && !mOutTimeProcess.running) {
			mOutTimeProcess.start();
		}
		if (chatType == 2) {
			hxGroupUtils.clearGroupHistory(groupId);
		} else {
			HXUtils hxUtils = HXUtils.getInstance();
			hxUtils.setHandler(mContext, mHandler);
			hxUtils.clearChatHistory(toChatUsername);
		}

	}

	/**
	 * Receives SDK events for every group, so each handler that acts first compares the event's
	 * groupId with this screen's groupId.
	 */
	private class GroupChangeListener implements EMGroupChangeListener {

		@Override
		public void onInvitationReceived(String groupId, String groupName,
				String inviter, String reason) {
		}

		@Override
		public void onApplicationReceived(String groupId, String groupName,
				String applyer, String reason) {
		}

		@Override
		public void onApplicationAccept(String groupId, String groupName,
				String accepter) {
		}

		@Override
		public void onApplicationDeclined(String groupId, String groupName,
				String decliner, String reason) {
		}

		@Override
		public void onInvitationAccpted(String groupId, String inviter,
				String reason) {
			if (!TextUtils.equals(groupId, ChatDetailInforActivity.this.groupId)) {
				return;
			}
			// Posted to the UI thread because refresh updates views. The data is reloaded from the
			// local database, not from the server.
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					groupinfo = WjsqApplication.getInstance().g_dblib
							.getGroupinfo(groupId);
					refresh();
				}
			});

		}

		@Override
		public void onInvitationDeclined(String groupId, String invitee,
				String reason) {
		}

		/**
		 * Closes the screen when the SDK reports removal from this group.
		 */
		@Override
		public void onUserRemoved(String groupId, String groupName) {
			if (TextUtils.equals(groupId, ChatDetailInforActivity.this.groupId)) {
				finish();
			}
		}

		@Override
		public void onGroupDestroy(String groupId, String groupName) {
			if (TextUtils.equals(groupId, ChatDetailInforActivity.this.groupId)) {
				finish();
			}
		}

		@Override
		public void onAutoAcceptInvitationFromGroup(String groupId,
				String inviter, String inviteMessage) {
		}

	}

	/**
	 * Caches the three child views of a grid cell in its tag, so recycled cells skip the
	 * findViewById calls.
	 */
	private static class ViewHolder {
		ImageView imageView;
		ImageView iv_roles;
		TextView textView;
	}

	/**
	 * Cells beyond list_menbers are add or remove action cells. getCount adds those cells, and
	 * getView routes each position to a member, add or remove renderer.
	 */
	private class GridAdapter extends ArrayAdapter<UserInfor> {

		private int res;
		private List<UserInfor> objects;

		public GridAdapter(Context context, int textViewResourceId,
				List<UserInfor> objects) {
			super(context, textViewResourceId, objects);
			this.objects = objects;
			res = textViewResourceId;
		}

		@Override
		public View getView(final int position, View convertView,
				final ViewGroup parent) {
			ViewHolder holder = null;

			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(getContext()).inflate(res,
						null);
				holder.imageView = (ImageView) convertView
						.findViewById(R.id.iv_avatar);
				holder.iv_roles = (ImageView) convertView
						.findViewById(R.id.iv_roles);
				holder.textView = (TextView) convertView
						.findViewById(R.id.tv_name);

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// Looked up on every call because it isn't cached in the holder.
			final LinearLayout button = (LinearLayout) convertView
					.findViewById(R.id.button_avatar);

			final UserInfor userinfo;
			// In a group that isn't an activity group, the last positions are action cells. For
			// example, an owner with 13 members gets 15 cells: positions 0 to 12 are members, 13
			// is add and 14 is remove.
			if (chatType == 2) {

				if (owner == null
						|| owner.equals(WjsqApplication.getInstance().uid)) {// 群主
					
					if (isActivityGroup) {
						showCommonMember(holder, button, convertView, position);
					
					} else {
						if (position == getCount() - 1) {
							reduceButton(holder, button, convertView, position);

						} else if (position == getCount() - 2) {
							showAddButton(holder, button, convertView, position);

						} else {
							showCommonMember(holder, button, convertView,
									position);
						}
					}
				} else {// 群成员需要显示所有群成员
					
					if (isActivityGroup) {
						showCommonMember(holder, button, convertView, position);
					} else {
						if (position == getCount() - 1) {
							showAddButton(holder, button, convertView, position);

						} else {
							showCommonMember(holder, button, convertView,
									position);
						}
					}
				}

			}else if(chatType == 1){
				// A one-to-one chat has two cells: position 0 is the peer and position 1 is the
				// add button.
				if (position == getCount() - 1) {
					holder.textView.setText("");
					holder.imageView.setImageResource(R.drawable.smiley_add_btn);
					button.setContentDescription("添加");
					// 添加群成员
					getResources().getString(
							R.string.Add_a_button_was_clicked);
					button.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							if (chatType == 2)
								startActivityForResult((new Intent(
										ChatDetailInforActivity.this,
										PickContactsActivity.class).putExtra(
										"groupId", groupId)),
										REQUEST_CODE_ADD_USER);
							else {
								startActivityForResult(
										(new Intent(
												ChatDetailInforActivity.this,
												PickContactsActivity.class)
												.putExtra("userId",
														toChatUsername)),
										REQUEST_SINPLE_ADD_USER);
							}
						}
					});
				} else {
					button.setContentDescription(null);
					 userinfo = getItem(position);
						String uid = userinfo.getUid();
						String nickname = userinfo.getNickname();

						// The literal text "null" counts as a missing nickname, so the uid is
						// shown instead.
						if (nickname != null && !nickname.equals("null"))
							holder.textView.setText(nickname);
						else
							holder.textView.setText(uid);

						String imageUrl = "";
						if (userinfo != null) {

							imageUrl = userinfo.getAvatar();
						}
						
						HXUtils hxUtils=HXUtils.getInstance();
						hxUtils.setUserAvatar(ChatDetailInforActivity.instance,
								holder.imageView, imageUrl);
						button.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {

								if (userinfo != null
										&& userinfo.getUsername() != null) {
									Intent intent = new Intent(
											ChatDetailInforActivity.this,
											UserDetailInfoActivity.class);
									intent.putExtra("username",
											userinfo.getUsername());
									startActivity(intent);
								}

							}
						});
				}
			}

			return convertView;
		}
		/**
		 * Turns the cell into the add button. It opens the contact picker, with the request code
		 * chosen by chat type.
		 */
		public void showAddButton(ViewHolder holder, LinearLayout button,
				View convertView, int position) {
			holder.textView.setText("");
			holder.iv_roles.setVisibility(View.GONE);
			holder.imageView.setImageResource(R.drawable.smiley_add_btn);
			button.setContentDescription("添加");
			convertView.setVisibility(View.VISIBLE);
			// 添加群成员
			button.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (chatType == 2)
						startActivityForResult((new Intent(
								ChatDetailInforActivity.this,
								PickContactsActivity.class).putExtra(
								"groupId", groupId)),
								REQUEST_CODE_ADD_USER);
					else {
						startActivityForResult(
								(new Intent(
										ChatDetailInforActivity.this,
										PickContactsActivity.class)
										.putExtra("userId",
												toChatUsername)),
								REQUEST_SINPLE_ADD_USER);
					}
				}
			});
		}

		/**
		 * Turns the cell into the remove button, which opens DeleteGroupMemberActivity.
		 */
		public void reduceButton(ViewHolder holder, LinearLayout button,
				View convertView, int position) {
			holder.iv_roles.setVisibility(View.GONE);
			holder.textView.setText("");
			holder.imageView.setImageResource(R.drawable.smiley_minus_btn);
			button.setContentDescription("删除");
			convertView.setVisibility(View.VISIBLE);

			button.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					deleteMember();
				}
			});

		}

		/**
		 * Draws a member cell with its name, avatar and owner badge. A click opens the user's
		 * details when a username is present.
		 */
		public void showCommonMember(ViewHolder holder, LinearLayout button,
				View convertView, int position) {

			button.setContentDescription(null);
			final UserInfor userinfo = getItem(position);
			String uid = userinfo.getUid();

			String remark = null;
			if (userinfo != null) {
				FriendRemark friend = userinfo.getFriend();
				if (friend != null) {
					remark = friend.getRemark();
				}
			}

			String name = userinfo.getNickname();
			// The label uses the friend remark first, then the nickname, then the uid. Empty
			// values and the literal "null" are skipped.
			if (!TextUtils.isEmpty(remark) && !remark.equals("null"))
				holder.textView.setText(remark);
			else if (!TextUtils.isEmpty(name) && !name.equals("null"))
				holder.textView.setText(name);
			else
				holder.textView.setText(uid);

			// The owner badge shows only at position 0, which is where addGroupMenber places the
			// owner.
			if (position == 0 && owner != null && owner.equals(uid)) {
				holder.iv_roles.setImageResource(R.drawable.roles_owner);
				holder.iv_roles.setVisibility(View.VISIBLE);
			} else {
				holder.iv_roles.setVisibility(View.GONE);
			}
			convertView.setVisibility(View.VISIBLE);
			button.setVisibility(View.VISIBLE);

			String imageUrl = "";
			if (userinfo != null) {

				imageUrl = userinfo.getAvatar();
			}
			
			HXUtils hxUtils=HXUtils.getInstance();
			hxUtils.setUserAvatar(ChatDetailInforActivity.instance,
					holder.imageView, imageUrl);

			button.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					if (userinfo != null && userinfo.getUsername() != null) {
						Intent intent = new Intent(
								ChatDetailInforActivity.this,
								UserDetailInfoActivity.class);
						intent.putExtra("username",
								userinfo.getUsername());
						startActivity(intent);
					}

				}
			});

			// Returning false means a long press isn't consumed.
			button.setOnLongClickListener(new View.OnLongClickListener() {

				@Override
				public boolean onLongClick(View v) {
					return false;
				}
			});

		}

		/**
		 * Adds the action cells to the member count: two for the owner or a null owner in a normal
		 * group, one for others, and one for the owner of an activity group. One-to-one chats get
		 * one extra, for the add cell.
		 */
		@Override
		public int getCount() {

			if (chatType == 2) {

				if (isActivityGroup) {
					if (owner == null
							|| owner.equals(WjsqApplication.getInstance().uid)) {
						return super.getCount() + 1;
					} else {
						return super.getCount();
					}
				} else {
					if (owner == null
							|| owner.equals(WjsqApplication.getInstance().uid)) {
						return super.getCount()+2;
					} else {
						return super.getCount()+1;
					}
				}
			} else if(chatType == 1){
				return super.getCount()+1;

			}else{
				return super.getCount();

			}
		}
	}

	/**
	 * Clears the static instance and recycles the bitmap. It also stops the timeout, dismisses the
	 * dialog and unregisters the group listener, so no SDK callback reaches this screen after it
	 * is destroyed.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		instance = null;
		if (encodeToErcode != null) {
			encodeToErcode.recycle();
			encodeToErcode = null;
		}
		if (mOutTimeProcess != null) {
			mOutTimeProcess.stop();
			mOutTimeProcess = null;
		}
		if (mProgressDialog != null) {
			mProgressDialog.dismiss();
		}
		if (groupChangeListener != null) {
			EMClient.getInstance().groupManager()
					.removeGroupChangeListener(groupChangeListener);
			groupChangeListener = null;
		}

	}

	@Override
	protected void finishActivity() {
		finish();
	}

	/**
	 * Set in onCreate and cleared in onDestroy. The handler callbacks and the adapter use it as a
	 * Context for preferences and avatar loading.
	 */
	public static ChatDetailInforActivity instance;

}
