/*
 * Supplies a RecyclerView list of Fund items, creating one FundViewHolder for every row whatever
 * the view type.
 */
package com.elvolio.wujiesq.v2.message.adapter;

import android.view.ViewGroup;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.elvolio.wujiesq.v2.pojo.Fund;

public class FundAdapter extends RecyclerArrayAdapter<Fund> {

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        return new FundViewHolder(parent);
    }

    /**
     * Protected, so only subclasses or code in the same package can construct it.
     */
    protected FundAdapter() {
        super(null);
    }
}
