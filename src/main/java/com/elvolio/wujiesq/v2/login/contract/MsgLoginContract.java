package com.elvolio.wujiesq.v2.login.contract;

import com.elvolio.wujiesq.pojo.UserInfor;

public interface MsgLoginContract {
    interface MsgLoginView {
        void onSendCodeSuccess();

        void onSendCodeFailed(String msg);

        /**
         * Sending the code failed on the network; the view asks once more.
         */
        void onRetryCodeRequest();

        void onVerifyCodeFailed(String msg);

        void onLoginStart();

        void onLoginSuccess(UserInfor user);

        void onBindSuccess(UserInfor user);

        void onNeedBindPhone();

        void onLoginFailed();

        void onLoginEnd();
    }
}
