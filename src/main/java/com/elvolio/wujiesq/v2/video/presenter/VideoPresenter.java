/*
 * Loads video categories and paged video lists for a VideoContract view. Each list method builds a
 * request for its page and hands it to load. load shows page 1 with setVideos and later pages with
 * addVideos, and reports a failure with its page number. Every list request carries the uid held
 * by the application instance and a page size of 10.
 */
package com.elvolio.wujiesq.v2.video.presenter;

import com.elvolio.wujiesq.WjsqApplication;
import com.elvolio.wujiesq.base.mvp.BasePresenter;
import com.elvolio.wujiesq.pojo.BaseBean;
import com.elvolio.wujiesq.util.RxSchedulers;
import com.elvolio.wujiesq.v2.api.ApiClient;
import com.elvolio.wujiesq.v2.pojo.Video;
import com.elvolio.wujiesq.v2.video.contract.VideoContract;

import java.util.List;

import rx.Observable;

/**
 * Video lists; page 1 replaces the list. Home videos are the latest ones, hot videos the
 * selection "is_hot".
 */
public class VideoPresenter extends BasePresenter<VideoContract.VideoView> {
    private static final int PAGE_SIZE = 10;

    public VideoPresenter(VideoContract.VideoView view) {
        super(view);
    }

    public void loadVideoTypes() {
        addSubscription(ApiClient.getInstance().videoService.getVideoTypes()
                .compose(RxSchedulers.applySchedulers())
                .subscribe(bean -> view.showVideoTypes(list(bean.getMessage())), e -> { }));
    }

    public void loadHomeVideos(int page) {
        // Home videos pass no type id and are ordered by "created_at".
        load(page, ApiClient.getInstance().videoService.getVideos(uid(), page, PAGE_SIZE, null, "created_at"));
    }

    public void loadHotVideos(int page) {
        loadSelectionVideos(page, "is_hot");
    }

    public void loadSelectionVideos(int page, String selection) {
        load(page, ApiClient.getInstance().videoService.getSelectionVideos(uid(), page, PAGE_SIZE, selection));
    }

    public void loadTypeVideos(int page, String typeId, String order) {
        load(page, ApiClient.getInstance().videoService.getVideos(uid(), page, PAGE_SIZE, typeId, order));
    }

    private void load(int page, Observable<BaseBean<List<Video>>> request) {
        // Only page 1 uses the view-aware scheduler transformer, so whatever it does with the view
        // applies to first loads, not to loading further pages.
        addSubscription(request.compose(page == 1 ? RxSchedulers.applySchedulers(view) : RxSchedulers.applySchedulers())
                .subscribe(bean -> {
                    // page is captured by the lambda, so the branch follows the page this request
                    // asked for even if another load starts meanwhile.
                    if (page == 1) {
                        view.setVideos(list(bean.getMessage()));
                    } else {
                        view.addVideos(list(bean.getMessage()));
                    }
                }, e -> view.onLoadFailed(page)));
    }

    private static String uid() {
        // Read at each request, so a later uid change applies from the next load on.
        return WjsqApplication.getInstance().uid;
    }
}
