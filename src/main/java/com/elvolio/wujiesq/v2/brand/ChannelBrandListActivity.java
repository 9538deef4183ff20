/*
 * Shows a paged, pull-to-refresh list of brands that can be narrowed by industry category,
 * first-stock price band and sort order, each picked from a full-screen popup list anchored under
 * the filter bar. One shared BrandFilter holds the current criteria and page number and is passed
 * to the presenter on every load. Any filter change clears the adapter, resets to page 1 and
 * reloads, while load-more advances a separate page counter. The presenter answers through
 * onBrandsLoaded, onLoadError and showCategories. Categories are fetched only on the first tap of
 * the industry filter and then cached.
 */
package com.elvolio.wujiesq.v2.brand;

import android.databinding.DataBindingUtil;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.elvolio.wujiesq.R;
import com.elvolio.wujiesq.WjsqApplication;
import com.elvolio.wujiesq.base.BaseMVPActivity;
import com.elvolio.wujiesq.brand.adapter.FilterAdapter;
import com.elvolio.wujiesq.databinding.ActivityChannelBrandListBinding;
import com.elvolio.wujiesq.pojo.BrandCategories;
import com.elvolio.wujiesq.v2.brand.adapter.ChannelBrandAdapter;
import com.elvolio.wujiesq.v2.brand.contract.brandlist.BrandListView;
import com.elvolio.wujiesq.v2.brand.presenter.BrandListPresenter;
import com.elvolio.wujiesq.v2.pojo.Brand;
import com.elvolio.wujiesq.v2.pojo.BrandFilter;
import com.elvolio.wujiesq.v2.util.WebLauncher;

import java.util.Arrays;
import java.util.List;

