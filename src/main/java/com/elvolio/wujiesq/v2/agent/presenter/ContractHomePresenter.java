/*
 * Fetches the contract counters for the signed-in uid through agentApi and passes the reply's
 * message to the view.
 */
package com.elvolio.wujiesq.v2.agent.presenter;

import com.elvolio.wujiesq.WjsqApplication;
import com.elvolio.wujiesq.base.mvp.BasePresenter;
import com.elvolio.wujiesq.util.RxSchedulers;
import com.elvolio.wujiesq.v2.agent.contract.ContractHomeContract;
import com.elvolio.wujiesq.v2.api.ApiClient;

public class ContractHomePresenter extends BasePresenter<ContractHomeContract.View> {

    public ContractHomePresenter(ContractHomeContract.View view) {
        super(view);
    }

    public void loadContractNum() {
        // The error handler is empty. A failed call, or a reply that ApiClient turns into an
        // ApiException, reaches the view as nothing at all.
        addSubscription(ApiClient.getInstance().agentApi.getContractNum(WjsqApplication.getInstance().uid)
                .compose(RxSchedulers.applySchedulers(view))
                .subscribe(bean -> view.showContractNum(bean.getMessage()), e -> { }));
    }
}
