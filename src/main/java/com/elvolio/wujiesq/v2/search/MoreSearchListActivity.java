/*
 * Shows a paged list of search results for one keyword and one of five category labels passed in
 * the intent, and opens a web detail page when an item is tapped. The label picks both the
 * presenter load call and the adapter, and every load path (first load, pull-to-refresh,
 * load-more) branches on it the same way. The presenter answers through show methods, which
 * replace the list, and append methods, which add a page. Brand, news and video results are also
 * copied into local lists so click handlers can look up an item by its adapter position.
 */
package com.elvolio.wujiesq.v2.search;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.elvolio.wujiesq.R;
import com.elvolio.wujiesq.WjsqApplication;
import com.elvolio.wujiesq.base.BaseMVPActivity;
import com.elvolio.wujiesq.util.ToastUtils;
import com.elvolio.wujiesq.v2.brand.adapter.BrandAdapter;
import com.elvolio.wujiesq.v2.brand.adapter.ChannelBrandAdapter;
import com.elvolio.wujiesq.v2.brand.adapter.NewsAdapter;
import com.elvolio.wujiesq.v2.myactivity.adapter.ActAdapter;
import com.elvolio.wujiesq.v2.pojo.Activity;
import com.elvolio.wujiesq.v2.pojo.Brand;
import com.elvolio.wujiesq.v2.pojo.News;
import com.elvolio.wujiesq.v2.pojo.Video;
import com.elvolio.wujiesq.v2.search.contract.MoreSearchContract;
import com.elvolio.wujiesq.v2.search.presenter.MoreSearchPresenter;
import com.elvolio.wujiesq.v2.util.EventTracker;
import com.elvolio.wujiesq.v2.util.WebLauncher;
import com.elvolio.wujiesq.v2.video.adapter.VideoAdapter;
import com.elvolio.wujiesq.v2.widget.CustomToolBar;

import java.util.ArrayList;
import java.util.List;

