/*
 * Gives typed access to the views of the inspection invitation layout, finding each one by id once
 * when bound. inflate creates the layout and, if asked, adds it to the parent before binding; bind
 * wraps a view that already exists. setAgent and setInspect copy fields from an Agent and an
 * Inspect into those views through BindUtil, adding Chinese labels, and the yuan unit to the
 * deposit.
 */
package com.elvolio.wujiesq.databinding;

import android.databinding.ViewDataBinding;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elvolio.wujiesq.R;
import com.elvolio.wujiesq.v2.pojo.Agent;
import com.elvolio.wujiesq.v2.pojo.Inspect;

public class AcceptInspectInvitationBinding extends ViewDataBinding {

    public final LinearLayout llLeft;
    public final ImageView ivAgentAvatar;
    public final TextView tvAgentName;
    public final TextView tvAgentInfo;
    public final TextView tvRelation;
    public final Button btnCommit;
    public final ImageView ivBrandLogo;
    public final TextView tvBrandName;
    public final TextView tvBrandSlogan;
    public final TextView tvInspectTime;
    public final TextView tvInspectStore;
    public final TextView tvInspectSite;
    public final TextView tvDefaultMoney;

    /**
     * Every lookup runs once, at construction. An id missing from the layout leaves its field
     * null.
     */
    protected AcceptInspectInvitationBinding(View root) {
        super(root);
        llLeft = (LinearLayout) root.findViewById(R.id.ll_left);
        ivAgentAvatar = (ImageView) root.findViewById(R.id.iv_agent_avatar);
        tvAgentName = (TextView) root.findViewById(R.id.tv_agent_name);
        tvAgentInfo = (TextView) root.findViewById(R.id.tv_agent_info);
        tvRelation = (TextView) root.findViewById(R.id.tv_relation);
        btnCommit = (Button) root.findViewById(R.id.btn_commit);
        ivBrandLogo = (ImageView) root.findViewById(R.id.iv_brand_logo);
        tvBrandName = (TextView) root.findViewById(R.id.tv_brand_name);
        tvBrandSlogan = (TextView) root.findViewById(R.id.tv_brand_slogan);
        tvInspectTime = (TextView) root.findViewById(R.id.tv_inspect_time);
        tvInspectStore = (TextView) root.findViewById(R.id.tv_inspect_store);
        tvInspectSite = (TextView) root.findViewById(R.id.tv_inspect_site);
        tvDefaultMoney = (TextView) root.findViewById(R.id.tv_default_money);
    }

    public static AcceptInspectInvitationBinding bind(View view) {
        return new AcceptInspectInvitationBinding(view);
    }

    public static AcceptInspectInvitationBinding inflate(LayoutInflater inflater) {
        // With no parent, the root's layout parameters from the XML are not applied until the view
        // is added somewhere.
        return inflate(inflater, null, false);
    }

    public static AcceptInspectInvitationBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflating with attach set to false returns the inflated root itself, not the parent, so
        // bind always receives the layout's own root view.
        View view = inflater.inflate(R.layout.activity_accept_inspect_invitation, parent, false);
        // attachToParent true needs a non-null parent, since addView is called on it.
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    /**
     * Fills only the avatar and the name. tvAgentInfo, tvRelation and the button are left to the
     * caller.
     */
    public void setAgent(Agent agent) {
        BindUtil.image(ivAgentAvatar, agent.getAvatar());
        BindUtil.text(tvAgentName, agent.getNickname());
    }

    public void setInspect(Inspect inspect) {
        BindUtil.image(ivBrandLogo, inspect.getBrand_logo());
        BindUtil.text(tvBrandName, inspect.getBrand_name());
        BindUtil.text(tvBrandSlogan, inspect.getBrand_slogan());
        // Each line is a label plus the value; a deposit of 500 shows "考察订金：500元". A null value
        // prints as "null" after its label, because of string concatenation.
        BindUtil.text(tvInspectTime, "考察时间：" + inspect.getInspect_time_format());
        BindUtil.text(tvInspectStore, "考察门店：" + inspect.getInspect_store());
        BindUtil.text(tvInspectSite, "考察地点：" + inspect.getInspect_detail_site());
        BindUtil.text(tvDefaultMoney, "考察订金：" + inspect.getDefault_money() + "元");
    }
}
