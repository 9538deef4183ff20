/*
 * Callbacks for a ticket-choosing sign-up: the activity's tickets, sign-up info holding its areas,
 * an optional live, then the result, a server error text or a network failure.
 */
package com.elvolio.wujiesq.v2.signup.contract;

import com.elvolio.wujiesq.base.mvp.BaseView;
import com.elvolio.wujiesq.v2.pojo.BaseSignUp;
import com.elvolio.wujiesq.v2.pojo.Live;
import com.elvolio.wujiesq.v2.pojo.SignUpTicket;

import java.util.List;

public interface SelectTicketContract {
    interface SelectTicketView extends BaseView {
        void onTicketsLoaded(List<SignUpTicket> tickets);

        void onMakersLoaded(BaseSignUp makersInfo);

        void onLiveLoaded(Live live);

        void onSignUpResult(String result);

        void onSignUpError(String error);

        void onNetworkError();
    }
}
