/*
 * Shows PayLog entries in a RecyclerView with one row layout. Every position gets a
 * ContractPayLogViewHolder created from the parent, and the Context passes straight through to
 * RecyclerArrayAdapter.
 */
package com.elvolio.wujiesq.v2.user.order.adapter;

import android.content.Context;
import android.view.ViewGroup;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.elvolio.wujiesq.v2.pojo.PayLog;

public class ContractPayLogAdapter extends RecyclerArrayAdapter<PayLog> {


    public ContractPayLogAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        return new ContractPayLogViewHolder(parent);
    }

}
