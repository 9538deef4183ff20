/*
 * Describes the brand entry screen as its presenter sees it. The screen receives the category
 * list, learns that a submit succeeded, and shows an error text.
 */
package com.elvolio.wujiesq.brand.contract;

import com.elvolio.wujiesq.base.mvp.BaseView;
import com.elvolio.wujiesq.pojo.BrandCategories;

import java.util.List;

public interface BrandEnterContract {
    interface BrandEnterView extends BaseView {
        void setCategories(List<BrandCategories> categories);

        void onSubmitSuccess();

        void showError(String msg);
    }
}
