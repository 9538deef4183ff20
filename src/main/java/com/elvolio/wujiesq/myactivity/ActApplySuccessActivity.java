/*
 * Shows the result of a successful activity sign-up: the ticket, the venue, the members of the
 * activity's group chat, and a button that joins that chat. onCreate either takes a Tickets object
 * from the intent or fetches one by ticket id, and initData fills the views from it. When the
 * ticket names a group chat, updateGroup requests group data. Each message that reaches the shared
 * mHandler first stops the timeout watcher and hides the progress dialog, then is dispatched on
 * msg.what. Joining a chat runs through a confirm dialog, a chat login if one is needed, and an
 * add-member request for non-members, and then opens ChatActivity and finishes this screen.
 */
package com.elvolio.wujiesq.myactivity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.elvolio.wujiesq.BaseActivity;
import com.elvolio.wujiesq.R;
import com.elvolio.wujiesq.WjsqApplication;
import com.elvolio.wujiesq.chat.ChatActivity;
import com.elvolio.wujiesq.db.DbLibs;
import com.elvolio.wujiesq.http.WjsqHttpPost;
import com.elvolio.wujiesq.hx.HXGroupUtils;
import com.elvolio.wujiesq.hx.HXHelper;
import com.elvolio.wujiesq.hx.HXLogin;
import com.elvolio.wujiesq.hx.HXUtils;
import com.elvolio.wujiesq.hx.domain.GroupInfor;
import com.elvolio.wujiesq.v2.main.MainActivity;
import com.elvolio.wujiesq.me.myticket.MyTicketActivity;
import com.elvolio.wujiesq.pojo.ActivityDetail;
import com.elvolio.wujiesq.pojo.Makers;
import com.elvolio.wujiesq.pojo.Tickets;
import com.elvolio.wujiesq.pojo.UserInfor;
import com.elvolio.wujiesq.util.AsyncImageLoaderUtils;
import com.elvolio.wujiesq.util.ConnectionOutTimeProcess;
import com.elvolio.wujiesq.util.CustomDialog;
import com.elvolio.wujiesq.util.DateUtil;
import com.elvolio.wujiesq.util.DialogUtil;
import com.elvolio.wujiesq.util.HttpReturnListener;
import com.elvolio.wujiesq.util.ToastUtils;
import com.elvolio.wujiesq.util.Utils;
import com.elvolio.wujiesq.util.Zlog;
import com.elvolio.wujiesq.widget.ExpandGridView;
import com.elvolio.wujiesq.widget.WjsqTitleLinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 报名成功界面
 * 
 */
public class ActApplySuccessActivity extends BaseActivity {
	private WjsqTitleLinearLayout wjsq_title;
	private ImageView img_act;
	private TextView txt_act_title, txt_time, txt_ovo_name, txt_ovo_addr,
			txt_ticket_type, txt_ticket_price, txt_ticket_describe,
			txt_users_total;
	private LinearLayout ly_ovo;
	private ExpandGridView gridview_users;
	private Button btn_to_chatroom;
	/**
	 * Ticket on display. It comes from the intent or from a fetched reply, and later handler
	 * replies update it in place before initData redraws.
	 */
	private Tickets mTicket;
	// 当前页面来源
	private String fromType;
	private String mTicketId;
	private Context mContext;
	/**
	 * Timeout watcher built on mHandler. It is started before requests, stopped by the handler on
	 * any message, and set to null in onDestroy.
	 */
	private ConnectionOutTimeProcess mOutTimeProcess;
	private Dialog mProgressDialog;
	private GroupAdapter groupAdapter;
	/**
	 * Backing list passed to GroupAdapter. refresh clears and refills this same instance, so the
	 * adapter, which keeps the reference, sees the new members.
	 */
	private List<UserInfor> list_menbers = new ArrayList<UserInfor>();
	/**
	 * Group id taken from the ticket. addMembersToGroup also sets it, so addMembersSucceed and the
	 * login-success branch open the same group.
	 */
	private String groupId;
	// 群信息
	private GroupInfor groupinfo;
	private WjsqHttpPost httpPost;
	// 当前将要处理群成员的UID
	private List<String> asList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Window features must be requested before setContentView adds content, so this call has
		// to come first.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_act_apply_succ);

