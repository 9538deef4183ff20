/*
 * Caches the views of a share-reward list item: a title row with rule texts, a content block with
 * cover, image and video tag, and info and share-count rows. The constructor resolves each view by
 * id once. The nested share area is wrapped in its own LayoutShareRebateBinding. The class has no
 * data setters, so callers fill the public fields themselves after bind or inflate.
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

public class RewardedByShareBinding extends ViewDataBinding {

    public final LinearLayout llTitle;
    /**
     * Held as a plain View, so anything beyond View methods needs a cast by the caller; the same
     * holds for viewDivider, layoutDivider and layoutContent.
     */
    public final View layoutFirstTitle;
    public final TextView tvType;
    public final TextView tvMoreRule;
    public final TextView tvRuleFirst;
    public final TextView tvRuleSecond;
    public final TextView tvRule1;
    public final TextView tvRule2;
    public final View viewDivider;
    public final View layoutDivider;
    public final LinearLayout llContent;
    public final View layoutContent;
    public final LinearLayout llBottom;
    public final LinearLayout llInfo;
    public final ImageView ivCover;
    public final ImageView ivImage;
    public final ImageView ivVideoTag;
    /**
     * This is a child binding, not a widget: the views inside the included share layout are
     * reached through it rather than through fields of this class.
     */
    public final LayoutShareRebateBinding layoutShare;
    public final TextView tvShareNum;
    public final TextView tvSubject;
    public final TextView tvTime;
    public final TextView tvTitle;
    public final TextView tvViewNum;

    /**
     * Each cast must match the widget type the layout declares for that id, otherwise construction
     * throws ClassCastException. An id absent from the layout just leaves the field null.
     */
    protected RewardedByShareBinding(View root) {
        super(root);
        llTitle = (LinearLayout) root.findViewById(R.id.ll_title);
        layoutFirstTitle = root.findViewById(R.id.layout_first_title);
        tvType = (TextView) root.findViewById(R.id.tv_type);
        tvMoreRule = (TextView) root.findViewById(R.id.tv_more_rule);
        tvRuleFirst = (TextView) root.findViewById(R.id.tv_rule_first);
        tvRuleSecond = (TextView) root.findViewById(R.id.tv_rule_second);
        tvRule1 = (TextView) root.findViewById(R.id.tv_rule1);
        tvRule2 = (TextView) root.findViewById(R.id.tv_rule2);
        viewDivider = root.findViewById(R.id.view_divider);
        layoutDivider = root.findViewById(R.id.layout_divider);
        llContent = (LinearLayout) root.findViewById(R.id.ll_content);
        layoutContent = root.findViewById(R.id.layout_content);
        llBottom = (LinearLayout) root.findViewById(R.id.ll_bottom);
        llInfo = (LinearLayout) root.findViewById(R.id.ll_info);
        ivCover = (ImageView) root.findViewById(R.id.iv_cover);
        ivImage = (ImageView) root.findViewById(R.id.iv_image);
        ivVideoTag = (ImageView) root.findViewById(R.id.iv_video_tag);
        // The include is found by its id on this root and handed to the child binding, so a
        // layout_share view has to exist in the item layout.
        layoutShare = LayoutShareRebateBinding.bind(root.findViewById(R.id.layout_share));
        tvShareNum = (TextView) root.findViewById(R.id.tv_share_num);
        tvSubject = (TextView) root.findViewById(R.id.tv_subject);
        tvTime = (TextView) root.findViewById(R.id.tv_time);
        tvTitle = (TextView) root.findViewById(R.id.tv_title);
        tvViewNum = (TextView) root.findViewById(R.id.tv_view_num);
    }

    public static RewardedByShareBinding bind(View view) {
        return new RewardedByShareBinding(view);
    }

    public static RewardedByShareBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static RewardedByShareBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflated detached, as in the other bindings. Attaching happens below only when asked,
        // and the binding wraps the item view itself.
        View view = inflater.inflate(R.layout.item_rewarded_by_shared, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }
}
