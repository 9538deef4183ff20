/*
 * Loads the signed-in user's agents through agentApi, feeds them to the agent list view, and ends
 * the view's refreshing state whether the request succeeds or fails.
 */
package com.elvolio.wujiesq.v2.agent.presenter;

import com.elvolio.wujiesq.WjsqApplication;
import com.elvolio.wujiesq.base.mvp.BasePresenter;
import com.elvolio.wujiesq.util.RxSchedulers;
import com.elvolio.wujiesq.v2.agent.contract.MyAgentContract;
import com.elvolio.wujiesq.v2.api.ApiClient;


public class MyAgentPresenter extends BasePresenter<MyAgentContract.View> {

    public MyAgentPresenter(MyAgentContract.View view) {
        super(view);
    }

    /**
     * Runs the first load; a later refresh can call loadAgents directly to the same effect.
     */
    public void start() {
        loadAgents();
    }

    public void loadAgents() {
        addSubscription(ApiClient.getInstance().agentApi.getAgents(WjsqApplication.getInstance().uid)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(bean -> {
                    view.showAgents(list(bean.getMessage()));
                    // stopRefreshing runs after showAgents on success and on its own on error, so
                    // the refreshing state ends on either outcome.
                    view.stopRefreshing();
                }, e -> view.stopRefreshing()));
    }
}
