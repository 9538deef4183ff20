/*
 * Binds one Advertisement into the item_brand_home_video row by loading its image into iv_img
 * through Glide, with corners rounded at radius 10 and margin 0.
 */
package com.elvolio.wujiesq.v2.brand.adapter;

import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.elvolio.wujiesq.R;
import com.elvolio.wujiesq.pojo.Advertisement;

public class VideoViewHolder extends BaseViewHolder {

    private ImageView ivImage;

    VideoViewHolder(ViewGroup parent) {
        super(parent, R.layout.item_brand_home_video);
        ivImage = (ImageView) $(R.id.iv_img);
    }

    /**
     * Calls BaseViewHolder's setData directly rather than this class's override, which would call
     * bind again and recurse without end.
     */
    public void bind(Advertisement data) {
        super.setData(data);

        // Rounded-corner image
        Glide.with(getContext())
                .load(data.getImage())
                .bitmapTransform(new com.bumptech.glide.load.Transformation[]{new jp.wasabeef.glide.transformations.RoundedCornersTransformation(getContext(), 10, 0)})
                .into(ivImage);
    }

    /**
     * The cast throws ClassCastException if the item handed in is not an Advertisement.
     */
    @Override
    public void setData(Object data) {
        bind((Advertisement) data);
    }
}
