/*
 * Shows one advertisement image in the home feed and opens the advertisement through WebLauncher
 * when the image is tapped. The image view is looked up once in the constructor and reused on
 * every bind.
 */
package com.elvolio.wujiesq.v2.main.home.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.elvolio.wujiesq.R;
import com.elvolio.wujiesq.pojo.Advertisement;
import com.elvolio.wujiesq.v2.util.WebLauncher;

public class AdViewHolder extends BaseViewHolder {

    private ImageView adImage;

    public AdViewHolder(ViewGroup parent, int layoutRes) {
        super(parent, layoutRes);
        adImage = $(R.id.iv_others);
    }


    private void openAdvertisement(Advertisement itemData, View v) {
        WebLauncher.open(getContext(), itemData);
    }


    public void bindAd(Advertisement itemData) {
        super.setData(itemData);

        // Glide loads the image URL as a bitmap straight into the cached view.
        Glide.with(getContext())
                .load(itemData.getImage())
                .asBitmap()
                .into(adImage);
        // The click listener is set again on each bind, so a recycled holder opens the
        // advertisement it is currently showing.
        adImage.setOnClickListener(v -> openAdvertisement(itemData, v));
    }

    @Override
    public void setData(Object obj) {
        bindAd((Advertisement) obj);
    }
}
