/*
 * Recycler list adapter for Distribution records; every view type gets a
 * DistributionRecordViewHolder, which inflates the record layout and binds each item in setData.
 */
package com.elvolio.wujiesq.v2.user.distribution.adapter;

import android.content.Context;
import android.view.ViewGroup;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.elvolio.wujiesq.v2.pojo.Distribution;

public class DistributionRecordAdapter extends RecyclerArrayAdapter<Distribution> {
    public DistributionRecordAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        return new DistributionRecordViewHolder(parent);
    }
}
