/*
 * Asks the server to sign in with a QQ/WeChat id and reports through the callbacks of whichever
 * screen called it. A reply with no user means the id has no phone yet, so the view is told to
 * bind one; otherwise it receives the user. bindClientId registers a push client id for the
 * current user and ignores the result.
 */
package com.elvolio.wujiesq.v2.login.presenter;

import com.elvolio.wujiesq.WjsqApplication;
import com.elvolio.wujiesq.base.mvp.BasePresenter;
import com.elvolio.wujiesq.util.RxSchedulers;
import com.elvolio.wujiesq.v2.api.ApiClient;
import com.elvolio.wujiesq.v2.common.ApiException;
import com.elvolio.wujiesq.v2.login.contract.FastLoginContract;

/**
 * Sign-in with a QQ/WeChat id, from the sign-in screen (thirdPartyLogin) or the fast sign-in
 * screen (authLogin).
 */
public class FastLoginPresenter extends BasePresenter<FastLoginContract.FastLoginView> {

    public FastLoginPresenter(FastLoginContract.FastLoginView view) {
        super(view);
    }

    public void thirdPartyLogin(String type, String outhId) {
        // onLoginStart comes before the request and onLoginEnd follows every outcome; errors of
        // any kind only end the request, with no failure callback.
        view.onLoginStart();
        addSubscription(ApiClient.getInstance().loginService.authLogin(type, outhId)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(bean -> {
                    if (bean.getMessage() == null) {
                        view.onBindRequired();
                    } else {
                        view.onLoginSuccess(bean.getMessage());
                    }
                    view.onLoginEnd();
                }, e -> view.onLoginEnd()));
    }

    public void authLogin(String type, String outhId) {
        addSubscription(ApiClient.getInstance().loginService.authLogin(type, outhId)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(bean -> {
                    if (bean.getMessage() == null) {
                        view.onNeedBindPhone();
                    } else {
                        view.onLoginSuccess(bean.getMessage());
                    }
                    view.onRequestFinished();
                }, e -> {
                    // Only non-server errors ask for a retry; a server refusal only reaches
                    // onRequestFinished.
                    if (!(e instanceof ApiException)) {
                        view.onRetry();
                    }
                    view.onRequestFinished();
                }));
    }

    public void bindClientId(String clientId) {
        addSubscription(ApiClient.getInstance().pushApi.bindClientId(WjsqApplication.getInstance().uid, "android", clientId)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(bean -> { }, e -> { }));
    }
}
