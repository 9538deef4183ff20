/*
 * Callbacks that BrandListPresenter2 drives: page 1 goes to replaceBrands, later pages go to
 * appendBrands, and only a failed later page calls onLoadMoreFailed.
 */
package com.elvolio.wujiesq.v2.brand.contract;

import com.elvolio.wujiesq.base.mvp.BaseView;
import com.elvolio.wujiesq.brand.adapter.FilterAdapter;
import com.elvolio.wujiesq.v2.pojo.Brand;

import java.util.List;

public interface BrandListContract {
    interface BrandListView extends BaseView {
        void replaceBrands(List<Brand> brands);

        void appendBrands(List<Brand> brands);

        void onLoadMoreFailed();

        /**
         * Categories arrive here tagged with FilterType.CATEGORIES.
         */
        void showFilterPopup(List<? extends Object> list, FilterAdapter.FilterType filterType);

        void dismissPopups();
    }
}
