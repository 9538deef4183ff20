/*
 * Shows a paged, pull-to-refresh list of franchise brands under a bar of four filter menus:
 * industry category with subcategory, investment amount, sort order and join type. Each menu opens
 * as a full-screen PopupWindow that is rebuilt on every open. Picking an option records its index,
 * restyles the bar label, maps the index onto a request field, and then calls requestBrands, which
 * clears the list and asks the presenter for page 1 with every current filter field. The presenter
 * answers through the BrandListContract methods (replaceBrands, appendBrands, onLoadMoreFailed,
 * showFilterPopup, dismissPopups). Selection indices and scroll positions live in fields, so a
 * reopened popup shows the earlier choice.
 */
package com.elvolio.wujiesq.v2.brand;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.elvolio.wujiesq.R;
import com.elvolio.wujiesq.WjsqApplication;
import com.elvolio.wujiesq.base.BaseMVPActivity;
import com.elvolio.wujiesq.brand.adapter.FilterAdapter;
import com.elvolio.wujiesq.pojo.BrandCategories;
import com.elvolio.wujiesq.util.Utils;
import com.elvolio.wujiesq.v2.brand.adapter.BrandAdapter;
import com.elvolio.wujiesq.v2.brand.contract.BrandListContract;
import com.elvolio.wujiesq.v2.brand.presenter.BrandListPresenter2;
import com.elvolio.wujiesq.v2.pojo.Brand;
import com.elvolio.wujiesq.v2.search.SearchActivity;
import com.elvolio.wujiesq.v2.util.EventTracker;
import com.elvolio.wujiesq.v2.util.WebLauncher;
import com.elvolio.wujiesq.v2.widget.BackToTopView;
import com.elvolio.wujiesq.v2.widget.CustomToolBar;

import java.util.ArrayList;
import java.util.List;

/**
 * 品牌招商列表页V2
 */

