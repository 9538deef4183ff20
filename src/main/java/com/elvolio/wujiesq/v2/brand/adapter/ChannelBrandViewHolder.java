package com.elvolio.wujiesq.v2.brand.adapter;

import android.view.ViewGroup;

/**
 * A brand of a channel's brand list, shown as a brand list row.
 */
public class ChannelBrandViewHolder extends BrandViewHolder {

    ChannelBrandViewHolder(ViewGroup parent) {
        super(parent);
    }
}
