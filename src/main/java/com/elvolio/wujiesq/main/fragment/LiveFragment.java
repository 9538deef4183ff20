/*
 * Shows a live-streaming screen with two lists: today's lives and up to four upcoming lives. Every
 * reload goes through getData, whether it comes from resume, from the fragment being unhidden, or
 * from pull-to-refresh on the scroll view. getData asks WjsqHttpPost for both lists and passes
 * mHandler, so each reply arrives as a Message whose what code picks which list field to replace
 * and rebuild. The upcoming-list adapter also receives mHandler, and a 1213 reply reloads only
 * that list through refreshLive. initView must run before any reply is handled, because the
 * rebuild methods use the views it looks up.
 */
package com.elvolio.wujiesq.main.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elvolio.wujiesq.R;
import com.elvolio.wujiesq.WjsqApplication;
import com.elvolio.wujiesq.adapter.LiveCaveatListAdapter;
import com.elvolio.wujiesq.adapter.TodayLiveAdapter;
import com.elvolio.wujiesq.http.WjsqHttpPost;
import com.elvolio.wujiesq.live.LiveCaveatListActivity;
import com.elvolio.wujiesq.live.SubscribeListActivity;
import com.elvolio.wujiesq.pojo.Lives;
import com.elvolio.wujiesq.search.SearchActivity;
import com.elvolio.wujiesq.util.DateUtil;
import com.elvolio.wujiesq.util.HttpReturnListener;
import com.elvolio.wujiesq.util.PreferenceUtils;
import com.elvolio.wujiesq.util.Utils;
import com.elvolio.wujiesq.util.Zlog;
import com.elvolio.wujiesq.v2.video.VideoDetailActivity;
import com.elvolio.wujiesq.widget.CustomScrollView;

import java.util.List;

/**
 * 直播模块
 */
public class LiveFragment extends Fragment {

