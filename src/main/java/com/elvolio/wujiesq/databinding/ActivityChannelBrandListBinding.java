/*
 * Binds the channel brand list screen: a toolbar, a filter row of three groups each with a label
 * and an arrow icon, and an EasyRecyclerView of results. After inflate or bind, setClickListener
 * hands one listener to the toolbar and to the filter groups. The labels and icons are left for
 * callers to update through the public fields.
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
import com.elvolio.wujiesq.v2.widget.CustomToolBar;
import com.jude.easyrecyclerview.EasyRecyclerView;

public class ActivityChannelBrandListBinding extends ViewDataBinding {

    public final CustomToolBar toolbar;
    public final LinearLayout llFilter;
    public final TextView tvFirst;
    public final ImageView ivFirst;
    public final LinearLayout llIndustry;
    public final TextView tvIndustry;
    public final ImageView ivIndustry;
    public final LinearLayout llSort;
    public final TextView tvSort;
    public final ImageView ivSort;
    public final EasyRecyclerView recyclerView;

    /**
     * Lookups happen once. A missing id yields a null field, and a view of the wrong type fails
     * with ClassCastException here.
     */
    protected ActivityChannelBrandListBinding(View root) {
        super(root);
        toolbar = (CustomToolBar) root.findViewById(R.id.toolbar);
        llFilter = (LinearLayout) root.findViewById(R.id.ll_filter);
        tvFirst = (TextView) root.findViewById(R.id.tv_first);
        ivFirst = (ImageView) root.findViewById(R.id.iv_first);
        llIndustry = (LinearLayout) root.findViewById(R.id.ll_industry);
        tvIndustry = (TextView) root.findViewById(R.id.tv_industry);
        ivIndustry = (ImageView) root.findViewById(R.id.iv_industry);
        llSort = (LinearLayout) root.findViewById(R.id.ll_sort);
        tvSort = (TextView) root.findViewById(R.id.tv_sort);
        ivSort = (ImageView) root.findViewById(R.id.iv_sort);
        recyclerView = (EasyRecyclerView) root.findViewById(R.id.recycler_view);
    }

    public static ActivityChannelBrandListBinding bind(View view) {
        return new ActivityChannelBrandListBinding(view);
    }

    public static ActivityChannelBrandListBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * attachToParent true needs a non-null parent, because addView is called on it after inflating
     * without attaching.
     */
    public static ActivityChannelBrandListBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View view = inflater.inflate(R.layout.activity_channel_brand_list, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    /**
     * The toolbar gets the listener as its own click listener. ll_first, ll_industry and ll_sort
     * are passed to BindUtil.click with the root, so the same listener object serves the toolbar
     * and all three filter ids.
     */
    public void setClickListener(View.OnClickListener clickListener) {
        toolbar.setOnClickListener(clickListener);
        BindUtil.click(getRoot(), clickListener, R.id.ll_first, R.id.ll_industry, R.id.ll_sort);
    }
}
