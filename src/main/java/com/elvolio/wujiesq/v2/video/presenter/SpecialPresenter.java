/*
 * Feeds the specials screen. loadData requests the "video_special" adverts and page 1 of specials
 * together, and loadSpecials fetches any page of 10. Each result reaches the view through
 * list(...) applied to the response message. A failed specials page is reported with its page
 * number, while a failed advert request makes no view call.
 */
package com.elvolio.wujiesq.v2.video.presenter;

import com.elvolio.wujiesq.base.mvp.BasePresenter;
import com.elvolio.wujiesq.util.RxSchedulers;
import com.elvolio.wujiesq.v2.api.ApiClient;
import com.elvolio.wujiesq.v2.video.contract.SpecialContract;

public class SpecialPresenter extends BasePresenter<SpecialContract.View> {

    public SpecialPresenter(SpecialContract.View view) {
        super(view);
    }

    public void loadData() {
        addSubscription(ApiClient.getInstance().brandApi.getAds("video_special")
                .compose(RxSchedulers.applySchedulers())
                .subscribe(bean -> view.showAdvertisements(list(bean.getMessage())), e -> { }));
        // Both requests run concurrently, and nothing here orders their arrival, so specials may
        // reach the view before adverts.
        loadSpecials(1);
    }

    public void loadSpecials(int page) {
        addSubscription(ApiClient.getInstance().videoService.getSpecials(page, 10)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(bean -> view.showSpecials(list(bean.getMessage()), page), e -> view.onLoadError(page)));
    }
}
