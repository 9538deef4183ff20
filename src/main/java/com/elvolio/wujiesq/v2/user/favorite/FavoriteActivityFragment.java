/*
 * Lists the user's favorited activities in pages of 10, filtered by an optional keyword.
 * onActivityCreated sets up the list, its load-more, no-more and error footers and the empty view,
 * then loads page 1. Refresh and setKeyword start again at page 1, and load-more asks for the next
 * page. onDataLoaded replaces the list for page 1 and appends for later pages, and onLoadFailed
 * rolls the page counter back when a later page fails.
 */
package com.elvolio.wujiesq.v2.user.favorite;

import android.content.Context;
import android.os.Bundle;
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
import com.elvolio.wujiesq.v2.myactivity.adapter.ActAdapter;
import com.elvolio.wujiesq.v2.pojo.Activity;
import com.elvolio.wujiesq.v2.widget.BackToTopView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class FavoriteActivityFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener, RecyclerArrayAdapter.OnLoadMoreListener {
    private Context context;
    private EasyRecyclerView recyclerView;
    private View emptyView;
    private ActAdapter adapter;
    /**
     * Mirrors the adapter's items: cleared and refilled on page 1, appended to on later pages.
     */
    private List<Activity> activities = new ArrayList<>();

    /**
     * The 1-based number of the page most recently requested.
     */
    private int page = 1;
    /**
     * Null means no keyword filter; the value is passed unchanged to the favorites request.
     */
    private String keyword = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_list, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        context = getContext();
        recyclerView = (EasyRecyclerView) getView().findViewById(R.id.recycler_view);

        recyclerView.setLayoutManager(new LinearLayoutManager(context));

        adapter = new ActAdapter(context, 1);
        recyclerView.setAdapterWithProgress(adapter);
        adapter.setMore(R.layout.load_more_layout, this);
        adapter.setNoMore(R.layout.no_more_layout);
        adapter.setError(R.layout.error_layout);
        adapter.setOnItemClickListener(FavoriteActivityFragment::onPageLoaded);

        recyclerView.setRefreshListener(this);

        emptyView = getLayoutInflater(savedInstanceState).inflate(R.layout.layout_empty_view, null);
        ((TextView) emptyView.findViewById(R.id.tv_describe)).setText("抱歉！暂时没有任何活动哦\n您可以去首页-活动预告查看");
        recyclerView.setEmptyView(emptyView);

        loadPage(page);

        ((BackToTopView) getView().findViewById(R.id.back_view)).attachTo(recyclerView.getRecyclerView(), 15);

    }

    /**
     * Requests one page of 10 favorites of type "activity" for the current uid and keyword. The
     * page number is captured so the callbacks know which page answered.
     */
    private void loadPage(final int page) {
        ApiClient.getInstance().favoriteApi.getFavorites(WjsqApplication.getInstance().uid, page, 10, "activity", keyword)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(baseBean -> onDataLoaded(page, baseBean), throwable -> onLoadFailed(page, throwable));
    }

    /**
     * Reloads from page 1 with the new keyword. onActivityCreated must already have run, because
     * onRefresh uses the adapter and emptyView it sets up.
     */
    public void setKeyword(String keyword) {
        this.keyword = keyword;
        onRefresh();
    }

    @Override
    public void onLoadMore() {
        // Advances page before the request; onLoadFailed undoes the step if the request fails.
        loadPage(++page);
    }

    @Override
    public void onRefresh() {
        loadPage(page = 1);
        emptyView.setVisibility(View.VISIBLE);
    }

    /**
     * Page 1 clears both the list and the adapter before adding, so a refresh replaces the old
     * rows instead of stacking on them.
     */
    private void onDataLoaded(int page, BaseBean baseBean) {
        if (page == 1) {
            activities.clear();
            activities.addAll((Collection) baseBean.getMessage());
            adapter.clear();
        } else {
            activities.addAll((Collection) baseBean.getMessage());
        }

        adapter.addAll((Collection) baseBean.getMessage());
    }

    /**
     * For a later page, it steps back only if no other request has moved the counter, then pauses
     * the load-more footer so the user can retry. For example, if page 3 fails while page is 3,
     * page becomes 2 and the next load-more asks for page 3 again; if a refresh has already reset
     * page to 1, it stays 1. A failed first page only stops the refresh spinner.
     */
    private void onLoadFailed(int page, Throwable throwable) {
        if (page > 1) {
            if (this.page == page) {
                this.page--;
            }
            adapter.pauseMore();
        } else {
            recyclerView.setRefreshing(false);
        }
    }

    /**
     * The item click target; it receives the clicked position and takes no action.
     */
    static void onPageLoaded(int page) {
    }
}
