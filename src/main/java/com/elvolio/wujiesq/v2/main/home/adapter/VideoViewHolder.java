/*
 * Shows one video item in a list and opens its detail page when tapped. setData binds the Video to
 * the data-binding layout and shows or hides the distribution row. A tap on the video layout
 * starts VideoDetailActivity with a detail URL built from the video id, then logs a tracking event
 * under the source string given to the constructor.
 */
package com.elvolio.wujiesq.v2.main.home.adapter;

import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.view.View;
import android.view.ViewGroup;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.elvolio.wujiesq.databinding.VideoItemBinding;
import com.elvolio.wujiesq.v2.pojo.Video;
import com.elvolio.wujiesq.v2.util.EventTracker;
import com.elvolio.wujiesq.v2.video.VideoDetailActivity;

public class VideoViewHolder extends BaseViewHolder implements View.OnClickListener {

    private VideoItemBinding binding;
    private Video video;
    /**
     * Tracking source passed to EventTracker on every tap; fixed for the holder's lifetime.
     */
    private String source;

    public VideoViewHolder(ViewGroup parent, int res, String source) {
        super(parent, res);
        this.source = source;
        binding = DataBindingUtil.bind(itemView);
    }

    public void setData(Video data) {
        super.setData(data);
        binding.setVideo(data);
        video = data;
        // Set again on each bind because holders are reused; the lambda captures this bind's data,
        // so a tap opens the item now shown.
        binding.layoutVideo.setOnClickListener(v -> openVideoDetail(data, v));
        // Only the exact string "0" hides the row; null or any other value shows it.
        if ("0".equals(data.getIs_distribution())) {
            binding.llDistribution.setVisibility(View.GONE);
        } else {
            binding.llDistribution.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {

        }
    }

    @Override
    public void setData(Object data) {
        // Bridges the untyped base-class call to the typed overload; anything that is not a Video
        // throws ClassCastException here.
        setData((Video) data);
    }

    private void openVideoDetail(Video data, View v) {
        Intent intent = new Intent();
        intent.setClass(getContext(), VideoDetailActivity.class);
        String url = "https://api.shop.example/webapp/vod/detail/_v021300?pagetag=05-4&id=" + data.getId();
        intent.putExtra("url", url);
        getContext().startActivity(intent);

        // Logged after the activity is started; the payload is a small JSON object built by hand,
        // with the id inserted unescaped.
        EventTracker.track(getContext(), source, "", "{\"type\":\"video\",\"id\":\"" + data.getId() + "\"}");
    }

}
