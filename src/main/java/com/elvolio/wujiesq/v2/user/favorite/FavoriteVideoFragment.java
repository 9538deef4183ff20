/*
 * Shows the current user's collected videos as a paged list that can be refreshed by swiping and
 * extended by scrolling to the end. onActivityCreated builds the list and requests page 1.
 * onRefresh, onLoadMore and setKeyword all call loadData, whose result is routed to handleResult
 * or handleError together with the page number it requested. The videos list mirrors the adapter's
 * items so openDetail can turn a clicked position into a Video id. Unlike the brand list, requests
 * carry no type filter and the fragment reads no arguments.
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
import com.elvolio.wujiesq.v2.pojo.Video;
import com.elvolio.wujiesq.v2.util.EventTracker;
import com.elvolio.wujiesq.v2.util.WebLauncher;
import com.elvolio.wujiesq.v2.video.adapter.VideoAdapter;
import com.elvolio.wujiesq.v2.widget.BackToTopView;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的收藏中，关于视频的fragment
 */
public class FavoriteVideoFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener, RecyclerArrayAdapter.OnLoadMoreListener {

    private EasyRecyclerView recyclerView;
    private VideoAdapter adapter;
    private View emptyView;
    /**
     * Same items and order as the adapter; replaced on page 1 and appended on later pages, so
     * click positions index it directly.
     */
    private List<Video> videos = new ArrayList<>();
    private Context context;
    /**
     * Page of the latest request; reset to 1 by refresh and incremented by load-more.
     */
    private int page = 1;
    /**
     * Search filter sent with each request; null until setKeyword sets it.
     */
    private String keyword = null;

    /**
     * Asks for one page of 10 collected items of kind "video" for the current user, filtered by
     * keyword. The requested page travels with both callbacks, so a late response is handled as
     * the page it asked for.
     */
    private void loadData(int pcount) {
        ApiClient.getInstance()
            .userService.getCollectVideoList(WjsqApplication.getInstance().uid, pcount, 10, "video", keyword)
            .compose(RxSchedulers.applySchedulers())
            .subscribe(result -> handleResult(pcount, result), throwable -> handleError(pcount, throwable));
    }

    /**
     * A first page clears both the copy and the adapter, then adds the new items, so a refresh
     * shows no stale rows. Later pages append to both, keeping them index-aligned.
     */
    private void handleResult(int pcount, BaseBean<List<Video>> result) {
        if (pcount == 1) {
            videos.clear();
            videos.addAll(result.getMessage());
            adapter.clear();
        }
        else {
            videos.addAll(result.getMessage());
        }
        adapter.addAll(result.getMessage());
    }


    /**
     * A failed later page rolls page back only if no newer page has been requested, e.g. page 2
     * failing while page is 2 leaves page at 1 so the next load-more retries 2. A failed first
     * page just stops the refresh spinner.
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
     * 打开视频详情页
     *
     * @param position 视频在列表中的位置
     */
    final void openDetail(int position) {
        // Depends on videos holding the same items as the adapter at the clicked position.
        String id = videos.get(position).getId();
        final String url = "https://api.app.example/webapp/vod/detail/_v021300?pagetag=05-4&id=" + id + "&uid="
            + WjsqApplication.getInstance().uid;
        // Opens the detail page with the video id and user id in the query string.
        WebLauncher.open(context, url, "");
        final String jsonStr =
            "{\"type\":\"video\",\"id\":\"" + id + "\"}";
        // Logs which kind of item was opened and its id.
        EventTracker.onEvent(getContext(), "mine_collect_list", "", jsonStr);
    }

    /**
     * Reloads from page 1 so the list reflects the new keyword. It needs onActivityCreated to have
     * run first, since the result handler uses adapter.
     */
    public void setKeyword(String keyword) {
        this.keyword = keyword;
        onRefresh();
    }

    @Override
    public void onRefresh() {
        page = 1;
        loadData(page);
    }

    @Override
    public void onLoadMore() {
        // Incremented before the request; handleError undoes it when that page fails.
        page += 1;
        loadData(page);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_list, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        context = getContext();
        recyclerView = (EasyRecyclerView) getView().findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        adapter = new VideoAdapter(context, 1);
        recyclerView.setAdapterWithProgress(adapter);
        // This fragment is the load-more listener, so reaching the footer calls onLoadMore.
        adapter.setMore(R.layout.load_more_layout, this);
        adapter.setNoMore(R.layout.no_more_layout);
        adapter.setError(R.layout.error_layout);
        adapter.setOnItemClickListener(position -> openDetail(position));
        recyclerView.setRefreshListener(this);
        //设置空布局
        emptyView = getLayoutInflater(savedInstanceState).inflate(R.layout.layout_empty_view, null);
        ((TextView) emptyView.findViewById(R.id.tv_describe)).setText("抱歉！暂时没有任何点播视频\n您可以去首页-精彩回放查看");
        recyclerView.setEmptyView(emptyView);
        // Initial load of page 1.
        loadData(page);
        //返回顶部访问
        BackToTopView backToTopView = (BackToTopView) getView().findViewById(R.id.back_view);
        // Connects the back-to-top button to the inner RecyclerView.
        backToTopView.attachTo(recyclerView.getRecyclerView(), 15);
    }

}
