/*
 * Supplies a recycler list of Brand items in which every row, whatever its view type, is created
 * as a BrandViewHolder2 attached to the given parent.
 */
package com.elvolio.wujiesq.v2.brand.adapter;

import android.content.Context;
import android.view.ViewGroup;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.elvolio.wujiesq.v2.pojo.Brand;

public class RecommendChannelBrandAdapter extends RecyclerArrayAdapter<Brand> {

    public RecommendChannelBrandAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        return new BrandViewHolder2(parent);
    }
}
