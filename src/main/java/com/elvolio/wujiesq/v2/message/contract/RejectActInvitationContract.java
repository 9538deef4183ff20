/*
 * Callbacks for rejecting an activity invitation: the sign-up details to show, then the server's
 * message once the action is committed.
 */
package com.elvolio.wujiesq.v2.message.contract;

import com.elvolio.wujiesq.base.mvp.BaseView;
import com.elvolio.wujiesq.v2.pojo.BaseSignUp;

public interface RejectActInvitationContract {
    interface RejectActInvitationView extends BaseView {
        void showSignUpInfo(BaseSignUp signUpInfo);

        void onCommitSuccess(String msg);
    }
}
