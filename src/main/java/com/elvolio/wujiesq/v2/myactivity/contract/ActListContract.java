/*
 * Callbacks ActListPresenter drives: the banner from start, page 1 of the list through
 * showRefreshedList, later pages through showMoreList, and showNetworkError when a list page
 * fails.
 */
package com.elvolio.wujiesq.v2.myactivity.contract;

import com.elvolio.wujiesq.base.mvp.BaseView;
import com.elvolio.wujiesq.v2.pojo.Activity;

import java.util.List;

public interface ActListContract {
    interface ActListView extends BaseView {
        void showBanner(List<Activity> activities);

        void showRefreshedList(List<Activity> activities);

        void showMoreList(List<Activity> activities);

        void updateLiveSupportIcon();

        void showNetworkError();
    }
}
