package com.elvolio.wujiesq.v2.agent.presenter;

import com.elvolio.wujiesq.WjsqApplication;
import com.elvolio.wujiesq.base.mvp.BasePresenter;
import com.elvolio.wujiesq.util.RxSchedulers;
import com.elvolio.wujiesq.v2.agent.contract.InviterContract;
import com.elvolio.wujiesq.v2.api.ApiClient;

public class InviterPresenter extends BasePresenter<InviterContract.View> {

    public InviterPresenter(InviterContract.View view) {
        super(view);
    }

    /**
     * A user nobody invited gets a null inviter, which the view shows as its empty state.
     */
    public void loadInviter() {
        addSubscription(ApiClient.getInstance().agentApi.getInviter(WjsqApplication.getInstance().uid)
                .compose(RxSchedulers.applySchedulers(view))
                .subscribe(bean -> view.showInviter(bean.getMessage()), e -> view.showEmptyState()));
    }
}
