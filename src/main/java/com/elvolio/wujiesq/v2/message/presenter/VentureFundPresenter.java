/*
 * Fetches the fund entries of one contract for the current user and hands them to showFunds after
 * passing the message through the presenter's list helper. A failed request is dropped without any
 * callback, so the view keeps what it showed before.
 */
package com.elvolio.wujiesq.v2.message.presenter;

import com.elvolio.wujiesq.WjsqApplication;
import com.elvolio.wujiesq.base.mvp.BasePresenter;
import com.elvolio.wujiesq.util.RxSchedulers;
import com.elvolio.wujiesq.v2.api.ApiClient;

import com.elvolio.wujiesq.v2.message.contract.VentureFundContract;

public class VentureFundPresenter extends BasePresenter<VentureFundContract.IView> {

    public VentureFundPresenter(VentureFundContract.IView view) {
        super(view);
    }

    public void loadFunds(String contractId) {
        addSubscription(ApiClient.getInstance().messageService.getContractFunds(WjsqApplication.getInstance().uid, contractId)
                .compose(RxSchedulers.applySchedulers(view))
                .subscribe(bean -> view.showFunds(list(bean.getMessage())), e -> { }));
    }
}
