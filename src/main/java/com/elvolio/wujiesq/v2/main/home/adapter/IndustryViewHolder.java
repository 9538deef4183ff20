/*
 * Shows one brand category row through data binding and mirrors the category's selected flag onto
 * its icon and name.
 */
package com.elvolio.wujiesq.v2.main.home.adapter;

import android.databinding.DataBindingUtil;
import android.view.ViewGroup;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.elvolio.wujiesq.R;
import com.elvolio.wujiesq.databinding.ItemIndustryBinding;
import com.elvolio.wujiesq.pojo.BrandCategories;

public class IndustryViewHolder extends BaseViewHolder {
    private final ItemIndustryBinding binding;

    public IndustryViewHolder(ViewGroup parent) {
        super(parent, R.layout.item_industry);
        binding = DataBindingUtil.bind(itemView);
    }

    public void bindCategory(BrandCategories item) {
        super.setData(item);
        binding.setCategory(item);
        // The selected state is reapplied on every bind, so a recycled row never keeps the
        // previous category's highlight.
        binding.icon.setSelected(item.isSelected());
        binding.name.setSelected(item.isSelected());
    }

    @Override
    public void setData(Object obj) {
        bindCategory((BrandCategories) obj);
    }
}
