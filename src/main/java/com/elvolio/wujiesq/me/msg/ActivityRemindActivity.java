/*
 * Shows the current user's activity reminders as a paged list fetched from the server.
 * Pull-to-refresh resets to page 1 and load-more moves to the next page; both go through
 * downloadData, which shows a progress dialog, starts the timeout watcher and posts the request.
 * mHandler receives either the server reply or the timeout message, ends the waiting state, then
 * merges the returned items into activitiesList, the same list the adapter displays. Tapping a row
 * opens the activity's detail page in a web view.
 */
package com.elvolio.wujiesq.me.msg;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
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
import com.elvolio.wujiesq.adapter.ActivityRemindAdapter;
import com.elvolio.wujiesq.http.RequestTypeConstant;
import com.elvolio.wujiesq.http.WjsqHttpPost;
import com.elvolio.wujiesq.pojo.MsgActivity;
import com.elvolio.wujiesq.util.ConnectionOutTimeProcess;
import com.elvolio.wujiesq.util.DialogUtil;
import com.elvolio.wujiesq.util.HttpReturnListener;
import com.elvolio.wujiesq.util.Utils;
import com.elvolio.wujiesq.util.Zlog;
import com.elvolio.wujiesq.web.WjsqWebViewActivity;
import com.elvolio.wujiesq.widget.WjsqTitleLinearLayout;
import com.elvolio.wujiesq.widget.xlistview.XListView;

import java.util.ArrayList;
import java.util.List;

public class ActivityRemindActivity extends BaseActivity {
	
	private Context mContext;
	
	private WjsqTitleLinearLayout wjsqTll;
	private View lyMsgnull;
	
	private WjsqHttpPost httpPost;
	
	private List<MsgActivity> activitiesList;
	private ActivityRemindAdapter msgAdapter;
	
	
	/**
	 * Built around mHandler, so its messages arrive in the same handler as server replies; it is
	 * started before each request and stopped as soon as any message is handled.
	 */
	private ConnectionOutTimeProcess mOutTimeProcess;
	private Dialog mProgressDialog;
	
	/**
	 * Pages here start at 1: a reply for page 1 replaces the list, any higher page is appended to
	 * it.
	 */
	private int page = 1;
	private int pageSize = 10;
	
	private XListView xListView;
	
