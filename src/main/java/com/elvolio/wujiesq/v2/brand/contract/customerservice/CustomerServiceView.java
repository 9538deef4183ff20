/*
 * Callbacks of the customer-service chat: each reply arrives as a ChatMsg, and the brand being
 * asked about arrives separately.
 */
package com.elvolio.wujiesq.v2.brand.contract.customerservice;

import com.elvolio.wujiesq.base.mvp.BaseView;
import com.elvolio.wujiesq.v2.pojo.Brand;
import com.elvolio.wujiesq.v2.pojo.ChatMsg;

public interface CustomerServiceView extends BaseView {
    void addChatMessage(ChatMsg chat);

    void showBrand(Brand brand);
}