		// initView only uses this, not mContext, so it can run before mContext is assigned.
		initView();
		mContext = this;
		// 通知刷新OVO群组列表
		Intent intent = new Intent("com.elvolio.wujiesq.refresh.ovogrouplist");
		mContext.sendBroadcast(intent);
		// A second broadcast carries a url extra for receivers that reload a web view.
		Intent intent_reload_webview = new Intent(
				"com.elvolio.wujiesq.reload.webview");
		intent_reload_webview.putExtra("url",
				"http://api.shop.example/webapp/activity/detail?pagetag=02-2&id=");
		mContext.sendBroadcast(intent_reload_webview);

		// The dialog and the watcher exist before any request is sent, because replies on mHandler
		// stop and hide them.
		mProgressDialog = DialogUtil.getProgressDialog(this);
		mOutTimeProcess = new ConnectionOutTimeProcess(mHandler);

		fromType = getIntent().getStringExtra("from_type");

		// A ticket passed in the intent is shown at once. Without one a ticket id must be
		// supplied, or the screen closes immediately.
		mTicket = (Tickets) getIntent().getSerializableExtra("ticket_detail");

		if (mTicket == null) {
			mTicketId = getIntent().getStringExtra("ticket_id");
			if (TextUtils.isEmpty(mTicketId)) {
				finish();
			} else {
				// The reply comes to mHandler, which takes a Tickets object from it and then shows
				// it.
				getTicket(mTicketId);
			}
		} else {
			initData();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops and drops the watcher. Every later use of it checks for null first.
		if (this.mOutTimeProcess != null) {
			this.mOutTimeProcess.stop();
			this.mOutTimeProcess = null;
		}
		if (this.mProgressDialog != null) {
			this.mProgressDialog.dismiss();
		}
	}

	/**
	 * Binds the views and sends the title, the venue row and the chat button to the shared
	 * listener.
	 */
	@SuppressLint("ClickableViewAccessibility")
	private void initView() {
		wjsq_title = (WjsqTitleLinearLayout) findViewById(R.id.wjsqtitlelinearlayout);
		wjsq_title.setTitle("报名成功", listener);
		wjsq_title.setTitleBackground(R.color.wjsq_blue);

		img_act = (ImageView) findViewById(R.id.img_act);
		txt_act_title = (TextView) findViewById(R.id.txt_act_title);
		txt_time = (TextView) findViewById(R.id.txt_time);
		txt_ovo_name = (TextView) findViewById(R.id.txt_ovo_name);
		txt_ovo_addr = (TextView) findViewById(R.id.txt_ovo_addr);
		txt_ticket_type = (TextView) findViewById(R.id.txt_ticket_type);
		txt_ticket_price = (TextView) findViewById(R.id.txt_ticket_price);
		txt_ticket_describe = (TextView) findViewById(R.id.txt_ticket_describe);
		txt_users_total = (TextView) findViewById(R.id.txt_users_total);

		ly_ovo = (LinearLayout) findViewById(R.id.ly_ovo);
		ly_ovo.setOnClickListener(listener);

		gridview_users = (ExpandGridView) findViewById(R.id.gridview_users);
		groupAdapter = new GroupAdapter(this, R.layout.group_grid,
				list_menbers);
		if (groupAdapter != null) {
			gridview_users.setAdapter(groupAdapter);
			gridview_users.setOnTouchListener(new OnTouchListener() {
				@SuppressLint("ClickableViewAccessibility")
				@Override
				public boolean onTouch(View v, MotionEvent event) {

					switch (event.getAction()) {
					case MotionEvent.ACTION_DOWN:
						break;

					case MotionEvent.ACTION_MOVE:
						break;

					case MotionEvent.ACTION_UP:
						break;

					case MotionEvent.ACTION_CANCEL:
						break;
					default:
						break;
					}

					// Returning false leaves the event unconsumed, so the grid keeps its own touch
					// handling.
					return false;
				}
			});
		}
		btn_to_chatroom = (Button) findViewById(R.id.btn_to_chatroom);
		btn_to_chatroom.setOnClickListener(listener);
	}

