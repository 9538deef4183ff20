/*
 * Loads the channel-agency home with brand_type fixed to trench for both the brand list and the
 * recommended brands. loadBrands always fetches page 1 to replace the list, and loadMoreBrands
 * appends any later page. Both report failures with their page number. Categories, the
 * channel_home advertisement slot and the recommended brands load independently of each other.
 */
package com.elvolio.wujiesq.v2.brand.presenter;

import com.elvolio.wujiesq.base.mvp.BasePresenter;
import com.elvolio.wujiesq.util.RxSchedulers;
import com.elvolio.wujiesq.v2.api.ApiClient;
import com.elvolio.wujiesq.v2.brand.contract.view.ChannelBrandView;

/**
 * The channel-agency home: brand list with paging, categories, one advertisement, recommended brands.
 */
public class ChannelBrandPresenter extends BasePresenter<ChannelBrandView> {
    /**
     * Shared by the list and recommendation calls so that both ask for the same kind of brand.
     */
    private static final String TYPE = "trench";

    public ChannelBrandPresenter(ChannelBrandView view) {
        super(view);
    }

    public void loadBrands() {
        // Fixed at page 1 with 10 per page, so a failure here is reported as page 1.
        addSubscription(ApiClient.getInstance().brandApi.getBrands(1, 10, null, null, null, null, null, null, TYPE)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(bean -> view.showBrands(list(bean.getMessage())), e -> view.onLoadFailed(1)));
    }

    public void loadMoreBrands(int page) {
        addSubscription(ApiClient.getInstance().brandApi.getBrands(page, 10, null, null, null, null, null, null, TYPE)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(bean -> view.appendBrands(list(bean.getMessage())), e -> view.onLoadFailed(page)));
    }

    public void loadCategories() {
        addSubscription(ApiClient.getInstance().brandApi.getCategories()
                .compose(RxSchedulers.applySchedulers())
                .subscribe(bean -> view.showCategories(list(bean.getMessage())), e -> { }));
    }

    public void loadAdvertisements() {
        // On error the view receives null rather than no call at all, so it still learns that no
        // advertisement arrived.
        addSubscription(ApiClient.getInstance().brandApi.getAds("channel_home")
                .compose(RxSchedulers.applySchedulers())
                .subscribe(bean -> view.showAdvertisement(list(bean.getMessage())), e -> view.showAdvertisement(null)));
    }

    public void loadRecommendBrands() {
        addSubscription(ApiClient.getInstance().brandApi.getRecommendBrands(TYPE)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(bean -> view.showRecommendBrands(list(bean.getMessage())), e -> { }));
    }
}
