/*
 * Shows a brand wall: a four-column staggered grid of brands, with a list of recommended brands in
 * its header, pull refresh and paged loading. BrandWallPresenter answers through showWall, which
 * replaces both the grid and the header list, and through appendBrands, which adds later pages to
 * the grid only. onCreate requests page 1 after the views are set up. Tapping a grid item opens
 * BrandWallDetailActivity for that brand.
 */
package com.elvolio.wujiesq.v2.brand;

import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.view.ViewGroup;

import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.elvolio.wujiesq.R;
import com.elvolio.wujiesq.base.BaseMVPActivity;
import com.elvolio.wujiesq.databinding.ActivityBrandWallBinding;
import com.elvolio.wujiesq.databinding.LayoutBrandWallHeaderBinding;
import com.elvolio.wujiesq.v2.brand.adapter.BrandWallAdapter;
import com.elvolio.wujiesq.v2.brand.adapter.BrandWallRecAdapter;
import com.elvolio.wujiesq.v2.brand.contract.BrandWallContract;
import com.elvolio.wujiesq.v2.brand.presenter.BrandWallPresenter;
import com.elvolio.wujiesq.v2.pojo.BrandWall;
import com.elvolio.wujiesq.v2.util.EventTracker;

public class BrandWallActivity extends BaseMVPActivity<BrandWallPresenter> implements SwipeRefreshLayout
        .OnRefreshListener, View.OnClickListener, RecyclerArrayAdapter.OnLoadMoreListener, BrandWallContract.View {

    private ActivityBrandWallBinding binding;
    /**
     * Last page requested. onLoadMore raises it, showWall resets it to 1, and onLoadError can
     * lower it after a later page fails.
     */
    private int page = 1;
    private LayoutBrandWallHeaderBinding headerBinding;
    private BrandWallAdapter brandAdapter;
    /**
     * Created in initViews and attached by BrandWallHeader when the header view is inflated.
     * showWall needs it to exist.
     */
    private BrandWallRecAdapter recAdapter;

    /**
     *打开品牌详情
     */
    private void openBrandDetail(int position) {
        // The brand id is read from the adapter at the clicked position. It goes into the tracking
        // extra and is passed to the detail screen as the brandId extra.
        EventTracker.trackWithExtra(context, "home_video_brandwall", "", "{\"type\":\"brand\",\"id\":\"" + brandAdapter.getItem
                        (position).getId() + "\"}");
        startActivity(new Intent(context, BrandWallDetailActivity.class).putExtra("brandId", brandAdapter.getItem
                (position).getId()));//BrandWallDetailActivity活动
    }

    private void initViews() {
        binding.toolbar.setOnClickListener(this);//返回键
        StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(4,
                StaggeredGridLayoutManager.VERTICAL);
        staggeredGridLayoutManager.setReverseLayout(false);
        binding.recyclerView.setLayoutManager(staggeredGridLayoutManager);
        brandAdapter = new BrandWallAdapter(context);//适配器
        // Created here so showWall can fill it even before the header is inflated; the header
        // attaches this same instance.
        recAdapter = new BrandWallRecAdapter(context);
        brandAdapter.setOnItemClickListener((index) -> {
            openBrandDetail(index);
        });//打开品牌详情
        // setAdapterWithProgress shows the library's progress view until the first data arrives.
        binding.recyclerView.setAdapterWithProgress(brandAdapter);//设置适配器
        brandAdapter.addHeader(new BrandWallHeader());
        brandAdapter.setMore(R.layout.load_more_layout, this);
        brandAdapter.setNoMore(R.layout.no_more_layout);
        brandAdapter.setError(R.layout.error_layout);
        binding.recyclerView.setRefreshListener(this);//刷新监听
    }

    @Override
    public void onLoadError(int page) {
        // The refresh spinner is stopped whichever page failed.
        binding.recyclerView.setRefreshing(false);
        if (page != 1) {
            // The counter is lowered only if it still equals the failed page. Example: page is 3
            // and page 3 fails, so page becomes 2 and the next load-more asks for page 3 again; if
            // page 2 fails while page is 3, page stays at 3.
            if (this.page == page) {
                this.page--;
            }
            brandAdapter.pauseMore();
        }
    }


    @Override
    public void showWall(BrandWall wall) {
        // Loaded data replaces both the grid and the recommendation list, and the counter goes
        // back to 1.
        page = 1;
        brandAdapter.clear();
        brandAdapter.addAll(wall.getShowBrands());
        recAdapter.clear();
        recAdapter.addAll(wall.getRecBrands());
    }

    @Override
    public void appendBrands(BrandWall wall) {
        // Later pages add only to the grid; the recommendation list keeps what showWall set.
        brandAdapter.addAll(wall.getShowBrands());
    }

    @Override
    protected void goBack() {
        finish();
    }//回答返回键

    @Override
    public void onLoadMore() {
        page++;//当前页数+1
        presenter.loadBrandWall(page);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_left:
                goBack();//返回键
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_brand_wall);//绑定试图
        initViews();//试图
        // The presenter is created after initViews and before the first request, which asks for
        // page 1.
        presenter = new BrandWallPresenter(this);
        presenter.loadBrandWall(page);
    }

    @Override
    public void onRefresh() {
        // Refresh asks for page 1 without changing page; showWall resets the counter when the
        // result arrives.
        presenter.loadBrandWall(1);
    }

    private class BrandWallHeader implements RecyclerArrayAdapter.ItemView {

        public BrandWallHeader() {
        }

        @Override
        public View onCreateView(ViewGroup parent) {
            View view = ((AppCompatActivity) context).getLayoutInflater().inflate(R.layout.layout_brand_wall_header, null);
            // The header's own list is set up here, at inflation, because onBindView does nothing.
            headerBinding = DataBindingUtil.bind(view);//绑定头部
            headerBinding.recyclerView.setLayoutManager(new LinearLayoutManager(context));//线性布局
            // initViews normally sets recAdapter already; a new one is created only if it is still
            // null.
            if (recAdapter == null) {
                recAdapter = new BrandWallRecAdapter(context);//适配器
            }
            headerBinding.recyclerView.setAdapter(recAdapter);//设置适配器
            return view;
        }

        @Override
        public void onBindView(View headerView) {

        }
    }
}