	/**
	 * Copies ticket fields into the views. An empty field leaves the view's current text, so a
	 * call with partial data does not blank earlier values.
	 */
	private void initData() {
		if (mTicket != null) {
			String value = mTicket.getSubject();
			if (!TextUtils.isEmpty(value)) {
				txt_act_title.setText(value);
			}
			String url = mTicket.getList_img();
			AsyncImageLoaderUtils asyncImageLoaderUtils = AsyncImageLoaderUtils
					.getInstance();
			DisplayImageOptions displayImageOptions = asyncImageLoaderUtils
					.getDisplayImageOptions(mContext, R.drawable.default_avatar,
							false, true);
			asyncImageLoaderUtils.displayImage(img_act, url, displayImageOptions);

			value = mTicket.getBegin_time();
			if (!TextUtils.isEmpty(value)) {
				txt_time.setText(value);
			}

			value = mTicket.getMaker_subject();
			if (!TextUtils.isEmpty(value)) {
				txt_ovo_name.setText(value);
			}
			value = mTicket.getAddress();
			if (!TextUtils.isEmpty(value)) {
				txt_ovo_addr.setText(value);
			}

			String price = mTicket.getPrice();
			// 价格为空时按免费处理
			Double iprice = TextUtils.isEmpty(price) ? 0d : Double.valueOf(price);
			// The price label is set only when a price string exists, while the type label below
			// is set either way. Example: "25" gives "￥25" and 普通票, "0" gives 免费 and 免费票, and an
			// empty price leaves the label alone and shows 免费票. A non-numeric price makes
			// Double.valueOf throw.
			if (!TextUtils.isEmpty(price)) {
				if (iprice > 0) {
					txt_ticket_price.setText("￥" + price);
				} else {
					txt_ticket_price.setText("免费");
				}
			}

			if (iprice > 0) {
				txt_ticket_type.setText("普通票");
			} else {
				txt_ticket_type.setText("免费票");
			}

			// 票类型，0免费票,1现场票,2直播票,3vip票
			String ticketType = mTicket.getType();
			// A type outside "0" to "3" leaves the description label unchanged.
			if (TextUtils.equals("0", ticketType)) {
				txt_ticket_describe.setText("免费票");
			} else if (TextUtils.equals("1", ticketType)) {
				txt_ticket_describe.setText("现场票");
			} else if (TextUtils.equals("2", ticketType)) {
				txt_ticket_describe.setText("直播票");
			} else if (TextUtils.equals("3", ticketType)) {
				txt_ticket_describe.setText("vip票");
			}

			// 有群聊时显示进入群聊按钮并加载群信息
			groupId = mTicket.getGroup_chat_id();
			if (!TextUtils.isEmpty(groupId)) {
				btn_to_chatroom.setVisibility(View.VISIBLE);

				initChatData();
			} else {
				btn_to_chatroom.setVisibility(View.GONE);
			}

		}
	}

	private void initChatData() {
		updateGroup();
	}

	/**
	 * Loads the cached group into groupinfo, then asks the server for fresh data for this one id.
	 * The answer arrives on mHandler.
	 */
	protected void updateGroup() {
		if (!TextUtils.isEmpty(groupId)) {
			groupinfo = WjsqApplication.getInstance().g_dblib
					.getGroupinfo(groupId);
			if (mProgressDialog != null) {
				mProgressDialog.show();
			}
			// The watcher is started only when it is idle, so a countdown already running is not
			// restarted.
			if (mOutTimeProcess != null && !mOutTimeProcess.running) {
				mOutTimeProcess.start();
			}
			List<String> list = new ArrayList<String>();
			list.add(groupId);
			WjsqHttpPost.getInstance().getGroupChatInfor(
					WjsqApplication.getInstance(), mHandler, list);
		}
	}

	/**
	 * 存储群成员及刷新
	 * 
	 * @param groupList
	 */
	private void saveAndRefreshGroup(List<GroupInfor> groupList) {
		DbLibs dbhandler = WjsqApplication.getInstance().g_dblib;
		// Each group's stored members are deleted before the group is written again. The handler
		// passes only non-null lists here.
		for (int i = 0; i < groupList.size(); i++) {
			GroupInfor groupInfor = groupList.get(i);
			dbhandler.deleteMemberInfo(groupInfor.getGroupid());
			dbhandler.insertOrUpdateGroupinfo(groupInfor);
		}
		// An empty list leaves the shown group as it is. Only the
		// first group is shown, though every group in the list is written to the database.
		if (groupList.isEmpty()) {
			return;
		}
		groupinfo = groupList.get(0);
		refresh();
	}

