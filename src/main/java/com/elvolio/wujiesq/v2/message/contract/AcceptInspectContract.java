/*
 * Callbacks for the accept-inspection screen: the invitation details, then the server's key-value
 * reply once accepted.
 */
package com.elvolio.wujiesq.v2.message.contract;

import com.elvolio.wujiesq.base.mvp.BaseView;
import com.elvolio.wujiesq.v2.pojo.BaseInvitation;

import java.util.Map;

public interface AcceptInspectContract {
    interface AcceptInspectView extends BaseView {
        void showInvitation(BaseInvitation detail);

        void onAccepted(Map<String, String> data);
    }
}
