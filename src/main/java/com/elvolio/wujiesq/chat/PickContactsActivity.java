/*
 * Lets the user pick contacts from a filterable checkbox list, either to start a chat or group,
 * add members to a group, or return picks for forwarding and sharing. Checked uids collect in
 * listImage, which the checkbox listeners, the avatar strip's GridAdapter and save() all share;
 * reFlrash re-derives the strip size, visibility and title count from it after every change. On
 * confirm, save() either returns the picks as a result, opens a one-to-one ChatActivity, or starts
 * group creation. Group creation runs in order: build avatar URLs, merge and save a cover image,
 * upload it, then post the create request from the upload reply in mHandler. The create reply
 * leads to createGroupSucceed, which stores the group, sends an invitation message and opens the
 * group chat.
 */
package com.elvolio.wujiesq.chat;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.elvolio.wujiesq.BaseActivity;
import com.elvolio.wujiesq.R;
import com.elvolio.wujiesq.WjsqApplication;
import com.elvolio.wujiesq.adapter.ContactAdapter;
import com.elvolio.wujiesq.http.FileTranHttp;
import com.elvolio.wujiesq.http.WjsqHttpPost;
import com.elvolio.wujiesq.hx.HXGroupUtils;
import com.elvolio.wujiesq.hx.HXUtils;
import com.elvolio.wujiesq.hx.MergeTouImage;
import com.elvolio.wujiesq.hx.domain.GroupInfor;
import com.elvolio.wujiesq.hx.widget.Sidebar;
import com.elvolio.wujiesq.pojo.UserInfor;
import com.elvolio.wujiesq.util.ConnectionOutTimeProcess;
import com.elvolio.wujiesq.util.DialogUtil;
import com.elvolio.wujiesq.util.FileUtils;
import com.elvolio.wujiesq.util.HttpReturnListener;
import com.elvolio.wujiesq.util.Utils;
import com.elvolio.wujiesq.util.Zlog;
import com.elvolio.wujiesq.widget.WjsqTitleLinearLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 发起群聊页面
 */
public class PickContactsActivity extends BaseActivity {

	/**
	 * Uids that were already members when the page opened; reFlrash strips them out of listImage
	 * so only new picks are counted or submitted.
	 */
	private List<String> exitingMembersStart = new ArrayList<String>();

	private LinearLayout ly_search_icon;

	private ListView listView;

	private PickContactsActivity instance;
	private Context mContext;
	/**
	 * Uids drawn with the gray checkbox and forced to stay checked; onCreate always leaves it
	 * non-null.
	 */
	private List<String> exitingMembers;
	private ConnectionOutTimeProcess mOutTimeProcess;
	private Dialog mProgressDialog;
	private WjsqTitleLinearLayout wjsqTll;

	private GridAdapter adapter;
	/**
	 * Uids of the current new picks, in pick order; the same list object backs GridAdapter, so
	 * removing from either side changes both.
	 */
	private List<String> listImage = new ArrayList<String>();

	EditText query;
	private LinearLayout ly_pick_contact_select;
	ImageButton clearSearch;
	private GridView gridView;

	private PickContactAdapter contactAdapter;
	private WjsqHttpPost httpPost;
	private boolean isSignleChecked;
	private boolean is_forward_message = false;
	private Dialog dialog;

	/** if this is transmit activity */
	private String forward_msg_id;

	private String sendCardName;
	private String[] share_content;
	private String ecardFilePath;
	private String toChatUserName;
	private String groupId;
	private LinearLayout ly_group_pick;

