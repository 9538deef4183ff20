/*
 * Binds a small layout holding a share button and a rebate text, resolving both once by id.
 */
package com.elvolio.wujiesq.databinding;

import android.databinding.ViewDataBinding;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.elvolio.wujiesq.R;

public class LayoutShareRebateBinding extends ViewDataBinding {

    public final Button btnShare;
    public final TextView tvRebate;

    protected LayoutShareRebateBinding(View root) {
        super(root);
        btnShare = (Button) root.findViewById(R.id.btn_share);
        tvRebate = (TextView) root.findViewById(R.id.tv_rebate);
    }

    /**
     * Wraps an already inflated view without inflating anything, so the view must contain
     * btn_share and tv_rebate for the fields to be non-null.
     */
    public static LayoutShareRebateBinding bind(View view) {
        return new LayoutShareRebateBinding(view);
    }

    public static LayoutShareRebateBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static LayoutShareRebateBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Passing the parent without attaching lets the root get layout params from it. The
        // addView below then attaches the view exactly once, and only when requested.
        View view = inflater.inflate(R.layout.layout_share_rebate, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }
}
