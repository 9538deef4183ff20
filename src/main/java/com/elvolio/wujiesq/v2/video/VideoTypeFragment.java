/*
 * Shows video categories in a two-column grid and, under them, one page of videos requested with
 * the "created_at" sort key. Both requests go straight to ApiClient's video service and use
 * RxSchedulers.applySchedulers. Their results feed adapters that initView creates, and both error
 * handlers do nothing, so a failed request leaves its section empty. Tapping a category opens
 * VideoListActivity in type mode for it, and tapping a video opens its detail page and logs a
 * tracking event.
 */
package com.elvolio.wujiesq.v2.video;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.elvolio.wujiesq.BaseFragment;
import com.elvolio.wujiesq.R;
import com.elvolio.wujiesq.WjsqApplication;
import com.elvolio.wujiesq.pojo.BaseBean;
import com.elvolio.wujiesq.util.RxSchedulers;
import com.elvolio.wujiesq.v2.api.ApiClient;
import com.elvolio.wujiesq.v2.pojo.Video;
import com.elvolio.wujiesq.v2.pojo.VideoType;
import com.elvolio.wujiesq.v2.util.EventTracker;
import com.elvolio.wujiesq.v2.util.WebLauncher;
import com.elvolio.wujiesq.v2.video.adapter.VideoAdapter;
import com.elvolio.wujiesq.v2.video.adapter.VideoTypeAdapter;

import java.util.ArrayList;
import java.util.List;

public class VideoTypeFragment extends BaseFragment {
    private VideoTypeAdapter typeAdapter;
    /**
     * Filled together with typeAdapter by showTypes, in the same order, so a clicked grid position
     * finds the same type here.
     */
    private List<VideoType> types = new ArrayList<>();
    private VideoAdapter videoAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_video_type, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The responses are delivered to typeAdapter and videoAdapter, so initView has to have
        // created them before a request completes.
        loadTypes();
        loadVideos();
    }

    private void loadTypes() {
        ApiClient.getInstance().videoService.getVideoTypes().compose(RxSchedulers.applySchedulers())
                .subscribe(this::showTypes, VideoTypeFragment::handleTypesError);
    }

    @Override
    protected void initView() {
        View container = getView();
        // initial types container
        RecyclerView rvType = (RecyclerView)container.findViewById(R.id.rv_video_type);
        rvType.setLayoutManager(new GridLayoutManager(context, 2));
        typeAdapter = new VideoTypeAdapter(context);
        rvType.setAdapter(typeAdapter);
        typeAdapter.setOnItemClickListener(this::openTypeList);
        // initial videos container
        RecyclerView rvVideo = (RecyclerView)container.findViewById(R.id.rv_video);
        rvVideo.setLayoutManager(new LinearLayoutManager(context));
        videoAdapter  = new VideoAdapter(context);
        rvVideo.setAdapter(videoAdapter);
        videoAdapter.setOnItemClickListener(this::openVideoDetail);
    }

    private void openVideoDetail(int position) {
        // No separate video list is kept here, so the item is read back from the adapter.
        String videoId = videoAdapter.getItem(position).getId();
        WebLauncher.openUrl(context, "https://api.video-app.example/webapp/vod/detail/_v021300?pagetag=05-4&id="
                + videoId + "&uid=" + WjsqApplication.getInstance().uid, "");
        EventTracker.trackEvent(context, "video_list", "", "{\"type\":\"video\",\"id\":\"" + videoId + "\"}");
    }

    private void loadVideos() {
        // "created_at" is the same key that VideoListActivity uses for its 最新观看 sort option.
        ApiClient.getInstance().videoService.getVideos(WjsqApplication.getInstance().uid, 1, 6, null, "created_at")
                .compose(RxSchedulers.applySchedulers())
                .subscribe(this::showVideos, VideoTypeFragment::handleVideosError);
    }

    private void openTypeList(int position) {
        String typeId = types.get(position).getId();
        String typeName = types.get(position).getSubject();
        Intent intent = new Intent();
        intent.setClass(context, VideoListActivity.class);
        // These are the extra names VideoListActivity reads in onCreate; with no "selection" extra
        // it opens in type mode with this type shown in the header.
        intent.putExtra("type_id", typeId);
        intent.putExtra("type_name", typeName);
        startActivity(intent);
        EventTracker.trackEvent(context, "video_type", typeName, "");
    }

    @Override
    protected void initData() {}

    private void showTypes(BaseBean<List<VideoType>> response) {
        // The response's message holds the type list, and it is appended to both types and the
        // adapter to keep their positions aligned.
        types.addAll(response.getMessage());
        typeAdapter.addAll(response.getMessage());
    }

    // errors are ignored
    static void handleTypesError(Throwable throwable) {
    }

    private void showVideos(BaseBean<List<Video>> response) {
        // Videos go only into the adapter, which openVideoDetail reads from directly.
        videoAdapter.addAll(response.getMessage());
    }

    // errors are ignored
    static void handleVideosError(Throwable throwable) {
    }
}