	/**
	 * 刷新群成员gridview
	 */
	private void refresh() {

		// Needs groupinfo to be non-null. saveAndRefreshGroup sets it just before calling.
		List<UserInfor> memberinfo = groupinfo.getMemberinfo();
		String owner = groupinfo.getOwner();
		if (memberinfo == null || memberinfo.size() == 0) {
			gridview_users.setVisibility(View.GONE);
		} else {
			gridview_users.setVisibility(View.VISIBLE);

			// Moves the owner to the front. Adding at index 0 shifts the list right, so the
			// owner's old copy sits at i + 1 and is removed there. Example: [A, B, O] with owner O
			// at i = 2 becomes [O, A, B, O], then [O, A, B]. The size does not change, so the loop
			// bound still holds. This reorders groupinfo's own list.
			for (int i = 0; i < memberinfo.size(); i++) {
				UserInfor userInfor = memberinfo.get(i);
				if (!TextUtils.isEmpty(owner)) {
					if (userInfor != null) {
						if (TextUtils.equals(userInfor.getUid(), owner)) {
							memberinfo.add(0, userInfor);
							memberinfo.remove(i + 1);
						}
					}
				}
			}

			// The same list instance is refilled because the adapter holds it.
			list_menbers.clear();
			list_menbers.addAll(memberinfo);
			groupAdapter.notifyDataSetChanged();

			txt_users_total.setVisibility(View.VISIBLE);
			// With three members the label reads "3位成员".
			txt_users_total.setText(String.valueOf(memberinfo.size() + "位成员"));
		}
	}

