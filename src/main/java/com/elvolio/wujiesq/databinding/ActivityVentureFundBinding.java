/*
 * Holds the views of the venture fund screen, found once in `activity_venture_fund`: a back area,
 * an empty state with its message, and a content frame containing the fund `RecyclerView`. It has
 * no setters, so callers switch between `flEmpty` and `flContent` and set up `rvFund` themselves.
 */
package com.elvolio.wujiesq.databinding;

import android.databinding.ViewDataBinding;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elvolio.wujiesq.R;

public class ActivityVentureFundBinding extends ViewDataBinding {

    public final LinearLayout llLeft;
    /**
     * `flEmpty` with `tvEmpty`, and `flContent` with `rvFund`, form the two states the caller
     * shows one at a time.
     */
    public final FrameLayout flEmpty;
    public final TextView tvEmpty;
    public final FrameLayout flContent;
    public final RecyclerView rvFund;

    /**
     * Lookups run once here, and the casts need each id to name the declared view type.
     */
    protected ActivityVentureFundBinding(View root) {
        super(root);
        llLeft = (LinearLayout) root.findViewById(R.id.ll_left);
        flEmpty = (FrameLayout) root.findViewById(R.id.fl_empty);
        tvEmpty = (TextView) root.findViewById(R.id.tv_empty);
        flContent = (FrameLayout) root.findViewById(R.id.fl_content);
        rvFund = (RecyclerView) root.findViewById(R.id.rv_fund);
    }

    public static ActivityVentureFundBinding bind(View view) {
        return new ActivityVentureFundBinding(view);
    }

    public static ActivityVentureFundBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * `parent` only supplies layout params, and `addView` attaches the view by hand, so `parent`
     * must be non-null when `attachToParent` is true.
     */
    public static ActivityVentureFundBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View view = inflater.inflate(R.layout.activity_venture_fund, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }
}
