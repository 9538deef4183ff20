/*
 * Loads the channel-agency brand list from a BrandFilter and returns each page together with its
 * page number, leaving the choice to replace or append to the view. Categories are loaded
 * separately.
 */
package com.elvolio.wujiesq.v2.brand.presenter;

import com.elvolio.wujiesq.base.mvp.BasePresenter;
import com.elvolio.wujiesq.util.RxSchedulers;
import com.elvolio.wujiesq.v2.api.ApiClient;
import com.elvolio.wujiesq.v2.brand.contract.brandlist.BrandListView;
import com.elvolio.wujiesq.v2.pojo.BrandFilter;

/**
 * The channel-agency brand list, filtered by a BrandFilter.
 */
public class BrandListPresenter extends BasePresenter<BrandListView> {

    public BrandListPresenter(BrandListView view) {
        super(view);
    }

    public void loadBrands(BrandFilter filter) {
        // Read before the request so that both callbacks report the page that was asked for.
        int page = filter.getPage();
        java.util.Map<String, String> fields = ApiClient.fields(filter);
        // put replaces any brand_type the filter produced, so this list always asks for trench
        // brands.
        fields.put("brand_type", "trench");
        addSubscription(ApiClient.getInstance().brandApi.filterBrands(fields)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(bean -> view.onBrandsLoaded(list(bean.getMessage()), page), e -> view.onLoadError(page)));
    }

    public void loadCategories() {
        addSubscription(ApiClient.getInstance().brandApi.getCategories()
                .compose(RxSchedulers.applySchedulers(view))
                .subscribe(bean -> view.showCategories(list(bean.getMessage())), e -> { }));
    }
}
