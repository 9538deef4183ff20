/*
 * Supplies a list adapter of Ticket items whose rows are all built and bound by
 * MyTicketViewHolder.
 */
package com.elvolio.wujiesq.v2.user.ticket.adapter;

import android.content.Context;
import android.view.ViewGroup;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.elvolio.wujiesq.v2.pojo.Ticket;

/**
 * 我的票
 */
public class MyTicketAdapter extends RecyclerArrayAdapter<Ticket> {

    public MyTicketAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is ignored, so every row uses the same holder and layout.
        return new MyTicketViewHolder(parent);
    }

}
