/*
 * Callbacks a presenter uses to report sign-up info, the sign-up outcome, a server's error text,
 * or a failed request.
 */
package com.elvolio.wujiesq.v2.signup.contract;

import com.elvolio.wujiesq.base.mvp.BaseView;
import com.elvolio.wujiesq.v2.pojo.BaseSignUp;

public interface ActSignupContract {
    interface ActSignupView extends BaseView {
        void showSignUpInfo(BaseSignUp signUp);

        void onSignUpSuccess(String status);

        void onSignUpError(String err);

        void showNetworkError();
    }
}
