/*
 * Holds the views of the screen for turning down a contract, found once in
 * `activity_reject_contract`. `setContract` fills the brand, title, contract number and fee from a
 * `Contract`. The reason input, count label, five reject option labels and commit button are
 * exposed as fields for the caller to handle.
 */
package com.elvolio.wujiesq.databinding;

import android.databinding.ViewDataBinding;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elvolio.wujiesq.R;
import com.elvolio.wujiesq.v2.pojo.Contract;

public class ActivityRejectContractBinding extends ViewDataBinding {

    public final LinearLayout llLeft;
    public final TextView tvBrandName;
    public final TextView tvContractTitle;
    public final TextView tvContractNo;
    public final TextView tvAmount;
    public final Button btnCommit;
    public final EditText etReason;
    public final TextView tvCount;
    /**
     * Five reject option labels with ids `tv_reject1` to `tv_reject5`; this class only looks them
     * up.
     */
    public final TextView tvReject1;
    public final TextView tvReject2;
    public final TextView tvReject3;
    public final TextView tvReject4;
    public final TextView tvReject5;

    /**
     * Lookups run once here; a view of the wrong type under one of these ids makes its cast fail.
     */
    protected ActivityRejectContractBinding(View root) {
        super(root);
        llLeft = (LinearLayout) root.findViewById(R.id.ll_left);
        tvBrandName = (TextView) root.findViewById(R.id.tv_brand_name);
        tvContractTitle = (TextView) root.findViewById(R.id.tv_contract_title);
        tvContractNo = (TextView) root.findViewById(R.id.tv_contract_no);
        tvAmount = (TextView) root.findViewById(R.id.tv_amount);
        btnCommit = (Button) root.findViewById(R.id.btn_commit);
        etReason = (EditText) root.findViewById(R.id.et_reason);
        tvCount = (TextView) root.findViewById(R.id.tv_count);
        tvReject1 = (TextView) root.findViewById(R.id.tv_reject1);
        tvReject2 = (TextView) root.findViewById(R.id.tv_reject2);
        tvReject3 = (TextView) root.findViewById(R.id.tv_reject3);
        tvReject4 = (TextView) root.findViewById(R.id.tv_reject4);
        tvReject5 = (TextView) root.findViewById(R.id.tv_reject5);
    }

    public static ActivityRejectContractBinding bind(View view) {
        return new ActivityRejectContractBinding(view);
    }

    public static ActivityRejectContractBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * `parent` only supplies layout params, and `addView` attaches the view by hand, so `parent`
     * must be non-null when `attachToParent` is true.
     */
    public static ActivityRejectContractBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View view = inflater.inflate(R.layout.activity_reject_contract, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    /**
     * `contract` must not be null. Brand name and title are shown as given, while the number and
     * fee get fixed Chinese labels.
     */
    public void setContract(Contract contract) {
        BindUtil.text(tvBrandName, contract.getBrand_name());
        BindUtil.text(tvContractTitle, contract.getContract_title());
        // The prefix reads "contract number:", so a number of 123 shows as "合同编号：123".
        BindUtil.text(tvContractNo, "合同编号：" + contract.getContract_no());
        // The amount sits between "franchise fee:" and the yuan sign, so an amount of 5000 shows
        // as "加盟费用：5000元".
        BindUtil.text(tvAmount, "加盟费用：" + contract.getAmount() + "元");
    }
}
