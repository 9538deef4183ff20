package com.elvolio.wujiesq.v2.brand.adapter;

import android.view.ViewGroup;

/**
 * A recommended brand of a channel, shown as a brand list row.
 */
public class BrandViewHolder2 extends BrandViewHolder {

    BrandViewHolder2(ViewGroup parent) {
        super(parent);
    }
}
