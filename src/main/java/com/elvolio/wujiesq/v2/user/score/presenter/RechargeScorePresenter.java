/*
 * Loads the score recharge offer and submits a recharge order for Alipay or WeChat, passing each
 * reply's message to the matching view callback. Every request uses the view-taking scheduler form
 * and sends its failures to the one onError.
 */
package com.elvolio.wujiesq.v2.user.score.presenter;

import com.elvolio.wujiesq.base.mvp.BasePresenter;
import com.elvolio.wujiesq.pojo.PostOrderInfo;
import com.elvolio.wujiesq.util.RxSchedulers;
import com.elvolio.wujiesq.v2.api.ApiClient;
import com.elvolio.wujiesq.v2.user.score.contract.RechargeScoreContract;

public class RechargeScorePresenter extends BasePresenter<RechargeScoreContract.IView> {

    public RechargeScorePresenter(RechargeScoreContract.IView view) {
        super(view);
    }

    public void loadGoods() {
        addSubscription(ApiClient.getInstance().orderService.getRechargeScore()
                .compose(RxSchedulers.applySchedulers(view))
                .subscribe(bean -> view.showRechargeScore(bean.getMessage()), view::onError));
    }

    public void submitAliOrder(PostOrderInfo order) {
        // The order goes through ApiClient.fields before sending, just as in submitWxOrder. Only
        // the endpoint and the reply type differ between the two submit methods.
        addSubscription(ApiClient.getInstance().orderService.submitAliOrder(ApiClient.fields(order))
                .compose(RxSchedulers.applySchedulers(view))
                .subscribe(bean -> view.onAliPayInfo(bean.getMessage()), view::onError));
    }

    public void submitWxOrder(PostOrderInfo order) {
        addSubscription(ApiClient.getInstance().orderService.submitWxOrder(ApiClient.fields(order))
                .compose(RxSchedulers.applySchedulers(view))
                .subscribe(bean -> view.onWxPayInfo(bean.getMessage()), view::onError));
    }
}
