/*
 * Array-backed adapter for VideoType items that creates a VideoTypeViewHolder for every row,
 * ignoring the view type it is asked for.
 */
package com.elvolio.wujiesq.v2.video.adapter;

import android.content.Context;
import android.view.ViewGroup;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.elvolio.wujiesq.v2.pojo.VideoType;

public class VideoTypeAdapter extends RecyclerArrayAdapter<VideoType> {

    public VideoTypeAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        return new VideoTypeViewHolder(parent);
    }
}
