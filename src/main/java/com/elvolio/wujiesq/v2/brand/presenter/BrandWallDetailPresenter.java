/*
 * Loads one brand's wall detail by id and shows it; if the request fails, nothing is shown.
 */
package com.elvolio.wujiesq.v2.brand.presenter;

import com.elvolio.wujiesq.base.mvp.BasePresenter;
import com.elvolio.wujiesq.util.RxSchedulers;
import com.elvolio.wujiesq.v2.api.ApiClient;
import com.elvolio.wujiesq.v2.brand.contract.BrandWallDetailContract;

public class BrandWallDetailPresenter extends BasePresenter<BrandWallDetailContract.View> {

    public BrandWallDetailPresenter(BrandWallDetailContract.View view) {
        super(view);
    }

    public void loadDetail(String brandId) {
        // Uses the scheduler variant that takes the view, unlike the paged loads.
        addSubscription(ApiClient.getInstance().brandApi.getBrandWallDetail(brandId)
                .compose(RxSchedulers.applySchedulers(view))
                .subscribe(bean -> view.showDetail(bean.getMessage()), e -> { }));
    }
}
