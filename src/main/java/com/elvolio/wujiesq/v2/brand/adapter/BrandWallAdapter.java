/*
 * Adapter for the brand wall that builds a BrandWallViewHolder for every row, whatever the view
 * type.
 */
package com.elvolio.wujiesq.v2.brand.adapter;

import android.content.Context;
import android.view.ViewGroup;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.elvolio.wujiesq.v2.pojo.BrandWall;

public class BrandWallAdapter extends RecyclerArrayAdapter<BrandWall.Brand> {
    public BrandWallAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        return new BrandWallViewHolder(parent);
    }
}
