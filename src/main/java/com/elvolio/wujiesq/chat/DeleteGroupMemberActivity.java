/*
 * Lets the user pick members of one group and sends a request to the server to remove them.
 * onCreate reads the owner uid and the group id from the intent, builds the views, and loads the
 * group's members from the local database with the owner left out. Ticking a row's checkbox adds
 * or removes that uid in listImage, which backs the avatar strip, and refresh() resizes the strip
 * to match. The title's right button sends listImage with the "delete" action. mHandler receives
 * the reply, stores the returned groups, broadcasts "action_group_changed" and finishes with
 * RESULT_OK.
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
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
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

import com.elvolio.wujiesq.BaseActivity;
import com.elvolio.wujiesq.R;
import com.elvolio.wujiesq.WjsqApplication;
import com.elvolio.wujiesq.adapter.ContactAdapter;
import com.elvolio.wujiesq.db.DbLibs;
import com.elvolio.wujiesq.http.WjsqHttpPost;
import com.elvolio.wujiesq.hx.HXGroupUtils;
import com.elvolio.wujiesq.hx.HXUtils;
import com.elvolio.wujiesq.hx.domain.GroupInfor;
import com.elvolio.wujiesq.hx.widget.Sidebar;
import com.elvolio.wujiesq.pojo.UserInfor;
import com.elvolio.wujiesq.util.ConnectionOutTimeProcess;
import com.elvolio.wujiesq.util.DialogUtil;
import com.elvolio.wujiesq.util.HttpReturnListener;
import com.elvolio.wujiesq.util.Utils;
import com.elvolio.wujiesq.util.Zlog;
import com.elvolio.wujiesq.widget.WjsqTitleLinearLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 删除群组成员
 */
