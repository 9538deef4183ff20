/*
 * Callbacks MoreSearchPresenter drives, one show and append pair per result kind: show takes page
 * 1 and replaces the list, append takes later pages. Channel brands have their own pair apart from
 * brands, and showNetworkError covers a failed page of any kind.
 */
package com.elvolio.wujiesq.v2.search.contract;

import com.elvolio.wujiesq.base.mvp.BaseView;
import com.elvolio.wujiesq.v2.pojo.Activity;
import com.elvolio.wujiesq.v2.pojo.Brand;
import com.elvolio.wujiesq.v2.pojo.News;
import com.elvolio.wujiesq.v2.pojo.Video;

import java.util.List;

public interface MoreSearchContract {
    interface View extends BaseView {
        void showActivities(List<Activity> activities);

        void appendActivities(List<Activity> activities);

        void showBrands(List<Brand> brands);

        void appendBrands(List<Brand> brands);

        void showChannelBrands(List<Brand> brands);

        void appendChannelBrands(List<Brand> brands);

        void showNews(List<News> newsList);

        void appendNews(List<News> newsList);

        void showVideos(List<Video> videos);

        void appendVideos(List<Video> videos);

        void showNetworkError();
    }
}
