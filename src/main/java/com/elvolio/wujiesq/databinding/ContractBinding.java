/*
 * Holds the contract step of an order: step number, contract name and number, order number,
 * status, links to the contract and treaty, and a pay log panel with a list. Setters fill the
 * texts from an OrderDetail, an order number and a step index. Two observables, a status and a
 * visibility flag, decide whether the pay log panel or its opening button is shown. Both are kept
 * in fields and re-read whenever either one changes.
 */
package com.elvolio.wujiesq.databinding;

import android.databinding.Observable;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableInt;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elvolio.wujiesq.R;
import com.elvolio.wujiesq.v2.pojo.Order;
import com.elvolio.wujiesq.v2.pojo.OrderDetail;

public class ContractBinding extends ViewDataBinding {

    public final TextView tvStep;
    public final TextView tvContractName;
    public final TextView tvContractNo;
    public final TextView tvOrderNo;
    public final TextView tvContractStatus;
    public final TextView viewContract;
    public final LinearLayout llTreaty;
    public final TextView showOrderWithdraw;
    public final LinearLayout llWithdraw;
    public final TextView tvPayLog;
    public final RecyclerView payLogList;
    public final TextView cancelOrderWithdraw;

    protected ContractBinding(View root) {
        super(root);
        tvStep = (TextView) root.findViewById(R.id.tv_step);
        tvContractName = (TextView) root.findViewById(R.id.tv_contract_name);
        tvContractNo = (TextView) root.findViewById(R.id.tv_contract_no);
        tvOrderNo = (TextView) root.findViewById(R.id.tv_order_no);
        tvContractStatus = (TextView) root.findViewById(R.id.tv_contract_status);
        viewContract = (TextView) root.findViewById(R.id.view_contract);
        llTreaty = (LinearLayout) root.findViewById(R.id.ll_treaty);
        showOrderWithdraw = (TextView) root.findViewById(R.id.show_order_withdraw);
        llWithdraw = (LinearLayout) root.findViewById(R.id.ll_withdraw);
        tvPayLog = (TextView) root.findViewById(R.id.tv_pay_log);
        payLogList = (RecyclerView) root.findViewById(R.id.pay_log_list);
        cancelOrderWithdraw = (TextView) root.findViewById(R.id.cancel_order_withdraw);
    }

    public static ContractBinding bind(View view) {
        return new ContractBinding(view);
    }

    public static ContractBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ContractBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View view = inflater.inflate(R.layout.contract, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    /**
     * Both start null and stay null until their setters run; showWithdraw treats null as hidden.
     */
    private ObservableInt contractStatus;
    private ObservableBoolean withdrawVisible;

    public void setOrderDetail(OrderDetail orderDetail) {
        Order order = orderDetail.getOrderInfo();
        // With no order info, the three texts keep what they had.
        if (order != null) {
            BindUtil.text(tvContractName, order.getContract_name());
            BindUtil.text(tvContractNo, "合同编号：" + order.getContract_no());
            BindUtil.text(tvContractStatus, order.getContractStatusName());
        }
    }

    public void setOrderNo(String orderNo) {
        BindUtil.text(tvOrderNo, "订单编号：" + orderNo);
    }

    public void setStep(int step) {
        // Step 3 shows as 第3步.
        BindUtil.text(tvStep, "第" + step + "步");
    }

    public void setListener(View.OnClickListener listener) {
        // Four ids share one listener, which has to tell them apart by view id. Ids missing from
        // the layout get no listener.
        BindUtil.click(getRoot(), listener, R.id.view_contract, R.id.ll_treaty, R.id.show_order_withdraw, R.id.cancel_order_withdraw);
    }

    public void setContractStatus(ObservableInt contractStatus) {
        this.contractStatus = contractStatus;
        // Each call adds a callback and nothing removes it. A callback registered on an earlier
        // observable therefore keeps calling showWithdraw, which reads whatever the fields hold
        // now.
        contractStatus.addOnPropertyChangedCallback(new Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(Observable sender, int propertyId) {
                showWithdraw();
            }
        });
        // Runs once right away, so the panel reflects the current value without waiting for a
        // change.
        showWithdraw();
    }

    public void setWithdrawVisible(ObservableBoolean withdrawVisible) {
        this.withdrawVisible = withdrawVisible;
        withdrawVisible.addOnPropertyChangedCallback(new Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(Observable sender, int propertyId) {
                showWithdraw();
            }
        });
        showWithdraw();
    }

    /** The pay log panel folds up and out; it has something to show once the contract is under way. */
    private void showWithdraw() {
        // The panel is shown only when both observables are set, the flag is true and the status
        // is above zero. With the flag true and status 0, the panel stays gone and the button
        // stays visible. If the status then becomes 2, the callback fires and the two swap.
        boolean visible = withdrawVisible != null && withdrawVisible.get() && contractStatus != null && contractStatus.get() > 0;
        BindUtil.shown(llWithdraw, visible);
        // The button and the panel always have opposite visibility, so exactly one of them is
        // shown.
        BindUtil.shown(showOrderWithdraw, !visible);
    }
}
