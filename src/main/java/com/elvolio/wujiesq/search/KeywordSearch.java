/*
 * Provides a search panel view that inflates its own layout and tracks the keyword typed for the
 * search type shown in tv_keyword_type. It shows that type's stored history, its results or a
 * no-result panel. Typing drives the TextWatcher, which shows a tappable row echoing the keyword
 * and hides earlier results. Tapping that row or a history entry calls search, which shows the
 * progress dialog, starts the timeout process and sends the request chosen by the type text.
 * Replies come back to mHandler keyed by msg.what, and the handler passes the decoded list to a
 * show method. The item and "more" listeners then read back the same stored result fields by
 * position to open detail screens.
 */
package com.elvolio.wujiesq.search;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.elvolio.wujiesq.R;
import com.elvolio.wujiesq.WjsqApplication;
import com.elvolio.wujiesq.adapter.ActListAdapter;
import com.elvolio.wujiesq.adapter.BusinessChanceAdapter;
import com.elvolio.wujiesq.adapter.LiveCaveatListAdapter;
import com.elvolio.wujiesq.adapter.SerachHistoryAdapter;
import com.elvolio.wujiesq.adapter.SubscribeListAdapter;
import com.elvolio.wujiesq.adapter.VideoAdapter;
import com.elvolio.wujiesq.http.WjsqHttpPost;
import com.elvolio.wujiesq.pojo.Activitys;
import com.elvolio.wujiesq.pojo.AllSearch;
import com.elvolio.wujiesq.pojo.BusinessChance;
import com.elvolio.wujiesq.pojo.Lives;
import com.elvolio.wujiesq.pojo.UserInfor;
import com.elvolio.wujiesq.pojo.VideoEntity;
import com.elvolio.wujiesq.search.all.MoreActListActivity;
import com.elvolio.wujiesq.search.all.MoreBusinessActivity;
import com.elvolio.wujiesq.search.all.MoreLiveActivity;
import com.elvolio.wujiesq.search.all.MoreSubscribeActivity;
import com.elvolio.wujiesq.search.all.MoreVideoActivity;
import com.elvolio.wujiesq.search.all.SubscribeSearchAdapter;
import com.elvolio.wujiesq.util.ConnectionOutTimeProcess;
import com.elvolio.wujiesq.util.CustomDialog;
import com.elvolio.wujiesq.util.DateUtil;
import com.elvolio.wujiesq.util.DialogUtil;
import com.elvolio.wujiesq.util.HttpReturnListener;
import com.elvolio.wujiesq.util.Utils;
import com.elvolio.wujiesq.v2.video.VideoDetailActivity;
import com.elvolio.wujiesq.web.WjsqWebViewActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

/**
 * 关键字搜索
 */
@SuppressLint("HandlerLeak")
public class KeywordSearch extends LinearLayout implements View.OnClickListener {

	/**
	 * Return value of inflating the layout into this view. Because the layout is attached to this,
	 * inflate returns this view itself, so lookups through view and through findViewById reach the
	 * same children.
	 */
	private View view;
	private TextView tv_keyword_type;
	private LinearLayout ll_keyword_type;
	private EditText et_keyword_search;
	private RelativeLayout rl_keyword_delete;
	private TextView tv_keyword_cancle;
	private LinearLayout ll_search;
	private TextView tv_keyword;
	private LinearLayout ll_search_history;
	private ImageView iv_clear_history;
	private ListView lv_serach_history;
	/**
	 * Copy of the tv_keyword_type text, refreshed before each history read and each search from
	 * the row. search compares it against the type literals, and a text matching none of them
	 * sends no request.
	 */
	private String type;
	/**
	 * History for the current type, shared with serachHistoryAdapter so the clear handler can
	 * empty it in place and then notify the adapter.
	 */
	private List<String> history;
	private SerachHistoryAdapter serachHistoryAdapter;
	private WjsqHttpPost mHttpPost;
	private LinearLayout ll_no_result;
	private ListView lv_result;
	private ScrollView all_result;
	private UserInfor userInfor;

	/**
	 * Last result of each single-type search. The handler writes it, and the matching item
	 * listener reads it back by position, so each list must stay the one that was given to the
	 * adapter.
	 */
	private List<Activitys> activityInfos;
	private List<Lives> livesInfos;
	private List<VideoEntity> entitiesList;
	private List<BusinessChance> businessInfos;
	private List<Lives> liveLists;
	/**
	 * Combined result of the "全部" search. It is read by the section item listeners and by the
	 * "more" links, which need the full lists rather than the two-row prefixes shown.
	 */
	private AllSearch allSearch;
	private Context context;
	private Dialog mDialog;
	private ConnectionOutTimeProcess mOutTimeProcess;