public class BrandListActivity extends BaseMVPActivity<BrandListPresenter2>
        implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener, RecyclerArrayAdapter.OnLoadMoreListener
        , BrandListContract.BrandListView {

    /**
     * Inflated in setupBrandList. resetList hides it while a new query loads, and appendBrands and
     * replaceBrands make it visible again.
     */
    private View emptyView;

    //筛选栏
    private LinearLayout industryLayout, amountLayout, sortLayout, wayLayout;
    private TextView industryText, amountText, sortText, wayText;
    private ImageView industryArrow, amountArrow, sortArrow, wayArrow;
    private CustomToolBar toolbar;

    //popup
    private PopupWindow categoryPopup, amountPopup, sortPopup, wayPopup;


    private EasyRecyclerView brandList;
    private BrandAdapter brandAdapter;

    /**
     * Positions must match the cases in applyAmountFilter, and updateAmountLabel reads a label
     * back by the same index.
     */
    private String[] amountOptions = {"全部", "10万以下", "10-20万", "20-50万", "50-100万", "100万以上"};
    /**
     * Positions must match the cases in applyWayFilter and the labels read by updateWayLabel.
     */
    private String[] wayOptions = {"全部", "渠道加盟", "品牌加盟"};
    /**
     * Positions must match the cases in applySortFilter and the labels read by updateSortLabel.
     */
    private String[] sortOptions = {"全部", "人气最高", "最近加入", "金额从低到高", "金额从高到低", "已参加过招商会"};

    /**
     * Built lazily from the arrays the first time each popup opens, then reused on every later
     * open.
     */
    private List<String> amountOptionList, sortOptionList, wayOptionList;
    private List<Brand> brands;
    /**
     * Stays null until showFilterPopup runs for a non-CITIES list. While it is null, a tap on the
     * industry tab asks the presenter to load the categories instead of opening a popup.
     */
    private List<BrandCategories> categories;//行业列表

    //筛选参数
    private int page = 1;
    private String categoryId, categoryName, keyword;
    private String minAmount, maxAmount;
    private String sortKey; //排序
    /**
     * The default "0" matches wayIndex 0, the first join-type option.
     */
    private String brandType = "0";
    private String subCategoryId;
    /**
     * These indices survive popup rebuilds, so a reopened adapter highlights the last choice.
     * subCategoryIndex goes back to 0 whenever a top-level row is tapped.
     */
    private int categoryIndex, subCategoryIndex, amountIndex, sortIndex, wayIndex;//当前筛选菜单的index
    /**
     * Taken from the first visible row when a list stops scrolling, and re-applied after the popup
     * is rebuilt.
     */
    private int categoryScrollPos, subCategoryScrollPos;

    /**
     * Lets findCategoryIndex map the intent's category id to a row only on the first category
     * popup, so later opens keep the user's own choice.
     */
    private boolean firstLoad = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_brand_list_v2);
        presenter = new BrandListPresenter2(this);
        // Both extras are optional. When they are null, no category is preselected and the toolbar
        // and industry label fall back to their default titles.
        categoryId = getIntent().getStringExtra("category_id");
        categoryName = getIntent().getStringExtra("category_name");
        initViews();
        // Called after initViews so that every view field the contract callbacks touch is already
        // bound.
        presenter.loadBrandCategories(categoryId);
    }

    private void initViews() {
        initToolbar();
        bindViews();
        bindClickListeners();
    }

    private void initToolbar() {
        toolbar = (CustomToolBar) findViewById(R.id.toolbar);
        onPopupCloseClick(toolbar);
        toolbar.setOnClickListener(this);
        // A category name passed in the intent replaces the generic page title.
        toolbar.setCenterText(TextUtils.isEmpty(categoryName) ? "品牌招商" : categoryName);
    }

    private void bindViews() {
        industryLayout = (LinearLayout) findViewById(R.id.ll_industry);
        industryText = (TextView) findViewById(R.id.tv_industry);
        industryArrow = (ImageView) findViewById(R.id.iv_industry);

        amountLayout = (LinearLayout) findViewById(R.id.ll_amount);
        amountText = (TextView) findViewById(R.id.tv_amount);
        amountArrow = (ImageView) findViewById(R.id.iv_amount);

        sortLayout = (LinearLayout) findViewById(R.id.ll_sort);
        sortText = (TextView) findViewById(R.id.tv_sort);
        sortArrow = (ImageView) findViewById(R.id.iv_sort);

        brandList = (EasyRecyclerView) findViewById(R.id.rv_brand);

        wayLayout = (LinearLayout) findViewById(R.id.ll_way);
        wayText = (TextView) findViewById(R.id.tv_way);
        wayArrow = (ImageView) findViewById(R.id.iv_way);

        // A preselected category shows its name in orange, and the plain "行业分类" title shows in
        // gray.
        industryText.setText(TextUtils.isEmpty(categoryName) ? "行业分类" : categoryName);
        industryText.setTextColor(TextUtils.isEmpty(categoryName) ? getResources().getColor(R.color.wjsq_gray_dark) : getResources().getColor(R.color.main_orange));

        setupBrandList();
        BackToTopView backToTopView = (BackToTopView) findViewById(R.id.back_view);
        backToTopView.attachTo(brandList.getRecyclerView(), 15);
    }

    private void setupBrandList() {
        brands = new ArrayList<>();
        brandList.setLayoutManager(new LinearLayoutManager(context));
        brandAdapter = new BrandAdapter(context);
        brandList.setAdapterWithProgress(brandAdapter);
        // Reaching the load-more footer calls onLoadMore on this activity.
        brandAdapter.setMore(R.layout.load_more_layout, this);
        brandAdapter.setNoMore(R.layout.no_more_layout);
        brandAdapter.setError(R.layout.error_layout);
        // The click position indexes the brands field, so that list must stay in step with the
        // adapter's contents.
        brandAdapter.setOnItemClickListener(this::openBrandDetail);
        brandList.setRefreshListener(this);
        emptyView = getLayoutInflater().inflate(R.layout.layout_empty_view, null);
        TextView describe = (TextView) emptyView.findViewById(R.id.tv_describe);
        describe.setText("抱歉,当前分类没有相关品牌");
        // Uses the adapter that setAdapterWithProgress already attached, so the empty view and
        // progress share one list.
        brandList.setEmptyView(emptyView);
    }

    private void bindClickListeners() {
        industryLayout.setOnClickListener(filterClickListener);
        amountLayout.setOnClickListener(filterClickListener);
        sortLayout.setOnClickListener(filterClickListener);
        wayLayout.setOnClickListener(filterClickListener);
    }

    public View.OnClickListener filterClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Any open menu closes first, so tapping a second tab swaps one popup for another.
            dismissPopups();
            switch (view.getId()) {
                case R.id.ll_industry:
                    if (categories == null) {//未获取分类列表
                        presenter.loadCategories();
                    } else {
                        showFilterPopup(categories, FilterAdapter.FilterType.CATEGORIES);
                    }
                    break;
                case R.id.ll_amount:
                    showAmountPopup();
                    break;
                case R.id.ll_sort:
                    showSortPopup();
                    break;
                case R.id.ll_way:
                    showWayPopup();
                    break;
            }
        }
    };

    private void requestBrands() {
        resetList();
        // When the subcategory id equals the top-level id, it is dropped and the request carries
        // only the top-level category.
        if (categoryId != null && categoryId.equals(subCategoryId)) {
            subCategoryId = null;
        }
        // Always requests page 1 here, matching the page reset done in resetList.
        presenter.loadBrands(1, keyword, minAmount, maxAmount, categoryId, subCategoryId, sortKey, brandType);
    }

    //菜单1


    @Override
    public void showFilterPopup(final List<? extends Object> list, final FilterAdapter.FilterType filterType) {
        // The popup view is inflated fresh on each open. All remembered state comes from the index
        // and scroll fields.
        View view = getLayoutInflater().inflate(R.layout.popub_brand_list, null);
        final ListView leftList = (ListView) view.findViewById(R.id.lv_left);
        final ListView rightList = (ListView) view.findViewById(R.id.lv_right);
        view.findViewById(R.id.view_bg).setOnClickListener(this::onPopupCloseClick);
        categoryPopup = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        final FilterAdapter leftAdapter = new FilterAdapter(context, list, filterType);

        // For the CITIES type, category index lookup, child lists, scroll tracking and caching are
        // all skipped, and only the left adapter is set.
        if (filterType != FilterAdapter.FilterType.CITIES) {
            if (firstLoad) {
                findCategoryIndex(list);
                firstLoad = false;
            }

            // Posted so the saved position is applied after the list has taken its adapter at the
            // setAdapter call below.
            leftList.post(new Runnable() {
                @Override
                public void run() {
                    leftList.setSelection(categoryScrollPos);//保持面板开合时滑动位置一致
                }
            });

            // Fills the right-hand list with the children of the remembered categoryIndex,
            // highlighting both levels.
            showChildCategories(categoryIndex, leftAdapter, filterType, list, rightList);
            // Cached so the next tap on the industry tab reopens the popup without asking the
            // presenter again.
            categories = (List<BrandCategories>) list;
        }

        leftList.setAdapter(leftAdapter);
        categoryPopup.setOutsideTouchable(true);
        categoryPopup.setFocusable(true);
        // A background drawable is set so that setOutsideTouchable can dismiss the popup on older
        // platform versions.
        categoryPopup.setBackgroundDrawable(new BitmapDrawable());
        // Any dismissal, whether by an outside touch or by dismissPopups, turns the tab arrow back
        // down.
        categoryPopup.setOnDismissListener(this::setIndustryArrowDown);

        // Below N the popup drops from the industry tab. From N on it is placed at an absolute
        // screen y just under the tab: a tab whose top is at y=300 and whose height is 120 gives
        // an offset of 420.
        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.N) {
            categoryPopup.showAsDropDown(industryLayout);
        } else {
            int[] a = new int[2];
            industryLayout.getLocationOnScreen(a);
            int offset = a[1] + industryLayout.getHeight();
            categoryPopup.showAtLocation(industryLayout, Gravity.NO_GRAVITY, 0, offset);
        }
        industryArrow.setImageResource(R.drawable.icon_orange_arrow_up);

        leftList.setOnItemClickListener((adapterView, itemView, index, l) ->
                onFilterItemClick(filterType, leftAdapter, list, rightList, adapterView, itemView, index, l));
        leftList.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int i) {
                // Records the position only when scrolling settles, not on every scroll frame.
                if (i == SCROLL_STATE_IDLE) {
                    if (filterType == FilterAdapter.FilterType.CITIES) {//城市不需记录滑动位置
                        return;
                    }
                    categoryScrollPos = leftList.getFirstVisiblePosition();
                }
            }

            @Override
            public void onScroll(AbsListView absListView, int i, int i1, int i2) {

            }
        });
    }


    private void onPopupCloseClick(View v) {
        dismissPopups();
    }



    /**
     * Highlights the tapped left row. For CATEGORIES it also builds a new right adapter from that
     * row's children, and its click listener captures this parent. Other types only get the
     * highlight.
     */
    private void showChildCategories(int position, final FilterAdapter leftAdapter, FilterAdapter.FilterType filterType, final List<? extends Object> list, final ListView rightList) {
        selectFilterItem(position, leftAdapter);

        switch (filterType) {
            case CATEGORIES:
                // Stored so that reopening the popup rebuilds the same parent's children.
                categoryIndex = position;
                final BrandCategories category = (BrandCategories) list.get(position);
                final List<BrandCategories> children = category.getChildren();
                FilterAdapter rightAdapter = new FilterAdapter(context, children, filterType);
                // Keeps the previous subcategory highlight when the popup is reopened. After a
                // left-row tap this value is 0, as set in onFilterItemClick.
                selectFilterItem(subCategoryIndex, rightAdapter);

                rightList.post(new Runnable() {
                    @Override
                    public void run() {
                        rightList.setSelection(subCategoryScrollPos);
                    }
                });

                rightList.setAdapter(rightAdapter);
                rightList.setOnItemClickListener((adapterView, view, index, l) ->
                        onSubCategoryClick(rightAdapter, category, children, adapterView, view, index, l));
                rightList.setOnScrollListener(new AbsListView.OnScrollListener() {
                    @Override
                    public void onScrollStateChanged(AbsListView absListView, int i) {
                        if (i == SCROLL_STATE_IDLE) {
                            subCategoryScrollPos = rightList.getFirstVisiblePosition();
                        }
                    }

                    @Override
                    public void onScroll(AbsListView absListView, int i, int i1, int i2) {

                    }
                });
                break;
        }
    }

    /**
     * Linear search by id. If categoryId is null or matches no row, categoryIndex keeps its
     * previous value, which is 0 at first.
     */
    private void findCategoryIndex(List<? extends Object> list) {
        if (categoryId != null) {
            for (int index = 0; index < list.size(); index++) {
                String id = ((BrandCategories) list.get(index)).getId();
                if (categoryId.equals(id)) {
                    categoryIndex = index;
                    break;
                }
            }
        }
    }

    private void selectFilterItem(int position, FilterAdapter adapter) {
        adapter.setSelectedIndex(position);
        // Invalidating forces the list to redraw every row, so the old highlight is cleared along
        // with drawing the new one.
        adapter.notifyDataSetInvalidated();
    }

    /**
     * A left-row tap only changes which children are shown. No request is made until a subcategory
     * is tapped.
     */
    final void onFilterItemClick(FilterAdapter.FilterType filterType, FilterAdapter leftAdapter, List list, ListView rightList, AdapterView<?> adapterView, View view, int index, long l) {
        if (filterType != FilterAdapter.FilterType.CITIES) {
            subCategoryIndex = 0; //切换一级分类时重置二级选中项
        }
        showChildCategories(index, leftAdapter, filterType, list, rightList);
    }

    /**
     * 修改行业栏的标签
     */
    private void updateIndustryLabel(String leftItem, String rightItem) {
        // When the chosen child is "全部", the bar shows the parent's name instead: parent "X" with
        // child "全部" gives "X".
        industryText.setText("全部".equals(rightItem) ? leftItem : rightItem);
        // The "全部分类" parent resets the toolbar to the generic title and the label to gray. Any
        // other parent becomes the toolbar title, in orange.
        if ("全部分类".equals(leftItem)) {
            toolbar.setCenterText("品牌招商");//说明点击的是"全部分类"
            industryText.setTextColor(getResources().getColor(R.color.wjsq_gray_dark));
        } else {
            toolbar.setCenterText(leftItem);
            industryText.setTextColor(getResources().getColor(R.color.main_orange));
        }
        EventTracker.track(context, "home_brand_type_filter");
    }

    /**
     * Commits the choice: it stores the index, relabels the bar, sets both ids and triggers a
     * fresh page-1 request. The popup stays open.
     */
    final void onSubCategoryClick(FilterAdapter rightAdapter, BrandCategories category, List children, AdapterView<?> adapterView, View view, int index, long l) {
        subCategoryIndex = index;
        selectFilterItem(index, rightAdapter);
        updateIndustryLabel(category.getName(), ((BrandCategories) children.get(index)).getName());
        setCategoryIds(category.getId(), ((BrandCategories) children.get(index)).getId());
    }

    private void setCategoryIds(String categoryId, String subCategoryId) {
        this.categoryId = categoryId;
        this.subCategoryId = subCategoryId;
        requestBrands();
    }

    final void setIndustryArrowDown() {
        industryArrow.setImageResource(R.drawable.icon_orange_arrow_down);
    }


    //菜单2
    public void showAmountPopup() {
        // Built once from amountOptions and shared by every later open.
        if (amountOptionList == null) {
            amountOptionList = Utils.toList(amountOptions);
        }
        View view = getLayoutInflater().inflate(R.layout.popub_brand_list2, null);
        amountPopup = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams
                .MATCH_PARENT);
        ListView listView = (ListView) view.findViewById(R.id.lv);
        view.findViewById(R.id.view_bg2).setOnClickListener(this::onAmountBgClick);
        final FilterAdapter adapter = new FilterAdapter(context, amountOptionList);
        listView.setAdapter(adapter);
        // Restores the last chosen amount row's highlight.
        selectFilterItem(amountIndex,adapter);

        amountPopup.setOutsideTouchable(true);
        amountPopup.setFocusable(true);
        amountPopup.setBackgroundDrawable(new BitmapDrawable());
        amountPopup.setOnDismissListener(this::setAmountArrowDown);

        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.N) {
            // All menus anchor to the industry tab, so every popup drops from the same row of the
            // filter bar.
            amountPopup.showAsDropDown(industryLayout);
        } else {
            int[] a = new int[2];
            industryLayout.getLocationOnScreen(a);
            int offset = a[1] + industryLayout.getHeight();
            amountPopup.showAtLocation(industryLayout, Gravity.NO_GRAVITY, 0, offset);
        }

        amountArrow.setImageResource(R.drawable.icon_orange_arrow_up);
        listView.setOnItemClickListener((adapterView, itemView, index, l) ->
                onAmountItemClick(adapter, adapterView, itemView, index, l));
    }

    private void onAmountBgClick(View v) {
        dismissPopups();
    }

    private void onSortBgClick(View v) {
        dismissPopups();
    }

    private void onWayBgClick(View v) {
        dismissPopups();
    }


    /**
     * Stores the index, highlights the row, relabels the bar, then maps the index to a sort key
     * and reloads.
     */
    final void onSortItemClick(FilterAdapter adapter, AdapterView<?> adapterView, View view, int index, long l) {
        sortIndex = index;
        selectFilterItem(index, adapter);
        updateSortLabel(index);
        applySortFilter(index);
    }

    final void setSortArrowDown() {
        sortArrow.setImageResource(R.drawable.icon_orange_arrow_down);
    }

    /**
     * Maps the menu index to bounds, where null means open-ended: index 3 ("20-50万") gives
     * "20"/"50", and index 5 gives "100"/null. An index outside 0–5 keeps the old bounds but still
     * reloads.
     */
    private void applyAmountFilter(int index) {
        switch (index) {
            case 0:
                minAmount = null;
                maxAmount = null;
                break;
            case 1:
                minAmount = null;
                maxAmount = "10";
                break;
            case 2:
                minAmount = "10";
                maxAmount = "20";
                break;
            case 3:
                minAmount = "20";
                maxAmount = "50";
                break;
            case 4:
                minAmount = "50";
                maxAmount = "100";
                break;
            case 5:
                minAmount = "100";
                maxAmount = null;
                break;
        }
        requestBrands();
    }

    /**
     * The string key goes to the presenter as-is. Index 0 sends null, meaning no ordering is
     * requested.
     */
    private void applySortFilter(int index) {
        switch (index) {
            case 0:
                sortKey = null;
                break;
            case 1:
                sortKey = "hot";
                break;
            case 2:
                sortKey = "new";
                break;
            case 3:
                sortKey = "investment_asc";
                break;
            case 4:
                sortKey = "investment_desc";
                break;
            case 5:
                sortKey = "joined";
                break;
        }
        requestBrands();
    }

    /**
     * Maps the join-type index to the brandType code sent to the presenter. The codes follow the
     * order of wayOptions.
     */
    private void applyWayFilter(int index) {
        switch (index) {
            case 0:
                brandType = "0";
                break;
            case 1:
                brandType = "4";
                break;
            case 2:
                brandType = "2";
                break;
        }
        requestBrands();
    }


    /**
     * Index 0 restores the generic gray "金额" title. Any other index shows that option's label in
     * orange.
     */
    private void updateAmountLabel(int position) {
        if (position == 0) {
            amountText.setText("金额");
            amountText.setTextColor(getResources().getColor(R.color.wjsq_gray_dark));
        } else {
            amountText.setText(amountOptions[position]);
            amountText.setTextColor(getResources().getColor(R.color.main_orange));
        }
        EventTracker.track(context, "home_brand_type_filter");
    }

    /**
     * Index 0 restores the gray "排序" title. Other indices show the sortOptions label in orange.
     */
    private void updateSortLabel(int position) {
        if (position == 0) {
            sortText.setText("排序");
            sortText.setTextColor(getResources().getColor(R.color.wjsq_gray_dark));
        } else {
            sortText.setText(sortOptions[position]);
            sortText.setTextColor(getResources().getColor(R.color.main_orange));
        }
        EventTracker.track(context, "home_brand_type_filter");
    }

    /**
     * 修改加盟类型栏的标签
     */
    private void updateWayLabel(int position) {
        if (position == 0) {
            wayText.setText("加盟类型");
            wayText.setTextColor(getResources().getColor(R.color.wjsq_gray_dark));
        } else {
            wayText.setText(wayOptions[position]);
            wayText.setTextColor(getResources().getColor(R.color.main_orange));
        }
        EventTracker.track(context, "home_brand_type_filter");
    }

    final void setAmountArrowDown() {
        amountArrow.setImageResource(R.drawable.icon_orange_arrow_down);
    }

    public void showSortPopup() {
        if (sortOptionList == null) {
            sortOptionList = Utils.toList(sortOptions);
        }
        View view = getLayoutInflater().inflate(R.layout.popub_brand_list2, null);
        sortPopup = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams
                .MATCH_PARENT);
        ListView listView = (ListView) view.findViewById(R.id.lv);
        view.findViewById(R.id.view_bg2).setOnClickListener(this::onSortBgClick);
        final FilterAdapter adapter = new FilterAdapter(context, sortOptionList);
        // Restores the last chosen sort row's highlight.
        selectFilterItem(sortIndex, adapter);
        listView.setAdapter(adapter);

        sortPopup.setOutsideTouchable(true);
        sortPopup.setFocusable(true);
        sortPopup.setBackgroundDrawable(new BitmapDrawable());
        sortPopup.setOnDismissListener(this::setSortArrowDown);

        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.N) {
            sortPopup.showAsDropDown(industryLayout);
        } else {
            int[] a = new int[2];
            industryLayout.getLocationOnScreen(a);
            int offset = a[1] + industryLayout.getHeight();
            sortPopup.showAtLocation(industryLayout, Gravity.NO_GRAVITY, 0, offset);
        }
        sortArrow.setImageResource(R.drawable.icon_orange_arrow_up);
        listView.setOnItemClickListener((adapterView, itemView, index, l) ->
                onSortItemClick(adapter, adapterView, itemView, index, l));
    }

    public void showWayPopup() {
        if (wayOptionList == null) {
            wayOptionList = Utils.toList(wayOptions);
        }
        View view = getLayoutInflater().inflate(R.layout.popub_brand_list2, null);
        wayPopup = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams
                .MATCH_PARENT);
        ListView listView = (ListView) view.findViewById(R.id.lv);
        view.findViewById(R.id.view_bg2).setOnClickListener(this::onWayBgClick);
        final FilterAdapter adapter = new FilterAdapter(context, wayOptionList);
        // Restores the last chosen join-type row's highlight.
        selectFilterItem(wayIndex, adapter);
        listView.setAdapter(adapter);
        wayPopup.setOutsideTouchable(true);
        wayPopup.setFocusable(true);
        wayPopup.setBackgroundDrawable(new BitmapDrawable());
        wayPopup.setOnDismissListener(this::setWayArrowDown);

        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.N) {
            wayPopup.showAsDropDown(industryLayout);
        } else {
            int[] a = new int[2];
            industryLayout.getLocationOnScreen(a);
            int offset = a[1] + industryLayout.getHeight();
            wayPopup.showAtLocation(industryLayout, Gravity.NO_GRAVITY, 0, offset);
        }

        wayArrow.setImageResource(R.drawable.icon_orange_arrow_up);
        listView.setOnItemClickListener((adapterView, itemView, index, l) ->
                onWayItemClick(adapter, adapterView, itemView, index, l));
    }

    final void setWayArrowDown() {
        wayArrow.setImageResource(R.drawable.icon_orange_arrow_down);
    }

    @Override
    public void onLoadMore() {
        // The page is raised before the request. onLoadMoreFailed lowers it again if the request
        // fails.
        page++;
        presenter.loadBrands(page, keyword, minAmount, maxAmount, categoryId, subCategoryId, sortKey, brandType);
    }

    @Override
    public void onRefresh() {
        // Reloads page 1 with the same filters but, unlike requestBrands, does not clear the list
        // first.
        presenter.loadBrands(1, keyword, minAmount, maxAmount, categoryId, subCategoryId, sortKey, brandType);
    }

    @Override
    public void appendBrands(List<Brand> brands) {
        // Adds to both the backing list and the adapter, so the positions used by openBrandDetail
        // stay aligned.
        this.brands.addAll(brands);
        brandAdapter.addAll(brands);
        emptyView.setVisibility(View.VISIBLE);
    }

    public void resetList() {
        // Every filter change goes through here: page 1, both lists emptied, and the empty view
        // hidden until the next result arrives.
        page = 1;
        brands.clear();
        brandAdapter.clear();
        emptyView.setVisibility(View.GONE);
    }

    @Override
    public void onLoadMoreFailed() {
        // The guard keeps a failed first page from pushing the counter to 0. Only later pages roll
        // back and pause the load-more footer.
        if (page > 1) {
            page--;
            brandAdapter.pauseMore();
        }
    }

    @Override
    public void replaceBrands(List<Brand> brands) {
        // A replacement always counts as page 1, so the next onLoadMore asks for page 2.
        page = 1;
        this.brands.clear();
        this.brands.addAll(brands);
        brandAdapter.clear();
        brandAdapter.addAll(brands);
        emptyView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_left:
                exitPage();
                break;
            case R.id.iv_right:
                EventTracker.track(context, "home_brand_type_customer_service");
                // Passes a source tag and the current categoryId, which may be null.
                startActivity(new Intent(context, CustomerServiceActivity.class)
                        .putExtra("source", "cate_brand")
                        .putExtra("sourceId", categoryId));
                break;
            case R.id.iv_right_two://搜索品牌。
                Intent intentKey = new Intent();
                // Sends the search screen a type extra set to "品牌".
                intentKey.putExtra("type", "品牌");
                intentKey.setClass(context, SearchActivity.class);
                startActivity(intentKey);
                EventTracker.track(context, "home_brand_type_search");
                break;
        }
    }

    @Override
    public void dismissPopups() {
        // Only a popup that is currently showing is dismissed and dropped. Dismissal also fires
        // its OnDismissListener, which turns the matching arrow down.
        if (categoryPopup != null && categoryPopup.isShowing()) {
            categoryPopup.dismiss();
            categoryPopup = null;
        }
        if (amountPopup != null && amountPopup.isShowing()) {
            amountPopup.dismiss();
            amountPopup = null;
        }
        if (sortPopup != null && sortPopup.isShowing()) {
            sortPopup.dismiss();
            sortPopup = null;
        }

        if (wayPopup != null && wayPopup.isShowing()) {
            wayPopup.dismiss();
            wayPopup = null;
        }
    }

    final void openBrandDetail(int i) {
        // The adapter position indexes the brands list, which the append, replace and reset
        // methods keep in step with the adapter.
        String brandId = brands.get(i).getId();
        // Builds the detail page address from the brand id and the application's current uid.
        WebLauncher.open(context, "https://api.brandhub.example/webapp/brand/detail/_v021300?pagetag=08-9&id=" + brandId +
                "&uid=" + WjsqApplication.getInstance().uid, "");
        // The event parameter is a small JSON string carrying the type "brand" and the brand id.
        EventTracker.trackWithParams(context, "home_brand_type_list", "", "{\"type\":\"brand\",\"id\":\"" + brandId + "\"}");
    }

    /**
     * Records the amount index, highlights it, relabels the bar, then converts the index to bounds
     * and reloads.
     */
    final void onAmountItemClick(FilterAdapter adapter, AdapterView<?> adapterView, View view, int index, long l) {
        amountIndex = index;
        selectFilterItem(index, adapter);
        updateAmountLabel(index);
        applyAmountFilter(index);
    }

    /**
     * Records the join-type index, highlights it, relabels the bar, then converts the index to a
     * brandType code and reloads.
     */
    private void onWayItemClick(FilterAdapter adapter, AdapterView<?> adapterView, View view, int index, long l) {
        wayIndex = index;
        selectFilterItem(index, adapter);

        updateWayLabel(index);
        applyWayFilter(index);
    }

    /**
     * Leaving the page just finishes the activity. The toolbar's back item reaches this through
     * onClick.
     */
    @Override
    protected void exitPage() {
        finish();
    }
}
