/*
 * Row holder that inflates item_venture_fund and hands each Fund to its data-binding object, so
 * the layout's binding expressions render that fund.
 */
package com.elvolio.wujiesq.v2.message.adapter;

import android.databinding.DataBindingUtil;
import android.view.ViewGroup;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.elvolio.wujiesq.R;
import com.elvolio.wujiesq.databinding.VentureFundBinding;
import com.elvolio.wujiesq.v2.pojo.Fund;

public class FundViewHolder extends BaseViewHolder{

    private final VentureFundBinding binding;

    public FundViewHolder(ViewGroup container) {
        super(container, R.layout.item_venture_fund);
        binding = (VentureFundBinding) DataBindingUtil.bind(itemView);
    }

    public void bindFund(Fund fund) {
        super.setData(fund);
        binding.setFund(fund);
    }

    @Override
    public void setData(Object o) {
        // The list passes an untyped object; anything that is not a Fund fails this cast with
        // ClassCastException.
        bindFund((Fund)o);
    }
}
