/*
 * Binds one ContractFeeDetail into a row of item_contract_fee_detail. The constructor inflates the
 * layout and looks up the two text views once, and setData refills them each time the row is
 * bound.
 */
package com.elvolio.wujiesq.v2.user.order.adapter;

import android.view.ViewGroup;
import android.widget.TextView;

import com.elvolio.wujiesq.R;
import com.elvolio.wujiesq.v2.pojo.ContractFeeDetail;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;

/**
 * One fee of a contract and its amount.
 */
public class ContractFeeDetailViewHolder extends BaseViewHolder<ContractFeeDetail> {
    private TextView typeText;
    private TextView limitText;

    public ContractFeeDetailViewHolder(ViewGroup parent) {
        super(parent, R.layout.item_contract_fee_detail);
        typeText = $(R.id.tv_type);
        limitText = $(R.id.tv_money);
    }

    @Override
    public void setData(ContractFeeDetail detail) {
        typeText.setText(detail.getType());
        limitText.setText(detail.getLimit());
    }
}
