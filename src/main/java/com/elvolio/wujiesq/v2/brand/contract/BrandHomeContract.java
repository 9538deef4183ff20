/*
 * Callbacks that BrandHomePresenter drives: page 1 of brands goes to showBrands and each later
 * page to appendBrands, while categories, ads and news fill the header.
 */
package com.elvolio.wujiesq.v2.brand.contract;

import com.elvolio.wujiesq.base.mvp.BaseView;
import com.elvolio.wujiesq.pojo.Advertisement;
import com.elvolio.wujiesq.pojo.BrandCategories;
import com.elvolio.wujiesq.v2.pojo.Brand;
import com.elvolio.wujiesq.v2.pojo.News;

import java.util.List;

public interface BrandHomeContract {
    interface View extends BaseView {
        void showBrands(List<Brand> data);

        void appendBrands(List<Brand> data);

        /**
         * Receives the number of the page whose request failed, 1 for a refresh.
         */
        void onLoadError(int page);

        void showCategories(List<BrandCategories> data);

        void showAds(List<Advertisement> data);

        void showNews(List<News> data);
    }
}
