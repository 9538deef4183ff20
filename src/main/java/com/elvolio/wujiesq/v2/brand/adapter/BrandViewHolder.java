/*
 * Brand row holder that inflates the brand list layout and hands each Brand to data binding.
 * FavoriteBrandViewHolder extends it and uses the protected binding.
 */
package com.elvolio.wujiesq.v2.brand.adapter;

import android.databinding.DataBindingUtil;
import android.view.ViewGroup;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.elvolio.wujiesq.R;
import com.elvolio.wujiesq.databinding.BrandItemBinding;
import com.elvolio.wujiesq.v2.pojo.Brand;

public class BrandViewHolder extends BaseViewHolder {
    /**
     * Java runs field initializers after the super constructor has inflated itemView, so the
     * binding can find its view.
     */
    protected BrandItemBinding binding = DataBindingUtil.bind(this.itemView);

    BrandViewHolder(ViewGroup parent) {
        super(parent, R.layout.item_brandlist_v2);
    }

    @Override
    public void setData(Object data) {
        bind((Brand) data);
    }

    /**
     * Stores the item in the base holder first, then passes it to the binding.
     */
    public void bind(Brand brand) {
        super.setData(brand);
        this.binding.setBrand(brand);
    }
}
