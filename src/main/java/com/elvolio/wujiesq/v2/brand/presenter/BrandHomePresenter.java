/*
 * Loads the franchising brand home through ApiClient's brand API and hands each result to the view
 * when it arrives. Brands are paged by number: page 1 replaces the list, any other page appends,
 * and a failure reports its page. The three header loads are independent of each other and of
 * paging. Their errors are ignored, so the header keeps whatever it already showed.
 */
package com.elvolio.wujiesq.v2.brand.presenter;

import com.elvolio.wujiesq.base.mvp.BasePresenter;
import com.elvolio.wujiesq.util.RxSchedulers;
import com.elvolio.wujiesq.v2.api.ApiClient;
import com.elvolio.wujiesq.v2.brand.contract.BrandHomeContract;

/**
 * The franchising brand home: brand list with paging, and the header's categories, ads and news.
 */
public class BrandHomePresenter extends BasePresenter<BrandHomeContract.View> {
    private static final int PAGE_SIZE = 10;

    public BrandHomePresenter(BrandHomeContract.View view) {
        super(view);
    }

    /**
     * A refresh is page 1, which the view treats as a replacement of the list.
     */
    public void refreshBrands() {
        loadBrands(1);
    }

    public void loadBrands(int page) {
        addSubscription(ApiClient.getInstance().brandApi.getBrands(page, PAGE_SIZE, null, null, null, null, null, null, "brand")
                .compose(RxSchedulers.applySchedulers())
                .subscribe(bean -> {
                    // Page 1 replaces the list; page 2, for example, appends its 10 rows below the
                    // first 10.
                    if (page == 1) {
                        view.showBrands(list(bean.getMessage()));
                    } else {
                        view.appendBrands(list(bean.getMessage()));
                    }
                }, e -> view.onLoadError(page)));
    }

    public void loadCategories() {
        addSubscription(ApiClient.getInstance().brandApi.getCategories()
                .compose(RxSchedulers.applySchedulers())
                .subscribe(bean -> view.showCategories(list(bean.getMessage())), e -> { }));
    }

    public void loadAds() {
        addSubscription(ApiClient.getInstance().brandApi.getAds("brand_home")
                .compose(RxSchedulers.applySchedulers())
                .subscribe(bean -> view.showAds(list(bean.getMessage())), e -> { }));
    }

    public void loadNews() {
        // Requests page 1 with 3 items and a null brand id, the same call that NewsPresenter makes
        // for all news.
        addSubscription(ApiClient.getInstance().brandApi.getNews(1, 3, null)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(bean -> view.showNews(list(bean.getMessage())), e -> { }));
    }
}