	/**
	 * Receives the replies to requests sent by search, on the looper of the thread that built the
	 * view. Before dispatching on msg.what it closes the progress dialog and stops the timeout
	 * process, so every reply, even one with an unknown code, ends the waiting state. Each known
	 * code passes msg to Utils.doHttpRetrue, whose onSuccess stores msg.obj cast to that code's
	 * type and calls the matching show method.
	 */
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			if (mDialog.isShowing()) {
				mDialog.dismiss();
			}
			if (mOutTimeProcess.running) {
				mOutTimeProcess.stop();
			}
			switch (msg.what) {
			// The cases are handled as: 2100 an activity list, 4200 a subscription list, 1212 a
			// live list, 5006 a video list, 5103 a business list, 2222 the combined AllSearch
			// result, and 1213 a repeat of the search.
			case 2100:
				// 活动搜索结果
				Utils.doHttpRetrue(msg, context, new HttpReturnListener() {

					@SuppressWarnings("unchecked")
					@Override
					public void onSuccess(Message msg, Context context) {
						activityInfos = (List<Activitys>) msg.obj;
						showActSearchResult();
					}
				});
				break;
			case 4200:
				// 订阅搜索结果
				Utils.doHttpRetrue(msg, context, new HttpReturnListener() {

					@SuppressWarnings("unchecked")
					@Override
					public void onSuccess(Message msg, Context context) {
						livesInfos = (List<Lives>) msg.obj;
						showSubscribeSearchResult();
					}
				});
				break;
			case 1212:
				// 直播搜索结果
				Utils.doHttpRetrue(msg, context, new HttpReturnListener() {

					@SuppressWarnings("unchecked")
					@Override
					public void onSuccess(Message msg, Context context) {
						liveLists = (List<Lives>) msg.obj;
						showLiveSearchResult();

					}
				});
				break;
			case 5006:
				// getContext() returns the context handed to the View constructor, which is the
				// same object stored in the context field.
				Utils.doHttpRetrue(msg, getContext(), new HttpReturnListener() {

					@SuppressWarnings("unchecked")
					@Override
					public void onSuccess(Message msg, Context context) {
						entitiesList = (List<VideoEntity>) msg.obj;
						showVideoSearchResult();

					}
				});

				break;
			case 5103:
				Utils.doHttpRetrue(msg, context, new HttpReturnListener() {

					@SuppressWarnings("unchecked")
					@Override
					public void onSuccess(Message msg, Context context) {
						businessInfos = (List<BusinessChance>) msg.obj;
						showBusinessSearchResult();

					}
				});
				break;
			case 2222:
				Utils.doHttpRetrue(msg, context, new HttpReturnListener() {

					@Override
					public void onSuccess(Message msg, Context context) {
						allSearch = (AllSearch) msg.obj;
						showAllSearchResult();
					}
				});
				break;
			case 1213:
				// 重新执行当前关键字的搜索
				Utils.doHttpRetrue(msg, context, new HttpReturnListener() {

					@Override
					public void onSuccess(Message msg, Context context) {
						// Uses the keyword echoed in tv_keyword, which is the last text typed or
						// picked, together with the current type. The history is not saved again
						// on this path.
						CharSequence s = tv_keyword.getText();
						String keywords = String.valueOf(s);
						search(keywords);
					}
				});
				break;
			default:
				break;
			}
		}
	};
	/**
	 * Field initializers run before this body, so mHandler is already non-null when it is given to
	 * ConnectionOutTimeProcess, and watcher is non-null when initData registers it. The dialog and
	 * the timeout process are built before init, so both exist before any search can start.
	 */
	@SuppressLint("NewApi")
	public KeywordSearch(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		mDialog = DialogUtil.getProgressDialog(context);
		mOutTimeProcess = new ConnectionOutTimeProcess(mHandler);
		init();
	}

	public KeywordSearch(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public KeywordSearch(Context context) {
		this(context, null);
	}

	/**
	 * Views must be bound first, because initData attaches the watcher and reads history through
	 * them.
	 */
	private void init() {
		initView();
		initData();
	}

	private void initView() {
		view = LayoutInflater.from(context).inflate(R.layout.keyword_search,
				this);
		tv_keyword_type = (TextView) view.findViewById(R.id.tv_keyword_type);
		ll_keyword_type = (LinearLayout) view
				.findViewById(R.id.ll_keyword_type);
		et_keyword_search= (EditText) view
				.findViewById(R.id.et_keyword_search);
		rl_keyword_delete = (RelativeLayout) view
				.findViewById(R.id.rl_keyword_delete);
		tv_keyword_cancle= (TextView) view
				.findViewById(R.id.tv_keyword_cancle);
		ll_search = (LinearLayout) view.findViewById(R.id.ll_search);
		tv_keyword= (TextView) view
				.findViewById(R.id.tv_keyword);
		ll_search_history= (LinearLayout) view
				.findViewById(R.id.ll_search_history);
		iv_clear_history= (ImageView) view
				.findViewById(R.id.iv_clear_history);
		lv_serach_history= (ListView) view
				.findViewById(R.id.lv_serach_history);
		ll_no_result = (LinearLayout) findViewById(R.id.ll_no_result);
		lv_result = (ListView) findViewById(R.id.lv_result);
		all_result = (ScrollView) findViewById(R.id.all_result);
	}

	/**
	 * The search row and the delete button get their click listener later, from the watcher, once
	 * text is present.
	 */
	private void initData() {
		et_keyword_search.addTextChangedListener(watcher);
		showSearchHistory();
		iv_clear_history.setOnClickListener(this);

	}

	/**
	 * Only onTextChanged acts. It runs on edits made in code as well, such as setText from the
	 * history click, the delete button and initTvKeywordType.
	 */
	private TextWatcher watcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			// A non-empty text moves the caret to the end and shows the delete button and the
			// search row with the text echoed in tv_keyword. It also attaches this view as their
			// click listener. An empty text hides both.
			if (s.length() > 0) {
				et_keyword_search.setSelection(s.length());
				rl_keyword_delete.setVisibility(View.VISIBLE);
				rl_keyword_delete
						.setOnClickListener(KeywordSearch.this);
				ll_search.setVisibility(View.VISIBLE);
				tv_keyword.setText(s);
				ll_search.setOnClickListener(KeywordSearch.this);
			} else {
				rl_keyword_delete.setVisibility(View.GONE);
				ll_search.setVisibility(View.GONE);
			}
			// Every edit hides all three result panels and reloads the history, so results never
			// stay visible under a keyword other than the one searched.
			ll_no_result.setVisibility(View.GONE);
			lv_result.setVisibility(View.GONE);
			all_result.setVisibility(View.GONE);
			showSearchHistory();
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		@Override
		public void afterTextChanged(Editable s) {

		}
	};

	/**
	 * Switches the panel to the given type: it hides results, empties the field and sets the hint
	 * to the prompt plus the type, with nothing appended for "全部". The label is set first, so the
	 * history reloads below and in the watcher read the new type.
	 */
	public void initTvKeywordType(String type) {
		tv_keyword_type.setText(type);
		ll_no_result.setVisibility(View.GONE);
		lv_result.setVisibility(View.GONE);
		all_result.setVisibility(View.GONE);
		et_keyword_search.setText("");
		String typeStr = "全部".equals(type) ? "" : type;
		et_keyword_search.setHint("请输入关键字搜索" + typeStr);
		showSearchHistory();
	}

	/**
	 * Lets the host react to taps on the type selector and on the cancel text; this view does not
	 * handle either tap itself.
	 */
	public void setTypeListener(OnClickListener listener) {
		ll_keyword_type.setOnClickListener(listener);
	}

	public void setCancleListener(OnClickListener listener) {
		tv_keyword_cancle.setOnClickListener(listener);
	}

	/**
	 * Rereads the type from the label and loads its stored history. An empty list hides the
	 * history block; otherwise a fresh adapter and item listener are set. The item listener takes
	 * the entry by position from the same list the adapter shows. It writes the entry into the
	 * field, which fires the watcher and hides old results, then searches without saving the entry
	 * again.
	 */
	private void showSearchHistory() {
		type = (String) tv_keyword_type.getText();
		history = Utils.getSearchHistory(context, type);
		if (history.size() == 0) {
			ll_search_history.setVisibility(View.GONE);
		} else {
			ll_search_history.setVisibility(View.VISIBLE);
			serachHistoryAdapter = new SerachHistoryAdapter(context, history);
			lv_serach_history.setAdapter(serachHistoryAdapter);
			lv_serach_history.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					et_keyword_search.setText(history.get(position));
					search(history.get(position));
				}
			});
		}
	}

	/**
	 * Starts one request for the current type; the reply arrives later in mHandler. The dialog and
	 * the timeout are started only when they are not already running, so repeated taps do not
	 * stack them.
	 */
	private void search(String keywords) {

		if (mDialog != null && !mDialog.isShowing()) {
			mDialog.show();
		}

		if (mOutTimeProcess != null && !mOutTimeProcess.running) {
			mOutTimeProcess.start();
		}
		if (mHttpPost == null) {
			mHttpPost = WjsqHttpPost.getInstance();
		}
		// The stored user is read again on each search when one exists. Otherwise a login prompt
		// is opened and the userInfor field keeps its previous value; with none, each search
		// is sent for uid "0".
		if (Utils.getUserInfor(context) != null) {
			userInfor = Utils.getUserInfor(context);
		} else {
			Utils.isLogin2Activity(context);
		}
		String uid = userInfor != null ? userInfor.getUid() : "0";

		// Only the first matching literal sends a request. The activity, live and subscription
		// requests ask for page 1 with 10 items, and the business request passes 0 and 10. The
		// video request passes "0" and null filters, and the combined search passes "1".
		if ("活动".equals(type)) {
			// 活动搜索
			if (userInfor != null) {
				// Sends the same value uid holds, written out separately in each branch.
				mHttpPost.getActList(userInfor.getUid(), "", 1, 10, keywords,
						context, mHandler);
			} else {
				mHttpPost.getActList("0", "", 1, 10, keywords, context, mHandler);
			}
		} else if ("直播".equals(type)) {
			// 直播搜索
			mHttpPost.getLiveList(uid, 1, 10, keywords, context,
					mHandler);
		} else if ("订阅".equals(type)) {
			// 订阅搜索
			mHttpPost.getUserSubscribeList(uid, 1, 10, keywords,
					context, mHandler);
		} else if ("点播".equals(type)) {
			// 点播搜索
			mHttpPost.getVideoList(context, mHandler,
					uid, "0", keywords, null, null, null, null);
		} else if ("商机".equals(type)) {
			// 商机搜索
			mHttpPost.getBusinessChanceList(uid, 0, 10,
					keywords,null,null,null,null, context, mHandler);
		} else if ("全部".equals(type)) {
			// 全部搜索
			mHttpPost.getAllSearch(uid, "1", keywords, context,
					mHandler);
		}
	}

	/**
	 * Fills the sectioned scroll view from allSearch, looking the section views up again on each
	 * call. The search row and history are hidden first. The no-result panel is shown when
	 * allSearch is null or all five lists are empty. Otherwise each section is hidden when its
	 * list is null or empty and filled when it is not.
	 */
	private void showAllSearchResult() {
		List<Activitys> allActivity = allSearch.getActivity();
		List<Lives> allLive = allSearch.getLive();
		List<Lives> allSubscribe = allSearch.getSubscribe();
		List<VideoEntity> allVideo = allSearch.getVideo();
		List<BusinessChance> allBusiness = allSearch.getOpportunity();

		LinearLayout ll_activity = (LinearLayout) findViewById(R.id.ll_activity);
		ListView lv_activity = (ListView) findViewById(R.id.lv_activity);
		TextView tv_act_more = (TextView) findViewById(R.id.tv_act_more);
		LinearLayout ll_live = (LinearLayout) findViewById(R.id.ll_live);
		ListView lv_live = (ListView) findViewById(R.id.lv_live);
		TextView tv_live_more = (TextView) findViewById(R.id.tv_live_more);
		LinearLayout ll_subscribe = (LinearLayout) findViewById(R.id.ll_subscribe);
		ListView lv_subscribe = (ListView) findViewById(R.id.lv_subscribe);
		TextView tv_subscribe_more = (TextView) findViewById(R.id.tv_subscribe_more);
		LinearLayout ll_dibber = (LinearLayout) findViewById(R.id.ll_dibber);
		ListView lv_dibber = (ListView) findViewById(R.id.lv_dibber);
		TextView tv_dibber_more = (TextView) findViewById(R.id.tv_dibber_more);
		LinearLayout ll_business = (LinearLayout) findViewById(R.id.ll_business);
		ListView lv_business = (ListView) findViewById(R.id.lv_business);
		TextView tv_business_more = (TextView) findViewById(R.id.tv_business_more);

		ll_search.setVisibility(View.GONE);
		ll_search_history.setVisibility(View.GONE);

		if (allSearch == null
				|| (allActivity.size() == 0 && allLive.size() == 0
						&& allSubscribe.size() == 0 && allVideo.size() == 0 && allBusiness
							.size() == 0)) {
			all_result.setVisibility(View.GONE);
			ll_no_result.setVisibility(View.VISIBLE);
		} else {
			all_result.setVisibility(View.VISIBLE);
			if (allActivity == null || allActivity.size() == 0) {
				ll_activity.setVisibility(View.GONE);
			} else {
				ll_activity.setVisibility(View.VISIBLE);
				// More than two items shows the more link and keeps only the first two for
				// display. With five activities, subList(0, 2) leaves items 0 and 1, and the link
				// opens all five. The sublist is held only in the local, so allSearch keeps its
				// full list.
				if (allActivity.size() > 2) {
					tv_act_more.setVisibility(View.VISIBLE);
					allActivity = allActivity.subList(0, 2);
				} else {
					tv_act_more.setVisibility(View.GONE);
				}
				lv_activity.setAdapter(new ActListAdapter(context,
						R.layout.item_act_list, allActivity));
				Utils.setListViewHeightBasedOnChildren(lv_activity);
				lv_activity.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// Indexing the full allSearch list by position gives the same item as the
						// two-row adapter, because the rows shown are a prefix of it.
						Activitys act = allSearch.getActivity().get(position);
						Intent in = new Intent();
						in.setClass(context, WjsqWebViewActivity.class);
						in.putExtra("url",
								"http://api.app.example/webapp/activity/detail"
										+ "?pagetag=02-2" + "&id="
										+ act.getId() + "&makerid="
										+ act.getNow_maker_id());
						context.startActivity(in);
					}
				});
				tv_act_more.setOnClickListener(listener);
			}

			if (allLive == null || allLive.size() == 0) {
				ll_live.setVisibility(View.GONE);
			} else {
				ll_live.setVisibility(View.VISIBLE);
				if (allLive.size() > 2) {
					tv_live_more.setVisibility(View.VISIBLE);
					allLive = allLive.subList(0, 2);
				} else {
					tv_live_more.setVisibility(View.GONE);
				}

				// A null handler is passed here, while the single-type live result passes
				// mHandler.
				lv_live.setAdapter(new LiveCaveatListAdapter(context,
						R.layout.item_live_caveat, allLive, null));
				Utils.setListViewHeightBasedOnChildren(lv_live);
				lv_live.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// Live entries and subscription entries both open the live detail page by
						// id in VideoDetailActivity.
						Lives live = allSearch.getLive().get(position);
						Intent in = new Intent();
						in.setClass(context, VideoDetailActivity.class);
						in.putExtra("url", "http://api.app.example/webapp/live/detail"
								+ "?pagetag=" + "04-9"
								+ "&id=" + live.getId());
						context.startActivity(in);
					}
				});
				tv_live_more.setOnClickListener(listener);
			}

			if (allSubscribe == null || allSubscribe.size() == 0) {
				ll_subscribe.setVisibility(View.GONE);
			} else {
				ll_subscribe.setVisibility(View.VISIBLE);
				if (allSubscribe.size() > 2) {
					tv_subscribe_more.setVisibility(View.VISIBLE);
					allSubscribe = allSubscribe.subList(0, 2);
				} else {
					tv_subscribe_more.setVisibility(View.GONE);
				}

				lv_subscribe.setAdapter(new SubscribeSearchAdapter(context,
						R.layout.item_subscribe_list, allSubscribe, true));
				Utils.setListViewHeightBasedOnChildren(lv_subscribe);
				lv_subscribe.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						Lives live = allSearch.getSubscribe().get(position);
						Intent in = new Intent();
						in.setClass(context, VideoDetailActivity.class);
						in.putExtra("url", "http://api.app.example/webapp/live/detail"
								+ "?pagetag=" + "04-9"
								+ "&id=" + live.getId());
						context.startActivity(in);
					}
				});
				tv_subscribe_more.setOnClickListener(listener);
			}
			if (allVideo == null || allVideo.size() == 0) {
				ll_dibber.setVisibility(View.GONE);
			} else {
				ll_dibber.setVisibility(View.VISIBLE);
				if (allVideo.size() > 2) {
					tv_dibber_more.setVisibility(View.VISIBLE);
					allVideo = allVideo.subList(0, 2);
				} else {
					tv_dibber_more.setVisibility(View.GONE);
				}
				final VideoAdapter videoAdapter = new VideoAdapter(context,
						R.layout.row_video, allVideo);
				lv_dibber.setAdapter(videoAdapter);
				Utils.setListViewHeightBasedOnChildren(lv_dibber);
				lv_dibber.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// The click is forwarded to the adapter with the position raised by one.
						// The other sections index their lists by position directly.
						videoAdapter.intoDetail(parent, view, position + 1, id);
					}
				});
				tv_dibber_more.setOnClickListener(listener);
			}
			if (allBusiness == null || allBusiness.size() == 0) {
				ll_business.setVisibility(View.GONE);
			} else {
				ll_business.setVisibility(View.VISIBLE);
				if (allBusiness.size() > 2) {
					tv_business_more.setVisibility(View.VISIBLE);
					allBusiness = allBusiness.subList(0, 2);
				} else {
					tv_business_more.setVisibility(View.GONE);
				}
				lv_business.setAdapter(new BusinessChanceAdapter(context,
						R.layout.row_business_chance, allBusiness));
				Utils.setListViewHeightBasedOnChildren(lv_business);
				lv_business.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						BusinessChance businessChance = allSearch
								.getOpportunity().get(position);
						Intent in = new Intent();
						in.setClass(getContext(), WjsqWebViewActivity.class);
						in.putExtra(
								"url",
								"http://api.app.example/webapp/business/goverment"
										+ "?pagetag=" + "12-2" + "&id="
										+ businessChance.getId());
						// Only the business detail also passes the subject as a title extra.
						in.putExtra("title", businessChance.getSubject());
						context.startActivity(in);
					}
				});

				tv_business_more.setOnClickListener(listener);
			}
		}
	}

	/**
	 * Opens the full list behind a "more" link, taken from allSearch rather than from the two-row
	 * sublist. The activity list travels as a parcelable list and the others as serializable ones.
	 * The subscription list is copied into a new ArrayList because its getter is used as a plain
	 * List. The other getters are assigned straight to ArrayList.
	 */
	private OnClickListener listener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			Intent intent = new Intent();
			Bundle bundle = new Bundle();

			switch (v.getId()) {
			case R.id.tv_act_more:
				ArrayList<Activitys> moreActivity = allSearch.getActivity();
				intent.setClass(context, MoreActListActivity.class);
				bundle.putParcelableArrayList("moreActivity", moreActivity);
				intent.putExtras(bundle);
				context.startActivity(intent);
				break;
			case R.id.tv_live_more:
				ArrayList<Lives> moreLive = allSearch.getLive();
				intent.setClass(context, MoreLiveActivity.class);
				bundle.putSerializable("moreLive", moreLive);
				intent.putExtras(bundle);
				context.startActivity(intent);
				break;
			case R.id.tv_subscribe_more:
				ArrayList<Lives> moreSubscribe = new ArrayList<Lives>(allSearch.getSubscribe());
				intent.setClass(context, MoreSubscribeActivity.class);
				bundle.putSerializable("moreSubscribe", moreSubscribe);
				intent.putExtras(bundle);
				context.startActivity(intent);
				break;
			case R.id.tv_dibber_more:
				ArrayList<VideoEntity> moreVideo = allSearch.getVideo();
				intent.setClass(context, MoreVideoActivity.class);
				bundle.putSerializable("moreVideo", moreVideo);
				intent.putExtras(bundle);
				context.startActivity(intent);
				break;
			case R.id.tv_business_more:
				ArrayList<BusinessChance> moreBusiness = allSearch.getOpportunity();
				intent.setClass(context, MoreBusinessActivity.class);
				bundle.putSerializable("moreBusiness", moreBusiness);
				intent.putExtras(bundle);
				context.startActivity(intent);
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Single-type result: hides the search row and history, then shows either the no-result panel
	 * or lv_result with a new adapter and the listener that reads the same field by position.
	 * Neither branch hides the other panel. The watcher and initTvKeywordType reset all panels
	 * before the next search.
	 */
	private void showActSearchResult() {
		ll_search.setVisibility(View.GONE);
		ll_search_history.setVisibility(View.GONE);
		if (activityInfos == null || activityInfos.size() == 0) {
			ll_no_result.setVisibility(View.VISIBLE);
		} else {
			ActListAdapter actListAdapter = new ActListAdapter(context,
					R.layout.item_act_list, activityInfos);
			lv_result.setVisibility(View.VISIBLE);
			lv_result.setAdapter(actListAdapter);
			lv_result.setOnItemClickListener(actListener);
		}
	}

	/**
	 * Same flow as the activity result, but this adapter receives mHandler, unlike the live
	 * section of the combined view.
	 */
	private void showLiveSearchResult() {
		ll_search.setVisibility(View.GONE);
		ll_search_history.setVisibility(View.GONE);
		if (liveLists == null || liveLists.size() == 0) {
			ll_no_result.setVisibility(View.VISIBLE);
		} else {
			LiveCaveatListAdapter liveCaveatAdapter = new LiveCaveatListAdapter(
					context, R.layout.item_live_caveat, liveLists, mHandler);
			lv_result.setVisibility(View.VISIBLE);
			lv_result.setAdapter(liveCaveatAdapter);
			lv_result.setOnItemClickListener(liveListener);
		}
	}

	/**
	 * The list is sorted in place before the adapter is built, so the list subscribeListener
	 * indexes is the sorted one.
	 */
	private void showSubscribeSearchResult() {
		ll_search.setVisibility(View.GONE);
		ll_search_history.setVisibility(View.GONE);
		if (livesInfos == null || livesInfos.size() == 0) {
			ll_no_result.setVisibility(View.VISIBLE);
		} else {
			sortDate();
			SubscribeListAdapter subscribeListAdapter = new SubscribeListAdapter(
					context, livesInfos, null);
			lv_result.setVisibility(View.VISIBLE);
			lv_result.setAdapter(subscribeListAdapter);
			lv_result.setOnItemClickListener(subscribeListener);
		}
	}

	/**
	 * Same flow. Clicks go to videoListener, which builds the detail URL itself instead of calling
	 * the adapter's intoDetail.
	 */
	private void showVideoSearchResult() {
		ll_search.setVisibility(View.GONE);
		ll_search_history.setVisibility(View.GONE);
		if (entitiesList == null || entitiesList.size() == 0) {
			ll_no_result.setVisibility(View.VISIBLE);
		} else {
			final VideoAdapter videoAdapter = new VideoAdapter(context,
					R.layout.row_video, entitiesList);
			lv_result.setVisibility(View.VISIBLE);
			lv_result.setAdapter(videoAdapter);
			lv_result.setOnItemClickListener(videoListener);
		}
	}

	/**
	 * Same flow, with bussinessListener opening the chosen entry in the web view.
	 */
	private void showBusinessSearchResult() {
		ll_search.setVisibility(View.GONE);
		ll_search_history.setVisibility(View.GONE);
		if (businessInfos == null || businessInfos.size() == 0) {
			ll_no_result.setVisibility(View.VISIBLE);
		} else {
			BusinessChanceAdapter businessChanceAdapter = new BusinessChanceAdapter(
					context, R.layout.row_business_chance, businessInfos);
			lv_result.setVisibility(View.VISIBLE);
			lv_result.setAdapter(businessChanceAdapter);
			lv_result.setOnItemClickListener(bussinessListener);
		}
	}

	/**
	 * Each of these listeners indexes the field that its show method gave to the adapter, so the
	 * clicked row and the opened record match.
	 */
	private AdapterView.OnItemClickListener actListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			Activitys act = activityInfos.get(position);
			Intent in = new Intent();
			in.setClass(context, WjsqWebViewActivity.class);
			// The activity detail URL carries the page tag, the activity id and its current maker
			// id.
			in.putExtra("url", "http://api.app.example/webapp/activity/detail"
					+ "?pagetag=02-2" + "&id=" + act.getId() + "&makerid="
					+ act.getNow_maker_id());
			context.startActivity(in);
		}
	};

	private AdapterView.OnItemClickListener liveListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			Lives live = liveLists.get(position);
			Intent in = new Intent();
			in.setClass(context, VideoDetailActivity.class);
			in.putExtra("url", "http://api.app.example/webapp/live/detail" + "?pagetag="
					+ "04-9" + "&id=" + live.getId());
			context.startActivity(in);
		}
	};
	private AdapterView.OnItemClickListener subscribeListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			Lives live = livesInfos.get(position);
			Intent in = new Intent();
			in.setClass(context, VideoDetailActivity.class);
			in.putExtra("url", "http://api.app.example/webapp/live/detail" + "?pagetag="
					+ "04-9" + "&id=" + live.getId());
			context.startActivity(in);
		}
	};
	private AdapterView.OnItemClickListener videoListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// The uid comes from the application object, not from userInfor. When it is empty it
			// is left off, so the URL ends at the id.
			String uid = WjsqApplication.getInstance().uid;
			String uidStr = "";
			if (!TextUtils.isEmpty(uid)) {
				uidStr = "&uid=" + uid;
			}
			VideoEntity video = entitiesList.get(position);
			Intent in = new Intent();
			in.setClass(getContext(), VideoDetailActivity.class);
			in.putExtra("url", "http://api.app.example/webapp/vod/detail"
					+ "?pagetag=" + "05-4" + "&id="
					+ video.getId() + uidStr);
			context.startActivity(in);
		}
	};
	private AdapterView.OnItemClickListener bussinessListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// Reads businessInfos, the list given to the adapter in showBusinessSearchResult.
			BusinessChance businessChance = businessInfos.get(position);
			Intent in = new Intent();
			in.setClass(getContext(), WjsqWebViewActivity.class);
			in.putExtra("url",
					"http://api.app.example/webapp/business/goverment" + "?pagetag="
							+ "12-2" + "&id=" + businessChance.getId());
			in.putExtra("title", businessChance.getSubject());
			context.startActivity(in);
		}
	};

	@Override
	@SuppressLint("InlinedApi")
	public void onClick(View v) {
		switch (v.getId()) {
		// Rereads the type, searches the echoed keyword, then saves it to that type's history. The
		// history list on screen is not reloaded here; it refreshes on the next edit or type
		// change.
		case R.id.ll_search:
			type = (String) tv_keyword_type.getText();
			CharSequence s = tv_keyword.getText();
			String keywords = String.valueOf(s);
			search(keywords);
			Utils.saveSearchHistory(context, type, keywords);
			break;
		case R.id.rl_keyword_delete:
			// Emptying the field fires the watcher, which also hides the search row and reloads
			// the history.
			et_keyword_search.setText("");
			rl_keyword_delete.setVisibility(View.GONE);
			break;
		case R.id.iv_clear_history:
			// Asks for confirmation before clearing. The negative button carries the yes label and
			// performs the clear; the positive button carries the no label and only closes the
			// dialog.
			CustomDialog.Builder builder = new CustomDialog.Builder(context,
					5);
			builder.setOnCancelListener(new DialogInterface.OnCancelListener() {

				@Override
				public void onCancel(DialogInterface dialog) {

				}
			})
					.setTitle("是否清空搜索历史")
					.setNegativeButton(getResources().getString(R.string.yes),
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									dialog.cancel();
									// Clears the stored history for the current type, empties the
									// shared list so the adapter shows nothing, and hides the
									// history block.
									type = (String) tv_keyword_type.getText();
									Utils.clearSearchHistory(context, type);
									history.clear();
									serachHistoryAdapter.notifyDataSetChanged();
									ll_search_history.setVisibility(View.GONE);
								}
							})
					.setPositiveButton(getResources().getString(R.string.no),
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									dialog.cancel();
								}
							}).show();
			break;
		default:
			break;
		}
	}

	/**
	 * Orders livesInfos by begin time, earliest first. Each begin_time string is parsed with
	 * Long.valueOf, formatted to minute precision and parsed back, so two times that format to the
	 * same minute compare equal. Collections.sort is stable, so those keep their current order. A
	 * begin time that is not a decimal number makes Long.valueOf throw NumberFormatException.
	 */
	private void sortDate() {
		Collections.sort(livesInfos, new Comparator<Lives>() {
			@Override
			public int compare(Lives lhs, Lives rhs) {

				Date date1 = DateUtil.string2date(
						DateUtil.long2string(Long.valueOf(lhs.getBegin_time()),
								"yyyy-MM-dd HH:mm"), "yyyy-MM-dd HH:mm");
				Date date2 = DateUtil.string2date(
						DateUtil.long2string(Long.valueOf(rhs.getBegin_time()),
								"yyyy-MM-dd HH:mm"), "yyyy-MM-dd HH:mm");
				return date1.compareTo(date2);
			}
		});

	}

}
