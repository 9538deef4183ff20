/*
 * Loads one distribution record's detail and, separately, its child records ten to a page. The
 * caller picks the page number; page 1 goes to onFirstPage, any other to onNextPage, and every
 * failure becomes onLoadError.
 */
package com.elvolio.wujiesq.v2.user.distribution.presenter;

import com.elvolio.wujiesq.WjsqApplication;
import com.elvolio.wujiesq.base.mvp.BasePresenter;
import com.elvolio.wujiesq.util.RxSchedulers;
import com.elvolio.wujiesq.v2.api.ApiClient;
import com.elvolio.wujiesq.v2.user.distribution.contract.DistributionDetailContract;

public class DistributionDetailPresenter extends BasePresenter<DistributionDetailContract.DetailView> {

    public DistributionDetailPresenter(DistributionDetailContract.DetailView view) {
        super(view);
    }

    public void loadDetail(String id) {
        addSubscription(ApiClient.getInstance().distributionApi.getRecordDetail(WjsqApplication.getInstance().uid, id)
                .compose(RxSchedulers.applySchedulers(view))
                .subscribe(bean -> view.onDetailLoaded(bean.getMessage()), e -> view.onLoadError()));
    }

    public void loadPage(int page, String id) {
        // The page size is fixed at 10, as in the record list.
        addSubscription(ApiClient.getInstance().distributionApi.getRecordChildren(WjsqApplication.getInstance().uid, id, page, 10)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(bean -> {
                    // Any page other than 1, 0 and negatives included, goes to onNextPage, so
                    // callers must count from 1.
                    if (page == 1) {
                        view.onFirstPage(list(bean.getMessage()));
                    } else {
                        view.onNextPage(list(bean.getMessage()));
                    }
                }, e -> view.onLoadError()));
    }
}
