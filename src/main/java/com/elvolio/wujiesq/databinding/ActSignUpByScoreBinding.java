/*
 * Wraps the sign-up-by-score screen's layout, looking up each of its views once by id into public
 * final fields so callers reach them without repeated searches. Instances come from inflate, which
 * builds R.layout.activity_act_sign_up_by_score, or from bind, which wraps a view that is already
 * built. Both paths end in the protected constructor. setAgent then fills the agent avatar and
 * name from an Agent and leaves the other agent views to the caller.
 */
package com.elvolio.wujiesq.databinding;

import android.databinding.ViewDataBinding;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.elvolio.wujiesq.R;
import com.elvolio.wujiesq.v2.pojo.Agent;
import com.elvolio.wujiesq.v2.widget.CustomToolBar;

public class ActSignUpByScoreBinding extends ViewDataBinding {

    public final CustomToolBar titleBar;
    public final ScrollView svContent;
    public final LinearLayout llContent;
    public final LinearLayout llEnterActDetails;
    public final TextView tvSubject;
    public final LinearLayout llTags;
    public final TextView tvTag1;
    public final TextView tvTag2;
    public final TextView tvTag3;
    public final TextView tvBeginTime;
    public final TextView tvHostCities;
    public final LinearLayout llLive;
    public final CheckBox cbLive;
    public final TextView tvLivePrice;
    public final LinearLayout llAlive;
    public final CheckBox cbAlive;
    public final TextView tvActivityPrice;
    public final ListView lvMakers;
    public final EditText etName;
    public final EditText etPhone;
    public final EditText etAddress;
    public final EditText etRemark;
    public final View agentTitleLayout;
    public final View agentInfoLayout;
    public final ImageView ivAgentAvatar;
    public final TextView tvAgentName;
    public final TextView tvAgentInfo;
    public final TextView tvAgentRelation;
    public final Button btnCommit;

    /**
     * Each lookup runs once here. An id absent from the layout gives a null field. A view of
     * another type throws ClassCastException at construction rather than at first use.
     */
    protected ActSignUpByScoreBinding(View root) {
        super(root);
        titleBar = (CustomToolBar) root.findViewById(R.id.title_bar);
        svContent = (ScrollView) root.findViewById(R.id.sv_content);
        llContent = (LinearLayout) root.findViewById(R.id.ll_content);
        llEnterActDetails = (LinearLayout) root.findViewById(R.id.ll_enter_act_details);
        tvSubject = (TextView) root.findViewById(R.id.tv_subject);
        llTags = (LinearLayout) root.findViewById(R.id.ll_tags);
        tvTag1 = (TextView) root.findViewById(R.id.tv_tag1);
        tvTag2 = (TextView) root.findViewById(R.id.tv_tag2);
        tvTag3 = (TextView) root.findViewById(R.id.tv_tag3);
        tvBeginTime = (TextView) root.findViewById(R.id.tv_begin_time);
        tvHostCities = (TextView) root.findViewById(R.id.tv_host_cities);
        llLive = (LinearLayout) root.findViewById(R.id.ll_live);
        cbLive = (CheckBox) root.findViewById(R.id.cb_live);
        tvLivePrice = (TextView) root.findViewById(R.id.tv_live_price);
        llAlive = (LinearLayout) root.findViewById(R.id.ll_alive);
        cbAlive = (CheckBox) root.findViewById(R.id.cb_alive);
        tvActivityPrice = (TextView) root.findViewById(R.id.tv_activity_price);
        lvMakers = (ListView) root.findViewById(R.id.lv_makers);
        etName = (EditText) root.findViewById(R.id.et_name);
        etPhone = (EditText) root.findViewById(R.id.et_phone);
        etAddress = (EditText) root.findViewById(R.id.et_address);
        etRemark = (EditText) root.findViewById(R.id.et_remark);
        agentTitleLayout = root.findViewById(R.id.agent_title_layout);
        agentInfoLayout = root.findViewById(R.id.agent_info_layout);
        ivAgentAvatar = (ImageView) root.findViewById(R.id.iv_agent_avatar);
        tvAgentName = (TextView) root.findViewById(R.id.tv_agent_name);
        tvAgentInfo = (TextView) root.findViewById(R.id.tv_agent_info);
        tvAgentRelation = (TextView) root.findViewById(R.id.tv_agent_relation);
        btnCommit = (Button) root.findViewById(R.id.btn_commit);
    }

    /**
     * Does no inflation, so the view must already contain this layout's ids or the matching fields
     * stay null.
     */
    public static ActSignUpByScoreBinding bind(View view) {
        return new ActSignUpByScoreBinding(view);
    }

    /**
     * Inflates with no parent, so the root gets no layout parameters from a container and is
     * attached nowhere.
     */
    public static ActSignUpByScoreBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Inflates with attachToRoot false even when attaching, so parent only supplies layout
     * parameters, and the view is then added here. attachToParent true with a null parent throws
     * NullPointerException at addView. bind runs after inflation, so the fields are looked up on
     * the finished tree.
     */
    public static ActSignUpByScoreBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View view = inflater.inflate(R.layout.activity_act_sign_up_by_score, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    /**
     * agent must be non-null, since both getters are called on it directly. Only the avatar image
     * and nickname are set. tvAgentInfo, tvAgentRelation and the visibility of the agent layouts
     * are left as they were.
     */
    public void setAgent(Agent agent) {
        BindUtil.image(ivAgentAvatar, agent.getAvatar());
        BindUtil.text(tvAgentName, agent.getNickname());
    }
}
