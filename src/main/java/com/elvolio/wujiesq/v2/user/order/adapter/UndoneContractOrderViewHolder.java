package com.elvolio.wujiesq.v2.user.order.adapter;

import android.view.View;
import android.view.ViewGroup;

import com.elvolio.wujiesq.v2.pojo.OrderGroup;

/**
 * An unpaid franchise contract: brand and kind of franchise, what is paid online and offline, and
 * the down payment still due.
 */
public class UndoneContractOrderViewHolder extends UndoneOrderViewHolder {

    public UndoneContractOrderViewHolder(ViewGroup parent) {
        super(parent);
    }

    @Override
    public void setData(OrderGroup.Order order) {
        titleText.setText(order.getBrandName() + " " + order.getLeagueTypeName());
        orderNoText.setText("合同号：" + order.getContractId());
        statusText.setText("待支付");
        detailText.setVisibility(View.VISIBLE);
        detailText.setText(order.getTotalPayDes());
        priceText.setText("应付首付：" + order.getPreShouldPay());
        timeText.setText(order.getCreateAt());
        showPayButton(order);
    }
}
