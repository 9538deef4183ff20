/*
 * Callbacks for TicketPresenter. The show methods receive page 1 of each list, the append methods
 * receive later pages, and onLoadError reports any failed request.
 */
package com.elvolio.wujiesq.v2.user.ticket.contract;

import com.elvolio.wujiesq.base.mvp.BaseView;
import com.elvolio.wujiesq.v2.pojo.Ticket;

import java.util.List;

public interface TicketContract {
    interface TicketView extends BaseView {
        void showMyTickets(List<Ticket> tickets);

        void appendMyTickets(List<Ticket> data);

        void showUndoneTickets(List<Ticket> tickets);

        void appendUndoneTickets(List<Ticket> data);

        void onLoadError();
    }
}
