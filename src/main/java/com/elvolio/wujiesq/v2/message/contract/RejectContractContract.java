/*
 * Callbacks for rejecting a contract: the contract to show and the server's message after the
 * action.
 */
package com.elvolio.wujiesq.v2.message.contract;

import com.elvolio.wujiesq.base.mvp.BaseView;
import com.elvolio.wujiesq.v2.pojo.Contract;

public interface RejectContractContract {
    interface IView extends BaseView {
        void showContract(Contract contract);

        void onActionSuccess(String msg);
    }
}
