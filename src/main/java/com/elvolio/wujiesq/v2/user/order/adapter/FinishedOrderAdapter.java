/*
 * Lists finished orders and picks a row layout for each item: getViewType returns 1 for contract
 * orders and 0 otherwise, and OnCreateViewHolder builds the matching holder.
 */
package com.elvolio.wujiesq.v2.user.order.adapter;

import android.content.Context;
import android.view.ViewGroup;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.elvolio.wujiesq.v2.pojo.OrderGroup;

public class FinishedOrderAdapter extends RecyclerArrayAdapter<OrderGroup.Order> {


    public FinishedOrderAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 1) {
            return new FinishedContractOrderViewHolder(parent);
        }
        return new FinishedOrderViewHolder(parent);
    }

    @Override
    public int getViewType(int position) {
        // Calling equals on the literal means a null type falls through to 0, the plain order row.
        if ("contract".equals(getItem(position).getType())) {
            return 1;
        }
        return 0;
    }
}
