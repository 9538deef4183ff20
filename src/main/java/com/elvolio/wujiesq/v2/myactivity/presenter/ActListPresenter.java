/*
 * start sends two independent requests, the banner and page 1, so either may answer first.
 * loadList fetches ten items per page and sends page 1 to showRefreshedList and every other page
 * to showMoreList; a failed list page calls showNetworkError, while a failed banner request is
 * dropped.
 */
package com.elvolio.wujiesq.v2.myactivity.presenter;

import com.elvolio.wujiesq.WjsqApplication;
import com.elvolio.wujiesq.base.mvp.BasePresenter;
import com.elvolio.wujiesq.util.RxSchedulers;
import com.elvolio.wujiesq.v2.api.ApiClient;
import com.elvolio.wujiesq.v2.myactivity.contract.ActListContract;

/**
 * The activity list: a banner of the activities under way, and the list page by page.
 */
public class ActListPresenter extends BasePresenter<ActListContract.ActListView> {

    public ActListPresenter(ActListContract.ActListView view) {
        super(view);
    }

    public void start() {
        addSubscription(ApiClient.getInstance().activityService.getActingActivities(WjsqApplication.getInstance().uid)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(bean -> view.showBanner(bean.getMessage()), e -> { }));
        loadList(1);
    }

    /**
     * Only page 1 replaces the list; any other value, including 0 or a negative, is treated as a
     * later page and appended.
     */
    public void loadList(int page) {
        addSubscription(ApiClient.getInstance().activityService.getActivities(WjsqApplication.getInstance().uid, page, 10)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(bean -> {
                    if (page == 1) {
                        view.showRefreshedList(list(bean.getMessage()));
                    } else {
                        view.showMoreList(list(bean.getMessage()));
                    }
                }, e -> view.showNetworkError()));
    }
}
