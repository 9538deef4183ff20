/*
 * Binds a VideoType to the item_video_type row: the big image is loaded with Glide behind a
 * default placeholder, and the subject text becomes the caption.
 */
package com.elvolio.wujiesq.v2.video.adapter;

import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.elvolio.wujiesq.R;
import com.elvolio.wujiesq.v2.pojo.VideoType;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;

/**
 * A video category: its picture and name.
 */
public class VideoTypeViewHolder extends BaseViewHolder<VideoType> {
    private ImageView imageView;
    private TextView subjectText;

    public VideoTypeViewHolder(ViewGroup parent) {
        super(parent, R.layout.item_video_type);
        imageView = $(R.id.iv_img);
        subjectText = $(R.id.tv_video_type);
    }

    @Override
    public void setData(VideoType type) {
        Glide.with(getContext()).load(type.getBig_image()).placeholder(R.drawable.default_image).into(imageView);
        subjectText.setText(type.getSubject());
    }
}
