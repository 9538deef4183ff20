/*
 * Callbacks of the channel brand list: brands arrive with the page they came from, so the view
 * decides whether to replace or append.
 */
package com.elvolio.wujiesq.v2.brand.contract.brandlist;

import com.elvolio.wujiesq.base.mvp.BaseView;
import com.elvolio.wujiesq.pojo.BrandCategories;
import com.elvolio.wujiesq.v2.pojo.Brand;

import java.util.List;

public interface BrandListView extends BaseView {
    void onBrandsLoaded(List<Brand> brands, int page);

    void onLoadError(int page);

    void showCategories(List<BrandCategories> categories);
}
