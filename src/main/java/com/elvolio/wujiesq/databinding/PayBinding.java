/*
 * Binds the payment layout. After a factory builds it, setOrderDetail fills in the amount due, the
 * pay-way label and whether the pay button shows. setListener points the pay and complete-pay
 * views at one listener.
 */
package com.elvolio.wujiesq.databinding;

import android.databinding.ViewDataBinding;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elvolio.wujiesq.R;
import com.elvolio.wujiesq.v2.pojo.Order;
import com.elvolio.wujiesq.v2.pojo.OrderDetail;

public class PayBinding extends ViewDataBinding {

    public final TextView tvShouldPay;
    public final TextView tvPayWay;
    public final TextView pay;
    public final TextView completePay;

    protected PayBinding(View root) {
        super(root);
        tvShouldPay = (TextView) root.findViewById(R.id.tv_should_pay);
        tvPayWay = (TextView) root.findViewById(R.id.tv_pay_way);
        pay = (TextView) root.findViewById(R.id.pay);
        completePay = (TextView) root.findViewById(R.id.complete_pay);
    }

    public static PayBinding bind(View view) {
        return new PayBinding(view);
    }

    public static PayBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static PayBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View view = inflater.inflate(R.layout.pay, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    public void setOrderDetail(OrderDetail orderDetail) {
        Order order = orderDetail.getOrderInfo();
        // With no order info nothing is written, so the views keep whatever they showed before.
        if (order != null) {
            BindUtil.text(tvShouldPay, "应付：" + order.getShould_pay());
            BindUtil.text(tvPayWay, order.getPay_way());
            // The pay button shows only when the order says it can still be paid. The complete-pay
            // view is not touched by this method.
            BindUtil.shown(pay, order.isCanPay());
        }
    }

    public void setListener(View.OnClickListener listener) {
        // One listener serves both the pay and complete-pay ids, so the handler has to branch on
        // which view was clicked.
        BindUtil.click(getRoot(), listener, R.id.pay, R.id.complete_pay);
    }
}
