package com.elvolio.wujiesq.me.msg;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import com.elvolio.wujiesq.BaseActivity;
import com.elvolio.wujiesq.R;
import com.elvolio.wujiesq.WjsqApplication;
import com.elvolio.wujiesq.adapter.LiveRemindAdapter;
import com.elvolio.wujiesq.http.RequestTypeConstant;
import com.elvolio.wujiesq.http.WjsqHttpPost;
import com.elvolio.wujiesq.pojo.MsgLive;
import com.elvolio.wujiesq.util.ConnectionOutTimeProcess;
import com.elvolio.wujiesq.util.DialogUtil;
import com.elvolio.wujiesq.util.HttpReturnListener;
import com.elvolio.wujiesq.util.Utils;
import com.elvolio.wujiesq.util.Zlog;
import com.elvolio.wujiesq.widget.WjsqTitleLinearLayout;
import com.elvolio.wujiesq.widget.xlistview.XListView;

import java.util.ArrayList;
import java.util.List;

public class LiveRemindActivity extends BaseActivity {

	private WjsqTitleLinearLayout wjsqTll;
	private LiveRemindActivity activityInstace;// 当前对象
	private Context mContext;

	private XListView xListView;
	private List<MsgLive> livesList;
	private LiveRemindAdapter msgAdapter;
	private View lyMsgnull;
	private WjsqHttpPost httpPost;
	private int page = 1;
	private int pageSize = 10;
	private ConnectionOutTimeProcess mOutTimeProcess;
	private Dialog mProgressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_live_remind);
		activityInstace = this;
		mContext = this;
		mProgressDialog = DialogUtil.getProgressDialog(activityInstace);
		mOutTimeProcess = new ConnectionOutTimeProcess(mHandler);
		initView();
	}

	private void initView() {
		wjsqTll = (WjsqTitleLinearLayout) findViewById(R.id.wjsqTitleLinearLayout);
		wjsqTll.setTitleBackground(R.color.wjsq_title_bg);
		String titlestr = "直播提醒";
		wjsqTll.setTitle(titlestr, listener);

		lyMsgnull = findViewById(R.id.ly_msgnull);

		TextView textView = (TextView) findViewById(R.id.txt_nomsg);
		textView.setText("抱歉，目前没有任何直播消息");

		xListView = (XListView) findViewById(R.id.xlistview);
		livesList = new ArrayList<MsgLive>();
		msgAdapter = new LiveRemindAdapter(mContext,
				R.layout.live_remind_item, livesList);

		xListView.setPullLoadEnable(true);
		xListView.setPullRefreshEnable(true);

		xListView.setAdapter(msgAdapter);

		xListView.setXListViewListener(new XListView.IXListViewListener() {
			@Override
			public void onRefresh() {
				page = 1;
				downloadData();
			}

			@Override
			public void onLoadMore() {
				page++;
				downloadData();
			}
		});

		// disable the fading edge高级设置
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
		
		downloadData();
	}

	protected void downloadData() {
		if (mProgressDialog != null) {
			mProgressDialog.show();
		}

		if (mOutTimeProcess != null && !mOutTimeProcess.running) {
			mOutTimeProcess.start();
		}

		if (httpPost == null) {
			httpPost = WjsqHttpPost.getInstance();
		}
		httpPost.getLiveRemind(mContext, mHandler,
				WjsqApplication.getInstance().uid, String.valueOf(page),
				String.valueOf(pageSize));
	}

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
			case 0:
				// 连接超时,重试
				Toast.makeText(mContext, R.string.timeout_try_again,
						Toast.LENGTH_SHORT).show();
				if (page > 1) {
					page--;
				}
				break;
			case RequestTypeConstant.REQUEST_TYPE_GET_LIVE_REMIND:
				// Refresh
				HttpReturnListener httpReturnListener = new HttpReturnListener() {
					@SuppressWarnings("unchecked")
					@Override
					public void onSuccess(Message msg, Context t) {
						if (msg.obj != null && msg.obj instanceof List<?>) {
							List<MsgLive> msgList = (List<MsgLive>) msg.obj;
							if (page == 1) {
								livesList.clear();
							}
							livesList.addAll(msgList);
							msgAdapter.notifyDataSetChanged();
							if (livesList.size() == 0) {
								lyMsgnull.setVisibility(View.VISIBLE);
							} else {
								lyMsgnull.setVisibility(View.GONE);
							}
						}
					}

					@Override
					public void onNull(Message msg, Context t) {
						if (msg.obj != null) {
							String data = (String) msg.obj;
							Zlog.i("zyl init:", "zyl init 13141:" + data);
							Zlog.toastShow(mContext, data);
						}
					}

					@Override
					public void onError(Message msg, Context t) {
						if (page > 1) {
							page--;
						}
						if (msg.obj != null) {
							String data = (String) msg.obj;
							Zlog.i("zyl init:", "zyl init 13141:" + data);
							Zlog.toastShow(mContext, data);
						}
					}
				};
				Utils.doHttpRetrue(msg, mContext, httpReturnListener);
				break;
			default:
				break;
			}
			return false;
		}
	});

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

	@Override
	protected void onDestroy() {
		super.onDestroy();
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
