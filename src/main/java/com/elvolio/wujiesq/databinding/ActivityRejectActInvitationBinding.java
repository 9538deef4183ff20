/*
 * Holds the views of the screen for turning down an activity invitation, found once in
 * `activity_reject_act_invitation`. The screen has three parts: the inviting agent, the activity,
 * and a reason form with an input field, a count label, five reject option labels and a commit
 * button. `setAgent`, `setActivity` and `setHostCities` fill the first two parts from `Agent`,
 * `Activity` and a string. The form has no setter, so callers work with its fields directly.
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
import com.elvolio.wujiesq.v2.pojo.Activity;
import com.elvolio.wujiesq.v2.pojo.Agent;

public class ActivityRejectActInvitationBinding extends ViewDataBinding {

    public final LinearLayout llLeft;
    public final ImageView ivAgentAvatar;
    public final TextView tvAgentName;
    public final TextView tvAgentDesc;
    public final TextView tvRelation;
    public final ImageView ivActivityImage;
    public final TextView tvActivitySubject;
    public final TextView tvActivityTime;
    public final TextView tvHostCities;
    public final Button btnCommit;
    public final EditText etReason;
    public final TextView tvCount;
    /**
     * Five separate reject option labels, `tvReject1` to `tvReject5`, matching ids `tv_reject1` to
     * `tv_reject5`; any selection logic among them lives with the caller.
     */
    public final TextView tvReject1;
    public final TextView tvReject2;
    public final TextView tvReject3;
    public final TextView tvReject4;
    public final TextView tvReject5;

    /**
     * The lookups run once here, and each cast needs the view with that id in the layout to have
     * the declared type.
     */
    protected ActivityRejectActInvitationBinding(View root) {
        super(root);
        llLeft = (LinearLayout) root.findViewById(R.id.ll_left);
        ivAgentAvatar = (ImageView) root.findViewById(R.id.iv_agent_avatar);
        tvAgentName = (TextView) root.findViewById(R.id.tv_agent_name);
        tvAgentDesc = (TextView) root.findViewById(R.id.tv_agent_desc);
        tvRelation = (TextView) root.findViewById(R.id.tv_relation);
        ivActivityImage = (ImageView) root.findViewById(R.id.iv_activity_image);
        tvActivitySubject = (TextView) root.findViewById(R.id.tv_activity_subject);
        tvActivityTime = (TextView) root.findViewById(R.id.tv_activity_time);
        tvHostCities = (TextView) root.findViewById(R.id.tv_host_cities);
        btnCommit = (Button) root.findViewById(R.id.btn_commit);
        etReason = (EditText) root.findViewById(R.id.et_reason);
        tvCount = (TextView) root.findViewById(R.id.tv_count);
        tvReject1 = (TextView) root.findViewById(R.id.tv_reject1);
        tvReject2 = (TextView) root.findViewById(R.id.tv_reject2);
        tvReject3 = (TextView) root.findViewById(R.id.tv_reject3);
        tvReject4 = (TextView) root.findViewById(R.id.tv_reject4);
        tvReject5 = (TextView) root.findViewById(R.id.tv_reject5);
    }

    public static ActivityRejectActInvitationBinding bind(View view) {
        return new ActivityRejectActInvitationBinding(view);
    }

    public static ActivityRejectActInvitationBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * `parent` only supplies layout params, and `addView` attaches the view by hand, so `parent`
     * must be non-null when `attachToParent` is true.
     */
    public static ActivityRejectActInvitationBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View view = inflater.inflate(R.layout.activity_reject_act_invitation, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    /**
     * Writes only the avatar and nickname. `agent` must not be null, since its getters are called
     * straight away.
     */
    public void setAgent(Agent agent) {
        BindUtil.image(ivAgentAvatar, agent.getAvatar());
        BindUtil.text(tvAgentName, agent.getNickname());
    }

    /**
     * The image comes from `getList_img` and the time label from `getBegin_time_format`, a
     * preformatted string, so no date formatting happens here. `activity` must not be null.
     */
    public void setActivity(Activity activity) {
        BindUtil.image(ivActivityImage, activity.getList_img());
        BindUtil.text(tvActivitySubject, activity.getSubject());
        BindUtil.text(tvActivityTime, activity.getBegin_time_format());
    }

    /**
     * Host cities come in as a separate string, not from the `Activity`, so the caller decides how
     * multiple cities are joined.
     */
    public void setHostCities(String hostCities) {
        BindUtil.text(tvHostCities, hostCities);
    }
}
