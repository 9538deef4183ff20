/*
 * Loads a franchising brand list whose category, amount and sort filters all pass through
 * loadBrands, which sends them with a page size of 10. Page 1 replaces the shown brands and later
 * pages append to them. Categories reach the view through showFilterPopup, tagged as the
 * categories filter.
 */
package com.elvolio.wujiesq.v2.brand.presenter;

import com.elvolio.wujiesq.brand.adapter.FilterAdapter;
import com.elvolio.wujiesq.base.mvp.BasePresenter;
import com.elvolio.wujiesq.util.RxSchedulers;
import com.elvolio.wujiesq.v2.api.ApiClient;
import com.elvolio.wujiesq.v2.brand.contract.BrandListContract;

/**
 * The franchising brand list with its category, amount and sort filters.
 */
public class BrandListPresenter2 extends BasePresenter<BrandListContract.BrandListView> {
    private static final int PAGE_SIZE = 10;

    public BrandListPresenter2(BrandListContract.BrandListView view) {
        super(view);
    }

    /**
     * The first page of the brands in the category the screen was opened with (all brands when
     * null).
     */
    public void loadBrandCategories(String categoryId) {
        loadBrands(1, null, null, null, categoryId, null, null, null);
    }

    public void loadCategories() {
        addSubscription(ApiClient.getInstance().brandApi.getCategories()
                .compose(RxSchedulers.applySchedulers(view))
                .subscribe(bean -> view.showFilterPopup(list(bean.getMessage()), FilterAdapter.FilterType.CATEGORIES), e -> { }));
    }

    public void loadBrands(int page, String keyword, String minAmount, String maxAmount, String categoryId, String subCategoryId,
                           String sortKey, String brandType) {
        // Each filter is sent as given, so the caller must resend the same filters with every page
        // for appended pages to match the first.
        addSubscription(ApiClient.getInstance().brandApi.getBrands(page, PAGE_SIZE, keyword, minAmount, maxAmount, categoryId, subCategoryId, sortKey, brandType)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(bean -> {
                    if (page == 1) {
                        view.replaceBrands(list(bean.getMessage()));
                    } else {
                        view.appendBrands(list(bean.getMessage()));
                    }
                }, e -> {
                    // A failed first page is dropped without notice; only a failed later page is
                    // reported to the view.
                    if (page > 1) {
                        view.onLoadMoreFailed();
                    }
                }));
    }
}
