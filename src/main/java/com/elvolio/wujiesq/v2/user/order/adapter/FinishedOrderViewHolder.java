/*
 * Reuses the item_order row of UndoneOrderViewHolder and rebinds it for a paid order, showing the
 * actual amount paid and the payment time.
 */
package com.elvolio.wujiesq.v2.user.order.adapter;

import android.view.View;
import android.view.ViewGroup;

import com.elvolio.wujiesq.v2.pojo.OrderGroup;

/**
 * A paid order: what was paid and when.
 */
public class FinishedOrderViewHolder extends UndoneOrderViewHolder {

    public FinishedOrderViewHolder(ViewGroup parent) {
        super(parent);
    }

    @Override
    public void setData(OrderGroup.Order order) {
        titleText.setText(order.getTitle());
        orderNoText.setText("订单号：" + order.getOrderNo());
        statusText.setText("已完成");
        // The detail line and the pay button are hidden on each bind, since a recycled row may
        // still show them from an unpaid order.
        detailText.setVisibility(View.GONE);
        priceText.setText("实付：" + order.getActual_pay());
        timeText.setText(order.getPay_at());
        payButton.setVisibility(View.GONE);
    }
}
