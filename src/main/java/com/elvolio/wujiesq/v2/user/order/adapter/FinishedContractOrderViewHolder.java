package com.elvolio.wujiesq.v2.user.order.adapter;

import android.view.View;
import android.view.ViewGroup;

import com.elvolio.wujiesq.v2.pojo.OrderGroup;

/**
 * A franchise contract whose down payment is paid: the total, what is left, and whether the fee
 * was taken.
 */
public class FinishedContractOrderViewHolder extends UndoneOrderViewHolder {

    public FinishedContractOrderViewHolder(ViewGroup parent) {
        super(parent);
    }

    @Override
    public void setData(OrderGroup.Order order) {
        titleText.setText(order.getBrandName() + " " + order.getLeagueTypeName());
        orderNoText.setText("合同号：" + order.getContractId());
        statusText.setText(order.getOrderStatusName());
        detailText.setVisibility(View.VISIBLE);
        detailText.setText(order.getResidueText());
        priceText.setText("合同总额：" + order.getTotal_pay());
        timeText.setText(order.getPay_at());
        payButton.setVisibility(View.GONE);
    }
}
