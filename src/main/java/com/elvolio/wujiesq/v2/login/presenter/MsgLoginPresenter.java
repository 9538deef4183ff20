/*
 * Drives the SMS sign-in screen: sendVerifyCode and resendVerifyCode request a code, smsLogin
 * signs in with it, and thirdPartyLogin tries a QQ/WeChat id. Server refusals come as ApiException
 * carrying the server's text; other errors are treated as network failures. The sign-in calls
 * bracket the request with onLoginStart and onLoginEnd, the end following every outcome so the
 * view can clear its progress state.
 */
package com.elvolio.wujiesq.v2.login.presenter;

import com.elvolio.wujiesq.WjsqApplication;
import com.elvolio.wujiesq.base.mvp.BasePresenter;
import com.elvolio.wujiesq.util.RxSchedulers;
import com.elvolio.wujiesq.v2.api.ApiClient;
import com.elvolio.wujiesq.v2.common.ApiException;
import com.elvolio.wujiesq.v2.login.contract.MsgLoginContract;

/**
 * Sign-in with a phone and SMS code, or with a QQ/WeChat id.
 */
public class MsgLoginPresenter extends BasePresenter<MsgLoginContract.MsgLoginView> {
    /**
     * Code type used by resendVerifyCode; sendVerifyCode takes its type from the caller instead.
     */
    private static final String CODE_TYPE = "sms_login";

    public MsgLoginPresenter(MsgLoginContract.MsgLoginView view) {
        super(view);
    }

    /**
     * A network failure asks the view to retry once (resendVerifyCode); a refusal is reported.
     */
    public void sendVerifyCode(String phone, String countryPrefix, String type) {
        addSubscription(ApiClient.getInstance().loginService.sendVerifyCode(phone, countryPrefix, type)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(bean -> view.onSendCodeSuccess(), e -> {
                    if (e instanceof ApiException) {
                        view.onSendCodeFailed(e.getMessage());
                    } else {
                        view.onRetryCodeRequest();
                    }
                }));
    }

    /**
     * Unlike sendVerifyCode, a network failure here ends in onSendCodeFailed with a null message,
     * so the retry chain stops after one resend.
     */
    public void resendVerifyCode(String phone, String countryPrefix) {
        addSubscription(ApiClient.getInstance().loginService.sendVerifyCode(phone, countryPrefix, CODE_TYPE)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(bean -> view.onSendCodeSuccess(), e -> view.onSendCodeFailed(e instanceof ApiException ? e.getMessage() : null)));
    }

    public void smsLogin(String code, String phone, String type) {
        view.onLoginStart();
        addSubscription(ApiClient.getInstance().loginService.smsLogin(code, phone, type)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(bean -> {
                    view.onLoginSuccess(bean.getMessage());
                    view.onLoginEnd();
                }, e -> {
                    // A server refusal is reported as a wrong code with the server's text; any
                    // other error is a general sign-in failure.
                    if (e instanceof ApiException) {
                        view.onVerifyCodeFailed(e.getMessage());
                    } else {
                        view.onLoginFailed();
                    }
                    view.onLoginEnd();
                }));
    }

    public void thirdPartyLogin(String type, String outhId) {
        view.onLoginStart();
        addSubscription(ApiClient.getInstance().loginService.authLogin(type, outhId)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(bean -> {
                    // A reply with no user means the id still needs a phone; a user here goes to
                    // onBindSuccess, not onLoginSuccess.
                    if (bean.getMessage() == null) {
                        view.onNeedBindPhone();
                    } else {
                        view.onBindSuccess(bean.getMessage());
                    }
                    view.onLoginEnd();
                }, e -> {
                    // Every error, server refusal or network failure alike, is reported as
                    // onLoginFailed.
                    view.onLoginFailed();
                    view.onLoginEnd();
                }));
    }

    public void bindClientId(String clientId) {
        // Result and error are both ignored.
        addSubscription(ApiClient.getInstance().pushApi.bindClientId(WjsqApplication.getInstance().uid, "android", clientId)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(bean -> { }, e -> { }));
    }
}
