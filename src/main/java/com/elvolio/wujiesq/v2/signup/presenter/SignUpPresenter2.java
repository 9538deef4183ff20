/*
 * Signs up with points through a sign-up-info load, an optional live load, the sign-up request and
 * a message action for invitations. Both a null info message and a failed info request end in
 * onSignUpInfoMissing; the sign-up and the action share onSignUpError, with a fixed network-error
 * text for non-server failures.
 */
package com.elvolio.wujiesq.v2.signup.presenter;

import com.elvolio.wujiesq.WjsqApplication;
import com.elvolio.wujiesq.base.mvp.BasePresenter;
import com.elvolio.wujiesq.util.RxSchedulers;
import com.elvolio.wujiesq.v2.api.ApiClient;
import com.elvolio.wujiesq.v2.common.ApiException;
import com.elvolio.wujiesq.v2.pojo.MessageAction;
import com.elvolio.wujiesq.v2.pojo.ScoreSignUpParameters;
import com.elvolio.wujiesq.v2.signup.contract.ScoreSignUpContract;

/**
 * Signs up with points, alone or on an agent's invitation (then the consent is sent after).
 */
public class SignUpPresenter2 extends BasePresenter<ScoreSignUpContract.SignUpView> {

    public SignUpPresenter2(ScoreSignUpContract.SignUpView view) {
        super(view);
    }

    public void loadSignUpInfo(String activityId) {
        // Without an agent id the info is loaded for a plain sign-up.
        loadSignUpInfo(activityId, null);
    }

    public void loadSignUpInfo(String activityId, String agentId) {
        addSubscription(ApiClient.getInstance().activityService.getSignUpInfo(WjsqApplication.getInstance().uid, activityId, agentId)
                .compose(RxSchedulers.applySchedulers(view))
                .subscribe(bean -> {
                    // A successful reply with no message is handled like a failure, giving the
                    // view one path for both.
                    if (bean.getMessage() == null) {
                        view.onSignUpInfoMissing();
                    } else {
                        view.onSignUpInfoLoaded(bean.getMessage());
                    }
                }, e -> view.onSignUpInfoMissing()));
    }

    public void loadLive(String liveId) {
        // The live is optional: a null message or any error leaves the view untouched.
        addSubscription(ApiClient.getInstance().liveService.getLive(liveId, WjsqApplication.getInstance().uid)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(bean -> {
                    if (bean.getMessage() != null) {
                        view.onLiveLoaded(bean.getMessage());
                    }
                }, e -> { }));
    }

    public void signUp(ScoreSignUpParameters parameters) {
        addSubscription(ApiClient.getInstance().activityService.signUpByScore(ApiClient.fields(parameters))
                .compose(RxSchedulers.applySchedulers(view))
                .subscribe(bean -> view.onSignUpResult(bean.getMessage()),
                        e -> view.onSignUpError(e instanceof ApiException ? e.getMessage() : "网络错误")));
    }

    public void sendMessageAction(MessageAction action) {
        // onSignUpFinished fires only when this request succeeds; its failure reuses
        // onSignUpError, so the view cannot tell it from a failed sign-up.
        addSubscription(ApiClient.getInstance().messageService.submitAction(WjsqApplication.getInstance().uid, ApiClient.fields(action))
                .compose(RxSchedulers.applySchedulers(view))
                .subscribe(bean -> view.onSignUpFinished(),
                        e -> view.onSignUpError(e instanceof ApiException ? e.getMessage() : "网络错误")));
    }
}
