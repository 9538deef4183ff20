/*
 * Backs the screen shown after a review: claiming the review's cash back, fetching the brand's
 * share link for a popup, and fetching the brand name that popup uses. loadBrandData has to finish
 * before requestPopup's reply arrives, since the popup takes whatever brandName holds at that
 * moment.
 */
package com.elvolio.wujiesq.v2.message.presenter;

import android.widget.Toast;

import com.elvolio.wujiesq.WjsqApplication;
import com.elvolio.wujiesq.base.mvp.BasePresenter;
import com.elvolio.wujiesq.util.RxSchedulers;
import com.elvolio.wujiesq.v2.api.ApiClient;
import com.elvolio.wujiesq.v2.common.ApiException;
import com.elvolio.wujiesq.v2.message.contract.CommentSuccessContract;

public class CommentSuccessPresenter extends BasePresenter<CommentSuccessContract.CommentSuccessView> {

    public CommentSuccessPresenter(CommentSuccessContract.CommentSuccessView view) {
        super(view);
    }

    /**
     * Empty until loadBrandData succeeds, and stays empty if it fails because that error is
     * ignored; a popup shown before then gets an empty name.
     */
    private String brandName = "";

    /**
     * Keeps the brand name for the title of the brand page that requestPopup opens.
     */
    public void loadBrandData(String brandId) {
        // Uses the plain scheduler transform without the view, so this background fetch is not
        // tied to the view.
        addSubscription(ApiClient.getInstance().brandApi.getBrand(brandId, WjsqApplication.getInstance().uid)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(bean -> brandName = bean.getMessage().getName(), e -> { }));
    }

    public void requestPopup(String brandId) {
        addSubscription(ApiClient.getInstance().shareApi.getShareUrl(WjsqApplication.getInstance().uid, brandId, "brand")
                .compose(RxSchedulers.applySchedulers(view))
                .subscribe(bean -> view.showPopup(bean.getMessage(), brandName),
                        e -> Toast.makeText(WjsqApplication.getInstance(),
                                e instanceof ApiException ? e.getMessage() : "获取分享链接失败，请稍后重试",
                                Toast.LENGTH_SHORT).show()));
    }

    /**
     * A server refusal passes its own text to the view; any other error passes a generic
     * claim-failed message.
     */
    public void receive(String commentId) {
        addSubscription(ApiClient.getInstance().messageService.receiveCashBack(WjsqApplication.getInstance().uid, commentId)
                .compose(RxSchedulers.applySchedulers(view))
                .subscribe(bean -> view.onReceiveSuccess(bean.getMessage()),
                        e -> view.onReceiveError(e instanceof ApiException ? e.getMessage() : "领取失败，请稍后重试")));
    }
}
