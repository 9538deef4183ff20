/*
 * Binds an OrderGroup.Order into the shared item_order row and is the base for the other order
 * holders. Those holders override setData but reuse the protected views and showPayButton. Each
 * setData sets the visibility of the detail line and of the pay button itself, because rows are
 * recycled between order kinds.
 */
package com.elvolio.wujiesq.v2.user.order.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elvolio.wujiesq.R;
import com.elvolio.wujiesq.util.RxBus;
import com.elvolio.wujiesq.v2.pojo.OrderGroup;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;

/**
 * An unpaid order; its pay button asks the order screen to pay it ("continue_pay").
 */
public class UndoneOrderViewHolder extends BaseViewHolder<OrderGroup.Order> {
    /**
     * These are protected so subclasses can rebind the same views in their own setData.
     */
    protected TextView titleText;
    protected TextView orderNoText;
    protected TextView statusText;
    protected TextView detailText;
    protected TextView priceText;
    protected TextView timeText;
    protected TextView payButton;

    public UndoneOrderViewHolder(ViewGroup parent) {
        super(parent, R.layout.item_order);
        titleText = $(R.id.tv_order_name);
        orderNoText = $(R.id.tv_order_no);
        statusText = $(R.id.tv_status);
        detailText = $(R.id.tv_detail);
        priceText = $(R.id.tv_price);
        timeText = $(R.id.tv_time);
        payButton = $(R.id.tv_pay);
    }

    @Override
    public void setData(final OrderGroup.Order order) {
        titleText.setText(order.getTitle());
        orderNoText.setText("订单号：" + order.getOrderNo());
        statusText.setText("待支付");
        detailText.setVisibility(View.GONE);
        priceText.setText("应付：" + order.getShould_pay() + "元");
        timeText.setText(order.getCreateAt());
        showPayButton(order);
    }

    protected void showPayButton(final OrderGroup.Order order) {
        payButton.setVisibility(View.VISIBLE);
        // A new listener replaces the old one on each bind and captures this order. A recycled row
        // therefore never posts the number of the order it showed before.
        payButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RxBus.getInstance().post("continue_pay", order.getOrderNo());
            }
        });
    }
}
