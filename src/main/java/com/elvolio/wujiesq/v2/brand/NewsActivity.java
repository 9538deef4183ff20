/*
 * Shows a paged news list, either the general feed or the news for one brand given by the "id"
 * intent extra, and leaves all loading to NewsPresenter, which answers through showNewsList,
 * appendNewsList and onLoadFailed. onCreate reads the extras, builds the toolbar and list, then
 * asks for the first page. Pull-to-refresh asks for page 1 again, and reaching the list footer
 * asks for the next page. The page field is the only state that the requests and the callbacks
 * share, so each request path and each callback must keep it in step. A null or empty brand id
 * selects the general feed on every path.
 */
package com.elvolio.wujiesq.v2.brand;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;

import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.elvolio.wujiesq.R;
import com.elvolio.wujiesq.WjsqApplication;
import com.elvolio.wujiesq.base.BaseMVPActivity;
import com.elvolio.wujiesq.v2.brand.adapter.NewsAdapter;
import com.elvolio.wujiesq.v2.brand.contract.NewsContract;
import com.elvolio.wujiesq.v2.brand.presenter.NewsPresenter;
import com.elvolio.wujiesq.v2.pojo.News;
import com.elvolio.wujiesq.v2.search.SearchActivity;
import com.elvolio.wujiesq.v2.util.EventTracker;
import com.elvolio.wujiesq.v2.util.WebLauncher;
import com.elvolio.wujiesq.v2.widget.BackToTopView;
import com.elvolio.wujiesq.v2.widget.CustomToolBar;

import java.util.List;

public class NewsActivity extends BaseMVPActivity<NewsPresenter>
        implements SwipeRefreshLayout.OnRefreshListener, RecyclerArrayAdapter.OnLoadMoreListener, NewsContract.NewsView {
    /**
     * Held as a field so the same listener object is passed to the toolbar; every toolbar click
     * goes to handleClick.
     */
    private View.OnClickListener toolbarClickListener = view -> handleClick(view);
    private NewsAdapter adapter;
    private EasyRecyclerView recyclerView;
    /**
     * Starts at 1. onLoadMore raises it before each further load, onLoadFailed lowers it again, and
     * showNewsList sets it back to 1.
     */
    private int page = 1;
    /**
     * Taken from the "id" extra in onCreate; null or empty makes onCreate, onLoadMore and
     * onRefresh use the general feed calls instead of loadBrandNews.
     */
    private String brandId;
    /**
     * Taken from the "name" extra and used only to build the toolbar title.
     */
    private String brandName;

    /**
     * Resolves the tapped row through the adapter, opens its detail page in a web view with the
     * item id and current user id as query values, then logs an event whose JSON payload repeats
     * the id, e.g. id 42 gives {"type":"news","id":"42"}.
     */
    private void openDetail(int position) {
        News news = this.adapter.getItem(position);
        String id = news.getId();
        WebLauncher.open(this.context, "https://api.app.example/webapp/headline/detail/_v021300?pagetag=02-4&id=" + id + "&uid=" + WjsqApplication.getInstance().uid, "头条详情");
        EventTracker.trackEvent(this.context, "home_brand_news_list", "", "{\"type\":\"news\",\"id\":\"" + id + "\"}");
    }

    /**
     * The search icon opens SearchActivity with a fixed "type" extra and logs a search action. The
     * left area closes the screen, and any other view id does nothing.
     */
    private void handleClick(View view) {
        switch (view.getId()) {
            case R.id.iv_right:
                Intent intent = new Intent();
                intent.putExtra("type", "资讯");
                intent.setClass(this.context, SearchActivity.class);
                this.startActivity(intent);
                EventTracker.trackAction(this.context, "home_brand_news_search");
                break;
            case R.id.ll_left:
                this.finish();
        }

    }

    /**
     * Needs setContentView to have run because it looks views up, and it creates recyclerView and
     * adapter through initRecycler, so nothing may touch them before this returns. With an empty
     * brandName the title is a fixed text, otherwise a prefix plus the brand name.
     */
    private void initToolbar() {
        CustomToolBar toolBar = (CustomToolBar) this.findViewById(R.id.toolbar);
        this.handleClick(toolBar);
        toolBar.setOnClickListener(this.toolbarClickListener);
        String title;
        if (TextUtils.isEmpty(this.brandName)) {
            title = "示例资讯";
        } else {
            title = "品牌资讯: " + this.brandName;
        }

        toolBar.setCenterText(title);
        this.recyclerView = (EasyRecyclerView) this.findViewById(R.id.rv_news);
        this.initRecycler();
        BackToTopView backToTopView = (BackToTopView) this.findViewById(R.id.back_view);
        // Attached to the inner RecyclerView, so it has to come after recyclerView is assigned.
        backToTopView.attachTo(this.recyclerView.getRecyclerView(), 15);
    }

    private void initRecycler() {
        this.recyclerView.setLayoutManager(new LinearLayoutManager(this.context));
        this.adapter = new NewsAdapter(this.context);
        // The progress variant shows the library's loading view until the first items arrive.
        this.recyclerView.setAdapterWithProgress(this.adapter);
        // Registers this activity as the load-more listener, so scrolling to the footer calls
        // onLoadMore.
        this.adapter.setMore(R.layout.load_more_layout, this);
        this.adapter.setNoMore(R.layout.no_more_layout);
        this.adapter.setError(R.layout.error_layout);
        this.adapter.setOnItemClickListener(position -> openDetail(position));
        // Pull-to-refresh calls onRefresh on this activity.
        this.recyclerView.setRefreshListener(this);
    }

    @Override
    public void appendNewsList(List<News> list) {
        // Appends without touching page, because onLoadMore already raised it before the request.
        this.adapter.addAll(list);
    }

    @Override
    protected void onBack() {
        this.finish();
    }

    @Override
    public void showNewsList(List<News> list) {
        // A fresh list means page 1 was loaded, so the next onLoadMore asks for page 2.
        this.page = 1;
        this.adapter.clear();
        this.adapter.addAll(list);
    }

    @Override
    public void onLoadFailed() {
        // Undoes the increment from onLoadMore so the same page is requested again next time. page never
        // drops below 1.
        if (this.page > 1) {
            --this.page;
        }

    }

    @Override
    public void onLoadMore() {
        // Raised before the request so that the call carries the next page number. E.g. after the
        // first page the first load-more asks for 2, and if that fails onLoadFailed brings page
        // back to 1.
        ++this.page;
        if (TextUtils.isEmpty(this.brandId)) {
            this.presenter.loadNews(this.page);
        } else {
            this.presenter.loadBrandNews(this.brandId, this.page);
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_news);
        this.presenter = new NewsPresenter(this);
        // Both extras are read before initToolbar, because the title depends on brandName.
        this.brandId = this.getIntent().getStringExtra("id");
        this.brandName = this.getIntent().getStringExtra("name");
        this.initToolbar();
        if (TextUtils.isEmpty(this.brandId)) {
            // The general feed starts with loadInitialNews, while later refreshes use loadNews(1).
            this.presenter.loadInitialNews();
        } else {
            this.presenter.loadBrandNews(this.brandId, 1);
        }

    }

    @Override
    public void onRefresh() {
        // Always asks for page 1, and showNewsList then replaces the list and resets page.
        if (TextUtils.isEmpty(this.brandId)) {
            this.presenter.loadNews(1);
        } else {
            this.presenter.loadBrandNews(this.brandId, 1);
        }

    }
}
