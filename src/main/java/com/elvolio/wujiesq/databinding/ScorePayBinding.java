/*
 * Holds each view of the score payment screen, found by id once in the constructor and exposed as
 * public final fields. The layout has an activity info block with three keyword labels, a live
 * info block, city and maker rows, ticket and score figures, a lack-of-score hint, a recharge row,
 * a rule popup and a commit button. The class sets no data, so callers fill these views and choose
 * which groups show. Create it with bind on an existing root, or with inflate.
 */
package com.elvolio.wujiesq.databinding;

import android.databinding.ViewDataBinding;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.elvolio.wujiesq.R;
import com.elvolio.wujiesq.v2.widget.ShapeButton;

public class ScorePayBinding extends ViewDataBinding {

    public final LinearLayout llLeft;
    public final ScrollView svContent;
    public final LinearLayout llContent;
    public final TextView tvInfoTitle;
    public final LinearLayout llActInfo;
    public final LinearLayout llEnterActDetails;
    public final TextView tvActSubject;
    public final LinearLayout llKeywords;
    /**
     * The keyword fields are typed as TextView, so the layout widgets behind these ids must be
     * TextView or a subclass for the casts to succeed.
     */
    public final TextView sbKeyword1;
    public final TextView sbKeyword2;
    public final TextView sbKeyword3;
    public final TextView tvActTime;
    public final TextView tvActCities;
    public final LinearLayout llLiveInfo;
    public final LinearLayout llEnterLiveDetails;
    public final ImageView ivLive;
    public final TextView tvLiveSubject;
    public final TextView tvLiveSummary;
    public final TextView tvLiveTime;
    public final LinearLayout llCity;
    public final TextView tvCity;
    public final LinearLayout llMaker;
    public final TextView tvMaker;
    public final TextView tvTicketType;
    public final TextView tvTicketScore;
    public final TextView tvMyScore;
    /**
     * Kept as a plain View, so without a cast only View methods such as setVisibility are
     * available on it.
     */
    public final View scoreLackHint;
    public final LinearLayout llRecharge;
    public final TextView tvPayScore;
    public final Button btnPayScore;
    public final LinearLayout llRulePopup;
    /**
     * Cast to the app's ShapeButton, so the layout element with this id must be that widget or a
     * subclass, otherwise construction throws ClassCastException.
     */
    public final ShapeButton btnCommit;

    /**
     * Each lookup runs once here. A missing id yields a null field that fails only when a caller
     * uses it, while a wrong widget type fails right away on the cast.
     */
    protected ScorePayBinding(View root) {
        super(root);
        llLeft = (LinearLayout) root.findViewById(R.id.ll_left);
        svContent = (ScrollView) root.findViewById(R.id.sv_content);
        llContent = (LinearLayout) root.findViewById(R.id.ll_content);
        tvInfoTitle = (TextView) root.findViewById(R.id.tv_info_title);
        llActInfo = (LinearLayout) root.findViewById(R.id.ll_act_info);
        llEnterActDetails = (LinearLayout) root.findViewById(R.id.ll_enter_act_details);
        tvActSubject = (TextView) root.findViewById(R.id.tv_act_subject);
        llKeywords = (LinearLayout) root.findViewById(R.id.ll_keywords);
        sbKeyword1 = (TextView) root.findViewById(R.id.sb_keyword1);
        sbKeyword2 = (TextView) root.findViewById(R.id.sb_keyword2);
        sbKeyword3 = (TextView) root.findViewById(R.id.sb_keyword3);
        tvActTime = (TextView) root.findViewById(R.id.tv_act_time);
        tvActCities = (TextView) root.findViewById(R.id.tv_act_cities);
        llLiveInfo = (LinearLayout) root.findViewById(R.id.ll_live_info);
        llEnterLiveDetails = (LinearLayout) root.findViewById(R.id.ll_enter_live_details);
        ivLive = (ImageView) root.findViewById(R.id.iv_live);
        tvLiveSubject = (TextView) root.findViewById(R.id.tv_live_subject);
        tvLiveSummary = (TextView) root.findViewById(R.id.tv_live_summary);
        tvLiveTime = (TextView) root.findViewById(R.id.tv_live_time);
        llCity = (LinearLayout) root.findViewById(R.id.ll_city);
        tvCity = (TextView) root.findViewById(R.id.tv_city);
        llMaker = (LinearLayout) root.findViewById(R.id.ll_maker);
        tvMaker = (TextView) root.findViewById(R.id.tv_maker);
        tvTicketType = (TextView) root.findViewById(R.id.tv_ticket_type);
        tvTicketScore = (TextView) root.findViewById(R.id.tv_ticket_score);
        tvMyScore = (TextView) root.findViewById(R.id.tv_my_score);
        scoreLackHint = root.findViewById(R.id.score_lack_hint);
        llRecharge = (LinearLayout) root.findViewById(R.id.ll_recharge);
        tvPayScore = (TextView) root.findViewById(R.id.tv_pay_score);
        btnPayScore = (Button) root.findViewById(R.id.btn_pay_score);
        llRulePopup = (LinearLayout) root.findViewById(R.id.ll_rule_popup);
        btnCommit = (ShapeButton) root.findViewById(R.id.btn_commit);
    }

    public static ScorePayBinding bind(View view) {
        return new ScorePayBinding(view);
    }

    public static ScorePayBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ScorePayBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // A full-screen layout inflated the same way as the list items: detached, with a parent
        // used only for layout parameters.
        View view = inflater.inflate(R.layout.activity_score_pay, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }
}
