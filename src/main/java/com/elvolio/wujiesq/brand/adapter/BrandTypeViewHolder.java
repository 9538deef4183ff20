package com.elvolio.wujiesq.brand.adapter;

import android.view.ViewGroup;

import com.elvolio.wujiesq.v2.main.home.adapter.IndustryViewHolder;

/**
 * One brand category, drawn as an industry cell with its selected state.
 */
public class BrandTypeViewHolder extends IndustryViewHolder {

    public BrandTypeViewHolder(ViewGroup parent) {
        super(parent);
    }
}
