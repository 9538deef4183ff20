/*
 * Holds the views of one brand tile on the brand wall (logo, name, slogan and category) and fills
 * them from a BrandWall.Brand. It adds no click handling; callers attach listeners to the root or
 * to the fields.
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
import com.elvolio.wujiesq.v2.pojo.BrandWall;

public class BrandWallBinding extends ViewDataBinding {

    public final ImageView ivLogo;
    public final LinearLayout llText;
    public final TextView tvName;
    public final TextView tvSlogan;
    public final TextView tvCategory;

    protected BrandWallBinding(View root) {
        super(root);
        ivLogo = (ImageView) root.findViewById(R.id.iv_logo);
        llText = (LinearLayout) root.findViewById(R.id.ll_text);
        tvName = (TextView) root.findViewById(R.id.tv_name);
        tvSlogan = (TextView) root.findViewById(R.id.tv_slogan);
        tvCategory = (TextView) root.findViewById(R.id.tv_category);
    }

    public static BrandWallBinding bind(View view) {
        return new BrandWallBinding(view);
    }

    public static BrandWallBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static BrandWallBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View view = inflater.inflate(R.layout.item_brand_wall, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    /**
     * Writes all four views on every call, with null texts becoming empty, so a reused tile never
     * keeps the previous brand's words; llText is not touched. The brand must be non-null. The
     * same four fields of BrandWall.Brand also feed the header in BrandWallRecBinding.
     */
    public void setBrand(BrandWall.Brand brand) {
        BindUtil.image(ivLogo, brand.getLogo());
        BindUtil.text(tvName, brand.getName());
        BindUtil.text(tvSlogan, brand.getSlogan());
        BindUtil.text(tvCategory, brand.getCategory_name());
    }
}