	/**
	 * 询问用户加入群聊
	 * 
	 * @param groupId
	 */
	@SuppressLint("InlinedApi")
	private void gotoGroupChat(final String groupId) {
		// "否" only closes the dialog. "是" checks app login, then either enters the chat or logs in
		// to the chat service first.
		CustomDialog.Builder builder = new CustomDialog.Builder(this, 5);
		builder.showDialog("是否进入群聊？", "", "否", "是",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();
					}
				}, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();
						// When this app-login check returns false, nothing further happens here.
						if(Utils.isLogin2Activity(ActApplySuccessActivity.this)){
							// 登陆环信聊天室
							if (HXHelper.getInstance().isLoggedIn()) {
								intoChat(groupId);
							} else {
								// The login outcome returns to mHandler under HX_UTILS_SERVER. On
								// success it calls intoChat with the groupId field.
								loginHX(WjsqApplication.getInstance().uid);
							}
						}
					}
				});
	}

	/**
	 * Members open ChatActivity in group mode (chatType 2) and this screen finishes. Non-members
	 * are first added to the group through the server.
	 */
	public void intoChat(String groupId) {

		boolean isGroupMember = HXGroupUtils.getInstance().isGroupMember(
				groupId);
		if (isGroupMember) {
			// 环信服務器上更新群成員群組
			HXLogin.getInstance(this).updateGroup(groupId);
			// 如果返回的结果为true则跳转至聊天室
			Intent intent = new Intent(this, ChatActivity.class);
			intent.putExtra("chatType", 2);
			intent.putExtra("groupId", groupId);
			startActivity(intent);
			finish();
		} else {
			addMembersToGroup(groupId);
		}

	}

	/**
	 * 登陆环信服务器,以便进入群聊
	 * 
	 * @param userId
	 */
	private void loginHX(String userId) {

		if (mProgressDialog != null) {
			mProgressDialog.show();
		}

		if (mOutTimeProcess != null) {
			mOutTimeProcess.start();
		}

		HXUtils hx = HXUtils.getInstance();
		// Registers mHandler with HXUtils so the login result reaches this screen. The password is
		// looked up by user id before logging in.
		hx.setHandler(MainActivity.instance, mHandler);
		String hxPassword = hx.getHXPassword(userId);
		hx.loginHX(userId, hxPassword);
	}

	/**
	 * 将自己加入群聊
	 * 
	 * @param groupId
	 */
	private void addMembersToGroup(String groupId) {

		if (mProgressDialog != null) {
			mProgressDialog.show();
		}

		if (mOutTimeProcess != null && !mOutTimeProcess.running) {
			mOutTimeProcess.start();
		}

		if (httpPost == null) {
			httpPost = WjsqHttpPost.getInstance();
		}

		// 添加自己进入
		List<String> asList_temp = new ArrayList<String>();
		asList_temp.add(WjsqApplication.getInstance().uid);

		// Stores the uid list and the group so addMembersSucceed, which runs from mHandler after
		// the reply, knows whom was added and which chat to open.
		asList = asList_temp;
		this.groupId = groupId;

		httpPost.addOrDelMember(this, mHandler, groupId, "add", asList_temp);

	}

	/**
	 * 添加到群聊成功
	 */
	public void addMembersSucceed() {
		// Looks up each added uid in the local database, then opens the group chat and closes this
		// screen.
		List<UserInfor> userInforsList = new ArrayList<UserInfor>();

		for (int i = 0; i < asList.size(); i++) {
			UserInfor userinfo = WjsqApplication.getInstance().g_dblib
					.getUserInforByUid(asList.get(i));
			userInforsList.add(userinfo);
		}

		Intent intent = new Intent(this, ChatActivity.class);
		intent.putExtra("chatType", 2);
		intent.putExtra("groupId", groupId);
		startActivity(intent);
		finish();
	}

	private void getTicket(String ticketId) {
		WjsqHttpPost.getInstance().getTicketDetail(ticketId, mContext, mHandler);
	}

	/**
	 * Shared click handler for the venue row, the chat button and the title's left area.
	 */
	OnClickListener listener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.ly_ovo:
				// The map screen opens only when the ticket has an address, and it receives the
				// venue name and description with it.
				if (mTicket != null) {
					// 地址
					String addr = mTicket.getAddress();
					if (!TextUtils.isEmpty(addr)) {
						Intent intent = new Intent();
						intent.setClass(mContext,
								BaiduMapDetails.class);
						intent.putExtra("ovo_address", addr);
						intent.putExtra("ovo_name", mTicket.getMaker_subject());
						intent.putExtra("ovo_description",
								mTicket.getMaker_desc());
						startActivity(intent);
					}
				}
				break;
			case R.id.btn_to_chatroom:
				gotoGroupChat(groupId);
				break;
			case R.id.ly_titleLeft:
				// Arriving with from_type "pay_back", back first opens the ticket list. In every
				// case the screen then closes.
				if ("pay_back".equals(fromType)) {
					Intent ticketIntent = new Intent(mContext,
							MyTicketActivity.class);
					startActivity(ticketIntent);
				}
				finish();
				break;
			default:
				break;
			}
		}
	};

	@Override
	protected void finishActivity() {
		finish();
	}

	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Any message ends the pending wait. hide, unlike dismiss, keeps the dialog for a
			// later show.
			if (mOutTimeProcess != null && mOutTimeProcess.running == true) {
				mOutTimeProcess.stop();
			}

			if (mProgressDialog != null && mProgressDialog.isShowing()) {
				mProgressDialog.hide();
			}

			switch (msg.what) {
			// 获取群聊天室成员信息
			case 5013: {

				// doHttpRetrue passes the message on to one of the listener's callbacks.
				Utils.doHttpRetrue(msg, WjsqApplication.getInstance(), new HttpReturnListener() {

					@SuppressWarnings("unchecked")
					@Override
					public void onSuccess(Message msg, Context context) {
						// instanceof already rules out null. The cast is unchecked, so the
						// elements are assumed to be GroupInfor.
						if (msg.obj != null && msg.obj instanceof List) {
							List<GroupInfor> groupList = (List<GroupInfor>) msg.obj;
							if (groupList != null) {
								saveAndRefreshGroup(groupList);
								// The change broadcast goes out after the database write and the
								// grid refresh.
								Intent intent = new Intent(
										"action_group_changed");
								WjsqApplication.getInstance().sendBroadcast(intent);
							}
						}
					};

					@Override
					public void onError(Message msg, Context context) {
						if (msg.obj != null) {
							String objs = (String) msg.obj;
							Zlog.i("xyz init:", "xyz init 13141:" + objs);
						}
					};

					@Override
					public void onNull(Message msg, Context context) {
						if (msg.obj != null) {
							String objs = (String) msg.obj;
							Zlog.i("xyz init:", "xyz init 13141:" + objs);
						}
					};
				});
			}
				break;

			// 添加或删除群成员
			case 5016: {

				Utils.doHttpRetrue(msg, WjsqApplication.getInstance(), new HttpReturnListener() {
					@Override
					public void onSuccess(Message msg, Context context) {
						// Success with a list payload broadcasts the group change and opens the
						// chat. The list's contents are not read.
						if (msg.obj != null && msg.obj instanceof List) {
							Intent intent = new Intent(
									"action_group_changed");
							WjsqApplication.getInstance().sendBroadcast(intent);
							addMembersSucceed();
						}
					};

					@Override
					public void onError(Message msg, Context context) {
						if (msg.obj != null) {
							String objs = (String) msg.obj;
							Zlog.i("xyz init:", "xyz init 13141:" + objs);
							// The server's error text is shown to the user as a toast.
							ToastUtils.showTextToast(mContext, objs);
						}
					};

					@Override
					public void onNull(Message msg, Context context) {
						if (msg.obj != null) {
							String objs = (String) msg.obj;
							Zlog.i("xyz init:", "xyz init 13141:" + objs);
						}
					};
				});

			}
				break;
			// 登录反馈
			case HXUtils.HX_UTILS_SERVER: {
				// arg1 separates login failure from login success.
				switch (msg.arg1) {
				case HXUtils.HX_SERVER_LOGIN_FAILED: {
					if (msg.obj != null) {
						String objs = (String) msg.obj;
						Zlog.toastShow(ActApplySuccessActivity.this, objs);
					}
				}
					break;
				case HXUtils.HX_SERVER_LOGIN_SUCCEED: {
					// Enters the group stored in the field, the one chosen before the login began.
					intoChat(groupId);
				}
					break;
				default:
					break;
				}

			}
				break;
			// 获取OVO中心信息
			case 2008:
				// Writes the venue details into mTicket and redraws name and address. A null
				// payload shows a failure toast instead.
				Utils.doHttpRetrue(msg, mContext,
						new HttpReturnListener() {

							@Override
							public void onSuccess(Message msg, Context context) {
								Makers makers = (Makers) msg.obj;
								if (makers == null) {
									ToastUtils.showTextToast(mContext, "获得OVO中心信息失败");
								} else {
									// The name and address views are redrawn here; the
									// description is used when the map is opened.
									mTicket.setMaker_subject(makers.getSubject());
									mTicket.setAddress(makers.getAddress());
									mTicket.setMaker_desc(makers.getDescription());
									if (!TextUtils.isEmpty(mTicket.getMaker_subject())) {
										txt_ovo_name.setText(mTicket.getMaker_subject());
									}
									if (!TextUtils.isEmpty(mTicket.getAddress())) {
										txt_ovo_addr.setText(mTicket.getAddress());
									}
								}
							}
						});
				break;

			case 2201: {
				// Fields from the activity detail overwrite ticket fields only when they are
				// non-empty, and then initData redraws everything.
				Utils.doHttpRetrue(msg, mContext, new HttpReturnListener() {
					@Override
					public void onSuccess(Message msg, Context context) {
						if (msg.obj != null) {
							ActivityDetail mActivityDetail = (ActivityDetail) msg.obj;
							if (mActivityDetail == null) {
								ToastUtils.showTextToast(mContext, "获得活动详情失败");
							} else {
								String value = mActivityDetail.getSelf()
										.getSubject();
								if (!TextUtils.isEmpty(value)) {
									mTicket.setSubject(value);
								}
								String url = mActivityDetail.getSelf()
										.getList_img();
								if (!TextUtils.isEmpty(url)) {
									mTicket.setList_img(url);
								}
								value = mActivityDetail.getSelf()
										.getBegin_time();
								if (!TextUtils.isEmpty(value)) {
									// The begin time is epoch seconds. It is multiplied by 1000 to
									// get milliseconds and formatted as month/day hour:minute. A
									// non-numeric value makes Long.valueOf throw.
									mTicket.setBegin_time(DateUtil.long2string(Long.valueOf(value)*1000,"MM/dd HH:mm"));
								}
								value = mActivityDetail.getSelf().getChat();
								if (!TextUtils.isEmpty(value)) {
									// A chat id found here lets initData show the chat button and
									// load the group.
									mTicket.setGroup_chat_id(value);
								}
								initData();
							}
						}
					}
				});
			}
				break;

			case 2014: {
				Utils.doHttpRetrue(msg, WjsqApplication.getInstance(),
						new HttpReturnListener() {

							@Override
							public void onSuccess(Message msg, Context context) {
								// The fetched ticket replaces mTicket. The dialog and the watcher
								// are rebuilt if they are missing, then the venue and activity
								// details are requested, each only when the user id and the id it
								// needs are non-empty.
								mTicket = (Tickets) msg.obj;
								if (mTicket != null) {
									if (mProgressDialog == null) {
										mProgressDialog = DialogUtil
												.getProgressDialog(mContext);
									}
									mProgressDialog.show();
									if (mOutTimeProcess == null) {
										mOutTimeProcess = new ConnectionOutTimeProcess(
												mHandler);
									}
									mOutTimeProcess.start();

									String uid = WjsqApplication.getInstance()
											.getSelfUser().getUid();
									String mid = mTicket.getMaker_id();
									String aid = mTicket
											.getActivity_id();

									if (!TextUtils.isEmpty(uid)
											&& !TextUtils.isEmpty(mid)) {
										WjsqHttpPost.getInstance()
												.getOvoDetail(mid, uid,
														mContext, mHandler);
									}
									if (!TextUtils.isEmpty(uid)
											&& !TextUtils.isEmpty(aid)) {
										WjsqHttpPost.getInstance()
												.getActivityDetail(
														uid,
														aid,
														mContext,
														mHandler);
									}
									// Draws the ticket's own fields now. The two detail replies
									// refine them later.
									initData();
								}
							}

							@Override
							public void onError(Message msg, Context context) {
								ToastUtils.showTextToast(mContext, "获取数据失败");
							}

							@Override
							public void onNull(Message msg, Context context) {
								ToastUtils.showTextToast(mContext, "获取数据失败");
							}
						});
			}
				break;

			}
		}
	};

	/**
	 * Member grid adapter over list_menbers. Rows are reused through a ViewHolder kept in the view
	 * tag.
	 */
	class GroupAdapter extends ArrayAdapter<UserInfor> {

		Context context;
		int res;
		List<UserInfor> objects;

		public GroupAdapter(Context context, int resource,
				List<UserInfor> objects) {
			super(context, resource, objects);
			this.context = context;
			this.res = resource;
			this.objects = objects;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			ViewHolder holder;

			if (convertView == null) {
				holder = new ViewHolder();
				// Inflating with a null parent means the row root's layout params from XML are not
				// applied.
				convertView = LayoutInflater.from(getContext()).inflate(res, null);
				holder.imageView = ((ImageView) convertView
						.findViewById(R.id.iv_avatar));
				holder.iv_roles = (ImageView) convertView
						.findViewById(R.id.iv_roles);
				holder.textView = (TextView) convertView
						.findViewById(R.id.tv_name);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			LinearLayout button = (LinearLayout) convertView
					.findViewById(R.id.button_avatar);
			UserInfor userinfo = getItem(position);
			if (userinfo == null) {
				convertView = null;
			} else {
				String uid = userinfo.getUid();
				String nickname = userinfo.getNickname();
				// A missing nickname, or the literal text "null", falls back to showing the uid.
				if (nickname == null || nickname.equals("null")) {
					holder.textView.setText(uid);
				} else {
					holder.textView.setText(nickname);
				}
				// The role icon is always hidden in this grid, and the avatar is loaded from the
				// user's avatar URL.
				holder.iv_roles.setVisibility(View.GONE);
				convertView.setVisibility(View.VISIBLE);
				button.setVisibility(View.VISIBLE);
				String imageUrl = "";
				if (userinfo != null) {
					imageUrl = userinfo.getAvatar();
				}
				HXUtils.getInstance().setUserAvatar(context, holder.imageView,
						imageUrl);
			}

			return convertView;
		}
	}

	/**
	 * Caches a row's avatar, name and role views so recycled rows skip findViewById.
	 */
	class ViewHolder {
		ImageView imageView;
		TextView textView;
		ImageView iv_roles;
	}
}
