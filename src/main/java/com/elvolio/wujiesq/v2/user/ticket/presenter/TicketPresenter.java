/*
 * Fetches two ticket lists through getTickets, ten a page, told apart by the mine or undone
 * string. Page 1 goes to the show callbacks and later pages to the append ones.
 */
package com.elvolio.wujiesq.v2.user.ticket.presenter;

import com.elvolio.wujiesq.WjsqApplication;
import com.elvolio.wujiesq.base.mvp.BasePresenter;
import com.elvolio.wujiesq.util.RxSchedulers;
import com.elvolio.wujiesq.v2.api.ApiClient;
import com.elvolio.wujiesq.v2.user.ticket.contract.TicketContract;

/**
 * The user's tickets: paid ones ("mine") and the unpaid ones ("undone").
 */
public class TicketPresenter extends BasePresenter<TicketContract.TicketView> {

    public TicketPresenter(TicketContract.TicketView view) {
        super(view);
    }

    public void start() {
        loadMyTickets(1);
        loadUndoneTickets(1);
    }

    public void loadMyTickets(int page) {
        // These loads use the plain scheduler form, without the view.
        addSubscription(ApiClient.getInstance().activityService.getTickets(WjsqApplication.getInstance().uid, "mine", page, 10)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(bean -> {
                    if (page == 1) {
                        view.showMyTickets(list(bean.getMessage()));
                    } else {
                        view.appendMyTickets(list(bean.getMessage()));
                    }
                }, e -> view.onLoadError()));
    }

    public void loadUndoneTickets(int page) {
        addSubscription(ApiClient.getInstance().activityService.getTickets(WjsqApplication.getInstance().uid, "undone", page, 10)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(bean -> {
                    if (page == 1) {
                        view.showUndoneTickets(list(bean.getMessage()));
                    } else {
                        view.appendUndoneTickets(list(bean.getMessage()));
                    }
                }, e -> view.onLoadError()));
    }
}
