/*
 * View holder for one Detail row. The constructor inflates item_distribution_detail and attaches a
 * data binding. setData casts the item to Detail and passes it to bindDetail, which stores it
 * through the base class and sets the binding's detail variable.
 */
package com.elvolio.wujiesq.v2.user.distribution.adapter;

import android.databinding.DataBindingUtil;
import android.view.ViewGroup;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.elvolio.wujiesq.R;
import com.elvolio.wujiesq.databinding.ItemDistributionDetailBinding;
import com.elvolio.wujiesq.v2.pojo.DistributionDetail;

public class DistributionDetailViewHolder extends BaseViewHolder {
    private ItemDistributionDetailBinding binding;
    public DistributionDetailViewHolder(ViewGroup parent) {
        super(parent, R.layout.item_distribution_detail);
        binding = DataBindingUtil.bind(this.itemView);
    }

    @Override
    public void setData(Object data) {
        bindDetail((DistributionDetail.Detail) data);
    }

    public void bindDetail(DistributionDetail.Detail record) {
        super.setData(record);
        binding.setDetail(record);
    }
}
