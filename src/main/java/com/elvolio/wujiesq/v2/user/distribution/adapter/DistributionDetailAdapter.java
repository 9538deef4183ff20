/*
 * Recycler list adapter for DistributionDetail.Detail items; it creates a
 * DistributionDetailViewHolder for every view type, and that holder binds each item.
 */
package com.elvolio.wujiesq.v2.user.distribution.adapter;

import android.content.Context;
import android.view.ViewGroup;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.elvolio.wujiesq.v2.pojo.DistributionDetail;

public class DistributionDetailAdapter extends RecyclerArrayAdapter<DistributionDetail.Detail> {
    public DistributionDetailAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        return new DistributionDetailViewHolder(parent);
    }
}
