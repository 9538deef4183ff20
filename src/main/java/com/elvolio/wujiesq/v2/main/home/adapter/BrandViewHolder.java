/*
 * Shows one brand card in the home feed. On each bind it adjusts the layout depending on whether a
 * slogan is present, pushes the brand into the data binding, toggles the distribution tag, and
 * sets the tap handler. A tap opens the brand detail page with the brand id and the current user's
 * uid, then records a tracking event under the holder's source.
 */
package com.elvolio.wujiesq.v2.main.home.adapter;

import android.databinding.DataBindingUtil;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.elvolio.wujiesq.WjsqApplication;
import com.elvolio.wujiesq.databinding.ItemHomeBrandBinding;
import com.elvolio.wujiesq.v2.pojo.Brand;
import com.elvolio.wujiesq.v2.util.EventTracker;
import com.elvolio.wujiesq.v2.util.WebLauncher;

public class BrandViewHolder extends BaseViewHolder implements View.OnClickListener {

    private ItemHomeBrandBinding binding;
    private String source;
    private Brand brand;

    public BrandViewHolder(ViewGroup parent, int layoutRes, String source) {
        super(parent, layoutRes);
        this.source = source;
        binding = DataBindingUtil.bind(itemView);
    }

    @Override
    public void onClick(View v) {
        // item clicks are handled by the listener set in bindBrand
        v.getId();
    }

    private void openBrandDetail(Brand brand, View v) {
        WebLauncher.open(getContext(),
                "https://api.brandapp.example/webapp/brand/detail/_v021300?pagetag=08-9&id=" + brand.getId() + "&uid="
                        + WjsqApplication.getInstance().uid, "");
        EventTracker.track(getContext(), source, "", "{\"type\":\"brand\",\"id\":\"" + brand.getId() + "\"}");
    }

    public void bindBrand(Brand brand) {
        super.setData(brand);
        this.brand = brand;

        // TextUtils.isEmpty is true for both null and "". When the slogan line is hidden, the
        // description gets its space: 3 lines instead of 2.
        if (TextUtils.isEmpty(brand.getSlogan())) {
            binding.slogan.setVisibility(View.GONE);
            binding.description.setMaxLines(3);
        } else {
            binding.slogan.setVisibility(View.VISIBLE);
            binding.description.setMaxLines(2);
        }

        // The binding is set after the visibility and line changes, so max lines are already in
        // place when the text is bound.
        binding.setBrand(brand);
        binding.container.setOnClickListener(v -> openBrandDetail(brand, v));
        // Only the exact string "0" hides the tag; any other value, including null, shows it.
        if ("0".equals(brand.getIs_distribution())) {
            binding.distributionTag.setVisibility(View.GONE);
        } else {
            binding.distributionTag.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void setData(Object obj) {
        bindBrand((Brand) obj);
    }

}
