/*
 * Shows the member grid of the maker hosted by OvoActivity, lets the user filter members by
 * industry through a drop-down list, and opens the maker's group chat. Every network and
 * chat-login reply comes back through mHandler, keyed by msg.what, which first stops the timeout
 * watcher and hides the progress dialog. Loading is lazy: setUserVisibleHint and refresh call
 * initData only while the fragment is visible and isLoadData is false. The group chat path may
 * chain several steps: log in first if needed, join the group if not a member, send an invite
 * text, then open ChatActivity.
 */
package com.elvolio.wujiesq.ovo.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.elvolio.wujiesq.R;
import com.elvolio.wujiesq.WjsqApplication;
import com.elvolio.wujiesq.chat.ChatActivity;
import com.elvolio.wujiesq.chat.UserDetailInfoActivity;
import com.elvolio.wujiesq.http.WjsqHttpPost;
import com.elvolio.wujiesq.hx.HXGroupUtils;
import com.elvolio.wujiesq.hx.HXHelper;
import com.elvolio.wujiesq.hx.HXLogin;
import com.elvolio.wujiesq.hx.HXUtils;
import com.elvolio.wujiesq.v2.main.MainActivity;
import com.elvolio.wujiesq.ovo.OvoActivity;
import com.elvolio.wujiesq.pojo.Industrys;
import com.elvolio.wujiesq.pojo.Makers;
import com.elvolio.wujiesq.pojo.UserInfor;
import com.elvolio.wujiesq.util.AsyncImageLoaderUtils;
import com.elvolio.wujiesq.util.ConnectionOutTimeProcess;
import com.elvolio.wujiesq.util.DialogUtil;
import com.elvolio.wujiesq.util.HttpReturnListener;
import com.elvolio.wujiesq.util.Utils;
import com.elvolio.wujiesq.util.Zlog;
import com.elvolio.wujiesq.widget.CircleImageView;
import com.elvolio.wujiesq.widget.ExpandGridView;
import com.elvolio.wujiesq.widget.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class MemberFragment extends Fragment{

	/**
	 * Built in onActivityCreated with mHandler; the handler's case 0 shows the timeout toast.
	 */
	private ConnectionOutTimeProcess mOutTimeProcess;
	private WjsqHttpPost mHttpPost;
	private Dialog mProgressDialog;
	private LinearLayout ll_industry;
	private TextView tv_industry;
	private ImageView iv_industry;
	private ExpandGridView grid_member;
	private TextView tv_member_num;
	private Button btn_group_chat;
	private Button btn_apply;
	private PopupWindow mPopub;
	private List<UserInfor> userList;
	/**
	 * Single reply sink for the member list, industry list, group add and chat login requests; the
	 * branches below update fields shared with the click listener and the adapters.
	 */
	private Handler mHandler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			// Any reply ends the loading state, whichever request it answers, so the dialog and
			// watcher never outlive a response.
			if (mOutTimeProcess != null && mOutTimeProcess.running) {
				mOutTimeProcess.stop();
			}
			if (mProgressDialog != null && mProgressDialog.isShowing()) {
				mProgressDialog.dismiss();
			}
			switch (msg.what) {
			case 0: // 网络原因
				Toast.makeText(getContext(),
						R.string.timeout_try_again,
						Toast.LENGTH_SHORT).show();
				break;
			case 5020:
				// Industry list reply: an entry named 全部 is inserted at index 0, so popup
				// positions are shifted by one against the server list, and position 0 matches the
				// default label and prePosition set in initData.
				Utils.doHttpRetrue(msg, getContext(), new HttpReturnListener() {

					@Override
					public void onSuccess(Message msg, Context context) {
						if(msg.obj!=null){
							industryList=(List<Industrys>) msg.obj;
							Industrys industry=new Industrys();
							industry.setId("");
							industry.setName("全部");
							industryList.add(0 , industry);
							showPopubWindow();
						}
					}
				});
				break;
			case 5002:
				// Member list reply: isLoadData turns true only when a list arrived, so a failed
				// load is retried the next time the fragment becomes visible.
				Utils.doHttpRetrue(msg, getContext(), new HttpReturnListener() {

					@Override
					public void onSuccess(Message msg, Context context) {
						if(msg.obj!=null){
							userList=(List<UserInfor>) msg.obj;
							grid_member.setAdapter(new GridAdapter(getContext(), R.layout.grid_user, userList));
							tv_member_num.setText(userList.size()+"位成员");
							isLoadData=true;
						}
						
					}
				});
				break;
			case 5016: {
				// Reply to adding the current user to the group: on a list result it broadcasts
				// action_group_changed and then sends the invite and opens the chat; on error the
				// server text is shown as a toast.
				Utils.doHttpRetrue(msg, WjsqApplication.getInstance(),new HttpReturnListener() {

					@Override
					public void onSuccess(Message msg, Context context) {
						if (msg.obj != null && msg.obj instanceof List<?>) {
							Intent intent = new Intent("action_group_changed");
							WjsqApplication.getInstance().sendBroadcast(intent);
							addMembersSucceed();
						}
					}
					

					@Override
					public void onError(Message msg, Context context) {
						if (msg.obj != null){
							String str =(String) msg.obj;
							Zlog.i("zyl init:", "zyl init 13141:" + str);
							Toast.makeText(context, str, Toast.LENGTH_SHORT).show();
						}
					}
					@Override
					public void onNull(Message msg, Context context) {
						if (msg.obj != null){
							String str =(String) msg.obj;
							Zlog.i("zyl init:", "zyl init 13141:" + str);
						}
					}
				});
				break;
			}

			// Chat login result: on success it enters the chat for the groupId saved by the click
			// listener before loginHX was called.
			case HXUtils.HX_UTILS_SERVER:
				switch (msg.arg1) {
				case HXUtils.HX_SERVER_LOGIN_SUCCEED:
					intoChat(groupId);
					break;
				case HXUtils.HX_SERVER_LOGIN_FAILED:
						if (msg.obj != null) {
							String str = (String) msg.obj;
							Zlog.toastShow(getActivity(), str);
						}
					break;
				}
			break;
			}
			// Returning false lets the Handler fall through to its own handleMessage, which does
			// nothing here.
			return false;
		}
	});
	private boolean isLoadData=false;
	private boolean isVisibleToUser=false;
	/**
	 * Marks the data stale; when hidden, the reload waits until setUserVisibleHint(true) sees
	 * isLoadData false.
	 */
	public void refresh(){
		isLoadData=false;
		if(isVisibleToUser){
			initData();
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The dialog and watcher must exist before initView and any request, since all request
		// methods use them; getView is non-null here because onCreateView has returned the
		// inflated layout.
		mProgressDialog=DialogUtil.getProgressDialog(getContext());
		mOutTimeProcess=new ConnectionOutTimeProcess(mHandler);
		initView();
	}
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		this.isVisibleToUser=isVisibleToUser;
		if(isVisibleToUser){
			if(!isLoadData){
				initData();
			}
		}
		if(!isVisibleToUser){
			// Hiding the page also closes the industry popup so it does not float over another
			// page.
			dimissPopWindow();
		}
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		View vv = inflater.inflate(R.layout.fragment_ovo_member, container, false);
		return vv;
	}
	private void initView(){
		View view=getView();
		ll_industry = (LinearLayout) view.findViewById(R.id.ll_industry);
		ll_industry.setOnClickListener(listener);
		tv_industry = (TextView) view.findViewById(R.id.tv_industry);
		iv_industry= (ImageView) view.findViewById(R.id.iv_industry);
		grid_member = (ExpandGridView)view. findViewById(R.id.grid_member);
		tv_member_num = (TextView)view. findViewById(R.id.tv_member_num);
		btn_group_chat=(Button) view.findViewById(R.id.btn_group_chat);
		btn_group_chat.setOnClickListener(listener);
		btn_apply=(Button) view.findViewById(R.id.btn_apply);
		btn_apply.setOnClickListener(listener);
	}
	/**
	 * Shows the group chat button only when the maker's is_member is "1", starts the member
	 * request, and resets the industry filter; clearing industryList forces a fresh industry
	 * request on the next tap.
	 */
	private void initData() {
		dimissPopWindow();
		Makers maker=((OvoActivity)getActivity()).getMaker();
		if(maker!=null && "1".equals(maker.getIs_member())){
			btn_group_chat.setVisibility(View.VISIBLE);
		}else{
			btn_group_chat.setVisibility(View.GONE);
		}
		getMemberList();
		industryList=null;
		industryId=null;
		prePosition=0;
		tv_industry.setText("全部");
	}
	/**
	 * The watcher is started only if not already running, so overlapping requests share one
	 * timeout; the current industryId filters the list.
	 */
	private void getMemberList(){
		if(mProgressDialog!=null){
			mProgressDialog.show();
		}
		if (mOutTimeProcess != null && !mOutTimeProcess.running) {
			mOutTimeProcess.start();
		}
		if(mHttpPost==null){
			mHttpPost=WjsqHttpPost.getInstance();
		}
		mHttpPost.getOvoMemberList(((OvoActivity)getActivity()).getMakerId(),industryId, getContext(), mHandler);
	}
	/**
	 * Its reply fills industryList in the handler and then opens the popup.
	 */
	private void getMemberIndustryList() {
		if(mProgressDialog!=null){
			mProgressDialog.show();
		}
		if (mOutTimeProcess != null && !mOutTimeProcess.running) {
			mOutTimeProcess.start();
		}
		if(mHttpPost==null){
			mHttpPost=WjsqHttpPost.getInstance();
		}
		mHttpPost.getOvoMemberIndustryList(((OvoActivity)getActivity()).getMakerId(),getContext(), mHandler);
	}
	/**
	 * Tapping the industry bar toggles the popup; a cached industryList is reused instead of being
	 * fetched again.
	 */
	private View.OnClickListener listener = new View.OnClickListener() {
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.ll_industry:
				if (mPopub != null && mPopub.isShowing()) {
					mPopub.dismiss();
					mPopub = null;
				} else {
					if(industryList!=null){
						showPopubWindow();
					}else{
						getMemberIndustryList();
					}
				}
				break;
			case R.id.btn_group_chat://群聊
				Makers maker=((OvoActivity)getActivity()).getMaker();
				// Needs a maker with a non-empty group id and Utils.isLogin2Activity returning
				// true; otherwise the tap does nothing.
				if(maker!=null&&!TextUtils.isEmpty(maker.getGroupid())&&Utils.isLogin2Activity(getActivity())){
					if (HXHelper.getInstance().isLoggedIn()) {
						intoChat(maker.getGroupid());
					}else{
						// 登录成功后由mHandler进入该群聊
						groupId = maker.getGroupid();
						loginHX(WjsqApplication.getInstance().uid);
					}
				}
				break;
			case R.id.btn_apply://申请
				((OvoActivity)getActivity()).apply();
				break;
			}
		}

	};

	/**
	 * 进入聊天
	 */

	public  void intoChat(String groupId) {
	 // Members get the group refreshed and ChatActivity opened with chatType 2; non-members are
	 // first added through the server.
	 boolean isMember= HXGroupUtils.getInstance().isGroupMember(groupId);
	 if(isMember){
			HXLogin.getInstance(getActivity()).updateGroup(groupId);
			Intent intent = new Intent(getActivity(), ChatActivity.class);
			intent.putExtra("chatType", 2);
			intent.putExtra("groupId",groupId);
			startActivity(intent);
	 }else{
		//将自己加入群聊并发送消息
			addMembersToGroup(groupId);
	 }
	}
	/**
	 * Registers mHandler with HXUtils so the login result arrives under HX_UTILS_SERVER; unlike
	 * the other request methods, it starts the watcher without checking whether it is already
	 * running.
	 */
	private void loginHX(String uid) {
		if (mProgressDialog != null) {
			mProgressDialog.show();
		}
		if (mOutTimeProcess != null) {
			mOutTimeProcess.start();
		}
		HXUtils hxUtils= HXUtils.getInstance();
		hxUtils.setHandler(MainActivity.instance, mHandler);
		hxUtils.loginHX(uid, hxUtils.getHXPassword(uid));
	}
	private List<String> asList;
	private String groupId;

	private void addMembersToGroup(String groupId) {
		if (mProgressDialog != null) {
			mProgressDialog.show();
		}
		if (mOutTimeProcess != null && !mOutTimeProcess.running) {
			mOutTimeProcess.start();
		}
		if (mHttpPost == null) {
			mHttpPost = WjsqHttpPost.getInstance();
		}
		// The list holds only the current uid; it is kept in asList and groupId so
		// addMembersSucceed can build the invite text after the reply arrives.
		List<String> asList = new ArrayList<String>();
		asList.add(WjsqApplication.getInstance().uid);
		this.asList = asList;
		this.groupId = groupId;
		mHttpPost.addOrDelMember(getActivity(), mHandler, groupId, "add", asList);
	}

	/**
	 * 增加成员成功
	 */
	public void addMembersSucceed() {
		// Each uid in asList is looked up in the local database to get the names for the invite
		// text, for example "我邀请 <name> 加入群聊" when asList holds the single current uid.
		List<UserInfor> userInforsList = new ArrayList<UserInfor>();
		for (int i = 0; i < asList.size(); i++) {
			UserInfor userInfor = WjsqApplication.getInstance().g_dblib.getUserInforByUid(asList.get(i));
			userInforsList.add(userInfor);
		}
		EMMessage message = EMMessage.createSendMessage(EMMessage.Type.TXT);
		message.setChatType(EMMessage.ChatType.GroupChat);
		EMTextMessageBody txtBody = new EMTextMessageBody("我邀请 " + HXGroupUtils.getInstance().getGroupsMembersName(getActivity(), userInforsList) + " 加入群聊");
		message.addBody(txtBody);
		message.setAttribute("type", "txt");
		// The receiver is the group id, which together with GroupChat type sends the text to the
		// whole group before the chat screen opens.
		message.setReceipt(groupId);
		EMClient.getInstance().chatManager().sendMessage(message);
		Intent intent = new Intent(getActivity(), ChatActivity.class);
		intent.putExtra("chatType", 2);
		intent.putExtra("groupId", groupId);
		startActivity(intent);
	}
	private List<Industrys> industryList;
	/**
	 * Clearing mPopub after dismissing lets the listener and onKeyDown treat null as "no popup
	 * shown".
	 */
	public  void dimissPopWindow() {
		if (mPopub != null && mPopub.isShowing()) {
			mPopub.dismiss();
			mPopub = null;
		} 
	}
	/**
	 * Closes any open popup first so only one exists; the window fills the screen below
	 * ll_industry, and the background drawable with outside-touch and focus settings let the
	 * platform close it on an outside tap or back key.
	 */
	private void showPopubWindow() {
		dimissPopWindow();
		View popView = getActivity().getLayoutInflater().inflate(R.layout.popub_play_back, null);
		ListView lv_popub = (ListView) popView.findViewById(R.id.lv_popub);
		mPopub = new PopupWindow(popView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		mPopub.showAsDropDown(ll_industry);
		final PopubAdapter popubAdapter = new PopubAdapter();
		lv_popub.setAdapter(popubAdapter);
		
		mPopub.setOutsideTouchable(true);
		mPopub.setFocusable(true); // 设置PopupWindow可获得焦点
		mPopub.setBackgroundDrawable(new BitmapDrawable());
		lv_popub.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView<?> parent, View view,
					int position, long arg3) {
					// Example: tapping position 2 picks the server's second industry, because
					// index 0 holds the inserted 全部 entry; the label, filter id and highlighted
					// row update, members reload, and the popup closes.
					prePosition = position;
					popubAdapter.notifyDataSetChanged();
					String name = industryList.get(position).getName();
					tv_industry.setText(name);
					industryId=industryList.get(position).getId();
					getMemberList();
				dimissPopWindow();
			}
		});
	}
	private String industryId=null;
	private int prePosition=0;
	/**
	 * Reads industryList and prePosition straight from the fragment, so it must only be shown
	 * after industryList is set.
	 */
	class PopubAdapter extends BaseAdapter {
		public int getCount() {
			return industryList.size();
		}

		public Object getItem(int arg0) {
			return null;
		}

		public long getItemId(int arg0) {
			return 0;
		}

		public View getView(int position, View convertView, ViewGroup arg2) {
			if (convertView == null) {
				convertView = getActivity().getLayoutInflater()
						.inflate(R.layout.list_item_popub_play_back, null);
			}
			TextView tv_item = (TextView) convertView
					.findViewById(R.id.tv_item);
			ImageView iv_selected = (ImageView) convertView
					.findViewById(R.id.iv_selected);
			tv_item.setText(industryList.get(position).getName());
			setItemState(position, tv_item, iv_selected);
			return convertView;
		}

		private void setItemState(int position, TextView tv_item,
				ImageView iv_selected) {
			// Only the text colour marks the selected row: blue for prePosition, dark gray
			// otherwise; the check image is hidden in both cases.
			if (position == prePosition) {
				tv_item.setTextColor(getResources().getColor(
						R.color.wjsq_blue));
				iv_selected.setVisibility(View.GONE);
			} else {
				tv_item.setTextColor(getResources().getColor(
						R.color.wjsq_gray_dark));
				iv_selected.setVisibility(View.GONE);
			}
		}
	}
	/**
	 * Binds each member cell to nickname and avatar, with a default avatar while loading, and
	 * opens UserDetailInfoActivity with the member's uid on tap.
	 */
	private class GridAdapter extends ArrayAdapter<UserInfor> {
		private int res;

		public GridAdapter(Context context, int textViewResourceId,
				List<UserInfor> objects) {
			super(context, textViewResourceId, objects);
			res = textViewResourceId;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			View view = convertView;

			if (view == null) {
				view = LayoutInflater.from(getContext()).inflate(res, null);
			}
			LinearLayout ll_user = ViewHolder.get(view, R.id.ll_user);
			TextView textView = ViewHolder.get(view, R.id.tv_name);
			CircleImageView imgAvatar = ViewHolder.get(view, R.id.img_avatar);
			final UserInfor user = getItem(position);
			textView.setText(user.getNickname());
			AsyncImageLoaderUtils asyncImageLoaderUtils = AsyncImageLoaderUtils
					.getInstance();
			asyncImageLoaderUtils.displayImage(getContext(),
					imgAvatar, user.getAvatar(),
					R.drawable.default_avatar);
			// A new listener is set on every bind so a recycled cell always opens the user it
			// currently shows.
			ll_user.setOnClickListener( new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent in = new Intent();
					in.setClass(getContext(), UserDetailInfoActivity.class);
					in.putExtra("uid", user.getUid());
					startActivity(in);
				}
			});
			return view;
		}
	}


	/**
	 * Back first closes an open popup, otherwise finishes the host activity; it returns false in
	 * every case.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
			if (keyCode == KeyEvent.KEYCODE_BACK) {
				if (mPopub != null && mPopub.isShowing()) {
					mPopub.dismiss();
					mPopub = null;
				} else {
					getActivity().finish();
				}
			}
		return false;
	}
}
