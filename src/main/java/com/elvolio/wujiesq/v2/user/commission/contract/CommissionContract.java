/*
 * Callbacks to show the user's extended profile or to report that loading it failed.
 */
package com.elvolio.wujiesq.v2.user.commission.contract;

import com.elvolio.wujiesq.base.mvp.BaseView;
import com.elvolio.wujiesq.v2.pojo.UserEx;

public interface CommissionContract {
    interface CommissionView extends BaseView {
        void showUserEx(UserEx userEx);

        void onLoadError();
    }
}
