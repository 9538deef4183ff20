/*
 * Shows the current user's collected brands as a paged list that can be refreshed by swiping and
 * extended by scrolling to the end. onActivityCreated sets up the list, adapter and empty view,
 * then requests page 1. onRefresh, onLoadMore and setKeyword all go through loadData, whose
 * asynchronous result reaches handleResult or handleError along with the page number it asked for.
 * The brands list holds the same items as the adapter, so openDetail can map a clicked position
 * back to a Brand id. The shared page counter moves forward before each request and is stepped
 * back when that same page fails.
 */
package com.elvolio.wujiesq.v2.user.favorite;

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
import com.elvolio.wujiesq.pojo.BaseBean;
import com.elvolio.wujiesq.util.RxSchedulers;
import com.elvolio.wujiesq.v2.api.ApiClient;
import com.elvolio.wujiesq.v2.brand.adapter.BrandAdapter;
import com.elvolio.wujiesq.v2.pojo.Brand;
import com.elvolio.wujiesq.v2.util.EventTracker;
import com.elvolio.wujiesq.v2.util.WebLauncher;
import com.elvolio.wujiesq.v2.widget.BackToTopView;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的收藏中，关于品牌的fragment
 */
public class FavoriteBrandFragment extends Fragment
    implements
    SwipeRefreshLayout.OnRefreshListener,
    RecyclerArrayAdapter.OnLoadMoreListener {

    private EasyRecyclerView recyclerView;
    private BrandAdapter adapter;
    private View emptyView;
    /**
     * Holds the same items as the adapter, in the same order, so click positions index it
     * directly; replaced on page 1 and appended on later pages.
     */
    private List<Brand> brands = new ArrayList<>();
    private Context context;
    /**
     * Read from the "type" argument in onActivityCreated and sent with every list request; stays
     * null if the fragment has no arguments.
     */
    private String type;
    /**
     * Page of the most recent request: starts at 1, is reset to 1 by refresh and is incremented by
     * load-more.
     */
    private int page = 1;
    /**
     * Search filter sent with each request; null until setKeyword is called.
     */
    private String keyword = null;

    /**
     * Puts type in the argument bundle instead of a field, so it is still available when
     * onActivityCreated reads it back after the framework re-creates the fragment.
     */
    public static FavoriteBrandFragment newInstance(String type) {
        FavoriteBrandFragment fragment = new FavoriteBrandFragment();
        Bundle bundle = new Bundle();
        bundle.putString("type", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Requests one page of 10 collected items of kind "brand" for the current user, filtered by
     * type and keyword. pcount is captured in both callbacks, so a response is handled as the page
     * it requested even if page has changed since.
     */
    private void loadData(int pcount) {
        ApiClient.getInstance()
            .userService.getCollectList(WjsqApplication.getInstance().uid, pcount, 10, "brand", type, keyword)
            .compose(RxSchedulers.applySchedulers())
            .subscribe(result -> handleResult(pcount, result), throwable -> handleError(pcount, throwable));
    }

    /**
     * Page 1 replaces everything: both the copy and the adapter are cleared before the shared
     * addAll, so a refresh leaves no old rows. Later pages append to both, which keeps positions
     * aligned.
     */
    private void handleResult(int pcount, BaseBean<List<Brand>> result) {
        if (pcount == 1) {
            brands.clear();
            brands.addAll(result.getMessage());
            adapter.clear();
        }
        else {
            brands.addAll(result.getMessage());
        }
        adapter.addAll(result.getMessage());
    }


    /**
     * For a failed later page, page is stepped back only if it still equals the failed page. For
     * example, if page 3 fails while page is 3, page becomes 2 and the next load-more asks for 3
     * again. A failed page 1 only stops the refresh indicator.
     */
    private void handleError(int pcount, Throwable throwable) {
        if (pcount > 1) {
            if (page == pcount) {
                page--;
            }
            adapter.pauseMore();
        }
        else {
            recyclerView.setRefreshing(false);
        }
    }

    /**
     * 打开品牌详情页
     *
     * @param position 品牌在列表中的位置
     */
    private void openDetail(int position) {
        // position comes from the adapter's click listener and is valid here only because brands
        // mirrors the adapter's items.
        String id = brands.get(position).getId();
        // The detail page receives the brand id and the user id as query parameters.
        final String url = "https://api.app.example/webapp/brand/detail/_v021300?pagetag=08-9&id=" + id + "&uid="
            + WjsqApplication.getInstance().uid;
        WebLauncher.open(context, url, "");
        // The event payload records the kind of item opened and its id.
        final String jsonStr =
            "{\"type\":\"brand\",\"id\":\"" + id + "\"}";
        EventTracker.onEvent(getContext(), "mine_collect_list", "", jsonStr);
    }


    /**
     * A new keyword restarts from page 1 so the list shows only matches for the new filter. It
     * must be called after onActivityCreated, because onRefresh uses emptyView and the result
     * handler uses adapter, and both are null before then.
     */
    public void setKeyword(String keyword) {
        this.keyword = keyword;
        onRefresh();
    }

    @Override
    public void onRefresh() {
        //刷新操作
        page = 1;
        loadData(page);
        //在刷新的时候，把空提示设置为可见
        emptyView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onLoadMore() {
        // Incremented before the request; handleError steps it back if this page fails.
        page += 1;
        loadData(page);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The later lookups of recycler_view and back_view both depend on this layout.
        return inflater.inflate(R.layout.fragment_list, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Arguments are null when the fragment was built without newInstance; type then stays null
        // and is sent as null.
        if (getArguments() != null) {
            type = getArguments().getString("type");
        }
        context = getContext();
        //初始化控件
        recyclerView = (EasyRecyclerView) getView().findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        adapter = new BrandAdapter(context, 1);
        recyclerView.setAdapterWithProgress(adapter);
        // Registers this fragment as the load-more listener, so reaching the list's footer calls
        // onLoadMore.
        adapter.setMore(R.layout.load_more_layout, this);
        adapter.setNoMore(R.layout.no_more_layout);
        adapter.setError(R.layout.error_layout);
        // Clicks go to openDetail with the adapter position.
        adapter.setOnItemClickListener(position -> openDetail(position));
        recyclerView.setRefreshListener(this);
        //设置空布局
        emptyView = getLayoutInflater(savedInstanceState).inflate(R.layout.layout_empty_view, null);
        ((TextView) emptyView.findViewById(R.id.tv_describe)).setText("抱歉！暂时没有任何品牌哦\n您可以去首页-发现商机查看");
        recyclerView.setEmptyView(emptyView);
        // First load; page is still 1 at this point.
        loadData(page);
        //返回顶部访问
        BackToTopView backToTopView = (BackToTopView) getView().findViewById(R.id.back_view);
        // Connects the back-to-top button to the inner RecyclerView.
        backToTopView.attachTo(recyclerView.getRecyclerView(), 15);
    }
}
