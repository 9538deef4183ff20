/*
 * Holds the views of one brand row in a list and fills them from a Brand. The favourite bar is
 * itself a binding: the constructor finds the favorite_bar view and wraps it with
 * LayoutFavoriteBarBinding.bind, so its views are reached through favoriteBar rather than through
 * this class.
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
import com.elvolio.wujiesq.v2.pojo.Brand;

public class BrandItemBinding extends ViewDataBinding {

    public final LinearLayout llBrand;
    public final ImageView ivLogo;
    public final LinearLayout llBrandText;
    public final TextView tvName;
    public final TextView tvSlogan;
    public final TextView tvCategory;
    public final TextView tvInvestment;
    public final View layoutFavorite;
    public final LayoutFavoriteBarBinding favoriteBar;

    protected BrandItemBinding(View root) {
        super(root);
        llBrand = (LinearLayout) root.findViewById(R.id.ll_brand);
        ivLogo = (ImageView) root.findViewById(R.id.iv_logo);
        llBrandText = (LinearLayout) root.findViewById(R.id.ll_brand_text);
        tvName = (TextView) root.findViewById(R.id.tv_name);
        tvSlogan = (TextView) root.findViewById(R.id.tv_slogan);
        tvCategory = (TextView) root.findViewById(R.id.tv_category);
        tvInvestment = (TextView) root.findViewById(R.id.tv_investment);
        layoutFavorite = root.findViewById(R.id.layout_favorite);
        // favoriteBar wraps whatever view favorite_bar resolves to in this row. layoutFavorite is
        // found separately and is not wrapped.
        favoriteBar = LayoutFavoriteBarBinding.bind(root.findViewById(R.id.favorite_bar));
    }

    public static BrandItemBinding bind(View view) {
        return new BrandItemBinding(view);
    }

    public static BrandItemBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static BrandItemBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View view = inflater.inflate(R.layout.item_brandlist_v2, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    /**
     * The brand must be non-null. Every call rewrites the logo and all four texts, so a reused row
     * does not keep the previous brand's content.
     */
    public void setBrand(Brand brand) {
        BindUtil.image(ivLogo, brand.getLogo());
        BindUtil.text(tvName, brand.getName());
        BindUtil.text(tvSlogan, brand.getSlogan());
        BindUtil.text(tvCategory, brand.getCategory_name());
        // Builds the range label by concatenation, so a minimum of 10 and a maximum of 50 show as
        // 投资额：10-50万. The resulting string is never null, so this text is always replaced.
        BindUtil.text(tvInvestment, "投资额：" + brand.getInvestment_min() + "-" + brand.getInvestment_max() + "万");
    }
}
