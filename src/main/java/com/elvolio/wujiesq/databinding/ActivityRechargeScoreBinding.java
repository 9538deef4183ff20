/*
 * Holds the views of the points recharge screen, found once in `activity_recharge_score`: a back
 * area, a notice text and a `RecyclerView`. It has no data setters, so callers fill the notice and
 * give the list its adapter through the public fields.
 */
package com.elvolio.wujiesq.databinding;

import android.databinding.ViewDataBinding;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elvolio.wujiesq.R;

public class ActivityRechargeScoreBinding extends ViewDataBinding {

    public final LinearLayout llLeft;
    public final TextView tvNotice;
    public final RecyclerView recyclerView;

    /**
     * The lookups run once here, and the casts need `ll_left` to be a `LinearLayout`, `tv_notice`
     * a `TextView` and `recycler_view` a support `RecyclerView`.
     */
    protected ActivityRechargeScoreBinding(View root) {
        super(root);
        llLeft = (LinearLayout) root.findViewById(R.id.ll_left);
        tvNotice = (TextView) root.findViewById(R.id.tv_notice);
        recyclerView = (RecyclerView) root.findViewById(R.id.recycler_view);
    }

    public static ActivityRechargeScoreBinding bind(View view) {
        return new ActivityRechargeScoreBinding(view);
    }

    public static ActivityRechargeScoreBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * `parent` only supplies layout params, and `addView` attaches the view by hand, so `parent`
     * must be non-null when `attachToParent` is true.
     */
    public static ActivityRechargeScoreBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View view = inflater.inflate(R.layout.activity_recharge_score, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }
}
