/*
 * Lists the group chats of the maker held by the host OvoActivity and takes the user from a tapped
 * group into its chat. A tap checks the group's follow value and then asks for confirmation. If
 * the chat login is missing it logs in first, and if the user is not a group member it adds them
 * through the server before opening ChatActivity. The groupId field carries the chosen group
 * across these asynchronous steps, and mHandler receives both the login result and the add-member
 * reply.
 */
package com.elvolio.wujiesq.ovo.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import com.elvolio.wujiesq.R;
import com.elvolio.wujiesq.WjsqApplication;
import com.elvolio.wujiesq.adapter.GroupAdapter;
import com.elvolio.wujiesq.chat.ChatActivity;
import com.elvolio.wujiesq.http.WjsqHttpPost;
import com.elvolio.wujiesq.hx.HXGroupUtils;
import com.elvolio.wujiesq.hx.HXHelper;
import com.elvolio.wujiesq.hx.HXLogin;
import com.elvolio.wujiesq.hx.HXUtils;
import com.elvolio.wujiesq.hx.domain.GroupInfor;
import com.elvolio.wujiesq.v2.main.MainActivity;
import com.elvolio.wujiesq.ovo.OvoActivity;
import com.elvolio.wujiesq.pojo.Makers;
import com.elvolio.wujiesq.pojo.UserInfor;
import com.elvolio.wujiesq.util.CustomDialog;
import com.elvolio.wujiesq.util.HttpReturnListener;
import com.elvolio.wujiesq.util.Utils;
import com.elvolio.wujiesq.util.Zlog;
import com.elvolio.wujiesq.widget.xlistview.ListFragment;

import java.util.ArrayList;
import java.util.List;

public class GroupFragment extends ListFragment<GroupInfor> {

	/**
	 * Set by doAfterLoading and cleared by refresh, so the next visible hint or refresh reloads.
	 */
	private boolean isLoadData = false;
	private boolean isVisibleToUser = false;

