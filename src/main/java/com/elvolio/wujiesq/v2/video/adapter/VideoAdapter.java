/*
 * Array-backed adapter for Video items whose holder class is fixed per adapter instance by the
 * type given to its constructor.
 */
package com.elvolio.wujiesq.v2.video.adapter;

import android.content.Context;
import android.view.ViewGroup;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.elvolio.wujiesq.v2.pojo.Video;

public class VideoAdapter extends RecyclerArrayAdapter<Video> {

    /**
     * Stays 0 when the one-argument constructor is used, which selects the plain holder.
     */
    private int viewType;

    public VideoAdapter(Context context) {
        super(context);
    }

    public VideoAdapter(Context context, int type) {
        super(context);
        this.viewType = type;
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        // The viewType parameter is ignored; only the field counts: 1 gives favourite rows with a
        // cancel control, and any other value gives plain video rows.
        return (this.viewType == 1) ?
                new FavoriteVideoViewHolder(parent) : new VideoViewHolder(parent);
    }
}
