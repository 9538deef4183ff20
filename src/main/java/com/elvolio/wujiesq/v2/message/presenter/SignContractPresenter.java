/*
 * Fetches a contract and the order tied to the same contract id, and submits a MessageAction, each
 * as its own subscription with the uid held by WjsqApplication. The three requests are
 * independent, so loadContract and loadOrder may run in either order or together, and each reports
 * to its own view callback. All of them share one toast for failures.
 */
package com.elvolio.wujiesq.v2.message.presenter;

import android.widget.Toast;

import com.elvolio.wujiesq.WjsqApplication;
import com.elvolio.wujiesq.base.mvp.BasePresenter;
import com.elvolio.wujiesq.util.RxSchedulers;
import com.elvolio.wujiesq.v2.api.ApiClient;
import com.elvolio.wujiesq.v2.common.ApiException;
import com.elvolio.wujiesq.v2.pojo.MessageAction;
import com.elvolio.wujiesq.v2.message.contract.SignContractContract;

public class SignContractPresenter extends BasePresenter<SignContractContract.IView> {

    public SignContractPresenter(SignContractContract.IView view) {
        super(view);
    }

    public void loadContract(String contractId) {
        addSubscription(ApiClient.getInstance().messageService.getContract(WjsqApplication.getInstance().uid, contractId)
                .compose(RxSchedulers.applySchedulers(view))
                .subscribe(bean -> view.showContract(bean.getMessage()), e -> showError(e)));
    }

    /**
     * Takes the contract id, not an order id; the order is looked up through the contract.
     */
    public void loadOrder(String contractId) {
        addSubscription(ApiClient.getInstance().messageService.getContractOrder(WjsqApplication.getInstance().uid, contractId)
                .compose(RxSchedulers.applySchedulers(view))
                .subscribe(bean -> view.onOrderLoaded(bean.getMessage()), e -> showError(e)));
    }

    public void submitAction(MessageAction action) {
        addSubscription(ApiClient.getInstance().messageService.submitAction(WjsqApplication.getInstance().uid, ApiClient.fields(action))
                .compose(RxSchedulers.applySchedulers(view))
                .subscribe(bean -> view.onActionSuccess(bean.getMessage()), e -> showError(e)));
    }

    /**
     * An ApiException's own message is shown; every other error shows a fixed network-error text.
     */
    private void showError(Throwable e) {
        Toast.makeText(WjsqApplication.getInstance(), e instanceof ApiException ? e.getMessage() : "网络错误！", Toast.LENGTH_SHORT).show();
    }
}
