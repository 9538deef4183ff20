/*
 * Fetches the message list and marks types read; a successful mark chains straight into a fresh
 * load, so the view refreshes without a separate call.
 */
package com.elvolio.wujiesq.v2.user.message.presenter;

import com.elvolio.wujiesq.WjsqApplication;
import com.elvolio.wujiesq.base.mvp.BasePresenter;
import com.elvolio.wujiesq.util.RxSchedulers;
import com.elvolio.wujiesq.v2.api.ApiClient;
import com.elvolio.wujiesq.v2.user.message.contract.MessageContract;

/**
 * The unread counters of the four message types; marking a type read reloads them.
 */
public class MessagePresenter extends BasePresenter<MessageContract.MessageView> {

    public MessagePresenter(MessageContract.MessageView view) {
        super(view);
    }

    public void loadMessages() {
        addSubscription(ApiClient.getInstance().messageService.getMessages(WjsqApplication.getInstance().uid)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(bean -> view.updateMessageList(list(bean.getMessage())), e -> view.showNetworkError()));
    }

    /**
     * A null type marks every type read.
     */
    public void markRead(String type) {
        // The reload starts only after the mark succeeds; a failed mark skips it and shows the
        // network error, leaving the counters as they were.
        addSubscription(ApiClient.getInstance().messageService.markRead(WjsqApplication.getInstance().uid, type)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(bean -> loadMessages(), e -> view.showNetworkError()));
    }
}
