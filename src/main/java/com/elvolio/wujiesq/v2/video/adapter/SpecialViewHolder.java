/*
 * Binds a Special to the item_special row: its image through Glide with the default banner as
 * placeholder, its title, and its synopsis in the tv_describe view. Views are found once in the
 * constructor and filled again on every setData.
 */
package com.elvolio.wujiesq.v2.video.adapter;

import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.elvolio.wujiesq.R;
import com.elvolio.wujiesq.v2.pojo.Special;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;

/**
 * A special: its picture, title and synopsis.
 */
public class SpecialViewHolder extends BaseViewHolder<Special> {
    private ImageView imageView;
    private TextView titleText;
    private TextView synopsisText;

    public SpecialViewHolder(ViewGroup parent) {
        super(parent, R.layout.item_special);
        imageView = $(R.id.iv_img);
        titleText = $(R.id.tv_title);
        synopsisText = $(R.id.tv_describe);
    }

    @Override
    public void setData(Special special) {
        Glide.with(getContext()).load(special.getImage()).placeholder(R.drawable.default_banner).into(imageView);
        titleText.setText(special.getTitle());
        synopsisText.setText(special.getSynopsis());
    }
}
