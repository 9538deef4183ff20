/*
 * Loads one special by id and passes the response's message to the view's showSpecial. The request
 * uses the view-aware scheduler transformer and is registered through addSubscription.
 */
package com.elvolio.wujiesq.v2.video.presenter;

import com.elvolio.wujiesq.base.mvp.BasePresenter;
import com.elvolio.wujiesq.util.RxSchedulers;
import com.elvolio.wujiesq.v2.api.ApiClient;
import com.elvolio.wujiesq.v2.video.contract.SpecialDetailContract;

public class SpecialDetailPresenter extends BasePresenter<SpecialDetailContract.View> {

    public SpecialDetailPresenter(SpecialDetailContract.View view) {
        super(view);
    }

    public void loadSpecial(String id) {
        addSubscription(ApiClient.getInstance().videoService.getSpecial(id)
                .compose(RxSchedulers.applySchedulers(view))
                .subscribe(bean -> view.showSpecial(bean.getMessage()), e -> { }));
    }
}
