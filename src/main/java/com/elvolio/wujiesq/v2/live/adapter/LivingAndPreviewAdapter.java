/*
 * Adapter for the mixed list of Live items that creates a LivingAndPreviewViewHolder for every
 * view type; that holder decides per item whether to show the live or the preview section.
 */
package com.elvolio.wujiesq.v2.live.adapter;

import android.content.Context;
import android.view.ViewGroup;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.elvolio.wujiesq.v2.pojo.Live;

public class LivingAndPreviewAdapter extends RecyclerArrayAdapter<Live> {

    public LivingAndPreviewAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        return new LivingAndPreviewViewHolder(parent);
    }
}
