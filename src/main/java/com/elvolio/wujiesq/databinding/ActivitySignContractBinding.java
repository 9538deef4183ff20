/*
 * Holds the views of the contract signing screen, found once in `activity_sign_contract`.
 * `setContract` fills brand, title, number, agent, fee and amount to pay from a `Contract`. The
 * method named `setActivity` takes a click listener and gives it to the toolbar and to the detail,
 * know-more and pay controls, so that one listener handles every tap on the screen.
 */
package com.elvolio.wujiesq.databinding;

import android.databinding.ViewDataBinding;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elvolio.wujiesq.R;
import com.elvolio.wujiesq.v2.pojo.Contract;
import com.elvolio.wujiesq.v2.widget.CustomToolBar;

public class ActivitySignContractBinding extends ViewDataBinding {

    public final CustomToolBar toolbar;
    public final TextView tvBrandName;
    public final TextView tvContractTitle;
    public final TextView tvContractNo;
    public final TextView tvAgentName;
    public final TextView tvAmount;
    public final TextView tvTotalPacket;
    public final TextView tvIntentPacket;
    public final TextView tvKnowMore;

    /**
     * Lookups run once here, and the casts need each id to name the declared view type.
     */
    protected ActivitySignContractBinding(View root) {
        super(root);
        toolbar = (CustomToolBar) root.findViewById(R.id.toolbar);
        tvBrandName = (TextView) root.findViewById(R.id.tv_brand_name);
        tvContractTitle = (TextView) root.findViewById(R.id.tv_contract_title);
        tvContractNo = (TextView) root.findViewById(R.id.tv_contract_no);
        tvAgentName = (TextView) root.findViewById(R.id.tv_agent_name);
        tvAmount = (TextView) root.findViewById(R.id.tv_amount);
        tvTotalPacket = (TextView) root.findViewById(R.id.tv_total_packet);
        tvIntentPacket = (TextView) root.findViewById(R.id.tv_intent_packet);
        tvKnowMore = (TextView) root.findViewById(R.id.tv_know_more);
    }

    public static ActivitySignContractBinding bind(View view) {
        return new ActivitySignContractBinding(view);
    }

    public static ActivitySignContractBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * `parent` only supplies layout params, and `addView` attaches the view by hand, so `parent`
     * must be non-null when `attachToParent` is true.
     */
    public static ActivitySignContractBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View view = inflater.inflate(R.layout.activity_sign_contract, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    /**
     * `contract` must not be null. `tvIntentPacket` and `tvKnowMore` are not written here, so they
     * keep their layout text unless a caller sets them.
     */
    public void setContract(Contract contract) {
        BindUtil.text(tvBrandName, contract.getBrand_name());
        BindUtil.text(tvContractTitle, contract.getContract_title());
        BindUtil.text(tvContractNo, "合同编号：" + contract.getContract_no());
        BindUtil.text(tvAgentName, "经纪人：" + contract.getAgent_name());
        BindUtil.text(tvAmount, "加盟费用：" + contract.getAmount() + "元");
        // Two money lines share the yuan suffix: an amount of 5000 shows as "加盟费用：5000元" and a
        // total packet of 4500 as "需支付：4500元" (amount to pay).
        BindUtil.text(tvTotalPacket, "需支付：" + contract.getTotal_packet() + "元");
    }

    /**
     * Despite its name, the parameter is a click listener. It reaches the toolbar and the views
     * with ids `tv_contract_detail`, `tv_know_more` and `tv_pay`, so the handler must branch on
     * view id.
     */
    public void setActivity(View.OnClickListener activity) {
        toolbar.setOnClickListener(activity);
        BindUtil.click(getRoot(), activity, R.id.tv_contract_detail, R.id.tv_know_more, R.id.tv_pay);
    }
}
