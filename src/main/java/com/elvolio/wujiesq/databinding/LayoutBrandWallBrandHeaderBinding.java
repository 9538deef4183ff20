/*
 * Binds the brand header of the brand wall, layout_brand_wall_brand_header, holding a logo, a text
 * column with name, slogan and category, and an outer brand layout. It only resolves these views
 * once in the constructor and has no setter of its own, so callers write the data into the exposed
 * fields directly.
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

public class LayoutBrandWallBrandHeaderBinding extends ViewDataBinding {

    public final ImageView ivLogo;
    public final LinearLayout llText;
    public final TextView tvName;
    public final TextView tvSlogan;
    public final TextView tvCategory;
    public final View layoutBrand;

    /**
     * Each lookup runs against root, so root must be this header's inflated tree; an absent id
     * leaves its field null and a wrong view type fails at the cast.
     */
    protected LayoutBrandWallBrandHeaderBinding(View root) {
        super(root);
        ivLogo = (ImageView) root.findViewById(R.id.iv_logo);
        llText = (LinearLayout) root.findViewById(R.id.ll_text);
        tvName = (TextView) root.findViewById(R.id.tv_name);
        tvSlogan = (TextView) root.findViewById(R.id.tv_slogan);
        tvCategory = (TextView) root.findViewById(R.id.tv_category);
        layoutBrand = root.findViewById(R.id.layout_brand);
    }

    public static LayoutBrandWallBrandHeaderBinding bind(View view) {
        return new LayoutBrandWallBrandHeaderBinding(view);
    }

    public static LayoutBrandWallBrandHeaderBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static LayoutBrandWallBrandHeaderBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The parent supplies layout params without the view being attached; the view is added by
        // hand only when attachToParent is true, and parent must then be non-null.
        View view = inflater.inflate(R.layout.layout_brand_wall_brand_header, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }
}
