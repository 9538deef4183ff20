/*
 * Shows a paged list of one user's business-circle friends, loaded from the server a page at a
 * time. onCreate reads the uid and count extras, and initView wires the pull list so that refresh
 * sets page to 0 and load-more increments it, both then calling downloadData. downloadData shows
 * the progress dialog, starts the timeout watcher and sends the request with mHandler as the reply
 * target. mHandler undoes all three waiting states, then replaces or appends the returned users,
 * or steps page back by one on failure. The page field ties the list listener, the request and the
 * reply handling together.
 */
package com.elvolio.wujiesq.chat;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.elvolio.wujiesq.BaseActivity;
import com.elvolio.wujiesq.R;
import com.elvolio.wujiesq.adapter.SQFriendAdapter;
import com.elvolio.wujiesq.http.WjsqHttpPost;
import com.elvolio.wujiesq.pojo.SQFriend;
import com.elvolio.wujiesq.pojo.UserInfor;
import com.elvolio.wujiesq.util.ConnectionOutTimeProcess;
import com.elvolio.wujiesq.util.DialogUtil;
import com.elvolio.wujiesq.util.HttpReturnListener;
import com.elvolio.wujiesq.util.Utils;
import com.elvolio.wujiesq.util.Zlog;
import com.elvolio.wujiesq.widget.WjsqTitleLinearLayout;
import com.elvolio.wujiesq.widget.xlistview.XListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 该类实现的功能是：获取指定uid商圈好友列表
 */
public class SQFriendActivity extends BaseActivity {

