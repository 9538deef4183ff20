/*
 * Holds the views of the screen for turning down a store inspection invitation, found once in
 * `activity_reject_inspect_invitation`. `setAgent` fills the inviting agent's avatar and nickname.
 * `setInspect` fills the brand logo, brand name, inspection time and store from an `Inspect`. The
 * reason input, count label, five reject option labels and commit button are left for the caller
 * to use through their fields.
 */
package com.elvolio.wujiesq.databinding;

import android.databinding.ViewDataBinding;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elvolio.wujiesq.R;
import com.elvolio.wujiesq.v2.pojo.Agent;
import com.elvolio.wujiesq.v2.pojo.Inspect;

public class ActivityRejectInspectInvitationBinding extends ViewDataBinding {

    public final LinearLayout llLeft;
    public final ImageView ivAgentAvatar;
    public final TextView tvAgentName;
    public final TextView tvAgentInfo;
    public final TextView tvRelative;
    public final ImageView ivBrandLogo;
    public final TextView tvBrandName;
    public final TextView tvInspectTime;
    public final TextView tvInspectStore;
    public final Button btnCommit;
    public final EditText etReason;
    public final TextView tvCount;
    /**
     * The five reject option labels, ids `tv_reject1` to `tv_reject5`, are only looked up here.
     */
    public final TextView tvReject1;
    public final TextView tvReject2;
    public final TextView tvReject3;
    public final TextView tvReject4;
    public final TextView tvReject5;

    /**
     * Each lookup runs once, and its cast needs the view with that id to have the declared type.
     */
    protected ActivityRejectInspectInvitationBinding(View root) {
        super(root);
        llLeft = (LinearLayout) root.findViewById(R.id.ll_left);
        ivAgentAvatar = (ImageView) root.findViewById(R.id.iv_agent_avatar);
        tvAgentName = (TextView) root.findViewById(R.id.tv_agent_name);
        tvAgentInfo = (TextView) root.findViewById(R.id.tv_agent_info);
        tvRelative = (TextView) root.findViewById(R.id.tv_relative);
        ivBrandLogo = (ImageView) root.findViewById(R.id.iv_brand_logo);
        tvBrandName = (TextView) root.findViewById(R.id.tv_brand_name);
        tvInspectTime = (TextView) root.findViewById(R.id.tv_inspect_time);
        tvInspectStore = (TextView) root.findViewById(R.id.tv_inspect_store);
        btnCommit = (Button) root.findViewById(R.id.btn_commit);
        etReason = (EditText) root.findViewById(R.id.et_reason);
        tvCount = (TextView) root.findViewById(R.id.tv_count);
        tvReject1 = (TextView) root.findViewById(R.id.tv_reject1);
        tvReject2 = (TextView) root.findViewById(R.id.tv_reject2);
        tvReject3 = (TextView) root.findViewById(R.id.tv_reject3);
        tvReject4 = (TextView) root.findViewById(R.id.tv_reject4);
        tvReject5 = (TextView) root.findViewById(R.id.tv_reject5);
    }

    public static ActivityRejectInspectInvitationBinding bind(View view) {
        return new ActivityRejectInspectInvitationBinding(view);
    }

    public static ActivityRejectInspectInvitationBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * `parent` only supplies layout params, and `addView` attaches the view by hand, so `parent`
     * must be non-null when `attachToParent` is true.
     */
    public static ActivityRejectInspectInvitationBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View view = inflater.inflate(R.layout.activity_reject_inspect_invitation, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    /**
     * Only the avatar and nickname are written; `agent` must not be null.
     */
    public void setAgent(Agent agent) {
        BindUtil.image(ivAgentAvatar, agent.getAvatar());
        BindUtil.text(tvAgentName, agent.getNickname());
    }

    /**
     * `inspect` must not be null. Logo and name are shown as given, and time and store get fixed
     * labels.
     */
    public void setInspect(Inspect inspect) {
        BindUtil.image(ivBrandLogo, inspect.getBrand_logo());
        BindUtil.text(tvBrandName, inspect.getBrand_name());
        // The time is already formatted by `getInspect_time_format` and follows the label
        // "inspection time:". A store value of "A" shows as "考察门店：A", meaning "inspection store:
        // A".
        BindUtil.text(tvInspectTime, "考察时间：" + inspect.getInspect_time_format());
        BindUtil.text(tvInspectStore, "考察门店：" + inspect.getInspect_store());
    }
}