	public static final String SEND_CARD = "send_card";
	public static final String IS_SINGLECHECKED = "isSignleChecked";
	private MergeTouImage mrimg;
	private String mGroupTou = "";
	/**
	 * Last list position each uid was drawn at, written on every contact row bind.
	 */
	private Map<String, Integer> maps_slect = new HashMap<String, Integer>();
	private List<UserInfor> alluserList = new ArrayList<UserInfor>();
	private List<String> members_list = null;
	private String urlImages;
	View.OnClickListener listener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			// Back in the title bar cancels with RESULT_CANCELED; the right title button confirms
			// through save().
			case R.id.ly_titleLeft:
				setResult(RESULT_CANCELED);
				finish();
				break;
			case R.id.txt_titleright:
				save();
				break;
			case R.id.ly_group_pick:
				Intent intent = new Intent(PickContactsActivity.this,
						GroupsActivity.class);
				startActivity(intent);
				break;
			default:
				break;
			}
		}
	};
	/**
	 * Counts avatar entries added by getUrlImages; it is never reset, so it grows across repeated
	 * calls.
	 */
	private int imagesCount = 0;

	@Override
	protected void onResume() {
		super.onResume();
		// Runs after onCreate, so the views set up in initView already exist when reFlrash touches
		// them.
		reFlrash();
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// 如果当前界面为内容输入界面，则点击时隐藏键盘
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			System.out.println("down");
			if (getCurrentFocus() != null
					&& getCurrentFocus().getWindowToken() != null) {
				// Hides the soft keyboard on any touch-down that reaches the activity while a
				// focused view holds a window token.
				inputMethodManager.hideSoftInputFromWindow(getCurrentFocus()
						.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			}
		}
		return super.onTouchEvent(event);
	}

	Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			// Every message ends the pending wait first: the timeout watcher stops and the
			// progress dialog closes, and later steps reopen them if they start another request.
			if (mOutTimeProcess != null && mOutTimeProcess.running) {
				mOutTimeProcess.stop();
			}
			if (mProgressDialog != null && mProgressDialog.isShowing()) {
				mProgressDialog.dismiss();
			}
			Zlog.ii("lxm msghdusadysia:"+msg.what+" "+msg.arg1);
			switch (msg.what) {
			// what 0 shows the timeout toast.
			case 0:

				Toast.makeText(PickContactsActivity.this,
						R.string.timeout_try_again, Toast.LENGTH_SHORT).show();
				break;
			case HXGroupUtils.HXGROUP_UTILS_SERVER:
				switch (msg.arg1) {
				case HXGroupUtils.HX_SERVER_CREATEGROUP_SUCCEED:

					if (msg.obj != null) {
						String groupId = (String) msg.obj;
						EMClient.getInstance().groupManager().getGroup(groupId);
						Zlog.ii("lxm hxgroup_utils_server:" + groupId);
					}
					break;
				case HXGroupUtils.HX_SERVER_CREATEGROUP_FAILED:
					if (msg.obj != null) {
						String objs = (String) msg.obj;
						Zlog.toastShow(PickContactsActivity.this, objs);
					}
					break;
				default:
					break;
				}
				break;
			case FileTranHttp.REQUEST_TYPE_UPLOAD_IMAGE_FILE:
				switch (msg.arg1) {
				// A successful upload's returned string becomes the group avatar and immediately
				// starts the create request; a null result stops the flow here with the dialog
				// already closed.
				case FileTranHttp.FILE_TRAN_OK:

					Zlog.ii("lxm 1314 filetranhttp : 13134141");
					String str = (String) msg.obj;
					Zlog.ii("lxm 1314 filetranhttp : " + str);
					if (str != null) {
						mGroupTou = str;
						newGroup(mGroupTou);
					}

					break;
				case FileTranHttp.FILE_TRAN_ERROR:
					String strs = (String) msg.obj;
					Zlog.ii("lxm 1314 filetranhttp : " + strs);
					// A failed upload still creates the group, just with an empty avatar.
					newGroup("");
					break;
				default:
					break;
				}

				break;
			case 5011:
				// Utils.doHttpRetrue routes the create-group reply to one of the three callbacks;
				// only a non-null GroupInfor on success continues the flow.
				Utils.doHttpRetrue(msg, mContext, new HttpReturnListener() {

					@Override
					public void onSuccess(Message msg, Context context) {

						if (msg.obj != null) {
							GroupInfor groupInfor = (GroupInfor) msg.obj;
							createGroupSucceed(groupInfor);
							Zlog.ii("lxm  dsadsds:" + groupInfor);
						}

					}

					@Override
					public void onError(Message msg, Context context) {
						if (msg.obj != null) {
							String objs = (String) msg.obj;
							Zlog.i("zyl init:", "zyl init 13141:" + objs);
							Zlog.toastShow(mContext, objs);
						}
					}

					@Override
					public void onNull(Message msg, Context context) {
						if (msg.obj != null) {
							String objs = (String) msg.obj;
							Zlog.i("zyl init:", "zyl init 13141:" + objs);
							Zlog.toastShow(mContext, objs);
						}

					}

				});
				break;
			case 111111:
				// Reruns the image save and upload with the existing mrimg, so it depends on
				// getAndUpdateTou having run first.
				uploadGroupImage();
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
		setContentView(R.layout.activity_pick_contacts);
		mContext = this;
		instance = this;
		Intent intent = getIntent();
		isSignleChecked = intent.getBooleanExtra(IS_SINGLECHECKED, false);
		is_forward_message = intent
				.getBooleanExtra("forward_message", false);
		forward_msg_id = intent.getStringExtra("forward_msg_id");

		sendCardName = intent.getStringExtra(SEND_CARD);

		share_content = intent.getStringArrayExtra("share_wjsq");
		ecardFilePath = intent.getStringExtra("share_ecard");
		toChatUserName = intent.getStringExtra("userId");
		groupId = intent.getStringExtra("groupId");

		mProgressDialog = DialogUtil.getProgressDialog(this);
		mOutTimeProcess = new ConnectionOutTimeProcess(mHandler);

		// No groupId means a new chat or group; a given chat partner counts as an existing member
		// so it shows checked but never lands in listImage.
		if (groupId == null) {
			// 创建群聊
			isCreatingNewGroup = true;

			if (toChatUserName != null) {
				exitingMembers = new ArrayList<String>();
				exitingMembers.add(toChatUserName);
				exitingMembersStart.add(toChatUserName);
			}
		} else {
			// 添加群成员
			// 获取已有成员
			GroupInfor groupinfo = WjsqApplication.getInstance()
					.g_dblib.getGroupinfo(groupId);
			// Adding to a group reads current members from the local database copy of the group.
			List<UserInfor> memberinfo = groupinfo.getMemberinfo();
			exitingMembers = new ArrayList<String>();
			for (int i = 0; i < memberinfo.size(); i++) {
				String uid = memberinfo.get(i).getUid();
				exitingMembers.add(uid);
			}
			exitingMembersStart.addAll(exitingMembers);

		}
		if (exitingMembers == null) {
			exitingMembers = new ArrayList<String>();
		}
		initView();
		setUpView();
	}

	private void initView() {
		wjsqTll = (WjsqTitleLinearLayout) findViewById(R.id.wjsqTitleLinearLayout);
		wjsqTll.setTitleBackground(R.color.wjsq_title_bg);
		// When no extras are present the page is in plain new-chat mode and gets the new-chat
		// label pair; any extra switches to the pick-and-confirm labels.
		if (toChatUserName == null && groupId == null
				&& forward_msg_id == null && sendCardName == null
				&& share_content == null && ecardFilePath == null) {
			wjsqTll.setBackTitleText("新增聊天", "发起会话", listener);
		} else {
			wjsqTll.setBackTitleText("选择联系人", "确定", listener);
		}

		ly_search_icon = (LinearLayout) findViewById(R.id.ly_search_icon);
		ly_pick_contact_select = (LinearLayout) findViewById(R.id.ly_pick_contact_select);
		gridView = (GridView) findViewById(R.id.gridview);
		adapter = new GridAdapter(this, R.layout.grid_pickcontact_select,
				listImage);
		gridView.setAdapter(adapter);
		// The listener handles no action and returns false, so the grid still gets every touch.
		gridView.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_MOVE:

					break;
				case MotionEvent.ACTION_DOWN:
					break;
				case MotionEvent.ACTION_UP:
					break;
				default:
					break;
				}

				return false;
			}
		});
		// 搜索框
		query = (EditText) findViewById(R.id.query);
		query.setHint(R.string.search);
		ly_group_pick = (LinearLayout) findViewById(R.id.ly_group_pick);
		ly_group_pick.setOnClickListener(listener);
		clearSearch = (ImageButton) findViewById(R.id.search_clear);
		clearSearch.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				query.getText().clear();
				hideSoftKeyboard();
			}
		});
		// The group-list entry is only offered in plain new-chat mode; this first check does not
		// include ecardFilePath, unlike the later checks.
		if (toChatUserName != null || groupId != null
				|| forward_msg_id != null || sendCardName != null
				|| share_content != null) {
			ly_group_pick.setVisibility(View.GONE);
		}
		listView = (ListView) findViewById(R.id.list);

		contactAdapter = new PickContactAdapter(this,
				R.layout.row_contact_with_checkbox, alluserList);
		listView.setAdapter(contactAdapter);

		Sidebar sidebar = (Sidebar) findViewById(R.id.sidebar);
		sidebar.setListView(listView);
		// Tapping a row toggles its checkbox, which reaches listImage through the checkbox
		// listener.
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				CheckBox checkBox = (CheckBox) view.findViewById(R.id.checkbox);
				checkBox.toggle();
			}
		});

		// Contacts load once here; the list adapter filters this same alluserList during search.
		List<UserInfor> pickContactList = HXUtils.getInstance()
				.getPickContactList(this);
		alluserList.addAll(pickContactList);
		contactAdapter.notifyDataSetChanged();
	}

	private void setUpView() {

		query.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				if (contactAdapter != null) {
					// Every text change refilters; any non-empty query switches the adapter to
					// search mode and hides the group entry.
					contactAdapter.getFilter().filter(s);
				}
				if (s.length() > 0) {
					contactAdapter.setSearch(true);
					ly_group_pick.setVisibility(View.GONE);
					clearSearch.setVisibility(View.VISIBLE);
				} else {
					contactAdapter.setSearch(false);
					if (toChatUserName != null || groupId != null
							|| forward_msg_id != null || sendCardName != null
							|| share_content != null || ecardFilePath != null) {
						ly_group_pick.setVisibility(View.GONE);
					} else {
						ly_group_pick.setVisibility(View.VISIBLE);
					}
					clearSearch.setVisibility(View.INVISIBLE);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});

	}

	public void reFlrash() {
		for(int i=0;i<exitingMembersStart.size();i++){
			Zlog.ii("lxm reFlrash :"+exitingMembersStart.get(i));
		}
		// Existing members are added when their boxes are force-checked and removed again here, so
		// the counts below cover new picks only.
		for(int i=0;i<exitingMembersStart.size();i++){
			if(listImage.contains(exitingMembersStart.get(i)))
			listImage.remove(exitingMembersStart.get(i));
		}
		if (listImage.size() > 5) {
			HXGroupUtils.getInstance().setLayoutOneOne(ly_pick_contact_select);
		} else {
			HXGroupUtils.getInstance().setLayoutOne(ly_pick_contact_select);
		}

		if (listImage.size() > 0) {
			ly_search_icon.setVisibility(View.GONE);
		} else {
			ly_search_icon.setVisibility(View.VISIBLE);
		}
		// 获取屏幕信息
		int mwidth = WjsqApplication.getInstance().width;
		// Strip width is one tenth of the screen per pick plus a 1dp gap between picks, e.g. width
		// 1080 with 3 picks and 1dp = 3px gives 108*3 + 3*2 = 330.
		int gridviewWidth = (int) (mwidth / 10 * listImage.size() + (Utils
				.dip2px(this, 1.0F)) * (listImage.size() - 1));
		int itemWidth = mwidth / 10;

		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				gridviewWidth, LinearLayout.LayoutParams.MATCH_PARENT);
		gridView.setLayoutParams(params); // 重点
		gridView.setColumnWidth(itemWidth); // 重点
		gridView.setHorizontalSpacing(Utils.dip2px(this, 1.0F)); // 间距
		gridView.setStretchMode(GridView.NO_STRETCH);
		// One column per pick keeps the strip to a single horizontal row.
		gridView.setNumColumns(listImage.size()); // 重点
		Zlog.ii("lxm listImage:" + listImage.size());
		if (TextUtils.isEmpty(query.getText().toString())) {
			contactAdapter.setSearch(false);
			if (toChatUserName != null || groupId != null
					|| forward_msg_id != null || sendCardName != null
					|| share_content != null || ecardFilePath != null) {
				ly_group_pick.setVisibility(View.GONE);
			} else {
				ly_group_pick.setVisibility(View.VISIBLE);
			}
		} else {
			ly_group_pick.setVisibility(View.GONE);

			contactAdapter.setSearch(true);
		}
		adapter.notifyDataSetChanged();
		contactAdapter.notifyDataSetChanged();
		// With no picks the whole selection strip is hidden and the search icon shows instead.
		if (listImage.size() > 0) {
			ly_pick_contact_select.setVisibility(View.VISIBLE);
		} else {
			ly_pick_contact_select.setVisibility(View.GONE);
		}
		if (toChatUserName != null || groupId != null || forward_msg_id != null
				|| sendCardName != null || share_content != null
				|| ecardFilePath != null) {
			// The title button shows the current pick count, e.g. three picks in plain mode read
			// as "发起会话(3)".
			wjsqTll.setDetailText("确定(" + listImage.size() + ")");
		} else {
			wjsqTll.setDetailText("发起会话(" + listImage.size() + ")");
		}
	}

	public void save() {
		// members_list is the same list object as listImage, not a copy. newGroup copies it before
		// adding the chat partner, so the grid's list keeps only the picks.
		members_list = listImage;
		if (members_list.size() == 0) {
			Toast.makeText(this, "请选择", Toast.LENGTH_SHORT).show();
			return;
		}
		// 创建群聊或发送文件
		if (is_forward_message || share_content != null || ecardFilePath != null) {// 转发消息
			setResult(
					RESULT_OK,
					new Intent().putExtra("newmembers",
							members_list.toArray(new String[0])));
			Zlog.ii("lxm newmembers1:" + members_list.size());
			finish();
			return;
		}
		if (toChatUserName != null) {
			// With a chat partner, a single pick opens a direct chat only if the partner is the
			// logged-in user; otherwise the partner plus the picks become a group.
			if (toChatUserName.equals(WjsqApplication.getInstance()
					.uid) && members_list.size() == 1) {
				Intent intent = new Intent(this, ChatActivity.class).putExtra(
						"userId", members_list.get(0));
				startActivity(intent);
				finish();
			} else {
				createGroupChat();
			}
		} else {
			// One pick with no group opens a direct chat and passes on any card, share or forward
			// extras.
			if (groupId == null && members_list.size() == 1) {
				Intent intent = new Intent(this, ChatActivity.class).putExtra(
						"userId", members_list.get(0));
				if (sendCardName != null) {
					intent.putExtra(SEND_CARD, sendCardName);
				}
				if (share_content != null) {
					intent.putExtra("share_wjsq", share_content);
				}
				if (ecardFilePath != null) {
					intent.putExtra("share_ecard", ecardFilePath);
				}
				if (is_forward_message) {
					intent.putExtra("forward_msg_id", forward_msg_id);
				}
				startActivity(intent);
				finish();
			} else {// 新建群聊
				if (groupId == null) {
					createGroupChat();
				} else { // 添加一个群成员
					// Adding to an existing group returns only the new uids; the caller performs
					// the add.
					setResult(
							RESULT_OK,
							new Intent().putExtra("newmembers",
									members_list.toArray(new String[0])));
					finish();
				}
			}
		}
	}
	protected boolean isCreatingNewGroup;

	/**
	 * 创建群组
	 */
	public void createGroupChat() {

		// Shows the wait dialog and timeout before the avatar work, since the merged image and
		// upload complete through mHandler.
		if (mProgressDialog != null) {
			mProgressDialog.show();
		}
		if (mOutTimeProcess != null && !mOutTimeProcess.running) {
			mOutTimeProcess.start();
		}
		String urlImages2 = getUrlImages();
		getAndUpdateTou(urlImages2);
	}

	private void getAndUpdateTou(String urls) {
		// The merged cover image is 360 by 360 and built from the comma list of avatar URLs;
		// uploading starts right after creation.
		mrimg = new MergeTouImage(mContext, mHandler, 360, 360, urls);
		uploadGroupImage();
	}

	private void uploadGroupImage() {
		if (mProgressDialog != null) {
			mProgressDialog.show();
		}
		if (mOutTimeProcess != null && !mOutTimeProcess.running) {
			mOutTimeProcess.start();
		}
		// The upload path is built from the same file name that is passed to saveBitmap, under the
		// SD path plus "elvolio/wjsq/".
		String name = String.valueOf(System.currentTimeMillis()) + ".jpg";
		// A fresh timestamp name is used each call, so a rerun writes a new file instead of
		// reusing the old one.
		mrimg.saveBitmap(name);
		FileTranHttp ft = new FileTranHttp();
		ft.uploadImageFile(this, mHandler, "jpg", FileUtils.getInstance()
				.getSDPATH() + "elvolio/wjsq/" + name, "");
		Zlog.ii("lxm dadsafs");
		
	}

	public void newGroup(String avatar) {
		String groupName = "";
		if (toChatUserName != null) {
			// The group name is derived from the picks before the partner is appended, so the same
			// inputs reach getGroupName in both branches.
			groupName = HXGroupUtils.getInstance().getGroupName(this,
					toChatUserName, members_list);
			members_list = new ArrayList<String>(members_list);
			members_list.add(toChatUserName);
		} else {
			groupName = HXGroupUtils.getInstance().getGroupName(this,
					toChatUserName, members_list);
		}
		if (mProgressDialog != null) {
			mProgressDialog.show();
		}
		if (mOutTimeProcess != null && !mOutTimeProcess.running) {
			mOutTimeProcess.start();
		}
		if (httpPost == null) {
			httpPost = WjsqHttpPost.getInstance();
		}
		// The creator's uid is sent separately from members_list, which holds the picks and, when
		// present, the chat partner; the reply arrives as what 5011.
		httpPost.createGroupChat(mContext, mHandler, WjsqApplication
				.getInstance().uid, groupName, avatar, "群描述",
				members_list, false, 200, false);
	}

	private String getUrlImages() {
		// Builds a comma-terminated URL list in the order self, chat partner, then each pick; a
		// missing avatar or the text "null" becomes a single space so positions stay aligned.
		// Example: self with an avatar, partner without, one pick with an avatar gives "url1,
		// ,url3,".
		StringBuffer buffer = new StringBuffer("");
		String selfAvatar = WjsqApplication.getInstance().getSelfUser()
				.getAvatar();
		if (!(TextUtils.isEmpty(selfAvatar) || selfAvatar.equals("null"))) {
			buffer = buffer.append(Utils.getimageUrl(selfAvatar)).append(",");
		} else {
			buffer = buffer.append(" ").append(",");
		}
		imagesCount++;
		if (toChatUserName != null) {
			UserInfor userinfo = WjsqApplication.getInstance().g_dblib
					.getUserInforByUid(toChatUserName);
			String avatar = "";
			if (userinfo != null)
				avatar = userinfo.getAvatar();
			if (!(userinfo == null || TextUtils.isEmpty(avatar) || avatar
					.equals("null"))) {
				buffer = buffer.append(Utils.getimageUrl(avatar)).append(",");
			} else {
				buffer = buffer.append(" ").append(",");
			}
			imagesCount++;
		}

		for (int i = 0; i < listImage.size(); i++) {
			UserInfor userinfo = WjsqApplication.getInstance().g_dblib
					.getUserInforByUid(listImage.get(i));
			String avatar = "";
			if (userinfo != null)
				avatar = userinfo.getAvatar();
			if (!(userinfo == null || TextUtils.isEmpty(avatar) || avatar
					.equals("null"))) {
				buffer = buffer.append(Utils.getimageUrl(avatar)).append(",");
			} else {
				buffer = buffer.append(" ").append(",");
			}
			imagesCount++;
		}
		urlImages = buffer.toString();
		return buffer.toString();
	}

	/**
	 * Caches the avatar view on each grid cell through the view tag so recycled cells skip
	 * findViewById.
	 */
	class ViewHolder {
		ImageView imageView;
	}

	private class GridAdapter extends ArrayAdapter<String> {
		private List<String> objects;
		private int res;

		public GridAdapter(Context context, int textViewResourceId,
				List<String> objects) {
			super(context, textViewResourceId, objects);
			// objects is listImage itself, so the removal below edits the shared pick list
			// directly.
			this.objects = objects;
			this.res = textViewResourceId;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			ViewHolder holder = null;

			if (convertView == null) {

				holder = new ViewHolder();
				convertView = LayoutInflater.from(getContext()).inflate(res,
						null);
				holder.imageView = (ImageView) convertView
						.findViewById(R.id.iv_avatar);

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			String uid = getItem(position);
			// Avatars are looked up by uid from the local database on each bind; an unknown uid
			// passes an empty avatar.
			UserInfor userInfor = WjsqApplication.getInstance().g_dblib
					.getUserInforByUid(uid);
			String avatar = "";
			if (userInfor != null)
				avatar = userInfor.getAvatar();
			HXUtils.getInstance().setUserAvatar(getContext(), holder.imageView,
					avatar);
			holder.imageView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					maps_slect.get(getItem(position)).intValue();

					// Removing by position and calling reFlrash redraws the contact list, which
					// then unchecks that contact because it is gone from listImage.
					objects.remove(position);
					reFlrash();
				}
			});
			return convertView;
		}

		@Override
		public int getCount() {
			return super.getCount();
		}

		@Override
		public String getItem(int position) {
			return super.getItem(position);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// The watcher is nulled so the handler's null checks skip it if a message arrives after
		// destruction.
		if (mOutTimeProcess != null) {
			mOutTimeProcess.stop();
			mOutTimeProcess = null;
		}

		if (mProgressDialog != null) {
			mProgressDialog.dismiss();
		}

	}

	protected void createGroupSucceed(GroupInfor groupInfor) {
		// The group is saved before the logged-in user is removed from the member list below.
		WjsqApplication.getInstance().g_dblib
				.insertOrUpdateGroupinfo(groupInfor);
		List<UserInfor> memberinfo = groupInfor.getMemberinfo();
		for (int i = 0; i < memberinfo.size(); i++) {
			if (memberinfo.get(i).getUid()
					.equals(WjsqApplication.getInstance().uid)) {
				memberinfo.remove(i);
			}
		}

		// 并发送一条新成员邀请消息
		String groupid = groupInfor.getGroupid();
		EMMessage message = EMMessage
				.createSendMessage(EMMessage.Type.TXT);
		message.setChatType(EMMessage.ChatType.GroupChat);
		// The invitation text lists the remaining members' names and is sent as a group message to
		// the new group id.
		EMTextMessageBody txtBody = new EMTextMessageBody("我邀请 "
				+ HXGroupUtils.getInstance().getGroupsMembersName(
						PickContactsActivity.this, memberinfo) + " 加入群聊");
		message.addBody(txtBody);
		message.setAttribute("type", "txt");
		message.setReceipt(groupid);
		EMClient.getInstance().chatManager().sendMessage(message);
		Intent intent = new Intent(this, ChatActivity.class);
		// chatType 2 together with groupId opens the new group's chat, carrying along any card,
		// share or forward extras.
		intent.putExtra("chatType", 2);
		intent.putExtra("groupId", groupid);
		if (sendCardName != null) {
			intent.putExtra(SEND_CARD, sendCardName);
		}
		if (share_content != null) {
			intent.putExtra("share_wjsq", share_content);
		}
		if (ecardFilePath != null) {
			intent.putExtra("share_ecard", ecardFilePath);
		}
		if (is_forward_message) {
			intent.putExtra("forward_msg_id", forward_msg_id);
		}
		startActivity(intent);
		finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back closes a showing dialog, otherwise finishes; false is returned for every key,
		// including back.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (dialog != null && dialog.isShowing()) {
				dialog.hide();
			} else {
				finish();
			}
		}
		return false;
	}

	private class PickContactAdapter extends ContactAdapter {

		public PickContactAdapter(Context context, int resource,
				List<UserInfor> users) {
			super(context, resource, users);

		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			View view = super.getView(position, convertView, parent);
			final String username = getItem(position).getUid();
			final CheckBox checkBox = (CheckBox) view
					.findViewById(R.id.checkbox);

			// Existing members get the gray checkbox drawable to mark them as fixed.
			if (exitingMembers != null && exitingMembers.contains(username)) {
				checkBox.setButtonDrawable(R.drawable.checkbox_bg_gray_selector);
			} else {
				checkBox.setButtonDrawable(R.drawable.checkbox_bg_selector);
			}

			maps_slect.put(username, position);
			if (checkBox != null) {
				// The listener is attached before the checked state is set below, so any state
				// change made by that setChecked call also runs it.
				checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						// 已经在群里的成员始终保持选中
						if (exitingMembers.contains(username)) {
							// An existing member cannot be unchecked; it is re-checked and handled
							// as checked, then reFlrash removes it from listImage again.
							checkBox.setChecked(true);
							isChecked = true;
						}

						if (isChecked) {
							if (!listImage.contains(username)) {
								listImage.add(username);
								reFlrash();
							}
						} else {

							if (listImage.contains(username)) {
								// Removes every copy of the uid and refreshes after each removal.
								for (int i = 0; i < listImage.size(); i++) {
									if (username.equals(listImage.get(i))) {
										listImage.remove(i);

										reFlrash();
									}
								}

							}
						}

					}
				});

				// A row is checked if the user is an existing member or already picked, which
				// restores correct state on recycled rows.
				if ((exitingMembers != null && exitingMembers
						.contains(username))
						|| listImage.contains(username)) {
					checkBox.setChecked(true);
					
				} else {
					checkBox.setChecked(false);
				}
			}

			return view;
		}
	}

	@Override
	protected void finishActivity() {
		// The base class's finishActivity hook just closes this page.
		finish();
	}
}
