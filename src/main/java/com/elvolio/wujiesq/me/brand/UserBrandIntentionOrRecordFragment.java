/*
 * Shows one pageable list of brands, configured by three fragment arguments: the page type, a
 * tracking key, and the brand kind sent with every request. onActivityCreated reads the arguments,
 * wires the adapter with load-more, no-more and error footers, picks the empty text for the page
 * type and asks the presenter for page 1. pageIndex is the only paging state: load-more advances
 * it, refresh resets it, and each change is followed by a request. The presenter answers through
 * appendBrands or refreshBrands, and a row tap opens the brand's detail page and records an event.
 */
package com.elvolio.wujiesq.me.brand;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.elvolio.wujiesq.R;
import com.elvolio.wujiesq.WjsqApplication;
import com.elvolio.wujiesq.me.brand.contract.BrandIntentionContract;
import com.elvolio.wujiesq.me.brand.presenter.BrandIntentionPresenter;
import com.elvolio.wujiesq.v2.brand.adapter.BrandAdapter;
import com.elvolio.wujiesq.v2.pojo.Brand;
import com.elvolio.wujiesq.v2.util.EventTracker;
import com.elvolio.wujiesq.v2.util.WebLauncher;
import com.elvolio.wujiesq.v2.widget.BackToTopView;

import java.util.List;

public class UserBrandIntentionOrRecordFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener, RecyclerArrayAdapter.OnLoadMoreListener, BrandIntentionContract.View2 {

    private EasyRecyclerView recyclerView;
    private BrandAdapter adapter;
    private Context context;
    private View emptyView;
    private TextView emptyText;
    private int pageIndex = 1;  //初始页码
    private String pageType;   //页面类型
    private String listKey;
    private String brandType;
    private BrandIntentionPresenter presenter;

    /**
     * Arguments go in a Bundle so they survive the fragment being recreated; the keys here must
     * match those read in onActivityCreated.
     */
    public static UserBrandIntentionOrRecordFragment newInstance(String type, String listType, String btype) {
        UserBrandIntentionOrRecordFragment fragment = new UserBrandIntentionOrRecordFragment();
        Bundle bundle = new Bundle();
        bundle.putString("type", type);
        bundle.putString("listType", listType);
        bundle.putString("brandType", btype);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Without arguments all three stay null: no empty text is set, and requests go out with a
        // null brand kind.
        if (getArguments() != null) {
            pageType = getArguments().getString("type");
            listKey = getArguments().getString("listType");
            brandType = getArguments().getString("brandType");
        }
        // The view exists by now because onCreateView inflated it, so getView is non-null here.
        context = getContext();
        recyclerView = (EasyRecyclerView) getView().findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        adapter = new BrandAdapter(context);
        recyclerView.setAdapterWithProgress(adapter);
        // Reaching the load-more footer calls onLoadMore on this fragment, which requests the next
        // page.
        adapter.setMore(R.layout.load_more_layout, this);
        adapter.setNoMore(R.layout.no_more_layout);
        adapter.setError(R.layout.error_layout);
        adapter.setOnItemClickListener(this::openBrandDetail);
        recyclerView.setRefreshListener(this);
        // Inflated without a parent; the recycler view takes it as its empty state below.
        emptyView = getLayoutInflater().inflate(R.layout.layout_empty_view, null);
        emptyText = (TextView) emptyView.findViewById(R.id.tv_describe);
        // Only the two known page types get a message; any other keeps the layout's default text.
        if ("intent".equals(pageType)) {
            emptyText.setText("抱歉,您还没有意向品牌");
        } else if ("record".equals(pageType)) {
            emptyText.setText("抱歉,您还没有看过任何品牌");
        }
        recyclerView.setEmptyView(emptyView);
        BackToTopView backView = (BackToTopView) getView().findViewById(R.id.back_view);
        backView.attachTo(recyclerView.getRecyclerView(), 15);
        presenter = new BrandIntentionPresenter(this, pageType);
        // The first load requests page 1. Later pages come from onLoadMore and onRefresh.
        presenter.loadBrands(pageIndex, brandType);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_list, container, false);
    }

    @Override
    public void onMoreShow() {

    }

    @Override
    public void onLoadMore() {
        // Example: after the first load pageIndex is 1, so the first footer trigger asks for page
        // 2 and the next for page 3.
        ++pageIndex;
        presenter.loadBrands(pageIndex, brandType);
    }

    @Override
    public void onMoreClick() {

    }

    @Override
    public void onRefresh() {
        // Resetting to 1 makes the next load-more after a refresh ask for page 2 again.
        pageIndex = 1;
        presenter.loadBrands(pageIndex, brandType);
    }

    @Override
    public void appendBrands(List<Brand> brands) {
        // Keeps the existing rows and adds the new ones after them.
        adapter.addAll(brands);
    }

    @Override
    public void refreshBrands(List<Brand> brands) {
        // Clears first so a refreshed page replaces the list instead of following the old rows.
        adapter.clear();
        adapter.addAll(brands);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The presenter is created in onActivityCreated, so it can still be null if the fragment
        // is destroyed before that; detach is skipped then.
        if (presenter != null) presenter.detach();
    }

    /**
     * 打开品牌详情
     */
    private void openBrandDetail(int position) {
        // position comes from the item click listener; the row's brand id goes into the detail URL
        // together with the current user's uid.
        Brand brand = adapter.getItem(position);
        String id = brand.getId();
        WebLauncher.open(context, "https://api.brandapp.example/webapp/brand/detail/_v021300?pagetag=08-9&id=" + id + "&uid=" + WjsqApplication.getInstance().uid, "");
        // 事件跟踪
        String info = "\"type\":\"brand\",\"id\":\"" + id + "\"";
        // The payload is a quoted key/value text, e.g. for id 42 it reads
        // "type":"brand","id":"42", logged under the list key the activity chose.
        EventTracker.trackEventWithParams(context, listKey, "", info);
    }

}
