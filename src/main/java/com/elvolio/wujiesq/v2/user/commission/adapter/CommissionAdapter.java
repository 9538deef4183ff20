/*
 * Supplies commission rows to an easy-recycler list. The item at index 6 gets a second layout, and
 * every other index uses the standard commission row.
 */
package com.elvolio.wujiesq.v2.user.commission.adapter;

import android.content.Context;
import android.view.ViewGroup;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.elvolio.wujiesq.v2.pojo.Commission;

/**
 * 佣金adaper
 *
 */
public class CommissionAdapter extends RecyclerArrayAdapter<Commission> {

    public CommissionAdapter(Context context) {
        super(context);
    }

    /**
     * Maps the type returned by getViewType to a holder: 0 builds CommissionViewHolder, and any
     * other value builds CommissionViewHolder2.
     */
    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 0) {
            return new CommissionViewHolder(parent);
        } else {
            return new CommissionViewHolder2(parent);
        }
    }

    @Override
    public int getViewType(int position) {
        if (position == 6) {
            return 1;
        } else {
            return 0;
        }
    }
}
