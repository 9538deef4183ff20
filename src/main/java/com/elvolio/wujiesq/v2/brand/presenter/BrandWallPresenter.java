/*
 * Loads the brand wall ten brands per page, passing the whole BrandWall of page 1 to showWall and
 * of each later page to appendBrands.
 */
package com.elvolio.wujiesq.v2.brand.presenter;

import com.elvolio.wujiesq.base.mvp.BasePresenter;
import com.elvolio.wujiesq.util.RxSchedulers;
import com.elvolio.wujiesq.v2.api.ApiClient;
import com.elvolio.wujiesq.v2.brand.contract.BrandWallContract;

public class BrandWallPresenter extends BasePresenter<BrandWallContract.View> {

    public BrandWallPresenter(BrandWallContract.View view) {
        super(view);
    }

    public void loadBrandWall(int page) {
        // An error reports its page, for example onLoadError(3) when page 3 fails.
        addSubscription(ApiClient.getInstance().brandApi.getBrandWall(page, 10)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(bean -> {
                    if (page == 1) {
                        view.showWall(bean.getMessage());
                    } else {
                        view.appendBrands(bean.getMessage());
                    }
                }, e -> view.onLoadError(page)));
    }
}
