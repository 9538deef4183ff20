/*
 * Shows live sessions in a living list and a finished list, each paged by its own counter through
 * LiveHallPresenter. Refresh resets the selected tab's counter to 1 and load-more raises it before
 * asking the presenter. The presenter answers through the LiveHallListener callbacks, which
 * replace or append both the tab's mirror list and its adapter, and onLoadError rolls a failed
 * page back. Clicks read the mirror lists by position to open a detail page, and
 * "live_subscribe_state" events patch the living list.
 */
package com.elvolio.wujiesq.v2.live;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.elvolio.wujiesq.R;
import com.elvolio.wujiesq.base.BaseMVPActivity;
import com.elvolio.wujiesq.util.ToastUtils;
import com.elvolio.wujiesq.v2.live.adapter.FinishedAdapter;
import com.elvolio.wujiesq.v2.live.adapter.LivingAndPreviewAdapter;
import com.elvolio.wujiesq.v2.live.contract.LiveHallContract;
import com.elvolio.wujiesq.v2.live.presenter.LiveHallPresenter;
import com.elvolio.wujiesq.v2.pojo.Live;
import com.elvolio.wujiesq.v2.search.SearchActivity;
import com.elvolio.wujiesq.v2.util.EventTracker;
import com.elvolio.wujiesq.v2.util.PriceSpanBuilder;
import com.elvolio.wujiesq.v2.util.WebLauncher;
import com.elvolio.wujiesq.v2.widget.BackToTopView;
import com.elvolio.wujiesq.v2.widget.CustomToolBar;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Two tabs, each with its own list, adapter and page counter. currentTab decides which tab
 * refresh and load-more act on; load errors act on the tab that issued the last load.
 */
