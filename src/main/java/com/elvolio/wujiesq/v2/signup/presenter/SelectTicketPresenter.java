/*
 * Drives ticket choice: it loads an activity's tickets and sign-up info, then signs up with
 * points. The info answer is split over two callbacks, makers always and the live only when
 * present, and every failure except a server-rejected sign-up goes to onNetworkError.
 */
package com.elvolio.wujiesq.v2.signup.presenter;

import com.elvolio.wujiesq.WjsqApplication;
import com.elvolio.wujiesq.base.mvp.BasePresenter;
import com.elvolio.wujiesq.util.RxSchedulers;
import com.elvolio.wujiesq.v2.api.ApiClient;
import com.elvolio.wujiesq.v2.common.ApiException;
import com.elvolio.wujiesq.v2.pojo.ScoreSignUpParameters;
import com.elvolio.wujiesq.v2.signup.contract.SelectTicketContract;

public class SelectTicketPresenter extends BasePresenter<SelectTicketContract.SelectTicketView> {

    public SelectTicketPresenter(SelectTicketContract.SelectTicketView view) {
        super(view);
    }

    public void loadTickets(String activityId) {
        addSubscription(ApiClient.getInstance().activityService.getActivityTickets(activityId)
                .compose(RxSchedulers.applySchedulers(view))
                .subscribe(bean -> view.onTicketsLoaded(list(bean.getMessage())), e -> view.onNetworkError()));
    }

    /**
     * The areas of the activity, and its live when it has one.
     */
    public void loadSignUpInfo(String activityId) {
        // The agent id argument is null, and this call uses the scheduler overload without the
        // view.
        addSubscription(ApiClient.getInstance().activityService.getSignUpInfo(WjsqApplication.getInstance().uid, activityId, null)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(bean -> {
                    // onMakersLoaded runs even for a null message, so the view must accept null;
                    // the live callback fires only when both the message and its live exist.
                    view.onMakersLoaded(bean.getMessage());
                    if (bean.getMessage() != null && bean.getMessage().getLive() != null) {
                        view.onLiveLoaded(bean.getMessage().getLive());
                    }
                }, e -> view.onNetworkError()));
    }

    public void signUp(ScoreSignUpParameters parameters) {
        addSubscription(ApiClient.getInstance().activityService.signUpByScore(ApiClient.fields(parameters))
                .compose(RxSchedulers.applySchedulers(view))
                .subscribe(bean -> view.onSignUpResult(bean.getMessage()), e -> {
                    // An ApiException's message is the server's reason and goes to the view; other
                    // errors count as network failures.
                    if (e instanceof ApiException) {
                        view.onSignUpError(e.getMessage());
                    } else {
                        view.onNetworkError();
                    }
                }));
    }
}
