/*
 * Drives the bind-phone screen in three server calls: sendVerifyCode sends an SMS code, verifyCode
 * checks it and on success tells the view it may bind, and bindLogin signs in with the phone tied
 * to the QQ/WeChat id. Server refusals arrive as ApiException and pass the server's text on; other
 * failures pass null or ask for a retry. updateUserInfo ignores both result and error.
 */
package com.elvolio.wujiesq.v2.login.presenter;

import com.elvolio.wujiesq.base.mvp.BasePresenter;
import com.elvolio.wujiesq.pojo.UserInfor;
import com.elvolio.wujiesq.util.RxSchedulers;
import com.elvolio.wujiesq.v2.api.ApiClient;
import com.elvolio.wujiesq.v2.common.ApiException;
import com.elvolio.wujiesq.v2.login.contract.LoginContract;

/**
 * Binds a phone to a QQ/WeChat id: send the code, check it, then sign in with the bound phone.
 */
public class BindTelephonePresenter extends BasePresenter<LoginContract.LoginView> {

    public BindTelephonePresenter(LoginContract.LoginView view) {
        super(view);
    }

    /**
     * The failure message is null for any non-server error, so the view needs its own text for
     * that case.
     */
    public void sendVerifyCode(String phone, String countryCode, String type) {
        addSubscription(ApiClient.getInstance().loginService.sendVerifyCode(phone, countryCode, type)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(bean -> view.onCodeSent(), e -> view.onCodeSendFailed(e instanceof ApiException ? e.getMessage() : null)));
    }

    public void verifyCode(String code, String phone, String type) {
        addSubscription(ApiClient.getInstance().loginService.verifyCode(code, phone, type)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(bean -> view.onBindRequested(), e -> view.onVerifyFailed(e instanceof ApiException ? e.getMessage() : null)));
    }

    /**
     * onRequestFinished follows every outcome (success, refusal or network failure), so the view
     * can end its loading state in one place.
     */
    public void bindLogin(String phone, String countryCode, String outhId, String type) {
        addSubscription(ApiClient.getInstance().loginService.bindLogin(phone, countryCode, outhId, type)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(bean -> {
                    view.onLoginSuccess(bean.getMessage());
                    view.onRequestFinished();
                }, e -> {
                    // A server refusal ends as a failed sign-in; any other error, such as a
                    // network failure, asks the view to retry.
                    if (e instanceof ApiException) {
                        view.onLoginFailed();
                    } else {
                        view.onRetry();
                    }
                    view.onRequestFinished();
                }));
    }

    /**
     * Sends the third-party profile (avatar, nickname, gender) for the account just made.
     */
    public void updateUserInfo(UserInfor user) {
        // Both callbacks are empty, so a failed update is never reported.
        addSubscription(ApiClient.getInstance().loginService.updateProfile(user.getUid(), user.getAvatar(), user.getNickname(), user.getGender())
                .compose(RxSchedulers.applySchedulers())
                .subscribe(bean -> { }, e -> { }));
    }
}
