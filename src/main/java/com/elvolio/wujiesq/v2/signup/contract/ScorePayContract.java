/*
 * Callbacks for a points sign-up screen: the activity or live being joined, the user's points, and
 * the sign-up result, with server errors kept apart from network failures.
 */
package com.elvolio.wujiesq.v2.signup.contract;

import com.elvolio.wujiesq.base.mvp.BaseView;
import com.elvolio.wujiesq.pojo.Score;
import com.elvolio.wujiesq.v2.pojo.Activity;
import com.elvolio.wujiesq.v2.pojo.Live;

public interface ScorePayContract {
    interface SignUpView extends BaseView {
        void onActivityLoaded(Activity activity);

        void onLiveLoaded(Live live);

        void onScoreLoaded(Score score);

        void onSignUpResult(String result);

        void onSignUpError(String error);

        void onNetworkError();
    }
}
