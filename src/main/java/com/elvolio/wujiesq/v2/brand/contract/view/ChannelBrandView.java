/*
 * Callbacks that ChannelBrandPresenter drives: the first page of brands goes to showBrands and
 * later pages go to appendBrands.
 */
package com.elvolio.wujiesq.v2.brand.contract.view;

import com.elvolio.wujiesq.base.mvp.BaseView;
import com.elvolio.wujiesq.pojo.Advertisement;
import com.elvolio.wujiesq.pojo.BrandCategories;
import com.elvolio.wujiesq.v2.pojo.Brand;

import java.util.List;

public interface ChannelBrandView extends BaseView {
    void showBrands(List<Brand> brands);

    void appendBrands(List<Brand> brands);

    void onLoadFailed(int page);

    void showCategories(List<BrandCategories> categories);

    /**
     * Receives null when the advertisement request fails.
     */
    void showAdvertisement(List<Advertisement> advertisements);

    void showRecommendBrands(List<Brand> recommendBrands);
}