public class ChannelBrandListActivity extends BaseMVPActivity<BrandListPresenter> implements
        SwipeRefreshLayout.OnRefreshListener, View.OnClickListener, RecyclerArrayAdapter.OnLoadMoreListener, BrandListView {

    private ActivityChannelBrandListBinding binding;

    private PopupWindow industryPopup;
    private PopupWindow pricePopup;
    private PopupWindow sortPopup;

    private ChannelBrandAdapter brandAdapter;
    private BrandFilter brandFilter;        // 根据条件筛选品牌列表

    private List<BrandCategories> categories;        // 品牌分类列表
    /**
     * Page counter for load-more, kept apart from the filter's page; refresh sets only the
     * filter's page, and this counter returns to 1 when page-1 results arrive or a filter changes.
     */
    private int page = 1;

    /**
     * Indexes here must stay aligned with the cases in applyPriceFilter and updatePriceLabel;
     * index 0 means no price bound.
     */
    private List<String> priceOptions = Arrays.asList("全部", "1万以下", "1-5万", "5-10万", "10-30万", "30万以上");
    /**
     * Indexes must stay aligned with applySortOrder, where 0 clears the order, 1 is "hot" and 2 is
     * "new".
     */
    private List<String> sortOptions = Arrays.asList("全部", "人气最高", "最新加入");
    /**
     * Last chosen row of each popup, used to re-highlight it when the popup is rebuilt; each
     * starts at 0, the "all" row.
     */
    private int priceIndex;
    private int sortIndex;
    private int industryIndex;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_channel_brand_list);
        binding.setClickListener(this);
        presenter = new BrandListPresenter(this);

        // Both extras may be absent; then the filter has no category and the label keeps its
        // default text and gray color.
        String categoryId = getIntent().getStringExtra("category_id"); // 有可能有分类ID
        String categoryName = getIntent().getStringExtra("category_name"); // 有可能有分类Name
        binding.tvIndustry.setText(TextUtils.isEmpty(categoryName) ? "行业分类" : categoryName);
        binding.tvIndustry.setTextColor(getResources().getColor(TextUtils.isEmpty(categoryName) ? R.color.wjsq_gray_dark : R.color.main_orange));

        // Must run before the first load, because onBrandsLoaded writes into brandAdapter.
        setupRecycler();
        brandFilter = new BrandFilter();
        brandFilter.setPage(1);
        brandFilter.setPageSize(10);
        brandFilter.setCategoryId(categoryId);
        brandFilter.setUid(WjsqApplication.getInstance().getUserInfo().getUid());
        presenter.loadBrands(brandFilter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (binding != null) {
            binding.unbind();
        }
    }


    private void setupRecycler() {
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(context));
        brandAdapter = new ChannelBrandAdapter(context);
        binding.recyclerView.setAdapterWithProgress(brandAdapter);
        // Registers this activity as the load-more listener, so reaching the list footer calls
        // onLoadMore.
        brandAdapter.setMore(R.layout.load_more_layout, this);
        brandAdapter.setNoMore(R.layout.no_more_layout);
        brandAdapter.setError(R.layout.error_layout);
        brandAdapter.setOnItemClickListener(position -> openBrandDetail(position));

        binding.recyclerView.setRefreshListener(this);

        View emptyView = getLayoutInflater().inflate(R.layout.layout_empty_view, null);
        ((TextView) emptyView.findViewById(R.id.tv_describe)).setText("抱歉,当前分类没有相关品牌");
        binding.recyclerView.setEmptyView(emptyView);
    }

    /**
     * 显示首批进货价筛选的PopWindow
     */
    private void showPricePopup() {
        // 显示PopWindow，并且设置list的点击事件
        //加载布局文件
        View popView2 = View.inflate(context, R.layout.popub_brand_list2, null);
        // The popup covers the whole screen; the view_bg2 area around the list catches taps and
        // closes it.
        pricePopup = new PopupWindow(popView2, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        ListView lv = (ListView) popView2.findViewById(R.id.lv);
        popView2.findViewById(R.id.view_bg2).setOnClickListener(v -> onPriceOverlayClick(v));//设置点击空白退出
        FilterAdapter adapter = new FilterAdapter(context, priceOptions);
        lv.setAdapter(adapter);
        highlightItem(priceIndex, adapter);
        pricePopup.setOutsideTouchable(true);
        pricePopup.setFocusable(true);
        // A background drawable is set so the outside-touchable and focusable settings can dismiss
        // the popup on older platform versions.
        pricePopup.setBackgroundDrawable(new BitmapDrawable());
        pricePopup.setOnDismissListener(() -> resetPriceArrow());
        // Below API 24 the popup drops down under the filter bar. From API 24 it is placed at the
        // bar's screen y plus its height, so a bar at y=200 and 48 px tall puts the popup top at
        // 248.
        if (Build.VERSION.SDK_INT < 24)
            pricePopup.showAsDropDown(binding.llFilter);
        else {
            int[] loc = new int[2];
            binding.llFilter.getLocationOnScreen(loc);
            int y = loc[1];
            pricePopup.showAtLocation(binding.llFilter, Gravity.NO_GRAVITY, 0, y + binding.llFilter.getHeight());
        }
        // The arrow points up while the popup is open; the dismiss listener set above turns it
        // back down.
        binding.ivFirst.setImageResource(R.drawable.icon_orange_arrow_up);

        // 设置item点击事件
        lv.setOnItemClickListener((parent, view, position, id) -> onPriceItemClick(adapter, parent, view, position, id));
    }

    private void showSortPopup() {
        View popView2 = View.inflate(context, R.layout.popub_brand_list2, null);
        sortPopup = new PopupWindow(popView2, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        ListView lv = (ListView) popView2.findViewById(R.id.lv);
        popView2.findViewById(R.id.view_bg2).setOnClickListener(v -> onOverlayClick(v));//设置点击空白退出

        FilterAdapter adapter = new FilterAdapter(context, sortOptions);
        // Unlike the other two popups, the highlight is set before the adapter is attached; the
        // adapter holds the selected position either way.
        highlightItem(sortIndex, adapter);
        lv.setAdapter(adapter);
        sortPopup.setOutsideTouchable(true);
        sortPopup.setFocusable(true);
        sortPopup.setBackgroundDrawable(new BitmapDrawable());
        sortPopup.setOnDismissListener(() -> resetSortArrow());
        if (Build.VERSION.SDK_INT < 24)
            sortPopup.showAsDropDown(binding.llFilter);
        else {
            int[] loc = new int[2];
            binding.llFilter.getLocationOnScreen(loc);
            int y = loc[1];
            sortPopup.showAtLocation(binding.llFilter, Gravity.NO_GRAVITY, 0, y + binding.llFilter.getHeight());
        }
        binding.ivSort.setImageResource(R.drawable.icon_orange_arrow_up);

        // 设置item点击事件
        lv.setOnItemClickListener((parent, view, position, id) -> onSortItemClick(adapter, parent, view, position, id));
    }

    /**
     * 行业分类的筛选框
     * 展示品牌分类列表
     */
    @Override
    public void showCategories(List<BrandCategories> categories) {
        this.categories = categories;
        View popView2 = View.inflate(context, R.layout.popub_brand_list2, null);
        industryPopup = new PopupWindow(popView2, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        ListView lv = (ListView) popView2.findViewById(R.id.lv);
        popView2.findViewById(R.id.view_bg2).setOnClickListener(v -> onIndustryOverlayClick(v));//设置点击空白退出

        // 展示品牌分类列表
        FilterAdapter adapter = new FilterAdapter(context, this.categories, FilterAdapter.FilterType.CATEGORIES);
        lv.setAdapter(adapter);
        highlightItem(industryIndex, adapter);

        industryPopup.setOutsideTouchable(true);
        industryPopup.setFocusable(true);
        industryPopup.setBackgroundDrawable(new BitmapDrawable());
        industryPopup.setOnDismissListener(() -> resetIndustryArrow());
        if (Build.VERSION.SDK_INT < 24)
            industryPopup.showAsDropDown(binding.llFilter);
        else {
            int[] loc = new int[2];
            binding.llFilter.getLocationOnScreen(loc);
            int y = loc[1];
            industryPopup.showAtLocation(binding.llFilter, Gravity.NO_GRAVITY, 0, y + binding.llFilter.getHeight());
        }
        binding.ivIndustry.setImageResource(R.drawable.icon_orange_arrow_up);
        lv.setOnItemClickListener((parent, view, position, id) -> onIndustryItemClick(adapter, parent, view, position, id));
    }


    /**
     * 点击哪一项，对应的高亮效果
     */
    private void highlightItem(int position, FilterAdapter adapter) {
        adapter.setSelectedPosition(position);
        adapter.notifyDataSetInvalidated();
    }

    /**
     * 跳转到品牌详情页
     *
     * @param position
     */
    final void openBrandDetail(int position) {
        String id = brandAdapter.getAllData().get(position).getId();
        String url = "https://api.brandapp.example/webapp/brand/detail/_v021300?pagetag=08-9&id=" + id + "&uid=" + WjsqApplication.getInstance().uid;
        WebLauncher.open(context, url, "");
    }

    @Override
    public void onBrandsLoaded(List<Brand> brands, int page) {
        // A page-1 result replaces the list and resyncs the counter; any later page is appended.
        if (page == 1) {
            brandAdapter.clear();
            this.page = 1;
        }
        brandAdapter.addAll(brands);
    }

    @Override
    public void onRefresh() {
        // Only the filter's page is reset here; this.page is brought back to 1 when the page-1
        // result reaches onBrandsLoaded.
        brandFilter.setPage(1);
        presenter.loadBrands(brandFilter);
    }

    @Override
    public void onLoadMore() {
        // After page 1 has loaded, the first load-more sets page to 2 and requests page 2 with the
        // same criteria.
        page++;
        brandFilter.setPage(page);
        presenter.loadBrands(brandFilter);
    }

    @Override
    public void onLoadError(int page) {
        // A failed load-more steps the counter back only if it is still the latest request, so the
        // next attempt asks for the same page again. For example, a failed page 3 leaves page at
        // 2, and the next load-more requests 3 again. pauseMore stops automatic loading at the
        // footer. A page-1 failure only stops the refresh spinner.
        if (page > 1) {
            if (this.page == page) {
                this.page--;
            }
            brandAdapter.pauseMore();
        }
        binding.recyclerView.setRefreshing(false);
    }

    /**
     * A popup that is showing is dismissed and its reference dropped, so the next show builds a
     * fresh one.
     */
    public void dismissPopups() {
        if (industryPopup != null && industryPopup.isShowing()) {
            industryPopup.dismiss();
            industryPopup = null;
        }
        if (pricePopup != null && pricePopup.isShowing()) {
            pricePopup.dismiss();
            pricePopup = null;
        }
        if (sortPopup != null && sortPopup.isShowing()) {
            sortPopup.dismiss();
            sortPopup = null;
        }

    }


    /**
     * 首批进货价 的 下箭头 还原
     */
    final void resetPriceArrow() {
        binding.ivFirst.setImageResource(R.drawable.icon_orange_arrow_down);
    }

    final void resetSortArrow() {
        binding.ivSort.setImageResource(R.drawable.icon_orange_arrow_down);
    }

    /**
     * 分类 的 下箭头 还原
     */
    final void resetIndustryArrow() {
        binding.ivIndustry.setImageResource(R.drawable.icon_orange_arrow_down);
    }

    @Override
    public void onClick(View view) {
        // Any open popup is closed first, so tapping a filter never stacks a second popup on top.
        dismissPopups();
        switch (view.getId()) {
            case R.id.ll_first:
                showPricePopup();
                break;
            case R.id.ll_industry:
                // On the first tap the categories are requested; the presenter then calls
                // showCategories to open the popup.
                if (categories == null) {
                    presenter.loadCategories();
                } else {
                    showCategories(categories);
                }
                break;
            case R.id.ll_sort:
                showSortPopup();
                break;
            case R.id.ll_left:
                finish();
                break;
        }
    }


    /**
     * 点击 "首批进货价" 背景布局后消失
     *
     * @param view
     */
    private void onPriceOverlayClick(View view) {
        dismissPopups();
    }

    private void onIndustryOverlayClick(View view) {
        dismissPopups();
    }

    private void onOverlayClick(View view) {
        dismissPopups();
    }

    /**
     * The category id comes from the tapped row. The list is then cleared and reloaded from page 1
     * so old results are not mixed with the new category.
     */
    final void onIndustryItemClick(FilterAdapter adapter, AdapterView parent, View view, int position, long id) {
        this.industryIndex = position;
        highlightItem(position, adapter);
        updateIndustryLabel(position);
        brandFilter.setCategoryId(categories.get(position).getId());
        dismissPopups();
        brandAdapter.clear();
        page = 1;
        brandFilter.setPage(1);
        presenter.loadBrands(brandFilter);

    }

    final void onPriceItemClick(FilterAdapter adapter, AdapterView parent, View view, int position, long id) {
        this.priceIndex = position;
        highlightItem(position, adapter);
        updatePriceLabel(position);
        applyPriceFilter(position);
    }

    final void onSortItemClick(FilterAdapter adapter, AdapterView parent, View view, int position, long id) {
        this.sortIndex = position;
        highlightItem(position, adapter);
        updateSortLabel(position);
        applySortOrder(position);
    }

    /**
     * Row 0 restores the default label in gray; any other row shows its name in orange to mark an
     * active filter.
     */
    private void updateIndustryLabel(int position) {
        if (position == 0) {
            binding.tvIndustry.setText("行业分类");
            binding.tvIndustry.setTextColor(getResources().getColor(R.color.txt_gray));
        } else {
            binding.tvIndustry.setText(categories.get(position).getName());
            binding.tvIndustry.setTextColor(getResources().getColor(R.color.main_orange));
        }
    }

    private void updatePriceLabel(int position) {
        if (position == 0) {
            binding.tvFirst.setText("首批进货价");
            binding.tvFirst.setTextColor(getResources().getColor(R.color.txt_gray));
        } else {
            binding.tvFirst.setText(priceOptions.get(position));
            binding.tvFirst.setTextColor(getResources().getColor(R.color.main_orange));
        }
    }

    private void updateSortLabel(int position) {
        if (position == 0) {
            binding.tvSort.setText("排序");
            binding.tvSort.setTextColor(getResources().getColor(R.color.txt_gray));
        } else {
            binding.tvSort.setText(sortOptions.get(position));
            binding.tvSort.setTextColor(getResources().getColor(R.color.main_orange));
        }
    }

    /**
     * Bounds are strings in ten-thousands, matching the labels: row 2, "1-5万", sends min "1" and
     * max "5", and null leaves that side open. For a position outside 0–5 the bounds are left
     * unchanged, but the list still reloads.
     */
    private void applyPriceFilter(int position) {
        switch (position) {
            case 0:
                brandFilter.setFirstStockPriceMin(null);
                brandFilter.setFirstStockPriceMax(null);
                break;
            case 1:
                brandFilter.setFirstStockPriceMin(null);
                brandFilter.setFirstStockPriceMax("1");
                break;
            case 2:
                brandFilter.setFirstStockPriceMin("1");
                brandFilter.setFirstStockPriceMax("5");
                break;
            case 3:
                brandFilter.setFirstStockPriceMin("5");
                brandFilter.setFirstStockPriceMax("10");
                break;
            case 4:
                brandFilter.setFirstStockPriceMin("10");
                brandFilter.setFirstStockPriceMax("30");
                break;
            case 5:
                brandFilter.setFirstStockPriceMin("30");
                brandFilter.setFirstStockPriceMax(null);
                break;
        }
        dismissPopups();
        brandAdapter.clear();
        page = 1;
        brandFilter.setPage(1);
        presenter.loadBrands(brandFilter);
    }

    /**
     * A null order clears sorting; the list is then reloaded from page 1 like the other filters.
     */
    private void applySortOrder(int position) {
        switch (position) {
            case 0:
                brandFilter.setOrderBy(null);
                break;
            case 1:
                brandFilter.setOrderBy("hot");
                break;
            case 2:
                brandFilter.setOrderBy("new");
                break;
        }
        dismissPopups();
        brandAdapter.clear();
        page = 1;
        brandFilter.setPage(1);
        presenter.loadBrands(brandFilter);
    }
}
