/*
 * A single callback that receives one brand's wall detail after it loads.
 */
package com.elvolio.wujiesq.v2.brand.contract;

import com.elvolio.wujiesq.base.mvp.BaseView;
import com.elvolio.wujiesq.v2.pojo.BrandWallDetail;

public interface BrandWallDetailContract {
    interface View extends BaseView {
        void showDetail(BrandWallDetail detail);
    }
}