	public void refresh() {
		isLoadData = false;
		if (isVisibleToUser) {
			reDownloadData();
		}
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		this.isVisibleToUser = isVisibleToUser;
		// Downloads only on the first visible hint or after refresh cleared the flag, not on every
		// tab switch.
		if (isVisibleToUser && !isLoadData) {
			reDownloadData();
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		// Cleared before the base setup runs; downloadData sends no page number, so the whole list
		// comes in one request.
		isPage = false;
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	protected ArrayAdapter<GroupInfor> initAdapter() {
		return new GroupAdapter(getContext(), R.layout.row_group, list, 1);
	}

	@Override
	protected void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
			long arg3) {
		// The click position is one ahead of the adapter index, so position 1 reads item 0.
		GroupInfor item = adapter.getItem(arg2 - 1);
		// 群聊id
		String groupid = item.getGroupid();
		// 关注 -2 已关注 未关注0
		String follow = item.getFollow();

		// A value of -2 opens the chat only when the host's maker has is_member "1", and 0 opens
		// it directly. Any other value shows a toast and stops.
		if ("-2".equals(follow)) {
			// 已关注，判断是否能聊
			// 会员
			Makers maker = ((OvoActivity) getActivity()).getMaker();
			if (maker != null) {
				String is_member = maker.getIs_member();
				if ("1".equals(is_member)) {
					gotoGroupChat(groupid);
				} else {
					Zlog.toastShow(getActivity(), "请先入驻本地商圈");
				}
			} else {
				Zlog.toastShow(getActivity(), "获取数据失败");
			}
		} else if ("0".equals(follow)) {
			// 未关注，直接聊
			gotoGroupChat(groupid);
		} else {
			Zlog.toastShow(getActivity(), "该群是活动群，你还没报名，不能加入");
		}

	}

	@SuppressLint("InlinedApi")
	private void gotoGroupChat(final String groupId) {
		CustomDialog.Builder builder = new CustomDialog.Builder(getActivity(),
				5);
		builder.showDialog("是否进入群聊？", "", "否", "是", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface arg0, int arg1) {
				arg0.cancel();
			}
		}, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface arg0, int arg1) {
				arg0.cancel();
				// Continues only when the user is logged in to the app. Without a chat login, the
				// group id is kept in the field so that the login-success message can resume with
				// intoChat.
				if (Utils.isLogin2Activity(getActivity())) {
					if (HXHelper.getInstance().isLoggedIn()) {
						intoChat(groupId);
					} else {
						// 环信登录成功后按此群号进入群聊
						GroupFragment.this.groupId = groupId;
						// 环信去登陆
						loginHX(WjsqApplication.getInstance().uid);
					}
				}
			}
		});
	}

	public void intoChat(String groupId) {
		// Members go straight to ChatActivity as a group chat (chatType 2); everyone else is added
		// first, and the chat then opens from the add-member reply.
		boolean groupMember = HXGroupUtils.getInstance().isGroupMember(groupId);
		if (groupMember) {
			HXLogin.getInstance(getActivity()).updateGroup(groupId);
			Intent intent = new Intent(getActivity(), ChatActivity.class);
			intent.putExtra("chatType", 2);
			intent.putExtra("groupId", groupId);
			startActivity(intent);
		} else {
			addMembersToGroup(groupId);

		}

	}

	private void loginHX(String uid) {
		if (mProgressDialog != null) {
			mProgressDialog.show();
		}
		if (mOutTimeProcess != null) {
			mOutTimeProcess.start();
		}

		HXUtils instance = HXUtils.getInstance();
		// Routes the login result to mHandler, which calls intoChat with the stored groupId on
		// success or shows the message on failure.
		instance.setHandler(MainActivity.instance, mHandler);
		String password = instance.getHXPassword(uid);
		// 网络登陆
		instance.loginHX(uid, password);
	}

	// 已报名，添加群成员
	private List<String> asList;
	/**
	 * Holds the group chosen last. The dialog sets it before a chat login and addMembersToGroup
	 * sets it too; mHandler and addMembersSucceed read it.
	 */
	private String groupId;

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
		// uid 数组
		List<String> asList = new ArrayList<>();
		// Only the current user is added; the list and group id are kept in fields for use when
		// the reply arrives.
		asList.add(WjsqApplication.getInstance().uid);
		this.asList = asList;
		this.groupId = groupId;
		httpPost.addOrDelMember(getActivity(), mHandler, groupId, "add", asList);
	}

	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			// Every message ends the wait, so the timeout and progress dialog stop before the
			// result is handled.
			if (mOutTimeProcess != null && mOutTimeProcess.running)
				mOutTimeProcess.stop();
			if (mProgressDialog != null && mProgressDialog.isShowing())
				mProgressDialog.dismiss();
			switch (msg.what) {
			case 5016:
				Utils.doHttpRetrue(msg, WjsqApplication.getInstance(),
						new HttpReturnListener() {
							@Override
							public void onSuccess(Message msg, Context context) {
								// Success counts only when the payload is a List; then a
								// group-changed broadcast goes out and the chat opens.
								if (msg.obj != null
										&& msg.obj instanceof List) {
									// 添加成员成功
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
									Zlog.i("zyl init:",
											"zyl init 13141:" + objs);

								}
							}

							@Override
							public void onNull(Message msg, Context context) {
								if (msg.obj != null) {
									String objs = (String) msg.obj;
									Zlog.i("zyl init:",
											"zyl init 13141:" + objs);

								}
							}
						});

				break;

			case HXUtils.HX_UTILS_SERVER:
				int arg1 = msg.arg1;
				switch (arg1) {
				case HXUtils.HX_SERVER_LOGIN_SUCCEED:// 环信登陆成功
					intoChat(groupId);

					break;
				case HXUtils.HX_SERVER_LOGIN_FAILED:// 环信登陆失败
					if (msg.obj != null) {
						String objs = (String) msg.obj;
						Zlog.toastShow(getActivity(), objs);

					}

					break;
				}
				break;

			default:
				break;
			}
		};
	};

	/**
	 * 添加群成员成功以后跳到群聊
	 */
	public void addMembersSucceed() {
		List<UserInfor> userInforsList = new ArrayList<>();
		for (int i = 0; i < asList.size(); i++) {
			UserInfor userInforByUid = WjsqApplication.getInstance().g_dblib
					.getUserInforByUid(asList.get(i));
			userInforsList.add(userInforByUid);
		}

		// Opens the group chat for the group id stored by addMembersToGroup.
		Intent intent = new Intent(getActivity(), ChatActivity.class);
		intent.putExtra("chatType", 2);
		intent.putExtra("groupId", groupId);
		startActivity(intent);

	}

	@Override
	protected void downloadData() {
		if (mProgressDialog != null)
			mProgressDialog.show();
		if (mOutTimeProcess != null && !mOutTimeProcess.running) {
			mOutTimeProcess.start();
		}
		if (httpPost == null) {
			httpPost = WjsqHttpPost.getInstance();
		}
		httpPost.getOvoGroupChatList(
				((OvoActivity) getActivity()).getMakerId(),
				WjsqApplication.getInstance().uid, getContext(),
				listFragmentHandler);
	}

	@Override
	protected void bottomBtnClickListener() {
	}

	@Override
	protected void doAfterLoading() {
		isLoadData = true;
	}

	@Override
	protected boolean isLoadAfterInitView() {
		return false;
	}

}
