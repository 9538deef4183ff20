/*
 * Callback that hands the view the list of red packages to show as venture funds.
 */
package com.elvolio.wujiesq.v2.message.contract;

import com.elvolio.wujiesq.base.mvp.BaseView;
import com.elvolio.wujiesq.pojo.RedPackage;

import java.util.List;

public interface VentureFundContract {
    interface IView extends BaseView {
        void showFunds(List<RedPackage> redPackageList);
    }
}
