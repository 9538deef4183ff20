/*
 * Lists brands in the horizontal strip of the home brand list row, creating an SQBrandViewHolder
 * for every item.
 */
package com.elvolio.wujiesq.v2.main.home.adapter;

import android.content.Context;
import android.view.ViewGroup;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.elvolio.wujiesq.v2.pojo.Brand;

public class SQBrandAdapter extends RecyclerArrayAdapter<Brand> {
    public SQBrandAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        // The view type is ignored because every item uses the same brand layout.
        return new SQBrandViewHolder(parent);
    }
}
