/*
 * Binds a Video to the shared item_video row. The holder is raw-typed, so setData receives an
 * Object and casts it; bindVideo is public so callers holding a typed Video can bind directly.
 * Each bind hides the layout's favourite divider and favourite-time block, fills the picture, and
 * sets length, subject, guest names and view count.
 */
package com.elvolio.wujiesq.v2.video.adapter;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.elvolio.wujiesq.R;
import com.elvolio.wujiesq.v2.pojo.Video;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;

/**
 * A video row: picture with its length, title, guests and views. The favourite extras of the
 * layout stay hidden here.
 */
public class VideoViewHolder extends BaseViewHolder {
    private ImageView imageView;
    private TextView lengthText;
    private TextView subjectText;
    private TextView guestText;
    private TextView viewText;

    public VideoViewHolder(ViewGroup parent) {
        super(parent, R.layout.item_video);
        imageView = $(R.id.iv_video_image);
        lengthText = $(R.id.tv_length);
        subjectText = $(R.id.tv_video_subject);
        guestText = $(R.id.tv_guest);
        viewText = $(R.id.tv_views);
    }

    @Override
    public void setData(Object data) {
        // Data that isn't a Video fails here with a ClassCastException.
        bindVideo((Video) data);
    }

    public void bindVideo(Video video) {
        // Hidden again on every bind, since this holder never shows them. They are looked up each
        // time rather than kept in fields.
        $(R.id.divider_favorite).setVisibility(View.GONE);
        $(R.id.ll_favorite_time).setVisibility(View.GONE);
        // Prefers the list image; when it is null or empty, the main image is loaded instead.
        Glide.with(getContext()).load(TextUtils.isEmpty(video.getList_img()) ? video.getImage() : video.getList_img())
                .placeholder(R.drawable.default_image).into(imageView);
        lengthText.setText(video.getLength());
        subjectText.setText(video.getSubject());
        guestText.setText(video.getGuest_names());
        viewText.setText(video.getView());
    }
}
