/*
 * View for video lists. setVideos replaces the list with page one, addVideos appends later pages,
 * onLoadFailed reports the failed page, and showVideoTypes fills categories.
 */
package com.elvolio.wujiesq.v2.video.contract;

import com.elvolio.wujiesq.base.mvp.BaseView;
import com.elvolio.wujiesq.v2.pojo.Video;
import com.elvolio.wujiesq.v2.pojo.VideoType;

import java.util.List;

public interface VideoContract {
    interface VideoView extends BaseView {
        void setVideos(List<Video> videoList);

        void addVideos(List<Video> videoList);

        void onLoadFailed(int page);

        void showVideoTypes(List<VideoType> videoTypeList);
    }
}