	/** 上下文 */
	private Context mContext;
	/** Activity实例 */
	private SQFriendActivity activityInstace;
	/** 自定义的TitleView对象 */
	private WjsqTitleLinearLayout wjsqTll;
	/** 用户id */
	private String uid;
	/** 好友个数 */
	private String count;
	/** 与服务器交互*/
	private WjsqHttpPost httpPost;
	/** 请求服务器超时进程*/
	private ConnectionOutTimeProcess mOutTimeProcess;
	/** listview数据集 */
	private List<UserInfor> userInforsList;
	/** listview适配器 */
	private SQFriendAdapter friendAdapter;
	/** 正在加载的等待对话框 */
	private Dialog mProgressDialog;
	/** 加载布局*/
	private XListView xListView;
	/** 页数*/
	private int page;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sqfriend);
		Intent intent = getIntent();
		uid = intent.getStringExtra("uid");
		count = intent.getStringExtra("count");
		activityInstace = this;
		mContext = this;
		mProgressDialog = DialogUtil.getProgressDialog(this);
		mOutTimeProcess = new ConnectionOutTimeProcess(mHandler);
		
		initView();
	}

	private void initView() {
		wjsqTll = (WjsqTitleLinearLayout) findViewById(R.id.wjsqTitleLinearLayout);
		wjsqTll.setTitleBackground(R.color.wjsq_title_bg);
		// count is used only here; if the extra is absent, string concatenation renders it as
		// "null" in the title.
		String title = "商圈好友(" + count + ")";
		wjsqTll.setTitle(title, listener);
		
		/******************初始化界面******************/
		xListView = (XListView) findViewById(R.id.xlistview);
		// This same list instance is handed to the adapter, and the reply handler mutates it in
		// place before calling notifyDataSetChanged, so the reference must not be replaced.
		userInforsList = new ArrayList<UserInfor>();
		friendAdapter = new SQFriendAdapter(mContext, R.layout.sq_friend_item, userInforsList);
		xListView.setPullLoadEnable(true);
		xListView.setPullRefreshEnable(true);
		// 设置适配器
		xListView.setAdapter(friendAdapter);
		xListView.setXListViewListener(new XListView.IXListViewListener() {

			@Override
			public void onRefresh() {
				// Page 0 makes the reply clear the list before adding, so a refresh replaces the
				// contents instead of appending.
				page = 0;
				downloadData();
			}

			@Override
			public void onLoadMore() {
				// The page is advanced before the request; on timeout or error the handler steps
				// it back, e.g. 2 becomes 3, the request times out, and it returns to 2 so the
				// next load-more asks for page 3 again.
				page++;
				downloadData();
			}
		});
		xListView.setDividerHeight(0);
		// 禁止帧效果
		xListView.setVerticalFadingEdgeEnabled(false);
		xListView.setHorizontalFadingEdgeEnabled(false);
		xListView.setVerticalScrollBarEnabled(false);
		// 列表颜色填充
		xListView.setCacheColorHint(0x00000000);

		xListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
			}
		});
		xListView.setOtherOpration(op);
		// First load uses page 0, the int field's default.
		downloadData();
	}
	
	XListView.OtherOpration op = new XListView.OtherOpration() {

		@Override
		public void hideSothing() {

		}
	};
	
	protected void downloadData() {
		// 显示请求等待的Dialog
		if (mProgressDialog != null) {
			mProgressDialog.show();
		}
		// The running check keeps a second request, such as a refresh during load-more, from
		// starting the watcher again.
		if (mOutTimeProcess != null && !mOutTimeProcess.running) {
			mOutTimeProcess.start();
		}
		// 如果未实例化则实例化服务器请求实例
		if (httpPost == null) {
			httpPost = WjsqHttpPost.getInstance();
		}
		// The page number is sent as a string; the reply comes back to mHandler.
		httpPost.getUserFriendList(mContext, mHandler, uid, String.valueOf(page));

	}

	/** 点击事件监听器 */
	View.OnClickListener listener = new View.OnClickListener() {

		@Override
		public void onClick(View arg0) {
			switch (arg0.getId()) {
			case R.id.ly_titleLeft:
				finish();
				break;
			default:
				break;
			}
		}
	};

	/** 统一处理与服务器交互的句柄 */
	Handler mHandler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			// This cleanup runs for every message code, including unknown ones, so the dialog and
			// the list's refresh and load-more indicators never stay active after a reply.
			if (mOutTimeProcess != null && mOutTimeProcess.running) {
				mOutTimeProcess.stop();
			}
			// 隐藏请求等待的Dialog
			if (mProgressDialog != null && mProgressDialog.isShowing()) {
				mProgressDialog.dismiss();
			}
			if (xListView != null) {
				xListView.stopRefresh();
				xListView.stopLoadMore();
			}

			switch (msg.what) {
			case 0:
				// 连接超时
				if (page > 0) {
					page--;
				}
				Toast.makeText(mContext, R.string.timeout_try_again,
						Toast.LENGTH_SHORT).show();
				break;
			case 5014:
				Utils.doHttpRetrue(msg, mContext, new HttpReturnListener() {
					
					@Override
					public void onSuccess(Message msg, Context context) {
						if (msg.obj != null) {
							SQFriend sqFriend = (SQFriend) msg.obj;
							List<UserInfor> list = sqFriend.getUserlist();
							if (page == 0) {
								userInforsList.clear();
							}
							// Page 0 has just been cleared, and later pages append; addAll throws
							// if getUserlist returns null.
							userInforsList.addAll(list);
							friendAdapter.notifyDataSetChanged();
						}
					}
					
					@Override
					public void onError(Message msg, Context context) {
						if (page > 0) {
							page--;
						}
						if (msg.obj != null) {
							String str = (String) msg.obj;
							Zlog.i("zyl init:", "zyl init 13141:"+str);
							Zlog.toastShow(mContext, str);
						}
					}
					
					@Override
					public void onNull(Message msg, Context context) {
						if (page > 0) {
							page--;
						}
						if (msg.obj != null) {
							String str = (String) msg.obj;
							Zlog.i("zyl init:", "zyl init 13141:"+str);
							Zlog.toastShow(mContext, str);
						}
					}
				});
				break;
			default:
				break;
			}
			return false;
		}
	});

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// After nulling, downloadData and mHandler skip the watcher because both check for null
		// first.
		if (mOutTimeProcess != null) {
			mOutTimeProcess.stop();
			mOutTimeProcess = null;
		}
		if (mProgressDialog != null) {
			mProgressDialog.dismiss();
		}

	}

	@Override
	protected void finishActivity() {
		finish();
	}
}
