/*
 * Shows a paged video list for one key given to newInstance. The key "is_hot" sends every request
 * to loadHotVideos, and any other key goes to loadSelectionVideos. It keeps page and a videos list
 * that mirrors the adapter, just as VideoListActivity does, and it detaches the presenter in
 * onDestroy.
 */
package com.elvolio.wujiesq.v2.video;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.elvolio.wujiesq.BaseFragment;
import com.elvolio.wujiesq.R;
import com.elvolio.wujiesq.WjsqApplication;
import com.elvolio.wujiesq.v2.pojo.Video;
import com.elvolio.wujiesq.v2.pojo.VideoType;
import com.elvolio.wujiesq.v2.util.EventTracker;
import com.elvolio.wujiesq.v2.util.WebLauncher;
import com.elvolio.wujiesq.v2.video.adapter.VideoAdapter;
import com.elvolio.wujiesq.v2.video.contract.VideoContract;
import com.elvolio.wujiesq.v2.video.presenter.VideoPresenter;
import com.elvolio.wujiesq.v2.widget.BackToTopView;

import java.util.ArrayList;
import java.util.List;

public class VideoListFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener,RecyclerArrayAdapter.OnLoadMoreListener,VideoContract.VideoView{
    private EasyRecyclerView recyclerView;
    private VideoPresenter presenter;
    private VideoAdapter videoAdapter;
    private String selection;
    private List<Video> videos = new ArrayList<>();
    private int page = 1;

    /**
     * The key is stored in the arguments bundle, which Android keeps when it re-creates the
     * fragment, and onActivityCreated reads it from there.
     */
    public static VideoListFragment newInstance(String selection) {
        VideoListFragment fragment = new VideoListFragment();
        Bundle bundle = new Bundle();
        bundle.putString("selection", selection);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_video_list, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // selection is assigned before the super call, and initView reads it to choose the first
        // request; the empty view below also needs recyclerView, which initView creates, to exist
        // by this point.
        selection = getArguments().getString("selection");
        super.onActivityCreated(savedInstanceState);
        View emptyView = getLayoutInflater(savedInstanceState).inflate(R.layout.layout_empty_view, null);
        recyclerView.setEmptyView(emptyView);
    }

    @Override
    protected void initView() {
        presenter = new VideoPresenter(this);
        View container = getView();
        // initial recycler view
        recyclerView = (EasyRecyclerView) container.findViewById(R.id.rv_video);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        videoAdapter = new VideoAdapter(context);
        recyclerView.setAdapterWithProgress(videoAdapter);
        videoAdapter.setMore(R.layout.load_more_layout, this);
        videoAdapter.setNoMore(R.layout.no_more_layout);
        videoAdapter.setError(R.layout.error_layout);
        videoAdapter.setOnItemClickListener(this::openVideoDetail);
        recyclerView.setRefreshListener(this);
        // The same "is_hot" check appears in onRefresh and onLoadMore, so all three requests use
        // the same source.
        if ("is_hot".equals(selection)) {
            presenter.loadHotVideos(1);
        } else {
            presenter.loadSelectionVideos(1, selection);
        }
        // back to top view
        BackToTopView backToTopView = (BackToTopView) container.findViewById(R.id.back_view);
        backToTopView.attachTo(recyclerView.getRecyclerView(), 15);
    }

    /**
     * The position indexes videos, which setVideos and addVideos keep in step with the adapter;
     * the event name here is always "video_list".
     */
    private void openVideoDetail(int position) {
        String videoId = videos.get(position).getId();
        WebLauncher.openUrl(context, "https://api.video-app.example/webapp/vod/detail/_v021300?pagetag=05-4&id="
                + videoId + "&uid=" + WjsqApplication.getInstance().uid, "");
        EventTracker.trackEvent(context, "video_list", "", "{\"type\":\"video\",\"id\":\"" + videoId + "\"}");
    }


    @Override
    protected void initData() {

    }

    @Override
    public void onRefresh() {
        if ("is_hot".equals(selection)) {
            presenter.loadHotVideos(1);
        } else {
            presenter.loadSelectionVideos(1, selection);
        }
    }

    @Override
    public void addVideos(List<Video> videoList) {
        videos.addAll(videoList);
        videoAdapter.addAll(videoList);
    }

    @Override
    public void showVideoTypes(List<VideoType> videoTypeList) {

    }

    @Override
    public void setVideos(List<Video> videoList) {
        page = 1;
        videos.clear();
        videos.addAll(videoList);
        videoAdapter.clear();
        videoAdapter.addAll(videoList);
    }

    @Override
    public void onLoadFailed(int i) {
        // Any failure above page 1 steps page back by one, so the next load-more asks for the same
        // page again; a page-1 failure only stops the refresh spinner.
        if (i > 1) {
            page--;
        } else {
            recyclerView.setRefreshing(false);
        }
    }

    @Override
    public void onLoadMore() {
        // page is increased before the request; onLoadFailed steps it back if the request fails.
        page++;
        if ("is_hot".equals(selection)) {
            presenter.loadHotVideos(page);
        } else {
            presenter.loadSelectionVideos(page, selection);
        }
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // presenter stays null if initView never ran, hence the check before detaching it.
        if (null != presenter) {
            presenter.detach();
        }
    }
}
