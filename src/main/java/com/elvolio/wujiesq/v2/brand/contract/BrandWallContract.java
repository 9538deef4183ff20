/*
 * Callbacks of the brand wall: page 1's whole BrandWall goes to showWall, and later pages go to
 * appendBrands.
 */
package com.elvolio.wujiesq.v2.brand.contract;

import com.elvolio.wujiesq.base.mvp.BaseView;
import com.elvolio.wujiesq.v2.pojo.BrandWall;

public interface BrandWallContract {
    interface View extends BaseView {
        void showWall(BrandWall wall);

        void appendBrands(BrandWall wall);

        void onLoadError(int page);
    }
}
