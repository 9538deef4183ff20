/*
 * Binds the contract home screen, with three rows for not-signed, signed and cancelled contracts,
 * each holding a count text. After inflate or bind, setClickListener gives one listener to the
 * toolbar and the three rows. setContractNum writes the three counts. The two calls are
 * independent of each other.
 */
package com.elvolio.wujiesq.databinding;

import android.databinding.ViewDataBinding;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elvolio.wujiesq.R;
import com.elvolio.wujiesq.v2.pojo.ContractNum;
import com.elvolio.wujiesq.v2.widget.CustomToolBar;

public class ActivityContractHomeBinding extends ViewDataBinding {

    public final CustomToolBar toolbar;
    public final LinearLayout llContractNotSigned;
    public final TextView tvWaits;
    public final LinearLayout llContractSigned;
    public final TextView tvCompletes;
    public final LinearLayout llContractCanceled;
    public final TextView tvCancels;

    protected ActivityContractHomeBinding(View root) {
        super(root);
        toolbar = (CustomToolBar) root.findViewById(R.id.toolbar);
        llContractNotSigned = (LinearLayout) root.findViewById(R.id.ll_contract_not_signed);
        tvWaits = (TextView) root.findViewById(R.id.tv_waits);
        llContractSigned = (LinearLayout) root.findViewById(R.id.ll_contract_signed);
        tvCompletes = (TextView) root.findViewById(R.id.tv_completes);
        llContractCanceled = (LinearLayout) root.findViewById(R.id.ll_contract_canceled);
        tvCancels = (TextView) root.findViewById(R.id.tv_cancels);
    }

    public static ActivityContractHomeBinding bind(View view) {
        return new ActivityContractHomeBinding(view);
    }

    public static ActivityContractHomeBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Inflates without attaching and adds the view to parent only on request, so parent must be
     * non-null when attachToParent is true.
     */
    public static ActivityContractHomeBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View view = inflater.inflate(R.layout.activity_contract_home, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    public void setClickListener(View.OnClickListener clickListener) {
        toolbar.setOnClickListener(clickListener);
        // The row container ids, not the count text ids, are passed to BindUtil.click together
        // with the root.
        BindUtil.click(getRoot(), clickListener, R.id.ll_contract_not_signed, R.id.ll_contract_signed, R.id.ll_contract_canceled);
    }

    /**
     * contractNum must be non-null. Each count follows its label inside full-width parentheses, so
     * waits 5, completes 2 and cancels 0 give 待签约（5）, 已签约（2） and 已取消（0）.
     */
    public void setContractNum(ContractNum contractNum) {
        BindUtil.text(tvWaits, "待签约（" + contractNum.getWaits() + "）");
        BindUtil.text(tvCompletes, "已签约（" + contractNum.getCompletes() + "）");
        BindUtil.text(tvCancels, "已取消（" + contractNum.getCancels() + "）");
    }
}
