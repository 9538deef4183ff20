/*
 * Callbacks for signing up with points: the sign-up info or the lack of it, the live, the result
 * and the error text, and a final completion call.
 */
package com.elvolio.wujiesq.v2.signup.contract;

import com.elvolio.wujiesq.base.mvp.BaseView;
import com.elvolio.wujiesq.v2.pojo.BaseSignUp;
import com.elvolio.wujiesq.v2.pojo.Live;

public interface ScoreSignUpContract {
    interface SignUpView extends BaseView {
        void onSignUpInfoLoaded(BaseSignUp signUpInfo);

        void onSignUpInfoMissing();

        void onLiveLoaded(Live live);

        void onSignUpResult(String response);

        void onSignUpError(String errorMessage);

        /**
         * The consent to the invitation was sent after signing up.
         */
        void onSignUpFinished();
    }
}
