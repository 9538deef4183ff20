/*
 * Supplies SignUpTicket items to an EasyRecyclerView list: the RecyclerArrayAdapter base holds the
 * data, and each row gets a TicketViewHolder that binds one ticket.
 */
package com.elvolio.wujiesq.v2.signup.adapter;

import android.content.Context;
import android.view.ViewGroup;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.elvolio.wujiesq.v2.pojo.SignUpTicket;

/**
 * adapter for the ticket recycler view
 */

public class TicketAdapter extends RecyclerArrayAdapter<SignUpTicket> {

    public TicketAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        return new TicketViewHolder(parent);
    }

}
