/*
 * Shows a paged list of activities in an XListView, fetching each page through WjsqHttpPost and
 * adding it to allActivityInfos. After every successful reply, mHandler advances page and time.
 * isRefresh, set by onRefresh or onLoadMore, decides whether the next reply replaces the list or
 * extends it. Tapping an item opens its detail page in WjsqWebViewActivity. Meanwhile a Baidu
 * LocationClient runs from onCreate to onDestroy and saves each reported city to preferences under
 * "position".
 */
package com.elvolio.wujiesq.myactivity;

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

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.elvolio.wujiesq.BaseActivity;
import com.elvolio.wujiesq.R;
import com.elvolio.wujiesq.WjsqApplication;
import com.elvolio.wujiesq.adapter.ActListAdapter;
import com.elvolio.wujiesq.http.WjsqHttpPost;
import com.elvolio.wujiesq.pojo.Activitys;
import com.elvolio.wujiesq.search.SearchActivity;
import com.elvolio.wujiesq.util.ConnectionOutTimeProcess;
import com.elvolio.wujiesq.util.DialogUtil;
import com.elvolio.wujiesq.util.HttpReturnListener;
import com.elvolio.wujiesq.util.PreferenceUtils;
import com.elvolio.wujiesq.util.ToastUtils;
import com.elvolio.wujiesq.util.Utils;
import com.elvolio.wujiesq.web.WjsqWebViewActivity;
import com.elvolio.wujiesq.widget.WjsqTitleLinearLayout;
import com.elvolio.wujiesq.widget.xlistview.XListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 活动列表
 */
public class ActListActivity extends BaseActivity implements XListView.IXListViewListener {
	
