/*
 * Shows the current user's official messages as a paged list with pull-to-refresh and load-more.
 * onCreate creates a progress dialog and a timeout watcher bound to mHandler, then initView wires
 * the list and requests the first page. Each request goes through downloadData, which shows the
 * dialog, starts the timer and posts the page number and page size. Every reply lands in mHandler,
 * which replaces or appends rows in the list the adapter shares. On timeout or error it steps page
 * back.
 */
package com.elvolio.wujiesq.me.msg;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Toast;

import com.elvolio.wujiesq.BaseActivity;
import com.elvolio.wujiesq.R;
import com.elvolio.wujiesq.WjsqApplication;
import com.elvolio.wujiesq.adapter.OfficialMsgAdapter;
import com.elvolio.wujiesq.http.RequestTypeConstant;
import com.elvolio.wujiesq.http.WjsqHttpPost;
import com.elvolio.wujiesq.pojo.MsgOfficial;
import com.elvolio.wujiesq.util.ConnectionOutTimeProcess;
import com.elvolio.wujiesq.util.DialogUtil;
import com.elvolio.wujiesq.util.HttpReturnListener;
import com.elvolio.wujiesq.util.Utils;
import com.elvolio.wujiesq.util.Zlog;
import com.elvolio.wujiesq.widget.WjsqTitleLinearLayout;
import com.elvolio.wujiesq.widget.xlistview.XListView;

import java.util.ArrayList;
import java.util.List;

public class OfficialMsgActivity extends BaseActivity {

	private Context mContext;

	private WjsqTitleLinearLayout wjsqTll;

	private WjsqHttpPost httpPost;

	private Dialog mProgressDialog;

	private ConnectionOutTimeProcess mOutTimeProcess;

	private XListView xListView;

	private OfficialMsgAdapter msgAdapter;

	private List<MsgOfficial> officialsList;

	/**
	 * One-based page index shared by the list callbacks and the handler. Load-more raises it
	 * before the request, and a timeout or error lowers it again so the same page is retried, e.g.
	 * 2 → 3 → back to 2.
	 */
	private int page = 1;// 第几页
	private int pageSize = 10;// 每页条数

	private OfficialMsgActivity activityInstace;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_official_msg);
		activityInstace = this;
		mContext = this;
		mProgressDialog = DialogUtil.getProgressDialog(this);
		mOutTimeProcess = new ConnectionOutTimeProcess(mHandler);
		initView();
	}

	private void initView() {
		wjsqTll = (WjsqTitleLinearLayout) findViewById(R.id.wjsqTitleLinearLayout);
		wjsqTll.setTitleBackground(R.color.wjsq_title_bg);
		wjsqTll.setTitle("官方消息", listener);

		xListView = (XListView) findViewById(R.id.xlistview);
		// The adapter holds this same list object, and the handler edits it in place before
		// notifying the adapter, so it must not be reassigned.
		officialsList = new ArrayList<MsgOfficial>();
		msgAdapter = new OfficialMsgAdapter(mContext,
				R.layout.official_msg_item, officialsList);
		xListView.setPullLoadEnable(true);
		xListView.setPullRefreshEnable(true);
		xListView.setAdapter(msgAdapter);

		xListView.setXListViewListener(new XListView.IXListViewListener() {

			@Override
			public void onRefresh() {
				// 下拉刷新，从第一页重新加载
				page = 1;
				downloadData();
			}

			@Override
			public void onLoadMore() {
				// The page is advanced before the request; the handler undoes this if the load
				// fails.
				page++;
				downloadData();
			}
		});

		xListView.setDividerHeight(0);
		xListView.setVerticalFadingEdgeEnabled(false);
		xListView.setHorizontalFadingEdgeEnabled(false);
		xListView.setVerticalScrollBarEnabled(false);
		xListView.setCacheColorHint(0);
		xListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {

			}

		});

		xListView.setOtherOpration(op);
		// First load uses the initial page value 1, so the handler fills an empty list.
		downloadData();

	}

	XListView.OtherOpration op = new XListView.OtherOpration() {

		@Override
		public void hideSothing() {

		}

	};

	View.OnClickListener listener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {

			switch (v.getId()) {
			case R.id.ly_titleLeft:
				finish();
				break;

			default:
				break;
			}

		}
	};

	/**
	 * Built while the activity is constructed on the main thread, so replies run where views can
	 * be touched. The cleanup at the top runs for every message, so the dialog and both list
	 * spinners stop whatever the outcome.
	 */
	Handler mHandler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {

			if (mOutTimeProcess != null && mOutTimeProcess.running) {
				mOutTimeProcess.stop();
			}

			if (mProgressDialog != null && mProgressDialog.isShowing()) {
				mProgressDialog.dismiss();
			}

			if (xListView != null) {
				xListView.stopRefresh();
				xListView.stopLoadMore();
			}

			switch (msg.what) {
			// Treated as the timeout signal: show the retry toast and roll back any load-more page
			// advance, leaving page 1 as is.
			case 0:
				if (page > 1) {
					page--;
				}
				Toast.makeText(mContext, R.string.timeout_try_again,
						Toast.LENGTH_SHORT).show();
				break;

			case RequestTypeConstant.REQUEST_TYPE_GET_OFFICIAL_MSG:

				Utils.doHttpRetrue(msg, mContext, new HttpReturnListener() {

					@Override
					public void onSuccess(Message msg, Context context) {
						if (msg.obj != null && msg.obj instanceof List) {
							@SuppressWarnings("unchecked")
							List<MsgOfficial> list = (List<MsgOfficial>) msg.obj;
							// Page 1 means a refresh or first load, so old rows are dropped before
							// adding; later pages append, e.g. 10 rows plus page 2's 10 gives 20.
							if (page == 1) {
								officialsList.clear();
							}
							
							officialsList.addAll(list);
							msgAdapter.notifyDataSetChanged();

						}
					}

					@Override
					public void onError(Message msg, Context context) {
						if (page > 1) {
							page--;
						}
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

			default:
				break;
			}

			// Returning false lets the Handler's own handleMessage also run, per the
			// Handler.Callback contract.
			return false;
		}
	});

	protected void downloadData() {
		if (mProgressDialog != null) {
			mProgressDialog.show();
		}

		// Starts the timer only when it is idle, so overlapping refresh and load-more calls share
		// one running timer.
		if (mOutTimeProcess != null && mOutTimeProcess.running == false) {
			mOutTimeProcess.start();
		}

		if (httpPost == null) {
			httpPost = WjsqHttpPost.getInstance();
		}

		httpPost.getOfficialMessage(mContext, mHandler,
				WjsqApplication.getInstance().uid, String.valueOf(page),
				String.valueOf(pageSize));

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (mOutTimeProcess != null) {
			// Stopped and nulled so a late reply skips the timer; the dialog is closed so it does
			// not outlive the activity.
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
