/*
 * Backs the order detail screen with a status line, seven ViewStub slots (activity, brand, live,
 * video, news, inspect, contract) and a common block holding the order number, creation time and
 * amount. The stubs are only wrapped in ViewStubProxy here, and nothing in this class inflates
 * one, so callers pick and inflate the slot that matches the order. setOrderDetail fills the
 * status and common texts from an OrderDetail.
 */
package com.elvolio.wujiesq.databinding;

import android.databinding.ViewDataBinding;
import android.databinding.ViewStubProxy;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.TextView;

import com.elvolio.wujiesq.R;
import com.elvolio.wujiesq.v2.pojo.Order;
import com.elvolio.wujiesq.v2.pojo.OrderDetail;

public class OrderDetailBinding extends ViewDataBinding {

    public final TextView tvStatus;
    public final ViewStubProxy activityStub;
    public final ViewStubProxy brandStub;
    public final ViewStubProxy liveStub;
    public final ViewStubProxy videoStub;
    public final ViewStubProxy newsStub;
    public final ViewStubProxy inspectStub;
    public final ViewStubProxy contractStub;
    public final View commonInfo;
    public final TextView tvOrderNo;
    public final TextView tvCreatedAt;
    public final TextView tvAmount;
    public final View rootLayout;

    protected OrderDetailBinding(View root) {
        super(root);
        tvStatus = (TextView) root.findViewById(R.id.tv_status);
        // Each stub is wrapped so it can be inflated later. The cast needs the id to name a
        // ViewStub in the layout.
        activityStub = new ViewStubProxy((ViewStub) root.findViewById(R.id.activity_stub));
        brandStub = new ViewStubProxy((ViewStub) root.findViewById(R.id.brand_stub));
        liveStub = new ViewStubProxy((ViewStub) root.findViewById(R.id.live_stub));
        videoStub = new ViewStubProxy((ViewStub) root.findViewById(R.id.video_stub));
        newsStub = new ViewStubProxy((ViewStub) root.findViewById(R.id.news_stub));
        inspectStub = new ViewStubProxy((ViewStub) root.findViewById(R.id.inspect_stub));
        contractStub = new ViewStubProxy((ViewStub) root.findViewById(R.id.contract_stub));
        commonInfo = root.findViewById(R.id.common_info);
        tvOrderNo = (TextView) root.findViewById(R.id.tv_order_no);
        tvCreatedAt = (TextView) root.findViewById(R.id.tv_created_at);
        tvAmount = (TextView) root.findViewById(R.id.tv_amount);
        rootLayout = root.findViewById(R.id.root_layout);
    }

    public static OrderDetailBinding bind(View view) {
        return new OrderDetailBinding(view);
    }

    public static OrderDetailBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static OrderDetailBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View view = inflater.inflate(R.layout.activity_order_detail, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    public void setOrderDetail(OrderDetail orderDetail) {
        // orderDetail must be non-null. The status text is set on every call, even when no order
        // info follows.
        BindUtil.text(tvStatus, orderDetail.getStatusText());
        Order order = orderDetail.getOrderInfo();
        // Without order info the three common texts are not touched, so they keep whatever they
        // showed before, such as text from an earlier call.
        if (order != null) {
            BindUtil.text(tvOrderNo, "订单编号：" + order.getOrder_no());
            BindUtil.text(tvCreatedAt, "下单时间：" + order.getCreated_at());
            // The amount is appended as returned: an amount of 99 shows "订单金额：99".
            BindUtil.text(tvAmount, "订单金额：" + order.getAmount());
        }
    }
}
