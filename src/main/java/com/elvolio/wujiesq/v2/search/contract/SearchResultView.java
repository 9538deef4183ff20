/*
 * Callbacks SearchPresenter drives. onLoadStart comes before searchAll and every paged search; a
 * page 1 result then leads to showNoResult when empty, or setupResultAdapter followed by a show
 * call, and later pages lead to an append call or onNoMoreData. onLoadError reports a failed page,
 * while showNetworkError reports a failed searchAll.
 */
package com.elvolio.wujiesq.v2.search.contract;

import com.elvolio.wujiesq.v2.pojo.Activity;
import com.elvolio.wujiesq.v2.pojo.Brand;
import com.elvolio.wujiesq.v2.pojo.News;
import com.elvolio.wujiesq.v2.pojo.SearchAll;
import com.elvolio.wujiesq.v2.pojo.Video;

import java.util.List;

public interface SearchResultView {
    interface ResultListener {
        void showHotSearch(String[] keywords);

        void showSearchResult(SearchAll searchAll);

        void showNoResult();

        void onLoadStart();

        /**
         * Called before the first page of one kind is shown.
         */
        void setupResultAdapter();

        void showActivities(List<Activity> activities);

        void appendActivities(List<Activity> activities);

        void showBrands(List<Brand> brands);

        void appendBrands(List<Brand> brands);

        void showNews(List<News> news);

        void appendNews(List<News> news);

        void showVideos(List<Video> videos);

        void appendVideos(List<Video> videos);

        void onNoMoreData();

        void onLoadError();

        void showNetworkError();
    }
}
