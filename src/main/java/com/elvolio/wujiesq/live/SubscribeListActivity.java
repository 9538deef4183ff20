/*
 * Lists the signed-in user's subscriptions in a pull-to-refresh list that loads ten items per page
 * and keeps them sorted by begin time. getData and the two list callbacks send page requests, and
 * every reply returns to mHandler. For code 4200, mHandler hands the page to initData, which
 * merges it into allLivesInfos and either builds the adapter or refreshes it. The fields page,
 * time, isRefresh and isCancle are shared between the request paths and the handler, and they
 * decide whether the next page is appended or replaces the list. A 1213 reply reloads the list
 * from page 1; the adapter is handed mHandler too.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elvolio.wujiesq.BaseActivity;
import com.elvolio.wujiesq.R;
import com.elvolio.wujiesq.WjsqApplication;
import com.elvolio.wujiesq.adapter.SubscribeListAdapter;
import com.elvolio.wujiesq.http.WjsqHttpPost;
import com.elvolio.wujiesq.pojo.Lives;
import com.elvolio.wujiesq.search.SearchActivity;
import com.elvolio.wujiesq.util.ConnectionOutTimeProcess;
import com.elvolio.wujiesq.util.DateUtil;
import com.elvolio.wujiesq.util.DialogUtil;
import com.elvolio.wujiesq.util.HttpReturnListener;
import com.elvolio.wujiesq.util.ToastUtils;
import com.elvolio.wujiesq.util.Utils;
import com.elvolio.wujiesq.v2.video.VideoDetailActivity;
import com.elvolio.wujiesq.widget.WjsqTitleLinearLayout;
import com.elvolio.wujiesq.widget.xlistview.XListView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

public class SubscribeListActivity extends BaseActivity implements View.OnClickListener, XListView.IXListViewListener {
	private Context context;
	private WjsqHttpPost mHttpPost;
	private Dialog mDialog;
	private ConnectionOutTimeProcess mOutTimeProcess;
	/**
	 * livesInfos holds only the latest page from the handler; allLivesInfos collects every page,
	 * and the adapter and the click listener both read it.
	 */
	private List<Lives> livesInfos;
	private List<Lives> allLivesInfos = new ArrayList<Lives>();
	private XListView lv_subscribe;
	private LinearLayout ll_search;
	private SubscribeListAdapter subscribeListAdapter;
	/**
	 * The next page to request. Each request posts page++, so after page 1 is requested it holds
	 * 2. The failure paths step it back by one, but never below 1, so the next load retries the
	 * same page.
	 */
	private int page = 1;
	/**
	 * Counts successful 4200 replies. While it is 0, initData still has to create the adapter.
	 */
	private int time = 0;
	/**
	 * Set by onRefresh and cleared by onLoadMore; when it is true, initData drops the old items
	 * before adding the new page.
	 */
	private boolean isRefresh = false;
	/**
	 * Set after a 1213 success so the page-1 reload replaces the list instead of adding to it. It
	 * also skips the no-more-data branch, so an empty reload still empties the list.
	 */
	private boolean isCancle = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.activity_subscribe_list);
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

		final WjsqTitleLinearLayout wjsq_title = (WjsqTitleLinearLayout) findViewById(R.id.wjsq_title);
		wjsq_title.setTitle("订阅列表", this);
		wjsq_title.setTitleBackground(R.color.wjsq_title_bg);

	}

	private void initView() {
		ll_search = (LinearLayout) findViewById(R.id.ll_search);
		ll_search.setOnClickListener(this);
		TextView tv_search = (TextView) findViewById(R.id.tv_search);
		tv_search.setText("检索订阅列表");

		lv_subscribe = (XListView) findViewById(R.id.lv_subscribe);
		lv_subscribe.setPullLoadEnable(true);
		lv_subscribe.setPullRefreshEnable(true);
		lv_subscribe.setXListViewListener(this);
	}

	/**
	 * If no user is signed in, no request is sent, even though the dialog and the timeout watcher
	 * have already been started.
	 */
	private void getData() {
		if ((mDialog != null) && (!mDialog.isShowing())) {
			mDialog.show();
		}
		if ((mOutTimeProcess != null) && (!mOutTimeProcess.running)) {
			mOutTimeProcess.start();
		}
		if (mHttpPost == null) {
			mHttpPost = WjsqHttpPost.getInstance();
		}
		if (WjsqApplication.getInstance().getSelfUser() != null) {
			String uid = WjsqApplication.getInstance().getSelfUser().getUid();
			mHttpPost.getUserSubscribeList(uid, page++, 10, "", context, mHandler);
		}
	}

	/**
	 * Merges the page last stored in livesInfos. On a refresh it also turns load-more back on,
	 * because reaching the last page may have turned it off.
	 */
	private void initData() {
		if (isRefresh) {
			allLivesInfos.clear();
			lv_subscribe.setPullLoadEnable(true);

		}
		if (isCancle) {
			allLivesInfos.clear();
			isCancle = false;
		}
		allLivesInfos.addAll(livesInfos);
		if (allLivesInfos.size() == 0 || allLivesInfos == null) {
			lv_subscribe.setVisibility(View.GONE);
		}
		// The whole collected list is re-sorted each time, so items from a new page fall in by
		// begin time rather than being added at the end.
		sortDate();
		// Only the first reply creates the adapter. Later replies just notify it, because it
		// already holds the same allLivesInfos list object that was changed in place.
		if (time == 0) {
			if (allLivesInfos.size() == 0 || allLivesInfos == null) {
				lv_subscribe.setVisibility(View.GONE);
			}
			subscribeListAdapter = new SubscribeListAdapter(context, allLivesInfos, mHandler);
			lv_subscribe.setAdapter(subscribeListAdapter);
			lv_subscribe.setOnItemClickListener(listener);
		} else {
			subscribeListAdapter.notifyDataSetChanged();
		}
	}

	private AdapterView.OnItemClickListener listener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// position 0 is the list header
			Lives live = allLivesInfos.get(position - 1);

			Intent in = new Intent();
			in.setClass(context, VideoDetailActivity.class);
			String url = "http://api.app.example/webapp/live/detail?pagetag=04-9&id=" + live.getId();
			in.putExtra("url", url);
			startActivity(in);
		}
	};
	/**
	 * Every reply first closes the progress dialog and stops the timeout watcher, then dispatches
	 * on msg.what.
	 */
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (mDialog.isShowing()) {
				mDialog.dismiss();
			}
			if (mOutTimeProcess.running) {
				mOutTimeProcess.stop();
			}
			switch (msg.what) {
			case 0:
				// Undoes the page++ of the failed request, so going from 3 back to 2 makes the
				// next load ask for page 2 again.
				if (page > 1) {
					page--;
				}
				break;
			case 1213:
				Utils.doHttpRetrue(msg, context, new HttpReturnListener() {
					@Override
					public void onSuccess(Message msg, Context context) {
						page = 1;
						isCancle = true;
						getData();
					}
				});
				break;
			case 4200:
				Utils.doHttpRetrue(msg, context, new HttpReturnListener() {
					@Override
					public void onSuccess(Message msg, Context context) {
						livesInfos = (List<Lives>) msg.obj;
						// An empty page after the first reply, and not during a 1213 reload, means
						// the end of the list: load-more is switched off. page keeps its advanced
						// value until onRefresh resets it.
						if (time != 0 && livesInfos.size() == 0 && lv_subscribe != null && !isCancle) {
							lv_subscribe.setPullLoadEnable(false);
							ToastUtils.showTextToast(context, "没有更多数据了");
						} else {
							initData();
						}

						if (lv_subscribe != null) {
							lv_subscribe.stopLoadMore();
							lv_subscribe.stopRefresh();
						}
						// Incremented on both branches, so after any successful reply initData
						// only notifies the adapter.
						time++;
					}

					@Override
					public void onError(Message msg, Context context) {
						if (page > 1) {
							page--;
						}
						super.onError(msg, context);
					}

					@Override
					public void onNull(Message msg, Context context) {
						if (page > 1) {
							page--;
						}
						super.onNull(msg, context);
					}
				});
				break;
			default:
				break;
			}
		}
	};
	/**
	 * Each begin_time is parsed with Long.valueOf, formatted to minute precision and parsed back,
	 * so a non-numeric value throws NumberFormatException. Items in the same minute compare equal,
	 * and Collections.sort keeps their current order.
	 */
	private void sortDate() {
		Collections.sort(allLivesInfos, new Comparator<Lives>() {

			@Override
			public int compare(Lives lhs, Lives rhs) {
				Date date1 = DateUtil.string2date(DateUtil.long2string(Long.valueOf(lhs.getBegin_time()), "yyyy-MM-dd HH:mm"), "yyyy-MM-dd HH:mm");
				Date date2 = DateUtil.string2date(DateUtil.long2string(Long.valueOf(rhs.getBegin_time()), "yyyy-MM-dd HH:mm"), "yyyy-MM-dd HH:mm");
				return date1.compareTo(date2);
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ly_titleLeft:
			this.finish();
			break;
		case R.id.ll_search:
			Intent intent = new Intent(context , SearchActivity.class);
			intent.putExtra("type", "订阅");
			startActivity(intent);
		}
	}

	@Override
	protected void finishActivity() {
		this.finish();
	}

	@Override
	public void onRefresh() {
		if (WjsqApplication.getInstance().getSelfUser() != null) {
			isRefresh = true;
			page = 1;
			String uid = WjsqApplication.getInstance().getSelfUser().getUid();
			mHttpPost.getUserSubscribeList(uid, page++, 10, "", context, mHandler);
		}
	}

	@Override
	public void onLoadMore() {
		if (WjsqApplication.getInstance().getSelfUser() != null) {
			isRefresh = false;
			String uid = WjsqApplication.getInstance().getSelfUser().getUid();
			mHttpPost.getUserSubscribeList(uid, page++, 10, "", context, mHandler);
		}
	}

}
