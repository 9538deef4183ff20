/*
 * Checks one order number for a user with a single request and hands the reply's message to the
 * view. The base presenter tracks the request, so detachView cancels it.
 */
package com.elvolio.wujiesq.brand.presenter;

import com.elvolio.wujiesq.base.mvp.BasePresenter;
import com.elvolio.wujiesq.brand.contract.OrderVerifyContract;
import com.elvolio.wujiesq.util.RxSchedulers;
import com.elvolio.wujiesq.v2.api.ApiClient;

public class OrderVerifyPresenter extends BasePresenter<OrderVerifyContract.OrderVerifyView> {

    public OrderVerifyPresenter(OrderVerifyContract.OrderVerifyView view) {
        super(view);
    }

    /**
     * A failed request reports a null result.
     */
    public void verifyOrder(String uid, String orderNo) {
        addSubscription(ApiClient.getInstance().orderService.verifyOrder(uid, orderNo)
                .compose(RxSchedulers.applySchedulers(view))
                .subscribe(bean -> view.onVerifyResult(bean.getMessage()), e -> view.onVerifyResult(null)));
    }
}
