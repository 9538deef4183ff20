/*
 * Lists brand categories, creating an IndustryViewHolder for every row regardless of view type.
 */
package com.elvolio.wujiesq.v2.main.home.adapter;

import android.content.Context;
import android.view.ViewGroup;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.elvolio.wujiesq.pojo.BrandCategories;

public class IndustryAdapter extends RecyclerArrayAdapter<BrandCategories> {
    public IndustryAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        // The view type is ignored because every row uses the same layout.
        return new IndustryViewHolder(parent);
    }
}
