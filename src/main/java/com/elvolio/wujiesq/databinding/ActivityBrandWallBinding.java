/*
 * Binds the brand wall screen, which holds only a toolbar and an EasyRecyclerView, each looked up
 * once by id. inflate builds R.layout.activity_brand_wall and bind wraps an already inflated view.
 * The toolbar is kept as a plain View, so any toolbar-specific method needs a cast.
 */
package com.elvolio.wujiesq.databinding;

import android.databinding.ViewDataBinding;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.elvolio.wujiesq.R;
import com.jude.easyrecyclerview.EasyRecyclerView;

public class ActivityBrandWallBinding extends ViewDataBinding {

    public final View toolbar;
    public final EasyRecyclerView recyclerView;

    protected ActivityBrandWallBinding(View root) {
        super(root);
        toolbar = root.findViewById(R.id.toolbar);
        recyclerView = (EasyRecyclerView) root.findViewById(R.id.recycler_view);
    }

    public static ActivityBrandWallBinding bind(View view) {
        return new ActivityBrandWallBinding(view);
    }

    public static ActivityBrandWallBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * attachToParent true needs a non-null parent, because the view is added to it by hand after
     * inflation.
     */
    public static ActivityBrandWallBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View view = inflater.inflate(R.layout.activity_brand_wall, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }
}
