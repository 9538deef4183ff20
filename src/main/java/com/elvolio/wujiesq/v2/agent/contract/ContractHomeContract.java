/*
 * Declares the single callback through which the contract home view receives its contract
 * counters.
 */
package com.elvolio.wujiesq.v2.agent.contract;

import com.elvolio.wujiesq.base.mvp.BaseView;
import com.elvolio.wujiesq.v2.pojo.ContractNum;

public interface ContractHomeContract {
    interface View extends BaseView {
        void showContractNum(ContractNum contractNum);
    }
}
