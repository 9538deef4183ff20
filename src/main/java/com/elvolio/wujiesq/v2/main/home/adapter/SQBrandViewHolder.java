/*
 * Shows a single brand inside the horizontal brand strip by handing it to the data-bound item
 * layout.
 */
package com.elvolio.wujiesq.v2.main.home.adapter;

import android.databinding.DataBindingUtil;
import android.view.ViewGroup;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.elvolio.wujiesq.R;
import com.elvolio.wujiesq.databinding.ItemHomeSqBrandBinding;
import com.elvolio.wujiesq.v2.pojo.Brand;

public class SQBrandViewHolder extends BaseViewHolder {

    private ItemHomeSqBrandBinding binding;

    public SQBrandViewHolder(ViewGroup parent) {
        super(parent, R.layout.item_home_sq_brand);
        binding = DataBindingUtil.bind(itemView);
    }

    public void bindBrand(Brand brand) {
        super.setData(brand);

        // All text and image fields come from the layout's binding expressions, and no tap
        // handling is set here.
        binding.setBrand(brand);
    }

    @Override
    public void setData(Object obj) {
        bindBrand((Brand) obj);
    }


}
