/*
 * Gives the points payment screen handles on its views: a toolbar, a news summary block, a video
 * summary block with record time, and a score section with price, sold count, balance, and pay or
 * recharge buttons. It also covers a status text, a rule area and a commit button. The fields are
 * resolved once by id in the constructor. Nothing here sets text, visibility or listeners, so
 * callers decide which of the news and video blocks shows and wire up the buttons.
 */
package com.elvolio.wujiesq.databinding;

import android.databinding.ViewDataBinding;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvolio.wujiesq.R;
import com.elvolio.wujiesq.v2.widget.CustomToolBar;
import com.elvolio.wujiesq.v2.widget.ShapeButton;

public class NewsAndVideoScorePayBinding extends ViewDataBinding {

    public final CustomToolBar toolbar;
    public final TextView titleText;
    /**
     * This is the container for the news block, and videoDetailLayout is its counterpart. Both are
     * fetched on every construction, so either can be shown or hidden through these fields.
     */
    public final View newsDetailLayout;
    public final ImageView newsImage;
    public final TextView newsTitleText;
    public final TextView newsDescriptionText;
    public final View videoDetailLayout;
    public final ImageView videoImage;
    public final TextView videoSubjectText;
    public final TextView videoDescriptionText;
    public final TextView recordTimeText;
    public final View scoreLayout;
    public final TextView priceText;
    public final TextView soldNumText;
    public final TextView balanceText;
    public final View scoreHintView;
    /**
     * payScoreButton and rechargeScoreButton are typed as plain View, so only View methods are
     * available on them without a cast.
     */
    public final View payScoreButton;
    public final View rechargeScoreButton;
    public final TextView payStatusText;
    public final View ruleLayout;
    /**
     * The cast requires commit_button to be the app's ShapeButton.
     */
    public final ShapeButton commitButton;

    /**
     * Each lookup is independent, so a missing id nulls only its own field.
     */
    protected NewsAndVideoScorePayBinding(View root) {
        super(root);
        toolbar = (CustomToolBar) root.findViewById(R.id.toolbar);
        titleText = (TextView) root.findViewById(R.id.title_text);
        newsDetailLayout = root.findViewById(R.id.news_detail_layout);
        newsImage = (ImageView) root.findViewById(R.id.news_image);
        newsTitleText = (TextView) root.findViewById(R.id.news_title_text);
        newsDescriptionText = (TextView) root.findViewById(R.id.news_description_text);
        videoDetailLayout = root.findViewById(R.id.video_detail_layout);
        videoImage = (ImageView) root.findViewById(R.id.video_image);
        videoSubjectText = (TextView) root.findViewById(R.id.video_subject_text);
        videoDescriptionText = (TextView) root.findViewById(R.id.video_description_text);
        recordTimeText = (TextView) root.findViewById(R.id.record_time_text);
        scoreLayout = root.findViewById(R.id.score_layout);
        priceText = (TextView) root.findViewById(R.id.price_text);
        soldNumText = (TextView) root.findViewById(R.id.sold_num_text);
        balanceText = (TextView) root.findViewById(R.id.balance_text);
        scoreHintView = root.findViewById(R.id.score_hint_view);
        payScoreButton = root.findViewById(R.id.pay_score_button);
        rechargeScoreButton = root.findViewById(R.id.recharge_score_button);
        payStatusText = (TextView) root.findViewById(R.id.pay_status_text);
        ruleLayout = root.findViewById(R.id.rule_layout);
        commitButton = (ShapeButton) root.findViewById(R.id.commit_button);
    }

    public static NewsAndVideoScorePayBinding bind(View view) {
        return new NewsAndVideoScorePayBinding(view);
    }

    public static NewsAndVideoScorePayBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static NewsAndVideoScorePayBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflation never attaches on its own. When attachToParent is true the view is added with
        // addView, so parent must then be non-null.
        View view = inflater.inflate(R.layout.activity_news_and_video_score_pay, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }
}
