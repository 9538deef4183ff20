/*
 * Backs a points sign-up screen: it loads the user's points, an activity or a live, and submits
 * the sign-up, each as a separate request whose result goes to the view. Every load failure ends
 * in onNetworkError; only the sign-up passes an ApiException's message on.
 */
package com.elvolio.wujiesq.v2.signup.presenter;

import com.elvolio.wujiesq.WjsqApplication;
import com.elvolio.wujiesq.base.mvp.BasePresenter;
import com.elvolio.wujiesq.util.RxSchedulers;
import com.elvolio.wujiesq.v2.api.ApiClient;
import com.elvolio.wujiesq.v2.common.ApiException;
import com.elvolio.wujiesq.v2.pojo.ScoreSignUpParameters;
import com.elvolio.wujiesq.v2.signup.contract.ScorePayContract;

public class ScorePayPresenter extends BasePresenter<ScorePayContract.SignUpView> {

    public ScorePayPresenter(ScorePayContract.SignUpView view) {
        super(view);
    }

    public void loadScore() {
        // Only this request uses the scheduler overload without the view.
        addSubscription(ApiClient.getInstance().userService.getScore(WjsqApplication.getInstance().uid)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(bean -> view.onScoreLoaded(bean.getMessage()), e -> view.onNetworkError()));
    }

    public void loadActivity(String activityId) {
        addSubscription(ApiClient.getInstance().activityService.getActivity(activityId, WjsqApplication.getInstance().uid)
                .compose(RxSchedulers.applySchedulers(view))
                .subscribe(bean -> view.onActivityLoaded(bean.getMessage()), e -> view.onNetworkError()));
    }

    public void loadLive(String liveId) {
        addSubscription(ApiClient.getInstance().liveService.getLive(liveId, WjsqApplication.getInstance().uid)
                .compose(RxSchedulers.applySchedulers(view))
                .subscribe(bean -> view.onLiveLoaded(bean.getMessage()), e -> view.onNetworkError()));
    }

    public void signUp(ScoreSignUpParameters parameters) {
        // The parameters go through ApiClient.fields, the same path SelectTicketPresenter and
        // SignUpPresenter2 use for points sign-ups.
        addSubscription(ApiClient.getInstance().activityService.signUpByScore(ApiClient.fields(parameters))
                .compose(RxSchedulers.applySchedulers(view))
                .subscribe(bean -> view.onSignUpResult(bean.getMessage()), e -> {
                    // A server rejection reaches onSignUpError with its reason; a transport
                    // failure gets the generic callback.
                    if (e instanceof ApiException) {
                        view.onSignUpError(e.getMessage());
                    } else {
                        view.onNetworkError();
                    }
                }));
    }
}