public class DeleteGroupMemberActivity extends BaseActivity{
	/**
	 * Intent extra key for the owner's uid. The value is used to drop the owner from the list and
	 * is also handed to the list adapter.
	 */
	public static final String GROUPMENBER_ONER = "groupmenber_owner";
	private WjsqTitleLinearLayout wjsqTll;
	private ListView listView;
	private EditText query;
	private ImageButton clearSearch;
	private LinearLayout ly_search_icon; // 搜索
	private LinearLayout ly_pick_contact_select; // 显示选中的联系人
	private GridView gridView; // 显示选中的联系人
	private GridAdapter adapter; // 网格适配器
	/**
	 * Uids currently ticked, in the order they were ticked. It is both the avatar strip's data and
	 * the list sent for deletion, and the contains checks in the checkbox listener keep it free of
	 * duplicates.
	 */
	private List<String> listImage = new ArrayList<String>(); // 网格集合
	/**
	 * Maps each uid to the list position it was last drawn at. Entries are added only when rows
	 * are rendered in DeleteGroupMemberAdapter.getView.
	 */
	private Map<String, Integer> maps_slect = new HashMap<String, Integer>(); // 声明所有选择的好友集合
	/**
	 * Members shown in the list, with the owner excluded. The adapter wraps this same list
	 * instance, so any change to it needs notifyDataSetChanged.
	 */
	private List<UserInfor> alluserList = new ArrayList<UserInfor>(); // 声明所有获取的好友list数据
	private DeleteGroupMemberAdapter memberAdapter; // 好友列表适配器
	private Context mContext;
	private Dialog mProgressDialog;
	private WjsqHttpPost httpPost;
	private ConnectionOutTimeProcess mOutTimeProcess;
	private String owner;
	private String groupId ="";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_delete_group_member);
		Intent intent = getIntent();
		mContext = this;
		owner = intent.getStringExtra(GROUPMENBER_ONER);
		groupId = intent.getStringExtra("groupId");
		
		mProgressDialog = DialogUtil.getProgressDialog(this);
		// The timer reports through the same mHandler as the HTTP call. Whichever message arrives
		// first stops the timer and dismisses the dialog.
		mOutTimeProcess = new ConnectionOutTimeProcess(mHandler);
		
		// initView ends by calling downloadData, so the adapters it uses exist before any data is
		// loaded.
		initView();
	}
	
	
	private void initView() {
		
		wjsqTll = (WjsqTitleLinearLayout)findViewById(R.id.wjsqTitleLinearLayout);
		wjsqTll.setTitleBackground(R.color.wjsq_title_bg);
		// Both title actions go to listener below: the left area closes the screen, and the right
		// text starts the deletion.
		wjsqTll.setBackTitleText("删除成员", "删除", listener);
		ly_search_icon = (LinearLayout) findViewById(R.id.ly_search_icon);
		ly_pick_contact_select = (LinearLayout) findViewById(R.id.ly_pick_contact_select);
		gridView = (GridView) findViewById(R.id.gridview);
		adapter = new GridAdapter(this, R.layout.grid_pickcontact_select, listImage);
		gridView.setAdapter(adapter);
		
		// Returns false for every event, so touches still reach the grid's normal click and scroll
		// handling.
		gridView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View arg0, MotionEvent arg1) {
				switch (arg1.getAction()) {
				case MotionEvent.ACTION_MOVE:
					break;
				}
				return false;
			}
		});

		query = (EditText) findViewById(R.id.query);
		query.setHint(R.string.search);
		query.addTextChangedListener(new TextWatcher() {
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if (memberAdapter != null) {
					// 过滤信息
					memberAdapter.getFilter().filter(s);
				}

				// Any typed text switches the adapter into search mode and shows the clear button.
				// Empty text turns both off.
				if (s.length() > 0) {
					memberAdapter.setSearch(true);
					clearSearch.setVisibility(View.VISIBLE);
				} else {
					memberAdapter.setSearch(false);
					clearSearch.setVisibility(View.INVISIBLE);
				}
			}

			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			public void afterTextChanged(Editable s) {
			}
		});

		// The clear button is looked up after the watcher is attached. The watcher only runs on
		// later text changes, by which time this field is set.
		clearSearch = (ImageButton) findViewById(R.id.search_clear);
		clearSearch.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				query.getText().clear();
				hideSoftKeyboard();
			}
		});

		listView = (ListView) findViewById(R.id.list);
		memberAdapter = new DeleteGroupMemberAdapter(this, R.layout.row_contact_with_checkbox, alluserList);
		memberAdapter.setOwner(owner);
		listView.setAdapter(memberAdapter);

		Sidebar sidebar = (Sidebar) findViewById(R.id.sidebar);
		sidebar.setListView(listView);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
				CheckBox cb = (CheckBox) arg1.findViewById(R.id.checkbox);
				// Toggling fires the checkbox's change listener set in DeleteGroupMemberAdapter,
				// so a tap anywhere on the row selects or deselects that member.
				cb.toggle();
			}
		});

		downloadData();
	}
	
	/**
	 * Empties the picks first, then fills alluserList from the locally stored group info for
	 * groupId.
	 */
	private void downloadData() {
		listImage.clear();
		adapter.notifyDataSetChanged();
	
		//将roomOwner移出，只保存普通员
		GroupInfor groupinfo =WjsqApplication.getInstance().g_dblib.getGroupinfo(groupId);
		// The loop breaks at the first match, so only one entry equal to owner is removed. For
		// example, [a, owner, b] becomes [a, b].
		List<UserInfor> memberinfo = groupinfo.getMemberinfo();
		for (int i = 0; i < memberinfo.size(); i++) {
			UserInfor userInfor = memberinfo.get(i);
			String uid = userInfor.getUid();
			if (owner.equals(uid)) {
				memberinfo.remove(i);
				break;
			}
		}
		// Appends to alluserList rather than replacing it.
		alluserList.addAll(memberinfo);
		memberAdapter.notifyDataSetChanged();
	}
	
	
	/**
	 * 更改界面
	 */
	public void refresh() {
		// More than five picks switch the selection area to HXGroupUtils.setLayoutOneOne; five or
		// fewer use setLayoutOne.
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

		int mwidth = WjsqApplication.getInstance().width;
		// The strip is one tenth of the screen width per pick, plus 1dp gaps between picks. For
		// example, with a width of 1080, three picks, and dip2px returning 3, the result is 108*3
		// + 3*2 = 330.
		int gridviewWidth = mwidth / 10 * (listImage.size()) + (Utils.dip2px(mContext, 1))	* (listImage.size() - 1);
		int itemWidth = mwidth / 10;
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(gridviewWidth, LinearLayout.LayoutParams.MATCH_PARENT);
		gridView.setLayoutParams(params);
		gridView.setColumnWidth(itemWidth);
		gridView.setHorizontalSpacing(Utils.dip2px(mContext, 1));
		gridView.setStretchMode(GridView.NO_STRETCH);
		// One column per pick keeps all avatars on a single horizontal row.
		gridView.setNumColumns(listImage.size());
		Zlog.ii("lxm listImage:" + listImage.size());
		
		//根据搜索框内容设置搜索状态
		if(TextUtils.isEmpty(query.getText().toString())){
			memberAdapter.setSearch(false);
		}else{
			memberAdapter.setSearch(true);
		}
	
		adapter.notifyDataSetChanged();
		memberAdapter.notifyDataSetChanged();

		// The selection strip is shown only while at least one member is picked.
		if (listImage.size() > 0) {
			ly_pick_contact_select.setVisibility(View.VISIBLE);
		} else {
			ly_pick_contact_select.setVisibility(View.GONE);
		}
	}
	

	
	
	/**
	 * 网格适配器
	 */
	private class GridAdapter extends ArrayAdapter<String> {
		private int res;
		/**
		 * This is the same list instance as listImage, so removing from it removes the pick
		 * itself.
		 */
		private List<String> objects;

		public GridAdapter(Context context, int textViewResourceId, List<String> objects) {
			super(context, textViewResourceId, objects);
			this.objects = objects;
			res = textViewResourceId;
		}

		/**
		 * Reuses rows through ViewHolder. It looks up the uid at this position in the local
		 * database and falls back to an empty avatar string when no user is found.
		 */
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(getContext()).inflate(res, null);
				holder.imageView = (ImageView) convertView.findViewById(R.id.iv_avatar);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			String uid = getItem(position);
			UserInfor userInfor = WjsqApplication.getInstance().g_dblib.getUserInforByUid(uid);
			String avatar = "";
			if (userInfor != null) {
				avatar = userInfor.getAvatar();
			}
			HXUtils.getInstance().setUserAvatar(getContext(), holder.imageView, avatar);

			// Tapping an avatar removes that uid from the picks and calls refresh. The matching
			// list row then shows unchecked, because getView recomputes each checkbox from
			// listImage.
			holder.imageView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					int index = maps_slect.get(getItem(position));
					objects.remove(position);
					refresh();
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
	
	
	/**
	 * 联系人适配器
	 */
	private class DeleteGroupMemberAdapter extends ContactAdapter {

		public DeleteGroupMemberAdapter(Context context, int resource, List<UserInfor> users) {
			super(context, resource, users);
		}

		/**
		 * ContactAdapter builds the row, and this method then wires the row's checkbox to
		 * listImage.
		 */
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			View view = super.getView(position, convertView, parent);
			final String username = getItem(position).getUid();
			CheckBox checkBox = (CheckBox) view.findViewById(R.id.checkbox);
			checkBox.setButtonDrawable(R.drawable.checkbox_bg_selector);
			maps_slect.put(username, position);
			if (checkBox != null) {
				// The listener is set before setChecked below. Restoring the state from listImage
				// therefore runs through it, but its contains checks make that a no-op because the
				// list already matches.
				checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
	
					@Override
					public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
						if (isChecked) {
							if(!listImage.contains(username)){
								listImage.add(username);
								refresh();
							}
						} else {
							if(listImage.contains(username)){
								// Removes the entry equal to username and calls refresh after the
								// removal.
								for (int i = 0; i < listImage.size(); i++) {
									if(username.equals(listImage.get(i))){
										listImage.remove(i);
										refresh();
									}
								}
							}
						}
					}
				});
	
				// Recycled rows take their checked state from listImage, not from the view's
				// previous state.
				if (listImage.contains(username)) {
					checkBox.setChecked(true);
				} else {
					checkBox.setChecked(false);
				}
			}
			return view;
		}
	}
	
	
	View.OnClickListener listener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.ly_titleLeft:
				finish();
				break;
			case R.id.txt_titleright:
				// Deletion needs at least one pick; otherwise a toast is shown instead.
				if(listImage.size()>0){
					deleteMember();
				}else{
					Zlog.toastShow(mContext, "你还没有选择");
				}
			
					
				break;
			default:
				break;
			}
		}
	};
	
	/**
	 * 提交删除成员请求到服务器
	 */
	protected void deleteMember() {
		// Shows the progress dialog and starts the timer only if it is not already running, then
		// posts the picks. The reply arrives on mHandler.
		if (mProgressDialog != null) {
			mProgressDialog.show();
		}
		if (mOutTimeProcess != null && !mOutTimeProcess.running) {
			mOutTimeProcess.start();
		}
		if (httpPost == null) {
			httpPost = WjsqHttpPost.getInstance();
		}
		
		// Passes listImage itself as the member list, with "delete" as the action.
		httpPost.addOrDelMember(mContext, mHandler, groupId, "delete", listImage);
	}
	
	
	/**
	 * Every message first stops the timer and dismisses the dialog. A what of 0 shows the timeout
	 * toast, and 5016 is handed to Utils.doHttpRetrue, which calls one of the three listener
	 * methods.
	 */
	Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			if (mOutTimeProcess != null && mOutTimeProcess.running) {
				mOutTimeProcess.stop();
			}
			if (mProgressDialog != null && mProgressDialog.isShowing()) {
				mProgressDialog.dismiss();
			}
			Zlog.ii("lxm msghdusadysia:" +msg.what + " " + msg.arg1);
			switch (msg.what) {
			case 0:
				Toast.makeText(mContext, R.string.timeout_try_again, Toast.LENGTH_SHORT).show();
				break;

			case 5016:
				Utils.doHttpRetrue(msg, WjsqApplication.getInstance(), new HttpReturnListener() {

					@Override
					public void onSuccess(Message msg, Context context) {
						// Only a List payload counts as success. In that case the groups are
						// saved, a broadcast is sent, and the activity returns RESULT_OK.
						if (msg.obj != null && msg.obj instanceof List) {
							List<GroupInfor> groupList = ((List<GroupInfor>) msg.obj);
							saveAndRefreshGroup(groupList);
							Intent intent = new Intent("action_group_changed");
							WjsqApplication.getInstance().sendBroadcast(intent);
							setResult(RESULT_OK);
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
				
			}

		}
	};
	
	/**
	 * For each returned group, calls deleteMemberInfo with its id before insertOrUpdateGroupinfo
	 * writes the group.
	 */
	private void saveAndRefreshGroup(List<GroupInfor> groupList) {
		DbLibs dbLibs =  WjsqApplication.getInstance().g_dblib;
		for (int i = 0; i < groupList.size(); i++) {
			 GroupInfor groupInfor = groupList.get(i);
			 dbLibs.deleteMemberInfo(groupInfor.getGroupid());
			 dbLibs.insertOrUpdateGroupinfo(groupInfor);
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Nulling the timer makes a late mHandler message skip the stop call.
		if (mOutTimeProcess != null) {
			mOutTimeProcess.stop();
			mOutTimeProcess = null;
		}
		if (mProgressDialog != null) {
			mProgressDialog.dismiss();
		}
	}
	
	
	/**
	 * Caches the avatar ImageView so GridAdapter avoids repeated findViewById calls on recycled
	 * cells.
	 */
	class ViewHolder {
		ImageView imageView;
	}
	/**
	 * The BaseActivity hook simply closes this screen.
	 */
	@Override
	protected void finishActivity() {
		finish();
	}
	
}
