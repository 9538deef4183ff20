/*
 * Shows a paged, pull-to-refresh list of activities with a rotating banner header, driven by
 * ActListPresenter. The activity asks the presenter for a page number, and the presenter answers
 * through showRefreshedList, showMoreList, showBanner or showNetworkError. The page field tracks
 * the last requested page, so a failed load can be undone. The banner header stores its list in
 * the activity's activities field, and both the banner click and the live-support icon read that
 * list at the banner's current index.
 */
package com.elvolio.wujiesq.v2.myactivity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.elvolio.wujiesq.R;
import com.elvolio.wujiesq.base.BaseMVPActivity;
import com.elvolio.wujiesq.util.ToastUtils;
import com.elvolio.wujiesq.v2.myactivity.adapter.ActAdapter;
import com.elvolio.wujiesq.v2.myactivity.contract.ActListContract;
import com.elvolio.wujiesq.v2.myactivity.presenter.ActListPresenter;
import com.elvolio.wujiesq.v2.pojo.Activity;
import com.elvolio.wujiesq.v2.search.SearchActivity;
import com.elvolio.wujiesq.v2.util.EventTracker;
import com.elvolio.wujiesq.v2.util.WebLauncher;
import com.elvolio.wujiesq.v2.widget.BackToTopView;
import com.elvolio.wujiesq.v2.widget.CustomToolBar;
import com.elvolio.wujiesq.widget.AutoRoll;

import java.util.ArrayList;
import java.util.List;

public class ActListActivity extends BaseMVPActivity<ActListPresenter> implements
        SwipeRefreshLayout.OnRefreshListener, View.OnClickListener,
        RecyclerArrayAdapter.OnLoadMoreListener, ActListContract.ActListView, AutoRoll.OnPageChangedListener {

    private ActAdapter adapter;
    private EasyRecyclerView recyclerView;
    /**
     * Holds the 1-based number of the last requested page. It is reset to 1 on refresh, raised on
     * load-more, and lowered again on a network error.
     */
    private int page = 1;
    private AutoRoll autoRoll;
    private java.util.List<Activity> activities;

    /**
     * Set by showBanner so that the next header bind loads the new images once. It is cleared
     * afterwards, so rebinding the header does not reset the banner.
     */
    private boolean bannerNeedsInit = true;

    private ImageView liveSupportIcon;

    private void initViews() {
        initToolbar();
        initRecyclerView();
        ((BackToTopView) findViewById(R.id.back_view)).attachTo(recyclerView.getRecyclerView(), 20);
    }

    private void initToolbar() {
        ((CustomToolBar) findViewById(R.id.toolbar)).setOnClickListener(this);
    }

    private void initRecyclerView() {
        recyclerView = findViewById(R.id.rv_act);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        // The second argument is the event key this adapter is built with; the banner click tracks
        // under the same key.
        adapter = new ActAdapter(context, "home_activity_list");
        recyclerView.setAdapterWithProgress(adapter);
        // The load-more footer reports back through onLoadMore on this activity.
        adapter.setMore(R.layout.load_more_layout, this);
        adapter.setNoMore(R.layout.no_more_layout);
        adapter.setError(R.layout.error_layout);
        recyclerView.setRefreshListener(this);
    }

    @Override
    public void showRefreshedList(List<Activity> activities) {
        // Replaces the whole list rather than appending, so a refresh never duplicates rows.
        adapter.clear();
        adapter.addAll(activities);
        if (page == 1) {
            recyclerView.scrollToPosition(0);
        }
    }

    @Override
    public void showMoreList(List<Activity> activities) {
        adapter.addAll(activities);
    }

    @Override
    public void showBanner(List<Activity> activities) {
        // A null list leaves the current header in place.
        if (activities == null) {
            return;
        }
        bannerNeedsInit = true;
        // Removes the old header first, so each call shows exactly one banner.
        adapter.removeAllHeader();
        adapter.addHeader(new ActingHeaderHolder(activities));
    }

    @Override
    protected void goBack() {
        finish();
    }

    @Override
    public void onLoadMore() {
        // The page is advanced before the request. showNetworkError steps it back if the load
        // fails: page 3 failing returns to 2, so the next load-more asks for 3 again.
        page++;
        presenter.loadList(page);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_left:
                goBack();
                break;
            case R.id.iv_right:
                //跳转到搜索界面
                Intent intent = new Intent();
                // Passes the category label to SearchActivity under the "type" key.
                intent.putExtra("type", "活动");
                intent.setClass(context, SearchActivity.class);
                startActivity(intent);
                EventTracker.trackEvent(context, "home_activity_search");
                break;
            case R.id.arl_act:
                // This index maps into activities because the banner images are built from the
                // same list in the same order.
                int index = autoRoll.getCurrentIndex();
                if (activities != null && activities.size() > 0) {
                    String url = "https://api.app.example/webapp/activity/detail/_v021300?pagetag=02-2&id=" + activities.get
                            (index).getId();
                    WebLauncher.open(context, url, "");
                    EventTracker.trackEvent(context, "home_activity_list", "",
                            "{\"type\":\"activity\",\"id\":\"" + activities.get
                                    (index).getId() + "\"}");
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_act_list_new);
        presenter = new ActListPresenter(this);
        presenter.start();
        initViews();
    }

    @Override
    public void onRefresh() {
        page = 1;
        presenter.loadList(page);
    }

    class ActingHeaderHolder implements RecyclerArrayAdapter.ItemView {
        public ActingHeaderHolder(List<Activity> activities) {
            // Stores the list on the outer activity, so onClick and updateLiveSupportIcon use the
            // same list the banner shows.
            ActListActivity.this.activities = activities;
        }

        @Override
        public View onCreateView(ViewGroup parent) {
            return LayoutInflater.from(context).inflate(R.layout.layout_act_list_acting, null);
        }

        @Override
        public void onBindView(View headerView) {
            // Views and listeners are looked up and attached again on every bind, because the
            // header view can be a new one each time.
            autoRoll = headerView.findViewById(R.id.arl_act);
            autoRoll.setOnClickListener(ActListActivity.this);
            liveSupportIcon = headerView.findViewById(R.id.iv_live_support);

            autoRoll.setOnPageChangedListener(ActListActivity.this);

            // Images are loaded only on the first bind after showBanner; the live-support icon is
            // then set for the starting item.
            if (bannerNeedsInit) {
                List<String> paths = new ArrayList<>();
                for (int i1 = 0; i1 < activities.size(); i1++) {
                    paths.add(activities.get(i1).getList_img());
                }
                autoRoll.setImages(paths, null);
                bannerNeedsInit = false;
                updateLiveSupportIcon();
            }

        }
    }

    /**
     * Shows the live-support badge only when the current banner item's live_support equals "1".
     * Any other value, including null, hides it.
     */
    @Override
    public void updateLiveSupportIcon() {
        // 轮播为空时没有当前活动
        if (activities == null || activities.isEmpty()) {
            return;
        }
        int index = autoRoll.getCurrentIndex();
        if ("1".equals(activities.get(index).getLive_support())) {
            liveSupportIcon.setVisibility(View.VISIBLE);
        } else {
            liveSupportIcon.setVisibility(View.GONE);
        }
    }

    @Override
    public void showNetworkError() {
        // Only load-more pages are rolled back; a failed refresh stays at page 1.
        if (page > 1) {
            page--;
        }
        ToastUtils.showTextToast(context, "网络错误！");
    }
}
