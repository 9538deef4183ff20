/*
 * Callbacks that OrderPresenter drives for the two order lists and for starting a payment.
 */
package com.elvolio.wujiesq.v2.user.order.contract;

import com.elvolio.wujiesq.base.mvp.BaseView;
import com.elvolio.wujiesq.pay.PayParam;
import com.elvolio.wujiesq.v2.pojo.OrderGroup;

import java.util.List;

public interface OrderContract {
    interface OrderView extends BaseView {
        /**
         * Receives page 1 of a list. The LoadMore variants receive any later page.
         */
        void onFinishedRefreshed(List<OrderGroup.Order> list);

        void onFinishedLoadMore(List<OrderGroup.Order> list);

        void onUndoneRefreshed(List<OrderGroup.Order> list);

        void onUndoneLoadMore(List<OrderGroup.Order> list);

        /**
         * type 0: the finished list failed, 1: the undone list.
         */
        void onLoadFailed(int type);

        /**
         * startPay takes the WeChat reply and startPayByUrl the Alipay reply message.
         * onSubmitError reports a failure of either request.
         */
        void startPay(PayParam param);

        void startPayByUrl(String payUrl);

        void onSubmitError(Throwable e);
    }
}
