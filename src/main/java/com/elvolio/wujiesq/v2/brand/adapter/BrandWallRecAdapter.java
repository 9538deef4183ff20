/*
 * Adapter that builds a BrandWallRecViewHolder for every row, so each brand shows with its nested
 * video list.
 */
package com.elvolio.wujiesq.v2.brand.adapter;

import android.content.Context;
import android.view.ViewGroup;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.elvolio.wujiesq.v2.pojo.BrandWall;

public class BrandWallRecAdapter extends RecyclerArrayAdapter<BrandWall.Brand> {
    public BrandWallRecAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        return new BrandWallRecViewHolder(parent);
    }
}
