/*
 * Shows a brand channel home screen: a pull-to-refresh, paged brand list whose single header holds
 * a category grid, a horizontal news strip, an ad image, a search entry and a recommended-brand
 * grid. The activity is the view for ChannelBrandPresenter: initViews creates the presenter and
 * requests the first brand page, while the header's widgets and adapters are built only when the
 * list first binds its header, which then requests categories, ads and recommendations. Presenter
 * callbacks write results into local lists and adapters. The page counter and the brands list
 * track the adapter so that click positions map to data and load-more requests ask for the right
 * page.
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
import com.elvolio.wujiesq.brand.adapter.BrandTypeAdapter;
import com.elvolio.wujiesq.pojo.Advertisement;
import com.elvolio.wujiesq.pojo.BrandCategories;
import com.elvolio.wujiesq.v2.brand.adapter.BrandAdapter;
import com.elvolio.wujiesq.v2.brand.adapter.EasyNewsAdapter;
import com.elvolio.wujiesq.v2.brand.adapter.RecommendChannelBrandAdapter;
import com.elvolio.wujiesq.v2.brand.contract.view.ChannelBrandView;
import com.elvolio.wujiesq.v2.brand.presenter.ChannelBrandPresenter;
import com.elvolio.wujiesq.v2.pojo.Brand;
import com.elvolio.wujiesq.v2.search.SearchActivity;
import com.elvolio.wujiesq.v2.util.EventTracker;
import com.elvolio.wujiesq.v2.util.WebLauncher;
import com.elvolio.wujiesq.v2.widget.BackToTopView;
import com.elvolio.wujiesq.v2.widget.CustomToolBar;
import com.elvolio.wujiesq.v2.widget.PullLeftRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class ChannelBrandHomeActivity extends BaseMVPActivity<ChannelBrandPresenter>
        implements SwipeRefreshLayout.OnRefreshListener, RecyclerArrayAdapter.OnLoadMoreListener, ChannelBrandView {

    private RecyclerView brandTypeRecyclerView;
    private BrandTypeAdapter brandTypeAdapter;
    /**
     * Holds the same categories, in the same order, as brandTypeAdapter, so openCategory can look
     * up id and name by click position.
     */
    private List<BrandCategories> categories = new ArrayList<>();
    private RecyclerView newsRecyclerView;
    private EasyNewsAdapter newsAdapter;
    private RecyclerView recommendRecyclerView;
    private RecommendChannelBrandAdapter recommendBrandAdapter;
    private ImageView adImageView;
    /**
     * First advertisement from the latest showAdvertisement call; read by the ad click handler.
     */
    private Advertisement advertisement;
    private EasyRecyclerView brandRecyclerView;
    private BrandAdapter brandAdapter;
    /**
     * Holds the same brands, in the same order, as brandAdapter; openBrandDetail indexes it by
     * click position.
     */
    private List<Brand> brands = new ArrayList<>();
    /**
     * Last requested page: incremented on load-more, rolled back when that load fails, and reset
     * to 1 when showBrands replaces the list.
     */
    private int page = 1;
    private boolean firstLoad = true;

    /**
     * Clicks on views other than the left area and right icon fall through the switch and do
     * nothing.
     */
    private View.OnClickListener toolbarClickListener = v -> onToolbarClick(v);

    private void onToolbarClick(View v){
        switch (v.getId()){
            case R.id.ll_left:
                finish();
                break;
            case R.id.iv_right:
                startActivity(new Intent(context, CustomerServiceActivity.class)
                        .putExtra("source","brand_list"));
                EventTracker.track(context,"home_brand_customer_service");
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_channel_brand_home);
        initViews();
    }

    /**
     * Order matters: the presenter must exist before loadBrands, and initBrandList attaches the
     * adapter and header before data can arrive.
     */
    protected void initViews() {
        presenter = new ChannelBrandPresenter(this);
        CustomToolBar toolBar = findViewById(R.id.toolbar);
        toolBar.setOnClickListener(toolbarClickListener);

        brandRecyclerView = findViewById(R.id.rv_brand);
        initBrandList();

        presenter.loadBrands();
        BackToTopView backToTopView = findViewById(R.id.back_view);
        // Attaches to the RecyclerView inside EasyRecyclerView, because that inner view is the one
        // that scrolls.
        backToTopView.attachTo(brandRecyclerView.getRecyclerView(),15);
    }

    /**
     * Supplies the list's header view; the adapter calls onCreateView and then onBindView, and may
     * bind again as the header scrolls back into view.
     */
    class HeaderCallback implements RecyclerArrayAdapter.ItemView {

        private HeaderCallback() {}

        @SuppressLint("InflateParams")
        @Override
        public View onCreateView(ViewGroup parent) {
            return ((AppCompatActivity)context).getLayoutInflater().inflate(
                    R.layout.layout_channel_brand_home_header,null);
        }

        @Override
        public void onBindView(View headerView) {
            // Binding can repeat, so this flag limits view lookup, adapter creation and the header
            // data load to the first bind.
            if(!headerInitPending) return;
            headerInitPending = false;

            brandTypeRecyclerView = headerView.findViewById(R.id.rv_brand_type);
            newsRecyclerView = headerView.findViewById(R.id.rv_news);
            recommendRecyclerView = headerView.findViewById(R.id.rv_recommend_brand);
            PullLeftRecyclerView pullLeftNewsView = headerView.findViewById(R.id.pv_news);
            // Once the pull-left gesture opens the news list, resetPullState returns the strip to
            // its resting position.
            pullLeftNewsView.setOnPullLeftListener(() -> openNews(pullLeftNewsView));

            adImageView = headerView.findViewById(R.id.iv_ads);
            headerView.findViewById(R.id.ll_search).setOnClickListener(v->openSearch(v));

            // set up all adapters
            setupAdapters();
        }

        /**
         * Ends with loadAllData so header data is requested only after these adapters exist, since
         * the show callbacks write straight into them.
         */
        private void setupAdapters(){
            brandTypeRecyclerView.setLayoutManager(new GridLayoutManager(context,4));
            brandTypeAdapter = new BrandTypeAdapter(context);
            brandTypeRecyclerView.setAdapter(brandTypeAdapter);
            brandTypeAdapter.setOnItemClickListener(position->openCategory(position));

            newsRecyclerView.setLayoutManager(new LinearLayoutManager(context,
                    LinearLayoutManager.HORIZONTAL,false));
            newsAdapter = new EasyNewsAdapter(context);
            newsRecyclerView.setAdapter(newsAdapter);
            newsAdapter.setOnItemClickListener(position->openNewsDetail(position));

            adImageView.setOnClickListener(v->openAdvertisement(v));

            recommendRecyclerView.setLayoutManager(new GridLayoutManager(context,2));
            recommendBrandAdapter = new RecommendChannelBrandAdapter(context);
            recommendRecyclerView.setAdapter(recommendBrandAdapter);
            recommendBrandAdapter.setOnItemClickListener(position->openRecommendBrand(position));

            loadAllData();
        }

        /**
         * Position indexes categories, which showCategories fills in the same order as
         * brandTypeAdapter.
         */
        private void openCategory(int position){
            Intent intent = new Intent();
            intent.setClass(context, ChannelBrandListActivity.class);
            intent.putExtra("category_id", categories.get(position).getId());
            intent.putExtra("category_name", categories.get(position).getName());
            startActivity(intent);
            EventTracker.trackWithData(context,"home_brand_type",categories.get(position).getName(),"");
        }

        private void openNews(PullLeftRecyclerView v){
            EventTracker.track(context,"home_brand_news");
            Intent intent = new Intent(context,NewsActivity.class);
            startActivity(intent);
            v.resetPullState();
        }

        private void openNewsDetail(int position){
            // Reads the id from the adapter's own data, as news items have no separate list here.
            String id = newsAdapter.getAllData().get(position).getId();
            WebLauncher.openUrl(context,"https://api.franchise.example/webapp/headline/detail/_v021300?pagetag=02-4&id="
                    +id+"&uid="+ WjsqApplication.getInstance().uid,"头条详情");
            EventTracker.trackWithData(context, "home_brand_click_news", "", "{\"type\":\"news\",\"id\":\"" + id + "\"}");
        }

        private void openAdvertisement(View v){
            // advertisement is set together with making the ad image visible, and the image is
            // hidden when there are no ads.
            WebLauncher.openAd(context,advertisement);
            EventTracker.trackWithData(context, "home_brand_ad", "",
                    EventTracker.buildUrlParams(advertisement.getLink_url()));
        }

        private void openSearch(View v){
            EventTracker.track(context,"home_brand_search");
            Intent intent = new Intent(context,SearchActivity.class);
            intent.putExtra("type","品牌");
            startActivity(intent);
        }

        private void openRecommendBrand(int position){
            String id = recommendBrandAdapter.getItem(position).getId();
            WebLauncher.openUrl(context,"https://api.franchise.example/webapp/brand/detail/_v021300?pagetag=08-9&id="
                    +id+"&uid="+ WjsqApplication.getInstance().uid,"");
            EventTracker.trackWithData(context, "home_brand_list", "", "{\"type\":\"brand\",\"id\":\"" + id + "\"}");
        }
    }

    /**
     * Declared on the activity so the inner HeaderCallback can clear it; true until the header is
     * first bound.
     */
    private boolean headerInitPending = true;


    /**
     * setAdapterWithProgress shows progress until data arrives; setMore registers this activity so
     * onLoadMore runs at the end of the list, with separate footers for no more data and for
     * errors.
     */
    private void initBrandList(){
        brandRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        brandAdapter = new BrandAdapter(context);
        brandRecyclerView.setAdapterWithProgress(brandAdapter);
        brandAdapter.addHeader(new HeaderCallback());
        brandAdapter.setMore(R.layout.load_more_layout, this);
        brandAdapter.setNoMore(R.layout.no_more_layout);
        brandAdapter.setError(R.layout.error_layout);
        brandAdapter.setOnItemClickListener(position -> openBrandDetail(position));
        brandRecyclerView.setRefreshListener(this);
    }

    private void openBrandDetail(int position){
        String id = brands.get(position).getId();
        WebLauncher.openUrl(context,"https://api.franchise.example/webapp/brand/detail/_v021300?pagetag=08-9&id="
                +id+"&uid="+ WjsqApplication.getInstance().uid,"");
        EventTracker.trackWithData(context, "home_brand_list", "", "{\"type\":\"brand\",\"id\":\"" + id + "\"}");
    }

    /**
     * Reloads the first page and every header section; page returns to 1 in showBrands once the
     * first page arrives.
     */
    @Override
    public void onRefresh() {
        presenter.loadBrands();
        loadAllData();
    }

    private void loadAllData(){
        presenter.loadCategories();
        presenter.loadAdvertisements();
        presenter.loadRecommendBrands();
    }

    /**
     * Increments before requesting, so after the first page (page 1) the request asks for page 2.
     */
    @Override
    public void onLoadMore() {
        page++;
        presenter.loadMoreBrands(page);
    }

    /**
     * The parameter hides the field, so this.page is the counter. A page above 1 means a load-more
     * failed: e.g. page 3 fails, the counter drops back to 2 so the next load-more asks for 3
     * again, and the footer is paused. A first-page failure only stops the refresh indicator.
     */
    @Override
    public void onLoadFailed(int page) {
        if(page>1) {
            this.page--;
            brandAdapter.pauseMore();
            return;
        }
        brandRecyclerView.setRefreshing(false);
    }

    @Override
    public void showCategories(List<BrandCategories> categories) {
        // Removes the first category with that exact name from the passed-in list itself; breaking
        // right after remove stops the for-each before it would throw
        // ConcurrentModificationException on the changed list.
        for(BrandCategories cc : categories){
            if("全部分类".equals(cc.getName())) {
                categories.remove(cc);
                break;
            }
        }
        this.categories.clear();
        this.categories.addAll(categories);
        brandTypeAdapter.clear();
        brandTypeAdapter.addAll(categories);
    }

    @Override
    public void showAdvertisement(List<Advertisement> advertisements) {
        // A null or empty list hides the image; otherwise only the first ad is shown and kept for
        // clicks.
        if(advertisements==null||advertisements.size()==0){
            adImageView.setVisibility(View.GONE);
        } else {
            advertisement = advertisements.get(0);
            adImageView.setVisibility(View.VISIBLE);
            Glide.with(this).load(advertisement.getImage())
                    .dontAnimate().into(adImageView);
        }
    }

    @Override
    public void appendBrands(List<Brand> brands) {
        this.brands.addAll(brands);
        brandAdapter.addAll(brands);
    }

    @Override
    public void showBrands(List<Brand> brands) {
        // A full replacement means page one is loaded, so the counter resets.
        page = 1;
        this.brands.clear();
        this.brands.addAll(brands);
        brandAdapter.clear();
        brandAdapter.addAll(brands);

        // Guarded by firstLoad so later refreshes do not scroll the list again.
        if(firstLoad){ // init RecyclerView offset
            brandRecyclerView.getRecyclerView().smoothScrollBy(0,
                    getResources().getDimensionPixelSize(R.dimen.y160));
            firstLoad = false;
        }
    }

    /**
     * Replaces the whole recommended set rather than appending.
     */
    @Override
    public void showRecommendBrands(List<Brand> recommendBrands) {
        recommendBrandAdapter.clear();
        recommendBrandAdapter.addAll(recommendBrands);
    }

}
