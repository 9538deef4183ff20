/*
 * Provides a RecyclerArrayAdapter over BrandCategories items; the base class holds the list, and
 * this class only creates the holders, always a BrandTypeViewHolder whatever the viewType.
 */
package com.elvolio.wujiesq.brand.adapter;

import android.content.Context;
import android.view.ViewGroup;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.elvolio.wujiesq.pojo.BrandCategories;

public class BrandTypeAdapter extends RecyclerArrayAdapter<BrandCategories> {
    public BrandTypeAdapter(Context mContext) {
        super(mContext);
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        return new BrandTypeViewHolder(parent);
    }
}
