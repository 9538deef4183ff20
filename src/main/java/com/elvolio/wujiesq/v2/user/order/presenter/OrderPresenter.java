/*
 * Fetches the finished and undone order lists ten at a time and requests payment data for an
 * order, routing each result to the matching OrderView callback. Both lists use the same getOrders
 * call and are told apart by the status string. Page 1 goes to a refresh callback and later pages
 * to a load-more one.
 */
package com.elvolio.wujiesq.v2.user.order.presenter;

import com.elvolio.wujiesq.WjsqApplication;
import com.elvolio.wujiesq.base.mvp.BasePresenter;
import com.elvolio.wujiesq.util.RxSchedulers;
import com.elvolio.wujiesq.v2.api.ApiClient;
import com.elvolio.wujiesq.v2.pojo.OrderGroup;
import com.elvolio.wujiesq.v2.user.order.contract.OrderContract;

import java.util.List;

/**
 * The finished and undone order lists, and paying an undone order.
 */
public class OrderPresenter extends BasePresenter<OrderContract.OrderView> {
    /**
     * Passed to onLoadFailed so the view knows which list failed.
     */
    private static final int FINISHED = 0;
    private static final int UNDONE = 1;

    public OrderPresenter(OrderContract.OrderView view) {
        super(view);
    }

    /**
     * Loads the first page of both lists, and each list reports through its own callbacks.
     */
    public void start() {
        loadFinishedOrders(1);
        loadUndoneOrders(1);
    }

    public void loadFinishedOrders(int page) {
        addSubscription(ApiClient.getInstance().orderService.getOrders(WjsqApplication.getInstance().uid, "finished", page, 10)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(bean -> {
                    List<OrderGroup.Order> orders = orders(bean.getMessage());
                    // Page 1 replaces the list and any other page is appended, so callers pass 1
                    // to refresh.
                    if (page == 1) {
                        view.onFinishedRefreshed(orders);
                    } else {
                        view.onFinishedLoadMore(orders);
                    }
                }, e -> view.onLoadFailed(FINISHED)));
    }

    public void loadUndoneOrders(int page) {
        addSubscription(ApiClient.getInstance().orderService.getOrders(WjsqApplication.getInstance().uid, "undone", page, 10)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(bean -> {
                    List<OrderGroup.Order> orders = orders(bean.getMessage());
                    if (page == 1) {
                        view.onUndoneRefreshed(orders);
                    } else {
                        view.onUndoneLoadMore(orders);
                    }
                }, e -> view.onLoadFailed(UNDONE)));
    }

    /**
     * The Alipay reply message is passed on as a URL, while the WeChat reply in wxPay carries the
     * PayParam for startPay. Both payment requests use the view-taking scheduler form, unlike the
     * list loads.
     */
    public void aliPay(String orderNo) {
        addSubscription(ApiClient.getInstance().apiService.getAliPayOrder("ali", orderNo)
                .compose(RxSchedulers.applySchedulers(view))
                .subscribe(bean -> view.startPayByUrl(bean.getMessage()), view::onSubmitError));
    }

    public void wxPay(String orderNo) {
        addSubscription(ApiClient.getInstance().apiService.getWeixinPayParam("weixin", orderNo)
                .compose(RxSchedulers.applySchedulers(view))
                .subscribe(bean -> view.startPay(bean.getMessage()), view::onSubmitError));
    }

    /**
     * A reply with no group hands null on to list, so whatever list returns for null is what the
     * view receives.
     */
    private static List<OrderGroup.Order> orders(OrderGroup group) {
        return list(group == null ? null : group.getList());
    }
}