    /**
     * Created lazily by getData or refreshLive from the shared WjsqHttpPost instance.
     */
    private WjsqHttpPost mHttpPost;
    /**
     * Set to the host activity in onActivityCreated and used for adapters, intents and requests,
     * so it is null before then.
     */
    private Context context;
    private ListView lv_today_live;
    private TextView tv_today_time;
    private ListView lv_live_caveat;
    private LinearLayout ll_more_live;
    private TodayLiveAdapter todayLiveAdapter;
    /**
     * Replaced wholesale by each successful 1211 reply; the today click listener indexes it by row
     * position, so it must be the same list the adapter was built from.
     */
    private List<Lives> todayLives;
    /**
     * Holds at most four entries once initLiveData has trimmed it, and click positions index into
     * that trimmed list.
     */
    private List<Lives> liveLists;
    private LiveCaveatListAdapter liveCaveatAdapter;
    private RelativeLayout rl_no_live;
    private CustomScrollView csv_live;
    /**
     * Stores the last value passed to onHiddenChanged; nothing else in this class reads it.
     */
    private boolean hidden;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);        
    }
    
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        context = getActivity();
        // initView runs here rather than in onCreateView because it reads views through getView(),
        // which returns the inflated layout only after onCreateView has returned.
        initView();
        Zlog.i("MakerFrament", "frtstgjsiofjonActivityCreated");
    }
    
    @Override

    public void onResume() {
        super.onResume();
        lv_today_live.setFocusable(false);
        lv_live_caveat.setFocusable(false);
        // Every resume reloads both lists, so coming back from a detail, search or subscribe
        // screen shows fresh data.
        refresh();
    }
    
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        this.hidden = hidden;
        Zlog.ii("lxm DiscoverFrament.onHiddenChanged()" + hidden);
        // Reloads only when the fragment becomes visible again, as when the host calls show() on
        // it; hiding sends no request.
        if (!hidden) {
            refresh();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    public void refresh() {
        getData();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View vv = inflater.inflate(R.layout.activity_fragment_live, container, false);
        return vv;
    };

    private void initView() {
        View view = getView();
        View img_search_live = view.findViewById(R.id.img_search_live);
        img_search_live.setOnClickListener(listener);
        View img_subscribe = view.findViewById(R.id.img_subscribe);
        img_subscribe.setOnClickListener(listener);

        tv_today_time = (TextView) view.findViewById(R.id.tv_today_time);
        tv_today_time.setText(getTodayDate());

        lv_today_live = (ListView) view.findViewById(R.id.lv_today_live);
        lv_live_caveat = (ListView) view.findViewById(R.id.lv_live_caveat);
        ll_more_live = (LinearLayout) view.findViewById(R.id.ll_more_live);
        ll_more_live.setOnClickListener(listener);
        rl_no_live = (RelativeLayout) view.findViewById(R.id.rl_no_live);
        csv_live = (CustomScrollView) view.findViewById(R.id.csv_live);
        csv_live.setOnLoad(false);
        csv_live.smoothScrollTo(0, 20);
        // Pull-to-refresh runs onRefreshListener, which calls getData, the same path that resume
        // uses.
        csv_live.setOnRefreshListener(onRefreshListener);
    }

    private String getTodayDate() {
        // The pattern gives a two-digit month, a slash, then a two-digit day, taken from the
        // current clock when initView runs.
        return DateUtil.long2string(System.currentTimeMillis(), "MM/dd");
    }

    private void initTodayData() {
        // A missing or empty list shows the no-live placeholder in place of the list, and the old
        // adapter is left in place.
        if (todayLives == null || todayLives.size() == 0) {
            rl_no_live.setVisibility(View.VISIBLE);
            lv_today_live.setVisibility(View.GONE);
        } else {
            rl_no_live.setVisibility(View.GONE);
            lv_today_live.setVisibility(View.VISIBLE);
            todayLiveAdapter = new TodayLiveAdapter(context, todayLives);
            lv_today_live.setAdapter(todayLiveAdapter);
            lv_today_live.setOnItemClickListener(todayLiveListener);
            // The list sits inside a scroll view, so its height is set from its rows; every row
            // then shows instead of the list scrolling inside the page.
            Utils.setListViewHeightBasedOnChildren(lv_today_live);
        }
        
    }


    private void initLiveData() {
        // Empty input hides both the more link and the list, with no placeholder, unlike the today
        // section.
        if (liveLists == null || liveLists.size() == 0) {
            ll_more_live.setVisibility(View.GONE);
            lv_live_caveat.setVisibility(View.GONE);
        } else {
            ll_more_live.setVisibility(View.VISIBLE);
            lv_live_caveat.setVisibility(View.VISIBLE);
            // show at most four upcoming lives here
            if (liveLists.size() > 4) {
                // subList returns a view over the reply's list, so a reply with 7 entries leaves
                // the field holding entries 0 to 3.
                liveLists = liveLists.subList(0, 4);
            }
            // The adapter gets mHandler, so replies to requests it makes can reach handleMessage,
            // where code 1213 reloads this list.
            liveCaveatAdapter = new LiveCaveatListAdapter(context, R.layout.item_live_caveat, liveLists, mHandler);
            lv_live_caveat.setAdapter(liveCaveatAdapter);
            lv_live_caveat.setOnItemClickListener(liveCaveartListener);
            Utils.setListViewHeightBasedOnChildren(lv_live_caveat);
        }
    }

    /**
     * Created on the main thread, so replies are handled there. Each message first ends the scroll
     * view's refresh state, even when its what code matches no case below.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (csv_live != null)
                csv_live.onRefreshComplete();
            switch (msg.what) {
                // today's lives
                case 1211:
                    // onSuccess is the callback Utils.doHttpRetrue invokes for a successful reply;
                    // there msg.obj is cast to a list of Lives and the today section is rebuilt.
                    Utils.doHttpRetrue(msg, context, new HttpReturnListener() {
                        @Override
                        public void onSuccess(Message msg, Context context) {
                            todayLives = (List<Lives>) msg.obj;
                            initTodayData();
                        }
                    });
                    break;

                // live list
                case 1212:
                    Utils.doHttpRetrue(msg, context, new HttpReturnListener() {
                        @Override
                        public void onSuccess(Message msg, Context context) {
                            liveLists=null;
                            liveLists = (List<Lives>) msg.obj;
                            initLiveData();
                        }
                    });
                    break;
                
                // live subscription changed, reload the list
                case 1213:
                    Utils.doHttpRetrue(msg, context, new HttpReturnListener() {
                        @Override
                        public void onSuccess(Message msg, Context context) {
                            // Reloads only the upcoming list; today's list keeps its current
                            // contents.
                            refreshLive();
                        }
                    });
                    break;
            }
        }
    };

    private AdapterView.OnItemClickListener todayLiveListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Indexing todayLives by position works because the adapter was built from this same
            // list.
            Lives live = todayLives.get(position);
            Intent in = new Intent();
            in.setClass(context, VideoDetailActivity.class);
            // The detail screen is opened by URL, with the live's id and the application-wide uid
            // added as query parameters.
            in.putExtra("url", "http://api.liveapp.example/webapp/live/detail?pagetag=04-9&id=" + live.getId()+"&uid="+WjsqApplication.getInstance().uid);
            startActivity(in);
        }
    };

    private CustomScrollView.OnRefreshListener onRefreshListener = new CustomScrollView.OnRefreshListener() {
        @Override
        public void onRefresh() {
            getData();
        }
    };

    private AdapterView.OnItemClickListener liveCaveartListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Positions match because liveLists is the trimmed list that was handed to the
            // adapter.
            Lives live = liveLists.get(position);
            Intent in = new Intent();
            in.setClass(context, VideoDetailActivity.class);
            in.putExtra("url", "http://api.liveapp.example/webapp/live/detail?pagetag=04-9&id=" + live.getId()+"&uid="+WjsqApplication.getInstance().uid);
            startActivity(in);
        }
    };

    private View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.ll_more_live:
                    Intent intent = new Intent(context, LiveCaveatListActivity.class);
                    startActivity(intent);
                    break;

                case R.id.img_subscribe:
                    intent = new Intent(context, SubscribeListActivity.class);
                    // Subscriptions and search go through Utils.isLogin2Activity with the prepared
                    // intent, while the more-lives screen is started directly.
                    Utils.isLogin2Activity(context, intent);
                    break;
                
                case R.id.img_search_live:
                    intent = new Intent();
                    intent.putExtra("type", "\u76f4\u64ad");
                    intent.setClass(context, SearchActivity.class);
                    Utils.isLogin2Activity(context, intent);
                    break;
            }
        }
    };

    private void getData() {
        // Lazy creation lets getData run before any earlier request has been made.
        if (mHttpPost == null)
            mHttpPost = WjsqHttpPost.getInstance();
        // The today request is sent whatever the login state is.
        mHttpPost.getTodayLive(context, mHandler);
        // Logged-out users request page 1 with 10 items and a null uid, while logged-in users send
        // the uid from their stored user info.
        if (!PreferenceUtils.getInstance(context).getBooleanValue("isLogin", false)) {
            mHttpPost.getLiveList(null, 1, 10, "", context, mHandler);
        } else {
            // When the login flag is set but no user info is stored, the method returns after the
            // today request has already gone out. The upcoming list is then not requested and
            // keeps its previous contents.
            if(Utils.getUserInfor(context)==null)return;
            String uid = Utils.getUserInfor(context).getUid();
            mHttpPost.getLiveList(uid, 1, 10, "", context, mHandler);
        }
    }

    private void refreshLive(){
        if (mHttpPost == null)
            mHttpPost = WjsqHttpPost.getInstance();
        // Unlike getData, this takes the uid from the application instance and does not check the
        // stored login flag.
        String uid = WjsqApplication.getInstance().uid;
        mHttpPost.getLiveList(uid, 1, 10, "", context, mHandler);
    }
}
