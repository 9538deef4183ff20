/*
 * Backs a sign-up screen: start fetches points, loadSignUpData the activity's sign-up info, signUp
 * submits the twelve form values, and the two pay requests fetch what paying needs for an order
 * number. Each answer goes straight to its view callback.
 */
package com.elvolio.wujiesq.v2.signup.presenter;

import com.elvolio.wujiesq.WjsqApplication;
import com.elvolio.wujiesq.base.mvp.BasePresenter;
import com.elvolio.wujiesq.util.RxSchedulers;
import com.elvolio.wujiesq.v2.api.ApiClient;
import com.elvolio.wujiesq.v2.common.ApiException;
import com.elvolio.wujiesq.v2.signup.contract.SignUpContract;

/**
 * Confirms a sign-up: the activity and its areas, the user's points, the sign-up itself, and
 * paying its order by Alipay ("ali") or WeChat ("weixin").
 */
public class SignUpPresenter extends BasePresenter<SignUpContract.SignUpView> {

    public SignUpPresenter(SignUpContract.SignUpView view) {
        super(view);
    }

    /**
     * Errors are dropped by the empty handler, and the scheduler overload without the view is
     * used.
     */
    public void start() {
        addSubscription(ApiClient.getInstance().userService.getScore(WjsqApplication.getInstance().uid)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(bean -> view.showScore(bean.getMessage()), e -> { }));
    }

    public void loadSignUpData(String activityId) {
        addSubscription(ApiClient.getInstance().activityService.getSignUpInfo(WjsqApplication.getInstance().uid, activityId, null)
                .compose(RxSchedulers.applySchedulers(view))
                .subscribe(bean -> view.showSignUpData(bean.getMessage()), e -> view.showNetworkError()));
    }

    public void signUp(String activityId, String company, String job, String ticketId, String makerId, String cost, String product,
                       String body, String payWay, String name, String tel, String scoreNum) {
        // The uid is added here from the application, so callers pass only form values; all twelve
        // go on by position, so reordering parameters swaps fields unnoticed.
        addSubscription(ApiClient.getInstance().activityService.signUp(WjsqApplication.getInstance().uid, activityId, company, job, ticketId, makerId,
                cost, product, body, payWay, name, tel, scoreNum)
                .compose(RxSchedulers.applySchedulers(view))
                .subscribe(bean -> view.onSignUpResult(bean.getMessage()), e -> {
                    // Server errors go to onSignUpFailed with their message; anything else shows
                    // the network error.
                    if (e instanceof ApiException) {
                        view.onSignUpFailed(e.getMessage());
                    } else {
                        view.showNetworkError();
                    }
                }));
    }

    public void requestAliPay(String payWay, String orderNo) {
        // The Alipay path gets a URL for startPayUrl, the WeChat path below parameters for
        // startPay; both pass any error's message to onPayFailed, server or not.
        addSubscription(ApiClient.getInstance().apiService.getAliPayOrder(payWay, orderNo)
                .compose(RxSchedulers.applySchedulers(view))
                .subscribe(bean -> view.startPayUrl(bean.getMessage()), e -> view.onPayFailed(e.getMessage())));
    }

    public void requestWeixinPay(String payWay, String orderNo) {
        addSubscription(ApiClient.getInstance().apiService.getWeixinPayParam(payWay, orderNo)
                .compose(RxSchedulers.applySchedulers(view))
                .subscribe(bean -> view.startPay(bean.getMessage()), e -> view.onPayFailed(e.getMessage())));
    }
}
