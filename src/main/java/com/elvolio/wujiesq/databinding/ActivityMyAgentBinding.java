/*
 * Holds the toolbar and the `EasyRecyclerView` list of the agent screen, found once in
 * `activity_my_agent`. Callers create it with `bind` or `inflate` and then route toolbar taps
 * through `setClickListener`.
 */
package com.elvolio.wujiesq.databinding;

import android.databinding.ViewDataBinding;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.elvolio.wujiesq.R;
import com.elvolio.wujiesq.v2.widget.CustomToolBar;
import com.jude.easyrecyclerview.EasyRecyclerView;

public class ActivityMyAgentBinding extends ViewDataBinding {

    public final CustomToolBar toolbar;
    public final EasyRecyclerView recyclerView;

    /**
     * Both lookups run once here; the layout must contain a `CustomToolBar` with id `toolbar` and
     * an `EasyRecyclerView` with id `recycler_view`, or the casts fail.
     */
    protected ActivityMyAgentBinding(View root) {
        super(root);
        toolbar = (CustomToolBar) root.findViewById(R.id.toolbar);
        recyclerView = (EasyRecyclerView) root.findViewById(R.id.recycler_view);
    }

    public static ActivityMyAgentBinding bind(View view) {
        return new ActivityMyAgentBinding(view);
    }

    public static ActivityMyAgentBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * `parent` only supplies layout params to the inflater, and `addView` attaches the view by
     * hand, so `parent` must be non-null when `attachToParent` is true.
     */
    public static ActivityMyAgentBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View view = inflater.inflate(R.layout.activity_my_agent, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    /**
     * Only the toolbar receives the listener; the list's items are not wired here.
     */
    public void setClickListener(View.OnClickListener clickListener) {
        toolbar.setOnClickListener(clickListener);
    }
}
