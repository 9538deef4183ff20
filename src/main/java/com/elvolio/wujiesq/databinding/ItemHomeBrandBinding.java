/*
 * Binds one brand card of the home list, item_home_brand, with a logo, name, slogan, description,
 * a distribution tag and a container. The constructor resolves each view once. setBrand copies the
 * brand's logo, name, slogan and summary into them.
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

public class ItemHomeBrandBinding extends ViewDataBinding {

    public final ImageView ivLogo;
    public final TextView tvName;
    /**
     * Declared as a plain View, but setBrand casts it to TextView, so the slogan id in
     * item_home_brand must be a TextView or setBrand throws ClassCastException.
     */
    public final View slogan;
    public final TextView description;
    public final View distributionTag;
    public final View container;

    protected ItemHomeBrandBinding(View root) {
        super(root);
        ivLogo = (ImageView) root.findViewById(R.id.iv_logo);
        tvName = (TextView) root.findViewById(R.id.tv_name);
        slogan = root.findViewById(R.id.slogan);
        description = (TextView) root.findViewById(R.id.description);
        distributionTag = root.findViewById(R.id.distribution_tag);
        container = root.findViewById(R.id.container);
    }

    public static ItemHomeBrandBinding bind(View view) {
        return new ItemHomeBrandBinding(view);
    }

    public static ItemHomeBrandBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ItemHomeBrandBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The parent supplies layout params without the view being attached; the view is added by
        // hand only when attachToParent is true, and parent must then be non-null.
        View view = inflater.inflate(R.layout.item_home_brand, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    /**
     * Writes logo, name, slogan and summary in that order; distributionTag and container are left
     * as they are, and brand must be non-null.
     */
    public void setBrand(Brand brand) {
        BindUtil.image(ivLogo, brand.getLogo());
        BindUtil.text(tvName, brand.getName());
        BindUtil.text((TextView) slogan, brand.getSlogan());
        BindUtil.text(description, brand.getBrand_summary());
    }
}
