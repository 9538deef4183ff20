/*
 * List adapter for City items, built on EasyRecyclerView's RecyclerArrayAdapter, which holds the
 * item list; every row uses one view holder type.
 */
package com.elvolio.wujiesq.ovo.adapter;

import android.content.Context;
import android.view.ViewGroup;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.elvolio.wujiesq.pojo.City;

public class CityAdapter extends RecyclerArrayAdapter<City> {
    public CityAdapter(Context context) {
        super(context);
    }

    /**
     * viewType is ignored, so every row gets a CityViewHolder created against the parent.
     */
    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        return new CityViewHolder(parent);
    }
}
