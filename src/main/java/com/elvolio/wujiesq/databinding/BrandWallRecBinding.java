/*
 * Holds a recommended-brand card: a brand header included from another layout and a RecyclerView
 * for the brand's videos. The header is a nested LayoutBrandWallBrandHeaderBinding built from the
 * brand_header view, and setBrand fills its logo, name, slogan and category through that binding.
 */
package com.elvolio.wujiesq.databinding;

import android.databinding.ViewDataBinding;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.elvolio.wujiesq.R;
import com.elvolio.wujiesq.v2.pojo.BrandWall;

public class BrandWallRecBinding extends ViewDataBinding {

    public final LayoutBrandWallBrandHeaderBinding brandHeader;
    public final RecyclerView rvVideo;

    protected BrandWallRecBinding(View root) {
        super(root);
        brandHeader = LayoutBrandWallBrandHeaderBinding.bind(root.findViewById(R.id.brand_header));
        // rvVideo gets no adapter or layout manager here; the caller has to set both before the
        // list shows anything.
        rvVideo = (RecyclerView) root.findViewById(R.id.rv_video);
    }

    public static BrandWallRecBinding bind(View view) {
        return new BrandWallRecBinding(view);
    }

    public static BrandWallRecBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static BrandWallRecBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View view = inflater.inflate(R.layout.item_brand_wall_rec, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    public void setBrand(BrandWall.Brand brand) {
        BindUtil.image(brandHeader.ivLogo, brand.getLogo());
        BindUtil.text(brandHeader.tvName, brand.getName());
        BindUtil.text(brandHeader.tvSlogan, brand.getSlogan());
        BindUtil.text(brandHeader.tvCategory, brand.getCategory_name());
    }
}
