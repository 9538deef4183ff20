/*
 * Wraps a two-sided header layout, looking up the left and right toggle containers, their labels,
 * their lines and an indicator by id once in the constructor and keeping them in final fields. No
 * listeners or state are set here; callers read the fields after bind or inflate.
 */
package com.elvolio.wujiesq.databinding;

import android.databinding.ViewDataBinding;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elvolio.wujiesq.R;

public class LayoutOrderHeaderBinding extends ViewDataBinding {

    public final LinearLayout llToggleLeft;
    public final TextView tvToggleLeft;
    public final View lineLeft;
    public final LinearLayout llToggleRight;
    public final LinearLayout llToggleRightTitle;
    public final TextView tvToggleRight;
    public final View indicator;
    public final View lineRight;

    /**
     * findViewById returns null when the id is missing from the view tree, so any of these fields
     * can be null. A view of another type throws ClassCastException at the cast.
     */
    protected LayoutOrderHeaderBinding(View root) {
        super(root);
        llToggleLeft = (LinearLayout) root.findViewById(R.id.ll_toggle_left);
        tvToggleLeft = (TextView) root.findViewById(R.id.tv_toggle_left);
        lineLeft = root.findViewById(R.id.line_left);
        llToggleRight = (LinearLayout) root.findViewById(R.id.ll_toggle_right);
        llToggleRightTitle = (LinearLayout) root.findViewById(R.id.ll_toggle_right_title);
        tvToggleRight = (TextView) root.findViewById(R.id.tv_toggle_right);
        indicator = root.findViewById(R.id.indicator);
        lineRight = root.findViewById(R.id.line_right);
    }

    public static LayoutOrderHeaderBinding bind(View view) {
        return new LayoutOrderHeaderBinding(view);
    }

    public static LayoutOrderHeaderBinding inflate(LayoutInflater inflater) {
        // With a null parent the inflater has nothing to build layout params from, so the root's
        // own layout attributes are not applied.
        return inflate(inflater, null, false);
    }

    public static LayoutOrderHeaderBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View view = inflater.inflate(R.layout.layout_order_header, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }
}
