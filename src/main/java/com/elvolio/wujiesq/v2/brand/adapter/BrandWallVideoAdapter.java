/*
 * Video list adapter that gives all its rows one kind of holder: the detail layout when built with
 * viewType 1, otherwise the compact layout. BrandWallRecViewHolder uses the one-argument
 * constructor and so gets compact rows.
 */
package com.elvolio.wujiesq.v2.brand.adapter;

import android.content.Context;
import android.view.ViewGroup;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.elvolio.wujiesq.v2.pojo.BrandWall;

public class BrandWallVideoAdapter extends RecyclerArrayAdapter<BrandWall.Video> {
    /**
     * 0 by default, which selects BrandWallVideoViewHolder. The per-row type argument is never
     * consulted.
     */
    private int viewType;   // 1 详情页视频

    public BrandWallVideoAdapter(Context context) {
        super(context);
    }

    public BrandWallVideoAdapter(Context context, int viewType) {
        super(context);
        this.viewType = viewType;
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int type) {
        if (viewType == 1) {
            return new BrandWallDetailVideoViewHolder(parent);
        } else {
            return new BrandWallVideoViewHolder(parent);
        }
    }
}
