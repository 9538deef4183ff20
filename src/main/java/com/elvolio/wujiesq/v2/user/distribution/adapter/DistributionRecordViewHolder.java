/*
 * View holder for one Distribution record. It inflates item_distribution_record and binds it with
 * data binding. setData casts the item to Distribution and hands it to bindRecord, which keeps it
 * in the base holder and sets the binding variable.
 */
package com.elvolio.wujiesq.v2.user.distribution.adapter;

import android.databinding.DataBindingUtil;
import android.view.ViewGroup;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.elvolio.wujiesq.R;
import com.elvolio.wujiesq.databinding.ItemDistributionRecordBinding;
import com.elvolio.wujiesq.v2.pojo.Distribution;

public class DistributionRecordViewHolder extends BaseViewHolder {
    private ItemDistributionRecordBinding binding;
    public DistributionRecordViewHolder(ViewGroup parent) {
        super(parent, R.layout.item_distribution_record);
        binding = DataBindingUtil.bind(this.itemView);
    }

    @Override
    public void setData(Object data) {
        bindRecord((Distribution) data);
    }

    public void bindRecord(Distribution record) {
        super.setData(record);
        binding.setDistribution(record);
    }
}
