/*
 * Screen listing upcoming live shows in a paged pull-to-refresh list. getData, onRefresh and
 * onLoadMore request pages of 10 through WjsqHttpPost, and mHandler receives the results. Each
 * page result either creates the adapter or appends to allLiveCaveatInfos. The fields page, time,
 * isRefresh and isSubscribe are shared between the requests and the handler, and they decide
 * whether a result replaces the list, appends to it or ends paging. A subscribe success message
 * triggers one reload that covers every page fetched so far.
 */
package com.elvolio.wujiesq.live;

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

import com.elvolio.wujiesq.BaseActivity;
import com.elvolio.wujiesq.R;
import com.elvolio.wujiesq.WjsqApplication;
import com.elvolio.wujiesq.adapter.LiveCaveatListAdapter;
import com.elvolio.wujiesq.http.WjsqHttpPost;
import com.elvolio.wujiesq.pojo.Lives;
import com.elvolio.wujiesq.search.SearchActivity;
import com.elvolio.wujiesq.util.ConnectionOutTimeProcess;
import com.elvolio.wujiesq.util.DialogUtil;
import com.elvolio.wujiesq.util.HttpReturnListener;
import com.elvolio.wujiesq.util.PreferenceUtils;
import com.elvolio.wujiesq.util.ToastUtils;
import com.elvolio.wujiesq.util.Utils;
import com.elvolio.wujiesq.v2.video.VideoDetailActivity;
import com.elvolio.wujiesq.widget.WjsqTitleLinearLayout;
import com.elvolio.wujiesq.widget.xlistview.XListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 直播预告列表
 */
public class LiveCaveatListActivity extends BaseActivity implements View.OnClickListener,XListView.IXListViewListener {
	
