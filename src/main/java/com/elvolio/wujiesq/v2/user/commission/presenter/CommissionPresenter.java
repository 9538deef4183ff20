/*
 * Loads the user's extended profile in one request and hands it to the view, turning any failure
 * into a load error.
 */
package com.elvolio.wujiesq.v2.user.commission.presenter;

import com.elvolio.wujiesq.WjsqApplication;
import com.elvolio.wujiesq.base.mvp.BasePresenter;
import com.elvolio.wujiesq.util.RxSchedulers;
import com.elvolio.wujiesq.v2.api.ApiClient;
import com.elvolio.wujiesq.v2.user.commission.contract.CommissionContract;

public class CommissionPresenter extends BasePresenter<CommissionContract.CommissionView> {

    public CommissionPresenter(CommissionContract.CommissionView view) {
        super(view);
    }

    public void loadData() {
        // Unlike the other presenters here, this call sends the application's token, not the uid.
        addSubscription(ApiClient.getInstance().service.getUserEx(WjsqApplication.getInstance().token)
                .compose(RxSchedulers.applySchedulers(view))
                .subscribe(bean -> view.showUserEx(bean.getMessage()), e -> view.onLoadError()));
    }
}
