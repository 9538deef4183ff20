/*
 * Loads an activity's sign-up info and submits a sign-up for the current user, whose uid is read
 * from the application on every call. A failed info load always shows the network error, while a
 * failed sign-up tells server errors from transport ones.
 */
package com.elvolio.wujiesq.v2.signup.presenter;

import com.elvolio.wujiesq.WjsqApplication;
import com.elvolio.wujiesq.base.mvp.BasePresenter;
import com.elvolio.wujiesq.util.RxSchedulers;
import com.elvolio.wujiesq.v2.api.ApiClient;
import com.elvolio.wujiesq.v2.common.ApiException;
import com.elvolio.wujiesq.v2.signup.contract.ActSignupContract;

public class ActSignupPresenter extends BasePresenter<ActSignupContract.ActSignupView> {

    public ActSignupPresenter(ActSignupContract.ActSignupView view) {
        super(view);
    }

    public void loadSignUpInfo(String activityId) {
        // The null last argument is the agent id slot; SignUpPresenter2 passes a real one here for
        // invitations.
        addSubscription(ApiClient.getInstance().activityService.getSignUpInfo(WjsqApplication.getInstance().uid, activityId, null)
                .compose(RxSchedulers.applySchedulers(view))
                .subscribe(bean -> view.showSignUpInfo(bean.getMessage()), e -> view.showNetworkError()));
    }

    public void submitSignUp(String activityId, String company, String job, String ticketId, String makerId, String cost, String product,
                             String body, String payWay, String name, String tel, String scoreNum) {
        addSubscription(ApiClient.getInstance().activityService.signUp(WjsqApplication.getInstance().uid, activityId, company, job, ticketId, makerId,
                cost, product, body, payWay, name, tel, scoreNum)
                .compose(RxSchedulers.applySchedulers(view))
                .subscribe(bean -> view.onSignUpSuccess(bean.getMessage()), e -> {
                    // An ApiException carries the server's own message, shown as it is; any other
                    // error counts as a network problem.
                    if (e instanceof ApiException) {
                        view.onSignUpError(e.getMessage());
                    } else {
                        view.showNetworkError();
                    }
                }));
    }
}