	private Context context;
	private WjsqTitleLinearLayout wjsq_title;
	private XListView lv_live_caveat_list;
	private List<Lives> allLiveCaveatInfos = new ArrayList<Lives>();
	private LiveCaveatListAdapter liveCaveatListAdapter;
	/**
	 * Items from the latest page response, before they are merged into allLiveCaveatInfos.
	 */
	private List<Lives> liveCaveatInfos;
	/**
	 * Next page to request; it is incremented right after each request is sent, not when the
	 * response arrives.
	 */
	private int page = 1;
	/**
	 * Count of successful page responses; 0 means the adapter has not been created yet.
	 */
	private int time = 0;
	/**
	 * When true, the next result replaces the list instead of being appended.
	 */
	private boolean isRefresh = false;
	/**
	 * Set after a subscribe success so that the following reload replaces the list.
	 */
	private boolean isSubscribe = false;
	private WjsqHttpPost mHttpPost;
	private ConnectionOutTimeProcess mOutTimeProcess;
	private Dialog mDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_live_caveat_list);
		context = this;
		mDialog = DialogUtil.getProgressDialog(context);
		mOutTimeProcess = new ConnectionOutTimeProcess(mHandler);
        init();
	}
	
	private void init() {
		initTitle();
		initView();
		getData();
	}

	private void initTitle() {
		wjsq_title = (WjsqTitleLinearLayout) findViewById(R.id.wjsq_title);
		// Both title icons and the back area report to this activity's onClick.
		wjsq_title.setBackTitleIcoIco("直播预告",R.drawable.search_white,R.drawable.list_item,this);
		wjsq_title.setTitleBackground(R.color.wjsq_title_bg);
	}
	private void initView() {
		lv_live_caveat_list = (XListView) findViewById(R.id.lv_live_caveat_list);
		lv_live_caveat_list.setPullLoadEnable(true);
		lv_live_caveat_list.setPullRefreshEnable(true);
		lv_live_caveat_list.setXListViewListener(this);
	}
	
	/**
	 * 网络访问获取数据
	 */
	private void getData() {
		// The progress dialog and timeout tracker are started before the request, and every
		// handler message stops them again.
		if (mDialog != null && !mDialog.isShowing()) {
			mDialog.show();
		}
		if (mOutTimeProcess != null && !mOutTimeProcess.running) {
			mOutTimeProcess.start();
		}
		if (mHttpPost == null) {
			mHttpPost = WjsqHttpPost.getInstance();
		}
		// Logged-out users request without a uid; a logged-in session with no self user sends
		// nothing and leaves page unchanged.
		if (!PreferenceUtils.getInstance(context).getBooleanValue("isLogin", false)) {
			mHttpPost.getLiveList(null, page, 10, "", context, mHandler);
			page++;
		} else {
			if (WjsqApplication.getInstance().getSelfUser() != null) {
				String uid = WjsqApplication.getInstance().getSelfUser().getUid();
				mHttpPost.getLiveList(uid, page, 10, "", context, mHandler);
				page++;
			}
		}
	}
	
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
	
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Runs for every message, whatever its what value.
			if (mDialog.isShowing()) {
				mDialog.dismiss();
			}
			if (mOutTimeProcess.running) {
				mOutTimeProcess.stop();
			}
			switch (msg.what) {
			case 0:
				// Only stops the list's refresh and load-more indicators.
				if (lv_live_caveat_list != null) {
					lv_live_caveat_list.stopRefresh();
					lv_live_caveat_list.stopLoadMore();
				}
				break;
			// live list result
			case 1212:
				Utils.doHttpRetrue(msg, context, new HttpReturnListener() {

					@Override
					public void onSuccess(Message msg, Context context) {
						liveCaveatInfos = (List<Lives>) msg.obj;
						// An empty page after the first response, outside a refresh, disables
						// load-more; e.g. time=3 with 0 items shows the toast. An empty first
						// response or an empty refresh still goes to initData.
						if (time != 0 && liveCaveatInfos.size() == 0 && lv_live_caveat_list != null && !isRefresh) {
							lv_live_caveat_list.setPullLoadEnable(false);
							ToastUtils.showTextToast(context, "没有更多数据了");
						} else {
							initData();
						}
						if (lv_live_caveat_list != null) {
							lv_live_caveat_list.stopRefresh();
							lv_live_caveat_list.stopLoadMore();
						}
						// Counts empty responses too.
						time++;
					}

					@Override
					public void onError(Message msg, Context context) {
						super.onError(msg, context);
						if (lv_live_caveat_list != null) {
							lv_live_caveat_list.stopRefresh();
							lv_live_caveat_list.stopLoadMore();
						}
					}

					@Override
					public void onNull(Message msg, Context context) {
						super.onNull(msg, context);
						if (lv_live_caveat_list != null) {
							lv_live_caveat_list.stopRefresh();
							lv_live_caveat_list.stopLoadMore();
						}
					}
				});
				break;
			// subscribe result: reload every page loaded so far
			case 1213:
				Utils.doHttpRetrue(msg, context, new HttpReturnListener() {

					@Override
					public void onSuccess(Message msg, Context context) {
						if (Utils.getUserInfor(context)!=null) {
							isSubscribe = true;
							String uid = Utils.getUserInfor(context).getUid();
							// Reloads from page 1 with size (page-1)*10; after pages 1–3, page is
							// 4, so one request returns 30 items. page is left at 4, so load-more
							// continues after them.
							mHttpPost.getLiveList(uid, 1, (page - 1) * 10, "", context, mHandler);
						}
					}
				});
				break;
			default:
				break;
			}
		}
		
	};

	/**
	 * A refresh or subscribe result clears the list and re-enables load-more; isSubscribe is reset
	 * here, but isRefresh is reset only in onLoadMore.
	 */
	private void initData() {
		if (isRefresh || isSubscribe) {
			allLiveCaveatInfos.clear();
			lv_live_caveat_list.setPullLoadEnable(true);
			isSubscribe = false;
		}
		allLiveCaveatInfos.addAll(liveCaveatInfos);
		// The adapter is built once over the shared list; later results only notify it.
		if (time == 0) {
			liveCaveatListAdapter = new LiveCaveatListAdapter(context,R.layout.item_live_caveat,allLiveCaveatInfos,mHandler);
			lv_live_caveat_list.setAdapter(liveCaveatListAdapter);
			lv_live_caveat_list.setOnItemClickListener(listener);
		} else {
			liveCaveatListAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ly_titleLeft:
			finish();
			break;
		// Opens the search screen with the type "直播".
		case R.id.img_titleRight_0:
			Intent intent=new Intent();
        	intent.putExtra("type", "直播");
			intent.setClass(context, SearchActivity.class);
			startActivity(intent);
			break;
		case R.id.img_titleRight:
			Intent in = new Intent(context,SubscribeListActivity.class);
			startActivity(in);
			break;
		default:
			break;
	}
	}

	@Override
	protected void finishActivity() {
		finish();
	}
	
	/**
     * 获取数据列表事件监听
     */
    private AdapterView.OnItemClickListener listener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// Row 0 of the XListView is not a data row, so the position is shifted down by one to
			// index the list.
			Lives live = allLiveCaveatInfos.get(position - 1);
			Intent in = new Intent();
			in.setClass(context, VideoDetailActivity.class);
			// The detail address is formed by appending the item's id.
			in.putExtra("url", "http://api.example/webapp/live/detail?pagetag=04-9&id="
			+ live.getId());
			startActivity(in);
			}
		};
	
	/**
	 * Unlike getData, the logged-in case takes the uid from Utils.getUserInfor.
	 */
	@Override
	public void onRefresh() {
		if (!PreferenceUtils.getInstance(context).getBooleanValue("isLogin", false)) {
			isRefresh = true;
			// Restarts at page 1, and page becomes 2 after the request.
			page = 1;
			mHttpPost.getLiveList(null, 1, 10, "", context, mHandler);
			page++;
		} else {
			if (Utils.getUserInfor(context) != null) {
				isRefresh = true;
				page = 1;
				String uid = Utils.getUserInfor(context).getUid();
				mHttpPost.getLiveList(uid, page, 10, "", context, mHandler);
				page++;
			}
		}
	}

	@Override
	public void onLoadMore() {
		if (!PreferenceUtils.getInstance(context).getBooleanValue("isLogin", false)) {
			// Clearing isRefresh makes this result append, and marks an empty result as the end of
			// the data.
			isRefresh = false;
			mHttpPost.getLiveList(null, page, 10, "", context, mHandler);
			page++;
		} else {
			if (Utils.getUserInfor(context) != null) {
				isRefresh = false;
				String uid = Utils.getUserInfor(context).getUid();
				mHttpPost.getLiveList(uid, page, 10, "", context, mHandler);
				page++;
			}
		}
	}

}
