package com.elvolio.wujiesq.v2.brand.adapter;

import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.g_2;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.elvolio.wujiesq.R;
import com.elvolio.wujiesq.pojo.Advertisement;

public class VideoViewHolder extends BaseViewHolder {

    private ImageView ivImage;

    VideoViewHolder(ViewGroup parent) {
        super(parent, R.layout.item_brand_home_video);
        ivImage = (ImageView) c(R.id.iv_img);
    }

    public void bind(Advertisement data) {
        super.b(data);

        // Rounded-corner image
        g_2.b(y())
                .a(data.getImage())
                .a(new com.bumptech.glide.load.g[]{new b.a.a.a.b_2(y(), 10, 0)})
                .a(ivImage);
    }

    /**
     * The untyped override casts to Advertisement, so binding any other item type throws
     * ClassCastException.
     */
    @Override
    public void b(Object data) {
        bind((Advertisement) data);
    }
}
