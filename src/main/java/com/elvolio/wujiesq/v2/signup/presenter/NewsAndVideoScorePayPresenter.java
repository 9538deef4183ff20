/*
 * Fetches a news article or video and the user's point balance, then submits a points order built
 * from a PostOrderInfo. The item and balance loads drop errors through empty handlers, leaving the
 * view as it was; only the order reports failure.
 */
package com.elvolio.wujiesq.v2.signup.presenter;

import com.elvolio.wujiesq.WjsqApplication;
import com.elvolio.wujiesq.base.mvp.BasePresenter;
import com.elvolio.wujiesq.util.RxSchedulers;
import com.elvolio.wujiesq.v2.api.ApiClient;
import com.elvolio.wujiesq.v2.common.ApiException;
import com.elvolio.wujiesq.pojo.PostOrderInfo;
import com.elvolio.wujiesq.v2.signup.contract.NewsAndVideoScorePayContract;

/**
 * Pays points for a paid news article or video.
 */
public class NewsAndVideoScorePayPresenter extends BasePresenter<NewsAndVideoScorePayContract.NewsAndVideoScorePayView> {

    public NewsAndVideoScorePayPresenter(NewsAndVideoScorePayContract.NewsAndVideoScorePayView view) {
        super(view);
    }

    public void loadNews(String id) {
        addSubscription(ApiClient.getInstance().brandApi.getNewsDetail(id, WjsqApplication.getInstance().uid)
                .compose(RxSchedulers.applySchedulers(view))
                .subscribe(bean -> view.showNews(bean.getMessage()), e -> { }));
    }

    public void loadVideo(String id) {
        addSubscription(ApiClient.getInstance().videoService.getVideo(id, WjsqApplication.getInstance().uid)
                .compose(RxSchedulers.applySchedulers(view))
                .subscribe(bean -> view.showVideo(bean.getMessage()), e -> { }));
    }

    /**
     * The balance reaches the view as text; a null message becomes "0", so the view always gets a
     * value. This call uses the scheduler overload without the view, unlike the rest.
     */
    public void refreshBalance() {
        addSubscription(ApiClient.getInstance().userService.getScore(WjsqApplication.getInstance().uid)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(bean -> view.onBalanceLoaded(bean.getMessage() == null ? "0" : bean.getMessage().getScore()), e -> { }));
    }

    public void submitOrder(PostOrderInfo order) {
        // A server error shows its own message; any other failure shows a fixed payment-failed
        // text.
        addSubscription(ApiClient.getInstance().orderService.submitScoreOrder(ApiClient.fields(order))
                .compose(RxSchedulers.applySchedulers(view))
                .subscribe(bean -> view.onPaySuccess(bean.getMessage()),
                        e -> view.onPayFailed(e instanceof ApiException ? e.getMessage() : "支付失败")));
    }
}
