/*
 * Supplies a recycler list of Advertisement items, each shown as a VideoViewHolder row.
 */
package com.elvolio.wujiesq.v2.brand.adapter;

import android.content.Context;
import android.view.ViewGroup;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.elvolio.wujiesq.pojo.Advertisement;

public class VideoAdapter extends RecyclerArrayAdapter<Advertisement> {

    public VideoAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        return createVideoViewHolder(parent, viewType);
    }

    /**
     * Used by OnCreateViewHolder for every view type, and the viewType argument is ignored, so
     * overriding this method changes the row type for the whole list.
     */
    public VideoViewHolder createVideoViewHolder(ViewGroup parent, int viewType) {
        return new VideoViewHolder(parent);
    }

}
