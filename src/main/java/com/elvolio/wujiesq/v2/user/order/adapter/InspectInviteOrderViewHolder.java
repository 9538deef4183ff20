/*
 * Reuses the item_order row of UndoneOrderViewHolder for an inspection deposit. The agent goes in
 * the detail line, and the inherited pay button is kept.
 */
package com.elvolio.wujiesq.v2.user.order.adapter;

import android.view.View;
import android.view.ViewGroup;

import com.elvolio.wujiesq.v2.pojo.OrderGroup;

/**
 * An unpaid deposit for an inspection the agent invited to.
 */
public class InspectInviteOrderViewHolder extends UndoneOrderViewHolder {

    public InspectInviteOrderViewHolder(ViewGroup parent) {
        super(parent);
    }

    @Override
    public void setData(OrderGroup.Order order) {
        titleText.setText(order.getTitle());
        orderNoText.setText("订单号：" + order.getOrderNo());
        statusText.setText("待支付");
        detailText.setVisibility(View.VISIBLE);
        detailText.setText("经纪人：" + order.getAgentName());
        priceText.setText("考察订金：" + order.getShould_pay() + "元");
        timeText.setText(order.getCreateAt());
        // This is the base class's method, so the button posts this order's number on continue_pay
        // like any other unpaid order.
        showPayButton(order);
    }
}
