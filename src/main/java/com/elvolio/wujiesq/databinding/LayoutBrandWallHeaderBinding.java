/*
 * Binds the brand wall header layout, layout_brand_wall_header, whose only looked-up view is a
 * RecyclerView. Adapter and data are left to whoever holds the binding.
 */
package com.elvolio.wujiesq.databinding;

import android.databinding.ViewDataBinding;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.elvolio.wujiesq.R;

public class LayoutBrandWallHeaderBinding extends ViewDataBinding {

    public final RecyclerView recyclerView;

    protected LayoutBrandWallHeaderBinding(View root) {
        super(root);
        recyclerView = (RecyclerView) root.findViewById(R.id.recycler_view);
    }

    public static LayoutBrandWallHeaderBinding bind(View view) {
        return new LayoutBrandWallHeaderBinding(view);
    }

    public static LayoutBrandWallHeaderBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static LayoutBrandWallHeaderBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The parent supplies layout params without the view being attached; the view is added by
        // hand only when attachToParent is true, and parent must then be non-null.
        View view = inflater.inflate(R.layout.layout_brand_wall_header, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }
}
