/*
 * Callbacks SharePresenter drives: the profit, null when its request fails, and the shared items,
 * page 1 through showList and later pages through appendList.
 */
package com.elvolio.wujiesq.v2.share.contract;

import com.elvolio.wujiesq.base.mvp.BaseView;
import com.elvolio.wujiesq.v2.pojo.BaseBean;
import com.elvolio.wujiesq.v2.pojo.ShareProfit;

import java.util.List;

public interface ShareContract {
    interface View extends BaseView {
        void showProfit(ShareProfit profit);

        void showList(List<BaseBean> list);

        void appendList(List<BaseBean> list);
    }
}
