/*
 * Adapter for a list of Live items that builds a LivingViewHolder for every view type; its
 * protected constructor passes null to the base adapter in place of a Context.
 */
package com.elvolio.wujiesq.v2.live.adapter;

import android.view.ViewGroup;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.elvolio.wujiesq.v2.pojo.Live;

public class LivingAdapter extends RecyclerArrayAdapter<Live> {

    protected LivingAdapter() {
        super(null);
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        return new LivingViewHolder(parent);
    }
}
