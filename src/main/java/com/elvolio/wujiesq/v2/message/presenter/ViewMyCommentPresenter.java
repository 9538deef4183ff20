/*
 * Fetches one comment keyed by the agent, brand and customer ids of the given BrandAndAgentComment
 * and passes its message to showComment. Unlike the other message requests it sends no uid, and a
 * failure is dropped.
 */
package com.elvolio.wujiesq.v2.message.presenter;

import com.elvolio.wujiesq.WjsqApplication;
import com.elvolio.wujiesq.base.mvp.BasePresenter;
import com.elvolio.wujiesq.util.RxSchedulers;
import com.elvolio.wujiesq.v2.api.ApiClient;
import com.elvolio.wujiesq.v2.pojo.BrandAndAgentComment;
import com.elvolio.wujiesq.v2.message.contract.ViewMyCommentContract;

public class ViewMyCommentPresenter extends BasePresenter<ViewMyCommentContract.IView> {

    public ViewMyCommentPresenter(ViewMyCommentContract.IView view) {
        super(view);
    }

    /**
     * comment must be non-null, since its three getters are read before the request is built.
     */
    public void loadComment(BrandAndAgentComment comment) {
        addSubscription(ApiClient.getInstance().messageService.getComment(comment.getAgent_id(), comment.getBrand_id(), comment.getCustomer_id())
                .compose(RxSchedulers.applySchedulers(view))
                .subscribe(bean -> view.showComment(bean.getMessage()), e -> { }));
    }
}
