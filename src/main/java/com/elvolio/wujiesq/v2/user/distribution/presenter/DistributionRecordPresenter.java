/*
 * Pages the user's distribution records ten at a time; load starts at page 1 and later calls pass
 * higher pages.
 */
package com.elvolio.wujiesq.v2.user.distribution.presenter;

import com.elvolio.wujiesq.WjsqApplication;
import com.elvolio.wujiesq.base.mvp.BasePresenter;
import com.elvolio.wujiesq.util.RxSchedulers;
import com.elvolio.wujiesq.v2.api.ApiClient;
import com.elvolio.wujiesq.v2.common.ApiException;
import com.elvolio.wujiesq.v2.pojo.Distribution;
import com.elvolio.wujiesq.v2.user.distribution.contract.DistributionRecordContract;

import java.util.List;

/**
 * The user's distribution records. An empty or failed first page shows its text in place of the
 * list; a failed later page is reported as a load error.
 */
public class DistributionRecordPresenter extends BasePresenter<DistributionRecordContract.RecordView> {

    public DistributionRecordPresenter(DistributionRecordContract.RecordView view) {
        super(view);
    }

    public void load() {
        loadPage(1);
    }

    public void loadPage(int page) {
        // Only the first page uses the scheduler overload that takes the view; later pages use the
        // plain one.
        addSubscription(ApiClient.getInstance().distributionApi.getDistributions(WjsqApplication.getInstance().uid, page, 10)
                .compose(page == 1 ? RxSchedulers.applySchedulers(view) : RxSchedulers.applySchedulers())
                .subscribe(bean -> {
                    List<Distribution> records = list(bean.getMessage());
                    // The page is checked before emptiness, so page 3 with no records still calls
                    // onNextPage and never showEmpty; only an empty page 1 shows the empty text.
                    if (page > 1) {
                        view.onNextPage(records);
                    } else if (records.isEmpty()) {
                        view.showEmpty("暂无分销记录");
                    } else {
                        view.onFirstPage(records);
                    }
                }, e -> {
                    if (page > 1) {
                        view.onLoadError();
                    } else {
                        // A server error shows its own message; any other failure shows a fixed
                        // network-error text.
                        view.showError(e instanceof ApiException ? e.getMessage() : "网络错误！");
                    }
                }));
    }
}
