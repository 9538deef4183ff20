/*
 * Callbacks for a sign-up that may end in payment: sign-up data, points, the result or its
 * failure, two ways to start paying, from parameters or from a URL, and their shared failure.
 */
package com.elvolio.wujiesq.v2.signup.contract;

import com.elvolio.wujiesq.base.mvp.BaseView;
import com.elvolio.wujiesq.pay.PayParam;
import com.elvolio.wujiesq.pojo.Score;
import com.elvolio.wujiesq.v2.pojo.BaseSignUp;

public interface SignUpContract {
    interface SignUpView extends BaseView {
        void showSignUpData(BaseSignUp baseSignUp);

        void showScore(Score score);

        void onSignUpResult(String result);

        void onSignUpFailed(String msg);

        void startPay(PayParam param);

        void startPayUrl(String url);

        void onPayFailed(String msg);

        void showNetworkError();
    }
}
