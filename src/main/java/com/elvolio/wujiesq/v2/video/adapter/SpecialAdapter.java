/*
 * Array-backed adapter for Special items that creates a SpecialViewHolder for every row whatever
 * view type is requested, so every row shares one holder class.
 */
package com.elvolio.wujiesq.v2.video.adapter;

import android.content.Context;
import android.view.ViewGroup;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.elvolio.wujiesq.v2.pojo.Special;

public class SpecialAdapter extends RecyclerArrayAdapter<Special> {

    public SpecialAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        return new SpecialViewHolder(parent);
    }

}
