/*
 * Drives the customer-service chat: loadBrand fetches the brand for the current uid, and
 * requestReply sends the user's input to the robot. Both outcomes of requestReply become an
 * incoming ChatMsg, so the view gets a new message either with the server's text or with a
 * network-error notice.
 */
package com.elvolio.wujiesq.v2.brand.presenter;

import com.elvolio.wujiesq.WjsqApplication;
import com.elvolio.wujiesq.base.mvp.BasePresenter;
import com.elvolio.wujiesq.util.RxSchedulers;
import com.elvolio.wujiesq.v2.api.ApiClient;
import com.elvolio.wujiesq.v2.brand.contract.customerservice.CustomerServiceView;
import com.elvolio.wujiesq.v2.pojo.ChatMsg;

/**
 * The customer-service robot: each request ("first", "keyword" or "precise") adds its reply as an
 * incoming message.
 */
public class CustomerServicePresenter extends BasePresenter<CustomerServiceView> {

    public CustomerServicePresenter(CustomerServiceView view) {
        super(view);
    }

    public void loadBrand(String brandId) {
        addSubscription(ApiClient.getInstance().brandApi.getBrand(brandId, WjsqApplication.getInstance().uid)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(bean -> view.showBrand(bean.getMessage()), e -> { }));
    }

    public void requestReply(String source, String sourceId, String type, String content) {
        addSubscription(ApiClient.getInstance().brandApi.requestReply(source, sourceId, type, content)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(bean -> addReply(bean.getMessage()), e -> addReply("网络异常，请稍后重试")));
    }

    /**
     * send 0 marks the message as incoming, the row that ChatMineViewHolder draws; the avatar is
     * left unset.
     */
    private void addReply(String content) {
        ChatMsg chat = new ChatMsg();
        chat.setContent(content);
        chat.setSend(0);
        view.addChatMessage(chat);
    }
}
