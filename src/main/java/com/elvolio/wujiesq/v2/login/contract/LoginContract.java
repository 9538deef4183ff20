package com.elvolio.wujiesq.v2.login.contract;

import com.elvolio.wujiesq.pojo.UserInfor;

public interface LoginContract {
    interface LoginView {
        void onCodeSent();

        void onCodeSendFailed(String message);

        /**
         * The code was accepted; the phone may now be bound.
         */
        void onBindRequested();

        void onVerifyFailed(String message);

        void onLoginSuccess(UserInfor userInfor);

        void onLoginFailed();

        void onRetry();

        void onRequestFinished();
    }
}
