/*
 * Supplies Ticket rows built by UndoneTicketViewHolder. Each holder it creates receives the
 * CountDownListener given at construction and a list shared by every holder.
 */
package com.elvolio.wujiesq.v2.user.ticket.adapter;

import android.content.Context;
import android.view.ViewGroup;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.elvolio.wujiesq.util.CountDownListener;
import com.elvolio.wujiesq.v2.pojo.Ticket;

import java.util.ArrayList;
import java.util.List;

/**
 * 未完成
 */
public class UndoneTicketAdapter extends RecyclerArrayAdapter<Ticket> {
    private CountDownListener actionListener;
    /**
     * Created once per adapter, so the same list instance goes to every holder this adapter
     * creates.
     */
    private List<UndoneTicketViewHolder> viewHolders = new ArrayList<>();

    public UndoneTicketAdapter(Context context, CountDownListener actionListener) {
        super(context);
        this.actionListener = actionListener;
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        return new UndoneTicketViewHolder(parent, actionListener, viewHolders);
    }

}
