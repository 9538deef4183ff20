/*
 * Runs the purchase screen's requests: goods details, the user's score, and submitting an order
 * for Ali or Wx payment. The base presenter tracks each request, so detachView cancels any that
 * are still running. On success the reply's message goes to the matching view callback. Orders are
 * sent as the fields ApiClient.fields builds from a PostOrderInfo.
 */
package com.elvolio.wujiesq.brand.presenter;

import com.elvolio.wujiesq.base.mvp.BasePresenter;
import com.elvolio.wujiesq.brand.contract.BuyGoodsContract;
import com.elvolio.wujiesq.pojo.PostOrderInfo;
import com.elvolio.wujiesq.util.RxSchedulers;
import com.elvolio.wujiesq.v2.api.ApiClient;

public class BuyGoodsPresenter extends BasePresenter<BuyGoodsContract.BuyGoodsView> {

    public BuyGoodsPresenter(BuyGoodsContract.BuyGoodsView view) {
        super(view);
    }

    public void loadGoods(String goodsId, String type) {
        addSubscription(ApiClient.getInstance().orderService.getGoods(goodsId, type)
                .compose(RxSchedulers.applySchedulers(view))
                .subscribe(bean -> view.showGoods(bean.getMessage()), e -> view.onLoadGoodsFailed()));
    }

    public void loadScore(String uid) {
        addSubscription(ApiClient.getInstance().userService.getScore(uid)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(bean -> view.showScore(bean.getMessage()), e -> { }));
    }

    public void submitAliOrder(PostOrderInfo order) {
        addSubscription(ApiClient.getInstance().orderService.submitAliOrder(ApiClient.fields(order))
                .compose(RxSchedulers.applySchedulers(view))
                .subscribe(bean -> view.onAliPayInfo(bean.getMessage()), e -> view.onSubmitOrderFailed()));
    }

    public void submitWxOrder(PostOrderInfo order) {
        addSubscription(ApiClient.getInstance().orderService.submitWxOrder(ApiClient.fields(order))
                .compose(RxSchedulers.applySchedulers(view))
                .subscribe(bean -> view.onWxPayInfo(bean.getMessage()), e -> view.onSubmitOrderFailed()));
    }
}
