/*
 * Caches the views of a brand share-reward list item: title and rule texts, a logo, category,
 * investment, name, slogan and summary texts, and view and share counts. Lookup happens once in
 * the constructor. The share area is exposed as a nested LayoutShareRebateBinding. No setters
 * exist, so callers write into the public fields after creating the binding with bind or inflate.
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

public class RewardedByShareBrandBinding extends ViewDataBinding {

    public final LinearLayout llTitle;
    public final TextView tvType;
    public final TextView tvMoreRule;
    /**
     * This brand item has a single rule text, where the article item has several.
     */
    public final TextView tvRule;
    public final View viewDivider;
    public final LinearLayout llContent;
    public final LinearLayout llBottom;
    public final LinearLayout llInfo;
    public final ImageView ivLogo;
    /**
     * A child binding for the included share area; its inner views are reached through it.
     */
    public final LayoutShareRebateBinding layoutShare;
    public final TextView tvCategory;
    public final TextView tvInvestment;
    public final TextView tvName;
    public final TextView tvShareNum;
    public final TextView tvSlogan;
    public final TextView tvSummary;
    public final TextView tvViewNum;

    /**
     * A wrong widget type for any id fails here with ClassCastException, while a missing id only
     * leaves that field null until a caller uses it.
     */
    protected RewardedByShareBrandBinding(View root) {
        super(root);
        llTitle = (LinearLayout) root.findViewById(R.id.ll_title);
        tvType = (TextView) root.findViewById(R.id.tv_type);
        tvMoreRule = (TextView) root.findViewById(R.id.tv_more_rule);
        tvRule = (TextView) root.findViewById(R.id.tv_rule);
        viewDivider = root.findViewById(R.id.view_divider);
        llContent = (LinearLayout) root.findViewById(R.id.ll_content);
        llBottom = (LinearLayout) root.findViewById(R.id.ll_bottom);
        llInfo = (LinearLayout) root.findViewById(R.id.ll_info);
        ivLogo = (ImageView) root.findViewById(R.id.iv_logo);
        // Needs a layout_share view in the item layout, since the child binding is built from it.
        layoutShare = LayoutShareRebateBinding.bind(root.findViewById(R.id.layout_share));
        tvCategory = (TextView) root.findViewById(R.id.tv_category);
        tvInvestment = (TextView) root.findViewById(R.id.tv_investment);
        tvName = (TextView) root.findViewById(R.id.tv_name);
        tvShareNum = (TextView) root.findViewById(R.id.tv_share_num);
        tvSlogan = (TextView) root.findViewById(R.id.tv_slogan);
        tvSummary = (TextView) root.findViewById(R.id.tv_summary);
        tvViewNum = (TextView) root.findViewById(R.id.tv_view_num);
    }

    public static RewardedByShareBrandBinding bind(View view) {
        return new RewardedByShareBrandBinding(view);
    }

    public static RewardedByShareBrandBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static RewardedByShareBrandBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflated detached so the binding wraps the item view; attachment below is optional and
        // needs a non-null parent.
        View view = inflater.inflate(R.layout.item_rewarded_by_shared_brand, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }
}
