/*
 * Shows the brand home screen: a brand list with pull refresh and paged loading, under one header
 * that holds a search entry, a four-column category grid, an ad image and a horizontal news strip.
 * The activity is the view for BrandHomePresenter: it asks the presenter for brands, categories,
 * ads and news, and the results come back through the show and append callbacks. The header's
 * views and adapters are created only when the header is first bound, and that first bind also
 * starts the first header data load. Brand rows are held both in brands and in brandAdapter, and
 * the two are updated together.
 */
package com.elvolio.wujiesq.v2.brand;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.elvolio.wujiesq.R;
import com.elvolio.wujiesq.WjsqApplication;
import com.elvolio.wujiesq.base.BaseMVPActivity;
import com.elvolio.wujiesq.brand.EnteringBrandActivity;
import com.elvolio.wujiesq.brand.adapter.BrandTypeAdapter;
import com.elvolio.wujiesq.pojo.Advertisement;
import com.elvolio.wujiesq.pojo.BrandCategories;
import com.elvolio.wujiesq.v2.brand.adapter.BrandAdapter;
import com.elvolio.wujiesq.v2.brand.adapter.EasyNewsAdapter;
import com.elvolio.wujiesq.v2.brand.contract.BrandHomeContract;
import com.elvolio.wujiesq.v2.brand.presenter.BrandHomePresenter;
import com.elvolio.wujiesq.v2.pojo.Brand;
import com.elvolio.wujiesq.v2.pojo.News;
import com.elvolio.wujiesq.v2.search.SearchActivity;
import com.elvolio.wujiesq.v2.util.EventTracker;
import com.elvolio.wujiesq.v2.util.WebLauncher;
import com.elvolio.wujiesq.v2.widget.BackToTopView;
import com.elvolio.wujiesq.v2.widget.CustomToolBar;
import com.elvolio.wujiesq.v2.widget.PullLeftRecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * 品牌
 */
