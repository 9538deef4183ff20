/*
 * Holds the views of the screen that shows one of the user's own comments, found once by id in the
 * constructor, and fills them from a BrandAndAgentComment. The agent half takes avatar, nickname,
 * city and comment content; the brand half takes logo, title and the brand comment. setComment
 * writes only seven of the fourteen views: the gender icon, the three score texts and the
 * containers keep whatever the layout or the caller gives them.
 */
package com.elvolio.wujiesq.databinding;

import android.databinding.ViewDataBinding;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elvolio.wujiesq.R;
import com.elvolio.wujiesq.v2.pojo.BrandAndAgentComment;

public class ActivityViewMyCommentBinding extends ViewDataBinding {

    public final LinearLayout llLeft;
    public final LinearLayout llAgent;
    public final ImageView ivAgentAvatar;
    public final TextView tvAgentName;
    public final ImageView ivGender;
    public final TextView tvAgentCity;
    public final TextView tvServiceScore;
    public final TextView tvAbilityScore;
    public final TextView tvTimelyScore;
    public final TextView tvContent;
    public final LinearLayout llBrand;
    public final ImageView ivBrandLogo;
    public final TextView tvBrandTitle;
    public final TextView tvBrandComment;

    protected ActivityViewMyCommentBinding(View root) {
        super(root);
        // llLeft is cast like the rest, but nothing here attaches a listener to it, so its click
        // handling is up to the caller.
        llLeft = (LinearLayout) root.findViewById(R.id.ll_left);
        llAgent = (LinearLayout) root.findViewById(R.id.ll_agent);
        ivAgentAvatar = (ImageView) root.findViewById(R.id.iv_agent_avatar);
        tvAgentName = (TextView) root.findViewById(R.id.tv_agent_name);
        ivGender = (ImageView) root.findViewById(R.id.iv_gender);
        tvAgentCity = (TextView) root.findViewById(R.id.tv_agent_city);
        tvServiceScore = (TextView) root.findViewById(R.id.tv_service_score);
        tvAbilityScore = (TextView) root.findViewById(R.id.tv_ability_score);
        tvTimelyScore = (TextView) root.findViewById(R.id.tv_timely_score);
        tvContent = (TextView) root.findViewById(R.id.tv_content);
        llBrand = (LinearLayout) root.findViewById(R.id.ll_brand);
        ivBrandLogo = (ImageView) root.findViewById(R.id.iv_brand_logo);
        tvBrandTitle = (TextView) root.findViewById(R.id.tv_brand_title);
        tvBrandComment = (TextView) root.findViewById(R.id.tv_brand_comment);
    }

    public static ActivityViewMyCommentBinding bind(View view) {
        return new ActivityViewMyCommentBinding(view);
    }

    public static ActivityViewMyCommentBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ActivityViewMyCommentBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View view = inflater.inflate(R.layout.activity_view_my_comment, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    /**
     * The comment must be non-null. A null text getter shows an empty string instead of keeping an
     * older value, because BindUtil.text turns null into an empty string. Each image url goes to
     * the shared async loader unchanged, so calling this again on a reused view rewrites all seven
     * views.
     */
    public void setComment(BrandAndAgentComment comment) {
        BindUtil.image(ivAgentAvatar, comment.getAgent_avatar());
        BindUtil.text(tvAgentName, comment.getAgent_nickname());
        BindUtil.text(tvAgentCity, comment.getAgent_city());
        BindUtil.text(tvContent, comment.getContent());
        BindUtil.image(ivBrandLogo, comment.getBrand_logo());
        BindUtil.text(tvBrandTitle, comment.getBrand_title());
        BindUtil.text(tvBrandComment, comment.getBrand_comment_content());
    }
}