public class MoreSearchListActivity extends BaseMVPActivity<MoreSearchPresenter>
        implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener,
        RecyclerArrayAdapter.OnLoadMoreListener, MoreSearchContract.View {

    private Context context;


    /**
     * Must equal one of the five labels compared below; any other value, null included, loads
     * nothing and leaves the adapter unset.
     */
    private String searchType;

    private String keyword;
    /**
     * Pages are 1-based. onRefresh resets page to 1 and onLoadMore increments it before loading.
     */
    private int page = 1;
    private RecyclerArrayAdapter adapter;

    /**
     * These three lists mirror the adapter contents for their category so that a clicked position
     * indexes the same item in both; they are only filled by the matching show and append calls.
     */
    private List<Brand> brands = new ArrayList<>();
    private List<News> newsList = new ArrayList<>();
    private List<Video> videos = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_more_search);
        searchType = getIntent().getStringExtra("type");
        keyword = getIntent().getStringExtra("keyword");
        context = this;
        presenter = new MoreSearchPresenter(this, context);

        // The first load always asks for page 1, matching the initial value of page.
        if ("活动".equals(searchType)) {
            presenter.loadActivities(1, keyword);
        } else if ("品牌".equals(searchType)) {
            presenter.loadBrands(1, keyword);
        } else if ("课程".equals(searchType)) {
            presenter.loadVideos(1, keyword);
        } else if ("资讯".equals(searchType)) {
            presenter.loadNews(1, keyword);
        } else if ("渠道".equals(searchType)) {
            presenter.loadChannelBrands(1, keyword);
        }

        setupViews();
    }

    private void setupViews() {
        setupToolbar();
        setupRecyclerView();
    }

    private void setupToolbar() {
        CustomToolBar toolbar = (CustomToolBar) findViewById(R.id.toolbar);
        toolbar.setOnClickListener(this);
        toolbar.setCenterText(searchType);
    }

    private void setupRecyclerView() {
        EasyRecyclerView recyclerView = (EasyRecyclerView) findViewById(R.id.rv_more_search);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        if ("活动".equals(searchType)) {
            // Activity results get no item click listener here.
            adapter = new ActAdapter(context,"search_list");
        } else if ("品牌".equals(searchType)) {
            adapter = new BrandAdapter(context);
            adapter.setOnItemClickListener(position -> openBrand(position));
        } else if ("课程".equals(searchType)) {
            adapter = new VideoAdapter(context);
            adapter.setOnItemClickListener(position -> openVideoItem(position));
        } else if ("资讯".equals(searchType)) {
            adapter = new NewsAdapter(context);
            adapter.setOnItemClickListener(position -> openNewsItem(position));
        } else if ("渠道".equals(searchType)) {
            adapter = new ChannelBrandAdapter(context);
            adapter.setOnItemClickListener(position -> openAdapterBrand(position));
        } else {
            // With an unknown label no adapter, load-more or refresh listener is set up.
            return;
        }

        recyclerView.setAdapterWithProgress(adapter);
        // Registers this activity as the load-more listener, so reaching the footer calls
        // onLoadMore.
        adapter.setMore(R.layout.load_more_layout, this);
        adapter.setNoMore(R.layout.no_more_layout);
        adapter.setError(R.layout.error_layout);
        // Pull-to-refresh goes to onRefresh, which reloads page 1.
        recyclerView.setRefreshListener(this);
    }

    @Override
    protected void closeActivity() {
        finish();
    }

    @Override
    public void showNetworkError() {
        // Steps back after a failed page so the next load-more asks for the same page again. If
        // page 3 fails, page becomes 2 and the next onLoadMore requests 3 again. A failure on page 1
        // leaves page at 1.
        if (page > 1) {
            page--;
            // Pauses load-more only when a later page failed; a failure on page 1 only shows the
            // toast.
            adapter.pauseMore();
        }
        ToastUtils.showTextToast(context, "网络错误！");
    }


    @Override
    public void showActivities(List<Activity> activities) {
        // Clearing before adding makes a show call replace the list, as on first load or refresh,
        // while append calls only add.
        adapter.clear();
        adapter.addAll(activities);
    }


    @Override
    public void appendActivities(List<Activity> activities) {
        adapter.addAll(activities);
    }

    @Override
    public void showBrands(List<Brand> brands) {
        adapter.clear();
        adapter.addAll(brands);
        // The local copy is replaced together with the adapter so positions in both stay aligned;
        // if one were updated without the other, a tap would open the wrong brand or go out of
        // range.
        this.brands.clear();
        this.brands.addAll(brands);
    }

    // Channel brands are not kept in a list, so the item is taken from the adapter
    private void openAdapterBrand(int position) {
        // The brand id is read from the adapter item, cast to Brand, and appended to the detail
        // URL; the same id goes into the tracking JSON.
        WebLauncher.open(context, "https://api.search-portal.example/webapp/brand/detail/_v021300?pagetag=08-9&id="
                + ((Brand) adapter.getItem(position)).getId(), "");
        EventTracker.track(context, "search_list", "",
                "{\"type\":\"brand\",\"id\":\"" + ((Brand) adapter.getItem(position)).getId() + "\"}");
    }

    @Override
    public void onLoadMore() {
        // page advances before the request, so the first load-more asks for page 2;
        // showNetworkError undoes this step when that page fails.
        page++;
        if ("活动".equals(searchType)) {
            presenter.loadActivities(page, keyword);
        } else if ("品牌".equals(searchType)) {
            presenter.loadBrands(page, keyword);
        } else if ("课程".equals(searchType)) {
            presenter.loadVideos(page, keyword);
        } else if ("资讯".equals(searchType)) {
            presenter.loadNews(page, keyword);
        } else if ("渠道".equals(searchType)) {
            presenter.loadChannelBrands(page, keyword);
        }
    }

    @Override
    public void appendBrands(List<Brand> brands) {
        adapter.addAll(brands);
        this.brands.addAll(brands);
    }

    @Override
    public void showChannelBrands(List<Brand> brands) {
        adapter.clear();
        adapter.addAll(brands);
    }

    @Override
    public void appendChannelBrands(List<Brand> brands) {
        // Channel brands are only added to the adapter; openAdapterBrand reads them back from it.
        adapter.addAll(brands);
    }

    @Override
    public void showNews(List<News> newsList) {
        adapter.clear();
        adapter.addAll(newsList);
        this.newsList.clear();
        this.newsList.addAll(newsList);
    }

    private void openNewsItem(int position) {
        // The news detail URL carries both the item id and the current user id from the
        // application instance, and the page is given a title, unlike the brand and video pages.
        WebLauncher.open(
                mContext,
                "https://api.search-portal.example/webapp/headline/detail/_v021300?pagetag=02-4&id="
                        + newsList.get(position).getId() + "&uid="
                        + WjsqApplication.getInstance().uid, "头条详情");
        EventTracker.track(context, "search_list", "",
                "{\"type\":\"news\",\"id\":\"" + newsList.get(position).getId() + "\"}");
    }

    @Override
    public void appendNews(List<News> newsList) {
        adapter.addAll(newsList);
        // Appending to the local list in step with the adapter keeps position lookups in
        // openNewsItem correct across pages.
        this.newsList.addAll(newsList);
    }

    @Override
    public void showVideos(List<Video> videos) {
        adapter.clear();
        adapter.addAll(videos);
        // Same replace-then-copy pattern as brands, so openVideoItem can index videos by adapter
        // position.
        this.videos.clear();
        this.videos.addAll(videos);
    }

    private void openVideoItem(int position) {
        WebLauncher.open(context,
                "https://api.search-portal.example/webapp/vod/detail/_v021300?pagetag=05-4&id="
                        + videos.get(position).getId(), "");
        EventTracker.track(context, "search_list", "",
                "{\"type\":\"video\",\"id\":\"" + videos.get(position).getId() + "\"}");
    }

    @Override
    public void appendVideos(List<Video> videos) {
        adapter.addAll(videos);
        this.videos.addAll(videos);
    }

    private void openBrand(int position) {
        WebLauncher.open(context, "https://api.search-portal.example/webapp/brand/detail/_v021300?pagetag=08-9&id="
                + brands.get(position).getId(), "");
        EventTracker.track(context, "search_list", "",
                "{\"type\":\"brand\",\"id\":\"" + brands.get(position).getId() + "\"}");
    }

    @Override
    public void onRefresh() {
        // Resetting page here means a later load-more continues from page 2 after a refresh.
        page = 1;
        if ("活动".equals(searchType)) {
            presenter.loadActivities(page, keyword);
        } else if ("品牌".equals(searchType)) {
            presenter.loadBrands(page, keyword);
        } else if ("课程".equals(searchType)) {
            presenter.loadVideos(page, keyword);
        } else if ("资讯".equals(searchType)) {
            presenter.loadNews(page, keyword);
        } else if ("渠道".equals(searchType)) {
            presenter.loadChannelBrands(page, keyword);
        }
    }

    @Override
    public void onClick(View v) {
        // Only the ll_left id closes the screen; clicks on any other view are ignored.
        switch (v.getId()) {
            case R.id.ll_left:
                closeActivity();
                break;
        }
    }
}
