/*
 * Binds one compact brand tile, item_home_sq_brand, that shows a logo and a name. The constructor
 * looks both views up once, and setBrand fills them from a Brand object.
 */
package com.elvolio.wujiesq.databinding;

import android.databinding.ViewDataBinding;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvolio.wujiesq.R;
import com.elvolio.wujiesq.v2.pojo.Brand;

public class ItemHomeSqBrandBinding extends ViewDataBinding {

    public final ImageView ivLogo;
    public final TextView tvName;

    protected ItemHomeSqBrandBinding(View root) {
        super(root);
        ivLogo = (ImageView) root.findViewById(R.id.iv_logo);
        tvName = (TextView) root.findViewById(R.id.tv_name);
    }

    public static ItemHomeSqBrandBinding bind(View view) {
        return new ItemHomeSqBrandBinding(view);
    }

    public static ItemHomeSqBrandBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ItemHomeSqBrandBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The parent supplies layout params without the view being attached; the view is added by
        // hand only when attachToParent is true, and parent must then be non-null.
        View view = inflater.inflate(R.layout.item_home_sq_brand, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    /**
     * Uses the same logo and name fields as the larger brand card but leaves out slogan and
     * summary; brand must be non-null.
     */
    public void setBrand(Brand brand) {
        BindUtil.image(ivLogo, brand.getLogo());
        BindUtil.text(tvName, brand.getName());
    }
}