	private Context context;
	private WjsqTitleLinearLayout wjsq_title;
	private Dialog mDialog;
	private ConnectionOutTimeProcess mOutTimeProcess;
	private WjsqHttpPost mHttpPost;
	private XListView	lv_act_list;
	private List<Activitys> activityInfos;
	private List<Activitys> allActivityInfos = new ArrayList<Activitys>();
	/**
	 * page always holds the next page to request. Each successful reply increments it, so after
	 * the first getData asks for 1 it holds 2.
	 */
	private int page = 1;
	/**
	 * Counts successful list replies; zero means the adapter has not been created yet.
	 */
	private int time = 0;
	/**
	 * True while the latest request came from pull-to-refresh, which tells initData to drop the
	 * rows already shown.
	 */
	private boolean isRefresh = false;
	private ActListAdapter actListAdapter;
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_act_list);
		context = this;
		// The dialog and timeout process are built before init because getData uses both
		// immediately.
		mDialog = DialogUtil.getProgressDialog(context);
		mOutTimeProcess = new ConnectionOutTimeProcess(mHandler);
		getLocationCity();
		init();
	}
	
	private void init(){
		initTitle();
		// getData runs before initView, so mHttpPost already exists by the time the pull callbacks
		// can fire, and the handler allows for lv_act_list still being null.
		getData();
		initView();
	}
	
	private void initTitle() {
		wjsq_title = (WjsqTitleLinearLayout) findViewById(R.id.wjsq_title);
		wjsq_title.setBackTitleIco("活动", R.drawable.search_white, mListener);
		wjsq_title.setBackgroundColor(R.color.wjsq_title_bg);
	}

	private View.OnClickListener mListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.ly_titleLeft:
				finish();
				break;
			case R.id.ly_titleRight_img:
				Intent intent = new Intent(context,SearchActivity.class);
				intent.putExtra("type", "活动");
				startActivity(intent);
			default:
				break;
			}
		}
	};
	
	
	
	private void initView() {

		lv_act_list = (XListView)findViewById(R.id.lv_act_list);
		// Load-more can later be switched off by an empty page; initData switches it back on with
		// each refresh.
		lv_act_list.setPullLoadEnable(true);
		lv_act_list.setPullRefreshEnable(true);
		lv_act_list.setXListViewListener(this);
	}
	
	private void initData() {
		if (isRefresh) {
			allActivityInfos.clear();
			lv_act_list.setPullLoadEnable(true);
		}
		// Appends the reply, so load-more pages accumulate. After a refresh has cleared the list,
		// it holds just the first page.
		allActivityInfos.addAll(activityInfos);
		
		// The first reply creates the adapter over allActivityInfos and attaches the click
		// listener. Later replies reuse that adapter and only call notifyDataSetChanged.
		if (time == 0) {
			actListAdapter = new ActListAdapter(this,R.layout.item_act_list,allActivityInfos);
			lv_act_list.setAdapter(actListAdapter);
			lv_act_list.setOnItemClickListener(listener);
		}else {
			actListAdapter.notifyDataSetChanged();
		}
		
		
	}
	
	private AdapterView.OnItemClickListener listener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// 列表有下拉刷新头部，位置需减一
			Activitys act = allActivityInfos.get(position-1);
			Intent in = new Intent();
			in.setClass(context,WjsqWebViewActivity.class);
			// The detail URL carries the activity id and its current maker id as query parameters.
			in.putExtra("url", "http://api.app.example/webapp/activity/detail?pagetag=02-2&id="+act.getId()+"&makerid="+act.getNow_maker_id());
			startActivity(in);
		}
	};
	
	private void getData() {
		// The dialog is shown and the timer started only when they are not already active, so
		// overlapping calls do not restart them.
		if (mDialog != null && !mDialog.isShowing()) {
			mDialog.show();
		}
		if (mOutTimeProcess != null && !mOutTimeProcess.running) {
			mOutTimeProcess.start();
		}
		if (mHttpPost == null) {
			mHttpPost = WjsqHttpPost.getInstance();
		}
		// A signed-out user and a user without a uid both request with uid "0". Apart from page,
		// the arguments match those in onLoadMore and onRefresh.
		if (Utils.getUserInfor(context) != null) {
			String uid = Utils.getUserInfor(context).getUid();
			if (null == uid) {
				uid = "0";
			}
			mHttpPost.getActList(uid,"1",page,10,"",context, mHandler);
		} else {
			mHttpPost.getActList("0","1",page,10,"",context, mHandler);
		}
		
	}
	
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			// Every reply first tears down the spinner, the timer and both pull indicators,
			// whatever its code.
			if (mDialog.isShowing()) {
				mDialog.dismiss();
			}
			if (mOutTimeProcess.running) {
				mOutTimeProcess.stop();
			}
			if (lv_act_list != null) {
				lv_act_list.stopLoadMore();
				lv_act_list.stopRefresh();
			}
			switch (msg.what) {
			case 2100:
				
				Utils.doHttpRetrue(msg, context, new HttpReturnListener() {
					
					@Override
					public void onSuccess(Message msg, Context context) {
						activityInfos = (List<Activitys>) msg.obj;
						
						// On the very first reply, an empty page still goes through initData so
						// the adapter gets created. An empty load-more page instead disables
						// load-more and shows a toast, leaving the list unchanged.
						if (time != 0 && activityInfos.size() == 0 && lv_act_list != null) {
							if (!isRefresh) {
								lv_act_list.setPullLoadEnable(false);
								ToastUtils.showTextToast(context, "没有更多数据了");
							} else {
								// An empty refresh reply empties the list through the clear in
								// initData.
								initData();
							}
						} else {
							initData();
						}
							
						if (lv_act_list != null) {
							lv_act_list.stopLoadMore();
							lv_act_list.stopRefresh();
						}
						// Both counters advance on every successful reply, including an empty
						// load-more page, so a later pull asks for the page after that one.
						page++;
						time++;
					}
				});
				break;
			default:break;
			}
		}

	};

	@Override
	protected void finishActivity() {
		finish();
	}

	@Override
	public void onLoadMore() {
		if (Utils.getUserInfor(context) != null) {
			// Clearing isRefresh makes the reply append rather than replace, and the request uses
			// whatever page the last reply left.
			isRefresh = false;
			String uid = Utils.getUserInfor(context).getUid();
			if (null == uid) {
				uid = "0";
			}
			mHttpPost.getActList(uid,"1",page,10,"",context, mHandler);
		} else {
			isRefresh = false;
			mHttpPost.getActList("0","1",page,10,"",context, mHandler);
		}
	}

	@Override
	public void onRefresh() {
		if (Utils.getUserInfor(context) != null) {
			// isRefresh is set before the request so that the reply clears the rows already shown.
			isRefresh = true;
			// A refresh restarts at page 1. It requests 1 and its reply leaves page at 2, so the
			// next load-more asks for 2.
			page = 1;
			String uid = Utils.getUserInfor(context).getUid();
			if (null == uid) {
				uid = "0";
			}
			mHttpPost.getActList(uid,"1",page,10,"",context, mHandler);
		} else {
			isRefresh = true;
			page = 1;
			mHttpPost.getActList("0","1",page,10,"",context, mHandler);
		}
	}
	
	
	private LocationClient mLocationClient;
	private MyLocationListener mLocationListener;

	@Override
	protected void onDestroy() {
		// The listener is unregistered and the client stopped before super.onDestroy, so this
		// activity's listener stops receiving fixes.
		if (mLocationClient != null) {
			mLocationClient.unRegisterLocationListener(mLocationListener);
			mLocationClient.stop();
		}
		super.onDestroy();
	}

	private void getLocationCity() {
			// The client is built on the application context, not on this activity.
			mLocationClient = new LocationClient(WjsqApplication.applicationContext);
			mLocationListener = new MyLocationListener();
			mLocationClient.registerLocationListener(mLocationListener);
			initLocation();
			mLocationClient.start();
	}

	private void initLocation() {
		LocationClientOption option = new LocationClientOption();
		option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
		option.setCoorType("bd09ll");
		int span = 100;
		option.setScanSpan(span);
		option.setIsNeedAddress(true);
		option.setOpenGps(true);
		option.setLocationNotify(true);
		option.setIsNeedLocationDescribe(true);
		mLocationClient.setLocOption(option);
	}
	
	public class MyLocationListener implements BDLocationListener {

		@Override
		public void onReceiveLocation(BDLocation location) {
			// A null fix is ignored. Otherwise whatever getCity returns overwrites the stored
			// "position".
			if (location == null) {
				return;
			}
			String mCity = location.getCity();
			 PreferenceUtils.getInstance(context).setStringValue("position", mCity);
		}
	}
}
