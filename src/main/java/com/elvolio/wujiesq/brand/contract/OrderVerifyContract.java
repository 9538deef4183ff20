/*
 * Describes a screen that receives the result of checking one order. The presenter passes null
 * when the request fails.
 */
package com.elvolio.wujiesq.brand.contract;

import com.elvolio.wujiesq.base.mvp.BaseView;
import com.elvolio.wujiesq.pojo.OrderVerifyResult;

public interface OrderVerifyContract {
    interface OrderVerifyView extends BaseView {
        void onVerifyResult(OrderVerifyResult result);
    }
}
