/*
 * Holds the two lists of the special fragment layout: a plain RecyclerView for advertisements and
 * an EasyRecyclerView for the main entries. It only looks the views up, and whoever uses the
 * binding sets adapters and data.
 */
package com.elvolio.wujiesq.databinding;

import android.databinding.ViewDataBinding;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.elvolio.wujiesq.R;
import com.jude.easyrecyclerview.EasyRecyclerView;

public class FragmentSpecialBinding extends ViewDataBinding {

    public final RecyclerView rvAdvertisements;
    public final EasyRecyclerView rvSpecials;

    protected FragmentSpecialBinding(View root) {
        super(root);
        // The two lists use different classes, so each cast must match the view type declared for
        // that id in fragment_special.
        rvAdvertisements = (RecyclerView) root.findViewById(R.id.rv_advertisements);
        rvSpecials = (EasyRecyclerView) root.findViewById(R.id.rv_specials);
    }

    public static FragmentSpecialBinding bind(View view) {
        return new FragmentSpecialBinding(view);
    }

    public static FragmentSpecialBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static FragmentSpecialBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Layout params come from the parent while the view stays detached; it is added by hand
        // only when attachToParent is true, and parent must then be non-null.
        View view = inflater.inflate(R.layout.fragment_special, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }
}
