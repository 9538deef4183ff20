/*
 * Loads the city list on each call and passes it to the view when the reply carries one.
 */
package com.elvolio.wujiesq.ovo.presenter;

import com.elvolio.wujiesq.base.mvp.BasePresenter;
import com.elvolio.wujiesq.ovo.contract.OvoSelectCityContract;
import com.elvolio.wujiesq.util.RxSchedulers;
import com.elvolio.wujiesq.v2.api.ApiClient;

public class OvoSelectCityPresenter extends BasePresenter<OvoSelectCityContract.View2> {

    public OvoSelectCityPresenter(OvoSelectCityContract.View2 view) {
        super(view);
    }

    public void loadCities() {
        addSubscription(ApiClient.getInstance().userService.getCities()
                .compose(RxSchedulers.applySchedulers(view))
                .subscribe(bean -> {
                    // A null message skips the view call and errors are ignored, so on failure the
                    // view is told nothing.
                    if (bean.getMessage() != null) {
                        view.showCities(bean.getMessage());
                    }
                }, e -> { }));
    }
}