public class LiveHallActivity extends BaseMVPActivity<LiveHallPresenter>
        implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener, RecyclerArrayAdapter.OnLoadMoreListener
        , LiveHallContract.LiveHallListener {

    /**
     * onTabChanged treats these as positions, so 0 is living and 1 is finished.
     */
    private final int TAB_LIVING = 0;
    private final int TAB_FINISHED = 1;
    /**
     * Refresh and load-more act on this tab; it changes on tab-bar clicks and in onTabChanged.
     */
    private int currentTab = 0;
    // Tab that issued the most recent refresh or load-more request
    private int loadingTab = 0;
    /**
     * Starts at -1, so the first click on either tab always repaints, while later clicks on the
     * tab already shown skip repainting.
     */
    private int lastTab = -1;

    private TextView tvLiving;
    private TextView tvFinished;

    private EasyRecyclerView rvLiving;
    private EasyRecyclerView rvFinished;

    private FrameLayout flLiving;
    private FrameLayout flFinished;

    private LivingAndPreviewAdapter livingAdapter;
    private FinishedAdapter finishedAdapter;

    /**
     * Last page requested per tab, starting at 1; onLoadMore raises it before the request and
     * onLoadError lowers it after a failed one.
     */
    private int livingPage = 1;
    private int finishedPage = 1;

    /**
     * Kept in the adapters' item order, so a clicked position indexes straight into these lists to
     * find the item's id.
     */
    private List<Live> livingList = new ArrayList<>();
    private List<Live> finishedList = new ArrayList<>();

    // Applies a subscription change to the matching living item
    private void updateSubscribe(Object value) {
        // Expects a Map with "id" and "subscribe" keys. Only the first matching living item
        // changes, and an unknown id changes nothing. The mirror list and the adapter hold the
        // same Live objects, so the adapter redraws the new value.
        Map<String,String > result = (Map<String, String>) value;
        String id = result.get("id");
        String subscribe = result.get("subscribe");
        if(livingList != null){
            for (int i = 0; i < livingList.size(); i++) {
                if(livingList.get(i).getId().equals(id)) {
                    livingList.get(i).setSubscribe(subscribe);
                    livingAdapter.notifyDataSetChanged();
                    break;
                }
            }
        }
    }

    /**
     * Appends the clicked item's id to the detail URL, opens it through WebLauncher, and logs
     * "home_live_list" with data such as {"type":"live","id":"42"} for id 42.
     */
    private void openFinishedDetail(int position) {
        String uri = "https://api.live-app.example/webapp/live/detail/_v021300?pagetag=04-9&id=" + finishedList.get(position).getId();
        WebLauncher.open(mContext, uri, "");
        EventTracker.trackWithData(mContext, "home_live_list", "",
                "{\"type\":\"live\",\"" + "id" +  "\":" + "\"" + finishedList.get(position).getId() + "\"}");
    }

    /**
     * Same as openFinishedDetail, but the id comes from the living list.
     */
    private void openLivingDetail(int position) {
        String uri = "https://api.live-app.example/webapp/live/detail/_v021300?pagetag=04-9&id=" + livingList.get(position).getId();
        WebLauncher.open(mContext, uri, "");
        EventTracker.trackWithData(mContext, "home_live_list", "",
                "{\"type\":\"live\",\"" + "id" +  "\":" + "\"" + livingList.get(position).getId() + "\"}");
    }

    @Override
    public void onRefresh() {
        // Records the requesting tab so a later error is charged to it even if the user switches
        // tabs meanwhile.
        loadingTab = currentTab;
        switch (currentTab) {
            case TAB_LIVING:
                // onLoadError never rolls page 1 back, so after a failed refresh the counter stays
                // at 1.
                livingPage = 1;
                presenter.loadLiving(livingPage);
                break;
            case TAB_FINISHED:
                finishedPage = 1;
                presenter.loadFinished(finishedPage);
                break;
            default:
                break;
        }
    }

    /**
     * initTabs attaches the back-to-top buttons to the recycler views, so initRecyclerViews must
     * run first.
     */
    private void initViews() {
        initToolbar();
        initRecyclerViews();
        initTabs();
    }

    private void initToolbar() {
        CustomToolBar toolBar = (CustomToolBar) findViewById(R.id.toolbar);
        toolBar.setOnClickListener(this);
    }

    private void initTabs() {
        LinearLayout llLiving = (LinearLayout) findViewById(R.id.ll_living);
        tvLiving = (TextView) findViewById(R.id.tv_living);
        llLiving.setOnClickListener(this);

        LinearLayout llFinished = (LinearLayout) findViewById(R.id.ll_finished);
        tvFinished = (TextView) findViewById(R.id.tv_finished);
        llFinished.setOnClickListener(this);

        flLiving = (FrameLayout) findViewById(R.id.fl_living);
        flFinished = (FrameLayout) findViewById(R.id.fl_finished);

        ((BackToTopView)findViewById(R.id.back_view_living)).attachTo(rvLiving.getRecyclerView(), 10);
        ((BackToTopView)findViewById(R.id.back_view_finished)).attachTo(rvFinished.getRecyclerView(), 20);
    }

    private void initRecyclerViews() {
        rvLiving = (EasyRecyclerView) findViewById(R.id.rv_living);
        rvLiving.setLayoutManager(new LinearLayoutManager(mContext));
        rvFinished = (EasyRecyclerView) findViewById(R.id.rv_finished);
        rvFinished.setLayoutManager(new LinearLayoutManager(mContext));

        setupLivingAdapter();
        setupFinishedAdapter();
    }

    /**
     * Rebuilding each label from getText().toString() drops its earlier spans, so the finished
     * label loses its bold while the living one becomes bold orange.
     */
    private void showLivingTab() {
        lastTab = TAB_LIVING;
        tvLiving.setText(PriceSpanBuilder.from(tvLiving.getText().toString()).bold().color(getResources().getColor(R.color.main_orange)).build());
        tvFinished.setText(PriceSpanBuilder.from(tvFinished.getText().toString()).color(getResources().getColor(R.color.wjsq_gray_light)).build());
        flFinished.setVisibility(View.GONE);
        flLiving.setVisibility(View.VISIBLE);
    }

    /**
     * Shows a progress view until data arrives and sets load-more, no-more and error footers. Item
     * clicks go to openLivingDetail, and pull-to-refresh goes to this activity's onRefresh.
     */
    private void setupLivingAdapter() {
        livingAdapter = new LivingAndPreviewAdapter(mContext);
        rvLiving.setAdapterWithProgress(livingAdapter);
        // Passing this as the load-more listener makes the adapter call onLoadMore() when the list end is
        // reached.
        livingAdapter.setMore(R.layout.load_more_layout, this);
        livingAdapter.setNoMore(R.layout.no_more_layout);
        livingAdapter.setError(R.layout.error_layout);
        livingAdapter.setOnItemClickListener(position -> openLivingDetail(position));
        rvLiving.setRefreshListener(this);

        View emptyView = getLayoutInflater().inflate(R.layout.layout_empty_view, null);
        rvLiving.setEmptyView(emptyView);
    }

    private void showFinishedTab() {
        lastTab = TAB_FINISHED;
        tvFinished.setText(PriceSpanBuilder.from(tvFinished.getText().toString()).bold().color(getResources().getColor(R.color.main_orange)).build());
        tvLiving.setText(PriceSpanBuilder.from(tvLiving.getText().toString()).color(getResources().getColor(R.color.wjsq_gray_light)).build());
        flLiving.setVisibility(View.GONE);
        flFinished.setVisibility(View.VISIBLE);
    }

    /**
     * Both lists share this activity's onRefresh and onLoadMore, which is why those methods branch
     * on currentTab.
     */
    private void setupFinishedAdapter() {
        finishedAdapter = new FinishedAdapter(mContext);
        rvFinished.setAdapterWithProgress(finishedAdapter);
        finishedAdapter.setMore(R.layout.load_more_layout, this);
        finishedAdapter.setNoMore(R.layout.no_more_layout);
        finishedAdapter.setError(R.layout.error_layout);
        finishedAdapter.setOnItemClickListener(position -> openFinishedDetail(position));
        rvFinished.setRefreshListener(this);

        View emptyView = getLayoutInflater().inflate(R.layout.layout_empty_view, null);
        rvFinished.setEmptyView(emptyView);
    }


    /**
     * Unlike the tab-bar clicks, this always repaints, even for the tab already shown; other
     * positions are ignored.
     */
    @Override
    public void onTabChanged(int position) {
        switch (position) {
            case TAB_LIVING:
                currentTab = TAB_LIVING;
                showLivingTab();
                break;
            case TAB_FINISHED:
                currentTab = TAB_FINISHED;
                showFinishedTab();
                break;
        }
    }

    @Override
    public void onLivingLoaded(List<Live> livingData) {
        // Replaces rather than appends, keeping livingList identical to the adapter's items.
        livingList.clear();
        livingList.addAll(livingData);
        livingAdapter.clear();
        livingAdapter.addAll(livingData);
    }

    @Override
    public void onLivingMoreLoaded(List<Live> result) {
        // Appends the same items to both, so click positions still line up.
        livingList.addAll(result);
        livingAdapter.addAll(result);
    }

    @Override
    public void onFinishedLoaded(List<Live> finishedData) {
        finishedList.clear();
        finishedList.addAll(finishedData);
        finishedAdapter.clear();
        finishedAdapter.addAll(finishedData);
    }

    @Override
    public void onFinishedMoreLoaded(List<Live> result) {
        finishedList.addAll(result);
        finishedAdapter.addAll(result);
    }

    @Override
    protected void finishActivity() {
        finish();
    }

    /**
     * Example: living page 2 is loaded, load-more asks for 3, an error sets the counter back to 2,
     * and the next load-more asks for 3 again.
     */
    @Override
    public void onLoadMore() {
        loadingTab = currentTab;
        switch (currentTab) {
            case TAB_LIVING:
                livingPage++;
                presenter.loadLiving(livingPage);
                break;
            case TAB_FINISHED:
                finishedPage++;
                presenter.loadFinished(finishedPage);
                break;
            default:
                break;
        }
    }

    @Override
    public void onLoadError() {
        // Uses loadingTab, not currentTab, because the failed request may belong to a tab the user
        // has left.
        switch (loadingTab) {
            case TAB_LIVING:
                // Only load-more failures (page above 1) roll back and pause load-more; a failed
                // refresh only shows the toast.
                if (livingPage > 1) {
                    livingPage--;
                    livingAdapter.pauseMore();
                }
                break;
            case TAB_FINISHED:
                if (finishedPage > 1) {
                    finishedPage--;
                    finishedAdapter.pauseMore();
                }
                break;
            default:
                break;
        }
        ToastUtils.showTextToast(mContext, "网络错误");
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_right:
                Intent intent = new Intent();
                intent.putExtra("type", "活动");
                intent.setClass(mContext, SearchActivity.class);
                startActivity(intent);
                EventTracker.track(mContext, "home_live_search");
                break;
            case R.id.ll_left:
                finishActivity();
                break;
            case R.id.ll_living:
                // currentTab changes even when repainting is skipped, so refresh and load-more
                // follow the click.
                currentTab = TAB_LIVING;
                if (currentTab != lastTab) {
                    showLivingTab();
                }
                break;
            case R.id.ll_finished:
                currentTab = TAB_FINISHED;
                if (currentTab != lastTab) {
                    showFinishedTab();
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live_hall);
        presenter = new LiveHallPresenter(this);
        presenter.start();
        initViews();
        // The subscription listener is registered after initViews, once livingAdapter exists for
        // updateSubscribe to redraw.
        eventManager.on("live_subscribe_state", value -> updateSubscribe(value));
    }

}
