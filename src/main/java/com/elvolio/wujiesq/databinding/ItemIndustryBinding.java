/*
 * Binds one industry entry, item_industry, made of an icon and a name, both held as plain Views.
 * setCategory writes the category name into the name view.
 */
package com.elvolio.wujiesq.databinding;

import android.databinding.ViewDataBinding;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elvolio.wujiesq.R;
import com.elvolio.wujiesq.pojo.BrandCategories;

public class ItemIndustryBinding extends ViewDataBinding {

    public final View icon;
    /**
     * Held as a plain View, but setCategory casts it to TextView, so the name id must be a
     * TextView in item_industry.
     */
    public final View name;

    protected ItemIndustryBinding(View root) {
        super(root);
        icon = root.findViewById(R.id.icon);
        name = root.findViewById(R.id.name);
    }

    public static ItemIndustryBinding bind(View view) {
        return new ItemIndustryBinding(view);
    }

    public static ItemIndustryBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ItemIndustryBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The parent supplies layout params without the view being attached; the view is added by
        // hand only when attachToParent is true, and parent must then be non-null.
        View view = inflater.inflate(R.layout.item_industry, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    /**
     * Only the name is written; the icon receives nothing here, and category must be non-null.
     */
    public void setCategory(BrandCategories category) {
        BindUtil.text((TextView) name, category.getName());
    }
}
