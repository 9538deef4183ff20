/*
 * View callbacks for the inviter screen: one shows the inviting agent, the other an empty state.
 */
package com.elvolio.wujiesq.v2.agent.contract;

import com.elvolio.wujiesq.base.mvp.BaseView;
import com.elvolio.wujiesq.v2.pojo.Inviter;

public interface InviterContract {
    interface View extends BaseView {
        void showInviter(Inviter inviter);

        void showEmptyState();
    }
}
