/*
 * Callbacks for rejecting an inspection invitation: the invitation to show and the server's
 * message after the action.
 */
package com.elvolio.wujiesq.v2.message.contract;

import com.elvolio.wujiesq.base.mvp.BaseView;
import com.elvolio.wujiesq.v2.pojo.BaseInvitation;

public interface RejectInspectInvitationContract {
    interface IView extends BaseView {
        void showInvitation(BaseInvitation baseInvitation);

        void onActionSuccess(String msg);
    }
}
