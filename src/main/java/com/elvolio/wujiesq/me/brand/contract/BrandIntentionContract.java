/*
 * View callbacks for a paged brand list: replace the shown brands, or append one more page.
 */
package com.elvolio.wujiesq.me.brand.contract;

import com.elvolio.wujiesq.v2.pojo.Brand;

import java.util.List;

public interface BrandIntentionContract {
    interface View2 {
        void refreshBrands(List<Brand> brands);

        void appendBrands(List<Brand> brands);
    }
}
