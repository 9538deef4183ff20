/*
 * Holds the views of the screen where the user rates an agent and a brand and writes a comment:
 * four star ratings, each paired with a level text, a content field, a picture grid and an
 * anonymous checkbox. setAgentDetail fills only the agent avatar and the brand title from an
 * AgentDetail. The ratings, level texts, typed content and checkbox are read and written by the
 * caller through the public fields.
 */
package com.elvolio.wujiesq.databinding;

import android.databinding.ViewDataBinding;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvolio.wujiesq.R;
import com.elvolio.wujiesq.v2.pojo.AgentDetail;
import com.elvolio.wujiesq.v2.widget.StarComment;

public class CommentBinding extends ViewDataBinding {

    public final TextView tvRight;
    public final ImageView ivAgentAvatar;
    public final TextView tvAgentName;
    /**
     * The agent name, gender and medal views are found here, but setAgentDetail leaves them
     * untouched, so they keep the layout's defaults unless the caller sets them.
     */
    public final ImageView ivGender;
    public final ImageView ivMedal;
    public final StarComment rbService;
    public final TextView tvServiceLevel;
    public final StarComment rbAbility;
    public final TextView tvAbilityLevel;
    public final StarComment rbTimely;
    public final TextView tvTimelyLevel;
    public final TextView tvBrandTitle;
    public final StarComment rbBrand;
    public final TextView tvBrandLevel;
    public final EditText etContent;
    /**
     * gvPictures gets no adapter here; the caller supplies one for the chosen pictures.
     */
    public final GridView gvPictures;
    public final CheckBox cbAnonymous;

    protected CommentBinding(View root) {
        super(root);
        tvRight = (TextView) root.findViewById(R.id.tv_right);
        ivAgentAvatar = (ImageView) root.findViewById(R.id.iv_agent_avatar);
        tvAgentName = (TextView) root.findViewById(R.id.tv_agent_name);
        ivGender = (ImageView) root.findViewById(R.id.iv_gender);
        ivMedal = (ImageView) root.findViewById(R.id.iv_medal);
        rbService = (StarComment) root.findViewById(R.id.rb_service);
        tvServiceLevel = (TextView) root.findViewById(R.id.tv_service_level);
        rbAbility = (StarComment) root.findViewById(R.id.rb_ability);
        tvAbilityLevel = (TextView) root.findViewById(R.id.tv_ability_level);
        rbTimely = (StarComment) root.findViewById(R.id.rb_timely);
        tvTimelyLevel = (TextView) root.findViewById(R.id.tv_timely_level);
        tvBrandTitle = (TextView) root.findViewById(R.id.tv_brand_title);
        rbBrand = (StarComment) root.findViewById(R.id.rb_brand);
        tvBrandLevel = (TextView) root.findViewById(R.id.tv_brand_level);
        etContent = (EditText) root.findViewById(R.id.et_content);
        gvPictures = (GridView) root.findViewById(R.id.gv_pictures);
        cbAnonymous = (CheckBox) root.findViewById(R.id.cb_anonymous);
    }

    public static CommentBinding bind(View view) {
        return new CommentBinding(view);
    }

    public static CommentBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static CommentBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflates activity_comment. DataBinderMapper maps that layout name to this class, whose
        // name does not follow it.
        View view = inflater.inflate(R.layout.activity_comment, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    /**
     * agentDetail must be non-null; a null brand title shows an empty text.
     */
    public void setAgentDetail(AgentDetail agentDetail) {
        BindUtil.image(ivAgentAvatar, agentDetail.getAgent_avatar());
        BindUtil.text(tvBrandTitle, agentDetail.getBrand_title());
    }
}
