/*
 * Shows one RechargeScore.Good row. The constructor inflates item_recharge_score through the base
 * class and attaches data binding, and each setData call from the adapter goes through bindGood.
 */
package com.elvolio.wujiesq.v2.user.score.adapter;

import android.databinding.DataBindingUtil;
import android.view.ViewGroup;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.elvolio.wujiesq.R;
import com.elvolio.wujiesq.databinding.RechargeScoreBinding;
import com.elvolio.wujiesq.v2.pojo.RechargeScore;

public class RechargeScoreViewHolder extends BaseViewHolder<RechargeScore.Good> {

    private RechargeScoreBinding binding;

    public RechargeScoreViewHolder(ViewGroup parent) {
        super(parent, R.layout.item_recharge_score);
        binding = DataBindingUtil.bind(itemView);
    }

    /**
     * Calls the base setData first so the base class still records the item, then hands the item
     * to the layout's good variable.
     */
    public void bindGood(RechargeScore.Good good) {
        super.setData(good);
        binding.setGood(good);
    }

    @Override
    public void setData(RechargeScore.Good data) {
        bindGood(data);
    }

}