public class BrandHomeActivity extends BaseMVPActivity<BrandHomePresenter> implements SwipeRefreshLayout.OnRefreshListener,
        RecyclerArrayAdapter.OnLoadMoreListener, BrandHomeContract.View {

    private EasyRecyclerView brandList;
    /**
     * Categories shown in the header grid. openCategory reads ids and names from this list by
     * position, so it is replaced at the same time as brandTypeAdapter.
     */
    private List<BrandCategories> categories = new ArrayList<>();
    private RecyclerView brandTypeList;
    private BrandTypeAdapter brandTypeAdapter;
    private RecyclerView newsList;
    private EasyNewsAdapter newsAdapter;
    private BrandAdapter brandAdapter;
    /**
     * Copy of the rows in brandAdapter. openBrandDetail looks up the clicked brand here, so each
     * change to the adapter is repeated on this list.
     */
    private List<Brand> brands = new ArrayList<>();
    private ImageView adImage;
    /**
     * First entry of the last non-empty ad list, read by the ad click handler.
     */
    private Advertisement advertisement;
    /**
     * Last brand page requested. onLoadMore raises it before loading, and onLoadError lowers it again when
     * a later page fails, so the next attempt asks for the same page.
     */
    private int page = 1;
    /**
     * True until the first showBrands, which uses it to scroll the list once.
     */
    private boolean firstLoad = true;

    /**
     * Handles toolbar clicks by view id. The left button closes the screen, the first right icon
     * opens customer service with the source extra set to brand_list, and the second right icon
     * opens the brand entry screen. Both right icons also record a tracking event.
     */
    private View.OnClickListener toolbarClickListener = v -> {
        switch (v.getId()) {
            case R.id.ll_left:
                finish();
                break;

            case R.id.iv_right:
                startActivity(new Intent(context, CustomerServiceActivity.class).putExtra("source", "brand_list"));//客服
                EventTracker.track(context, "home_brand_customer_service");
                break;

            case R.id.iv_right_two:
                EventTracker.track(context, "home_brand_enter");
                Intent intent = new Intent();
                intent.setClass(context, EnteringBrandActivity.class);
                startActivity(intent);
                break;
            default:
                break;
        }
    };

    /**
     * 打开品牌详情
     */
    private void openBrandDetail(int position) {
        // The brand id and the current uid go into the detail page address as query parameters,
        // and the same id goes into the tracking extra as a small JSON object.
        String brandId = brands.get(position).getId();
        WebLauncher.openUrl(context, "https://api.brandhub.example/webapp/brand/detail/_v021300?pagetag=08-9&id=" + brandId + "&uid=" + WjsqApplication.getInstance()
                .uid,
                "");
        EventTracker.trackWithExtra(context, "home_brand_list", "", "{\"type\":\"brand\",\"id\":\"" + brandId + "\"}");
    }

    private void initBrandList() {
        brandList.setLayoutManager(new LinearLayoutManager(context));
        brandAdapter = new BrandAdapter(context);
        // setAdapterWithProgress shows the library's progress view until data arrives. The header
        // and the load-more, no-more and error layouts are added after the adapter is attached.
        brandList.setAdapterWithProgress(brandAdapter);
        brandAdapter.addHeader(new BrandHomeHeader());
        brandAdapter.setMore(R.layout.load_more_layout, this);
        brandAdapter.setNoMore(R.layout.no_more_layout);
        brandAdapter.setError(R.layout.error_layout);
        brandAdapter.setOnItemClickListener(position -> openBrandDetail(position));
        brandList.setRefreshListener(this);
    }

    /**
     * Requests all three header sections. Results arrive in showCategories, showAds and showNews,
     * which use views that exist only after the header is bound.
     */
    private void loadHeaderData() {
        presenter.loadCategories();
        presenter.loadAds();
        presenter.loadNews();
    }

    protected void initViews() {
        // The presenter is created before refreshBrands below and before any list callback can
        // run.
        presenter = new BrandHomePresenter(this);
        ((CustomToolBar) findViewById(R.id.toolbar)).setOnClickListener(toolbarClickListener);//toolbar
        brandList = (EasyRecyclerView) findViewById(R.id.rv_brand);//品牌列表
        initBrandList();//品牌列表
        // Starts the first brand load. Header data is requested separately, when the header is
        // first bound.
        presenter.refreshBrands();//品牌列表
        BackToTopView backToTopView = (BackToTopView) findViewById(R.id.back_view);
        backToTopView.attachTo(brandList.getRecyclerView(), 15);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_brand_home_v2);//首页
        initViews();//初始化试图
    }

    @Override
    public void onRefresh() {
        // A pull refresh reloads the first brand page and every header section; showBrands then
        // sets page back to 1.
        presenter.refreshBrands();
        loadHeaderData();
    }

    @Override
    public void onLoadMore() {
        // The counter is raised before the request so the two match. Example: after page 2 has
        // loaded, the next scroll asks for page 3; if page 3 fails, onLoadError sets page back to
        // 2, so the next attempt asks for page 3 again.
        page++;
        presenter.loadBrands(page);
    }

    @Override
    public void onLoadError(int page) {
        // A failure on page 1 only stops the refresh spinner. A failure on a later page pauses the
        // adapter's load-more footer instead.
        if (page > 1) {
            this.page--;
            brandAdapter.pauseMore();
        } else {
            brandList.setRefreshing(false);
        }
    }

    class BrandHomeHeader implements RecyclerArrayAdapter.ItemView {
        /**
         * Cleared on the first bind. Later binds return at once, so the adapters are not rebuilt
         * and the header data is not requested again.
         */
        private boolean ready = true;

        @SuppressLint("InflateParams")
        @Override
        public View onCreateView(ViewGroup parent) {
            // Inflated with a null parent, so the list does not supply layout parameters to the
            // layout root. The lint warning for this is suppressed.
            return ((AppCompatActivity) context).getLayoutInflater().inflate(R.layout.layout_brand_home_header_v2, null);
        }

        @Override
        public void onBindView(View headerView) {
            //头部只初始化一次
            if (!ready) return;
            ready = false;
            brandTypeList = (RecyclerView) headerView.findViewById(R.id.rv_brand_type);//品牌种类
            newsList = (RecyclerView) headerView.findViewById(R.id.rv_news);//新闻列表
            PullLeftRecyclerView pullNewsView = (PullLeftRecyclerView) headerView.findViewById(R.id.pv_news);
            // Pulling the news strip left opens the full news list, then resets the pull state so
            // the strip can be pulled again.
            pullNewsView.setOnPullLeftListener(() -> {
                EventTracker.track(context, "home_brand_news");
                Intent i = new Intent(context, NewsActivity.class);
                startActivity(i);
                pullNewsView.resetPullState();
            });
            adImage = (ImageView) headerView.findViewById(R.id.iv_ads);//广告图片
            headerView.findViewById(R.id.ll_search).setOnClickListener(this::onSearchClick);//搜索
            initHeaderViews();
        }

        private void initHeaderViews() {
            brandTypeList.setLayoutManager(new GridLayoutManager(context, 4));//品牌种类列表
            brandTypeAdapter = new BrandTypeAdapter(context);
            brandTypeList.setAdapter(brandTypeAdapter);
            brandTypeAdapter.setOnItemClickListener(this::openCategory);

            newsList.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));//新闻列表
            newsAdapter = new EasyNewsAdapter(context);
            newsList.setAdapter(newsAdapter);
            newsAdapter.setOnItemClickListener(this::openNewsDetail);

            adImage.setOnClickListener(this::onAdClick);

            // This first bind is when category, ad and news data is first requested, because their
            // adapters and the ad view exist only from here on.
            loadHeaderData();
        }

        final void onSearchClick(View view) {
            EventTracker.track(context, "home_brand_search");
            Intent intent = new Intent(context, SearchActivity.class);
            intent.putExtra("type", "品牌");
            startActivity(intent);
        }

        private void openCategory(int position) {
            Intent i = new Intent();
            i.setClass(context, BrandListActivity.class);
            // The position indexes categories, which showCategories keeps equal to the grid
            // adapter's contents.
            i.putExtra("category_id", categories.get(position).getId());
            i.putExtra("category_name", categories.get(position).getName());
            startActivity(i);
            EventTracker.trackWithExtra(context, "home_brand_type", categories.get(position).getName(), "");
        }

        private void onAdClick(View v) {
            // Uses the advertisement stored by showAds. The image is visible only after showAds
            // has received a non-empty list.
            WebLauncher.openAd(context, advertisement);
            EventTracker.trackWithExtra(context, "home_brand_ad", "", EventTracker.buildUrlParams(advertisement.getLink_url()));
        }

        private void openNewsDetail(int position) {
            // The id is read from the news adapter's own data; no separate news list is kept.
            String newsId = newsAdapter.getAllData().get(position).getId();
            WebLauncher.openUrl(context, "https://api.brandhub.example/webapp/headline/detail/_v021300?pagetag=02-4&id=" + newsId + "&uid=" + WjsqApplication.getInstance()
                    .uid, "头条详情");
            EventTracker.trackWithExtra(context, "home_brand_click_news", "", "{\"type\":\"news\",\"id\":\"" + newsId + "\"}");
        }
    }

    //覆盖的方法-----------------------------------------------
    @Override
    public void showCategories(List<BrandCategories> data) {
        // Removes the first category whose name equals the literal, changing the list that was
        // passed in. The loop stops right after the removal, because continuing to iterate a list
        // changed by remove would throw ConcurrentModificationException.
        for (BrandCategories mBrandCategories : data) {
            if ("全部分类".equals(mBrandCategories.getName())) {
                data.remove(mBrandCategories);
                break;
            }
        }
        // categories and the grid adapter get the same filtered list, so grid positions match.
        categories.clear();
        categories.addAll(data);
        brandTypeAdapter.clear();
        brandTypeAdapter.addAll(data);
    }

    @Override
    public void showAds(List<Advertisement> data) {
        // With a null or empty list the image is hidden. Otherwise only the first ad is stored and
        // shown.
        if (data == null || data.size() == 0) {
            adImage.setVisibility(View.GONE);
            return;
        }
        advertisement = data.get(0);
        adImage.setVisibility(View.VISIBLE);
        Glide.with(this).load(advertisement.getImage()).dontAnimate().into(adImage);
    }

    @Override
    public void showNews(List<News> data) {
        // A null list leaves the current news in place, while an empty list clears the strip.
        if (data == null) {
            return;
        }
        newsAdapter.clear();
        newsAdapter.addAll(data);
    }

    @Override
    public void showBrands(List<Brand> data) {
        // A full reload sets the page counter back to 1 and replaces both the copy list and the
        // adapter's rows.
        page = 1;
        brands.clear();
        brands.addAll(data);
        brandAdapter.clear();
        brandAdapter.addAll(data);
        if (firstLoad) {
            // On the first load only, the list scrolls down by the y160 dimension.
            brandList.getRecyclerView().smoothScrollBy(0, getResources().getDimensionPixelSize(R.dimen.y160));
            firstLoad = false;
        }
    }

    @Override
    public void appendBrands(List<Brand> data) {
        // Later pages are added to the copy list and the adapter in the same order, so positions
        // stay aligned.
        brands.addAll(data);
        brandAdapter.addAll(data);
    }
}
