/*
 * Brand wall row holder that inflates its layout and passes each BrandWall.Brand to data binding,
 * storing the item in the base holder first.
 */
package com.elvolio.wujiesq.v2.brand.adapter;

import android.databinding.DataBindingUtil;
import android.view.ViewGroup;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.elvolio.wujiesq.R;
import com.elvolio.wujiesq.databinding.BrandWallBinding;
import com.elvolio.wujiesq.v2.pojo.BrandWall;

public class BrandWallViewHolder extends BaseViewHolder {
    /**
     * Initialized after the super constructor has inflated itemView.
     */
    private BrandWallBinding binding = DataBindingUtil.bind(this.itemView);

    BrandWallViewHolder(ViewGroup parent) {
        super(parent, R.layout.item_brand_wall);
    }

    @Override
    public void setData(Object data) {
        this.bind((BrandWall.Brand) data);
    }

    public void bind(BrandWall.Brand brand) {
        super.setData(brand);
        this.binding.setBrand(brand);
    }
}
