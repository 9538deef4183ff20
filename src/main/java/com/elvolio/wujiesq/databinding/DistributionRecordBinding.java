/*
 * Binds the distribution record screen, which holds a header sub-binding, a rule view, empty and
 * error messages and the record list. The constructor resolves all views once. setEmptyText and
 * setErrorText each write a message and tie that view's visibility to whether the message has
 * content, so a caller clears a message by passing null or an empty string.
 */
package com.elvolio.wujiesq.databinding;

import android.databinding.ViewDataBinding;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elvolio.wujiesq.R;
import com.jude.easyrecyclerview.EasyRecyclerView;

public class DistributionRecordBinding extends ViewDataBinding {

    public final LayoutDistributionHeaderBinding header;
    public final TextView ivRule;
    public final TextView tvEmpty;
    public final TextView tvError;
    public final EasyRecyclerView recyclerView;

    protected DistributionRecordBinding(View root) {
        super(root);
        // The header id points at an included layout, so that subtree gets its own
        // LayoutDistributionHeaderBinding instead of separate fields here.
        header = LayoutDistributionHeaderBinding.bind(root.findViewById(R.id.header));
        ivRule = (TextView) root.findViewById(R.id.iv_rule);
        tvEmpty = (TextView) root.findViewById(R.id.tv_empty);
        tvError = (TextView) root.findViewById(R.id.tv_error);
        recyclerView = (EasyRecyclerView) root.findViewById(R.id.recycler_view);
    }

    public static DistributionRecordBinding bind(View view) {
        return new DistributionRecordBinding(view);
    }

    public static DistributionRecordBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static DistributionRecordBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The parent supplies layout params without the view being attached; the view is added by
        // hand only when attachToParent is true, and parent must then be non-null.
        View view = inflater.inflate(R.layout.activity_distribution_record, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    public void setEmptyText(String emptyText) {
        BindUtil.text(tvEmpty, emptyText);
        // TextUtils.isEmpty treats null and "" alike, so both give a false flag; any other string,
        // even a single space, gives true.
        BindUtil.shown(tvEmpty, !TextUtils.isEmpty(emptyText));
    }

    public void setErrorText(String errorText) {
        BindUtil.text(tvError, errorText);
        BindUtil.shown(tvError, !TextUtils.isEmpty(errorText));
    }
}
