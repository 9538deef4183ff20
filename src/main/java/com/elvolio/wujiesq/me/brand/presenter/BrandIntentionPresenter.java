/*
 * Fetches one page of the signed-in user's brands, ten per request, and hands the page to the view
 * on success.
 */
package com.elvolio.wujiesq.me.brand.presenter;

import com.elvolio.wujiesq.WjsqApplication;
import com.elvolio.wujiesq.base.mvp.BasePresenter;
import com.elvolio.wujiesq.me.brand.contract.BrandIntentionContract;
import com.elvolio.wujiesq.util.RxSchedulers;
import com.elvolio.wujiesq.v2.api.ApiClient;
import com.elvolio.wujiesq.v2.pojo.Brand;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the user's intended ("intent") or viewed ("record") brands; page 1 replaces the list.
 */
public class BrandIntentionPresenter extends BasePresenter<BrandIntentionContract.View2> {
    private final String pageType;

    public BrandIntentionPresenter(BrandIntentionContract.View2 view, String pageType) {
        super(view);
        this.pageType = pageType;
    }

    public void loadBrands(int page, String brandType) {
        // The page size is fixed at 10. pageType is set once at construction, while brandType and
        // page change per call, and all three go to the API as they are.
        addSubscription(ApiClient.getInstance().brandApi.getUserBrands(WjsqApplication.getInstance().uid, pageType, brandType, page, 10)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(bean -> {
                    List<Brand> brands = list(bean.getMessage());
                    if (page == 1) {
                        view.refreshBrands(brands);
                    } else {
                        view.appendBrands(brands);
                    }
                }, e -> {
                    // A failed first page leaves the view as it was. A failed later page still
                    // appends an empty list, so the view gets some reply for every page it asked
                    // for.
                    if (page > 1) {
                        view.appendBrands(new ArrayList<>());
                    }
                }));
    }
}
