/*
 * Brand list adapter that gives every row one kind of holder: FavoriteBrandViewHolder when built
 * with viewType 1, otherwise BrandViewHolder.
 */
package com.elvolio.wujiesq.v2.brand.adapter;

import android.content.Context;
import android.view.ViewGroup;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.elvolio.wujiesq.v2.pojo.Brand;

public class BrandAdapter extends RecyclerArrayAdapter<Brand> {
    /**
     * Stays 0 with the one-argument constructor, which gives plain rows. The type argument of
     * OnCreateViewHolder is never consulted.
     */
    private int viewType;   // 1 收藏列表

    public BrandAdapter(Context context) {
        super(context);
    }

    public BrandAdapter(Context context, int viewType) {
        super(context);
        this.viewType = viewType;
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int type) {
        if (viewType == 1) {
            return new FavoriteBrandViewHolder(parent);
        } else {
            return new BrandViewHolder(parent);
        }
    }
}
