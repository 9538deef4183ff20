/*
 * Lists Discount.Entity items, each in a DiscountViewHolder. The protected constructor lets only
 * this package or subclasses create one, and it hands the base adapter a null Context.
 */
package com.elvolio.wujiesq.v2.user.order.adapter;

import android.view.ViewGroup;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.elvolio.wujiesq.v2.pojo.Discount;

public class DiscountAdapter extends RecyclerArrayAdapter<Discount.Entity> {


    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        return new DiscountViewHolder(parent);
    }

    protected DiscountAdapter() {
        super(null);
    }
}
