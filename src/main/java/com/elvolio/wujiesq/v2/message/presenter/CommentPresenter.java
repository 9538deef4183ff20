/*
 * Loads an agent's details for the review screen and submits the review, sending the server's
 * comment id back to the view on success. Both calls share onError, which passes a server
 * refusal's own text, or a generic retry message for any other failure, to the view's showMessage.
 */
package com.elvolio.wujiesq.v2.message.presenter;

import com.elvolio.wujiesq.WjsqApplication;
import com.elvolio.wujiesq.base.mvp.BasePresenter;
import com.elvolio.wujiesq.util.RxSchedulers;
import com.elvolio.wujiesq.v2.api.ApiClient;
import com.elvolio.wujiesq.v2.common.ApiException;
import com.elvolio.wujiesq.v2.pojo.BrandAndAgentComment;
import com.elvolio.wujiesq.v2.message.contract.CommentContract;

public class CommentPresenter extends BasePresenter<CommentContract.CommentView> {

    public CommentPresenter(CommentContract.CommentView view) {
        super(view);
    }

    /**
     * An agent the user already reviewed ("1" in is_comment) opens the review instead.
     */
    public void loadAgentDetail(String agentId, String brandId) {
        addSubscription(ApiClient.getInstance().messageService.getAgentDetail(WjsqApplication.getInstance().uid, agentId, brandId)
                .compose(RxSchedulers.applySchedulers(view))
                .subscribe(bean -> {
                    // "1".equals is null-safe for the flag; any other value, null included, opens
                    // the review form.
                    if ("1".equals(bean.getMessage().getIs_comment())) {
                        view.showMyComment();
                    } else {
                        view.showAgentDetail(bean.getMessage());
                    }
                }, this::onError));
    }

    public void submitComment(BrandAndAgentComment comment) {
        addSubscription(ApiClient.getInstance().messageService.submitComment(ApiClient.fields(comment))
                .compose(RxSchedulers.applySchedulers(view))
                .subscribe(bean -> view.onCommentSuccess(bean.getMessage()), this::onError));
    }

    private void onError(Throwable e) {
        view.showMessage(e instanceof ApiException ? e.getMessage() : "网络异常，请稍后重试");
    }
}