	private ActivityRemindActivity activityInstace;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_activity_reminds);
		activityInstace = this;
		mContext = this;
		mProgressDialog = DialogUtil.getProgressDialog(this);
		mOutTimeProcess = new ConnectionOutTimeProcess(mHandler);
		initView();
	}
	private void initView(){
		wjsqTll = (WjsqTitleLinearLayout) findViewById(R.id.wjsqTitleLinearLayout);
		wjsqTll.setTitleBackground(R.color.wjsq_title_bg);
		String title = "活动提醒";
		wjsqTll.setTitle(title, listener);
		
		lyMsgnull = findViewById(R.id.ly_msgnull);
		((TextView)findViewById(R.id.txt_nomsg)).setText("抱歉，目前没有任何活动消息");
		xListView = (XListView)findViewById(R.id.xlistview);

		activitiesList = new ArrayList<MsgActivity>();
		// The adapter wraps this same list instance, so adding to or clearing activitiesList and
		// then calling notifyDataSetChanged is what updates the screen.
		msgAdapter = new ActivityRemindAdapter(mContext, R.layout.activity_remind_item, activitiesList);
		// 启动加载更多
		xListView.setPullLoadEnable(true);
		// 启动下拉刷新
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
				// The page is advanced before the request and rolled back on failure, e.g. a
				// failing page 3 returns page to 2 so the next load-more asks for 3 again.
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
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// One is subtracted from position because the list's first row is not an adapter
				// item; without it every tap would open the wrong entry.
				MsgActivity act = msgAdapter.getItem(position - 1);
				String activity_id = act.getActivity_id();
				Intent intent = new Intent(mContext,WjsqWebViewActivity.class);
				// The chosen activity's id goes into the detail URL's query; makerid is always
				// sent as 0.
				intent.putExtra("url","http://api.portal.example/webapp/activity/detail?pagetag=02-2&id="+activity_id+"&makerid=0");
				mContext.startActivity(intent);
			}
		});
		xListView.setOtherOpration(op);
		downloadData();
	}
	
	XListView.OtherOpration op = new XListView.OtherOpration() {

		@Override
		public void hideSothing() {
			
		}
	};
	
	/**
	 * Only the title bar's left area reacts, closing this screen; other ids are ignored.
	 */
	View.OnClickListener listener = new View.OnClickListener() {
		@SuppressLint("NewApi")
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.ly_titleLeft:
				ActivityRemindActivity.this.finish();
				break;
			default:
				break;
			}
		}
	};
	
	protected void downloadData() {
		if(mProgressDialog!=null){
			mProgressDialog.show();
		}
		// The watcher is started only when not already running, so overlapping requests share a
		// single timeout.
		if(mOutTimeProcess!=null&&!mOutTimeProcess.running){
			mOutTimeProcess.start();
		}
		if(httpPost==null){
			httpPost = WjsqHttpPost.getInstance();
		}
		// page and pageSize are sent as strings; the result comes back asynchronously to mHandler.
		httpPost.getActivityMsg(mContext,mHandler,WjsqApplication.getInstance().uid,String.valueOf(page),String.valueOf(pageSize));
	}
	
	Handler mHandler = new Handler(new Handler.Callback() {
		@SuppressWarnings("unchecked")
		@Override
		public boolean handleMessage(Message msg) {
			// Every message, timeout or reply, first stops the watcher, dismisses the dialog and
			// ends both pull states, so the list never stays stuck loading.
			if (mOutTimeProcess != null && mOutTimeProcess.running) {
				mOutTimeProcess.stop();
			}
			if (mProgressDialog != null && mProgressDialog.isShowing()) {
				mProgressDialog.dismiss();
			}
			if (null != xListView) {
				xListView.stopRefresh();
				xListView.stopLoadMore();
			}
			switch (msg.what) {
			// what 0 is handled as a timeout: the page advance is undone and the timeout text is
			// shown.
			case 0:
				if(page>1){
					page--;
				}
				Toast.makeText(mContext, R.string.timeout_try_again, Toast.LENGTH_SHORT).show();
				break;
			case RequestTypeConstant.REQUEST_TYPE_GET_ACTIVITY_REMIND:
				Utils.doHttpRetrue(msg, mContext, new HttpReturnListener() {

					@Override
					public void onSuccess(Message msg, Context context) {
						if (msg.obj != null && msg.obj instanceof List<?>) {
							List<MsgActivity> msgs = (List<MsgActivity>)msg.obj;
							// Page 1 means a fresh load, so old rows are dropped before the new
							// ones are added.
							if(page==1){
								activitiesList.clear();
							}
							activitiesList.addAll(msgs);
							msgAdapter.notifyDataSetChanged();
							// The empty view depends on the merged list, so an empty later page
							// keeps existing rows visible.
							if(activitiesList.size()==0){
								lyMsgnull.setVisibility(View.VISIBLE);
							}else{
								lyMsgnull.setVisibility(View.GONE);
							}
						}
					}
					
					@Override
					public void onError(Message msg, Context context) {
						// Undoes the advance made by onLoadMore; page never drops below 1.
						if(page>1){
							page--;
						}
						if (msg.obj != null) {
							String result = (String)msg.obj;
							Zlog.i("zyl init:", "zyl init 13141:"+ result);
							Zlog.toastShow(mContext,result);
						}
					}

					@Override
					public void onNull(Message msg, Context context){
						if(page>1){
							page--;
						}
						if (msg.obj != null) {
							String result = (String)msg.obj;
							Zlog.i("zyl init:", "zyl init 13141:"+ result);
							Zlog.toastShow(mContext,result);
						}
					}
				});
				break;
			default:
				break;
			}
			// Returning false lets the Handler's own handleMessage run after this callback.
			return false;
		}
	});
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(mOutTimeProcess!=null){
			mOutTimeProcess.stop();
			// Clearing the field makes downloadData skip starting a watcher if it is called after
			// destruction.
			mOutTimeProcess = null;
		}
		if(mProgressDialog!=null){
			mProgressDialog.dismiss();
		}
	}
	@Override
	protected void finishActivity() {
		this.finish();
	}
	
}
