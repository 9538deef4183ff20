/*
 * Row holder that shows one brand with a nested vertical list of its videos. The constructor
 * builds the inner list and its adapter once per holder, and bind refills it for each brand, so a
 * recycled holder reuses the same adapter. Tapping the brand header opens the brand detail page in
 * a web view. Tapping a video opens VideoDetailActivity with a detail URL in its "url" extra. Both
 * taps log a tracking event first.
 */
package com.elvolio.wujiesq.v2.brand.adapter;

import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.view.ViewGroup;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.elvolio.wujiesq.R;
import com.elvolio.wujiesq.WjsqApplication;
import com.elvolio.wujiesq.databinding.BrandWallRecBinding;
import com.elvolio.wujiesq.v2.pojo.BrandWall;
import com.elvolio.wujiesq.v2.util.EventTracker;
import com.elvolio.wujiesq.v2.util.WebLauncher;
import com.elvolio.wujiesq.v2.video.VideoDetailActivity;

public class BrandWallRecViewHolder extends BaseViewHolder {
    private BrandWallVideoAdapter videoAdapter;
    private BrandWallRecBinding binding = DataBindingUtil.bind(this.itemView);

    public BrandWallRecViewHolder(ViewGroup parent) {
        super(parent, R.layout.item_brand_wall_rec);
        binding.rvVideo.setLayoutManager(new LinearLayoutManager(this.getContext()));
        videoAdapter = new BrandWallVideoAdapter(this.getContext());
        // The listener reads the item from videoAdapter at click time, so it always matches the
        // brand most recently bound.
        videoAdapter.setOnItemClickListener(position -> openVideo(position));
        binding.rvVideo.setAdapter(videoAdapter);
    }

    /**
     * Builds the detail URL from the brand id and current user id, after logging
     * {"type":"brand","id":...} for that brand.
     */
    private void openBrand(BrandWall.Brand brand, View view) {
        EventTracker.trackEvent(this.getContext(), "home_video_brand", "", "{\"type\":\"brand\",\"id\":\"" + brand.getId() + "\"}");
        String id = brand.getId();
        WebLauncher.open(this.getContext(), "https://api.app.example/webapp/brand/detail/_v021300?pagetag=08-9&id=" + id + "&uid=" + WjsqApplication.getInstance().uid, "");
    }

    /**
     * The video id is read from the inner adapter for both the event payload and the URL, and the
     * URL also carries the current user id.
     */
    final void openVideo(int position) {
        EventTracker.trackEvent(this.getContext(), "home_video_list", "", "{\"type\":\"video\",\"id\":\"" + videoAdapter.getItem(position).getId() + "\"}");
        this.getContext().startActivity((new Intent(this.getContext(), VideoDetailActivity.class)).putExtra("url", "https://api.app.example/webapp/vod/detail/_v021300?pagetag=05-4&id=" + videoAdapter.getItem(position).getId() + "&uid=" + WjsqApplication.getInstance().uid));
    }

    @Override
    public void setData(Object data) {
        this.bind((BrandWall.Brand) data);
    }

    public void bind(BrandWall.Brand brand) {
        super.setData(brand);
        this.binding.setBrand(brand);
        // Cleared before adding, so that a recycled holder does not keep the previous brand's
        // videos.
        videoAdapter.clear();
        videoAdapter.addAll(brand.getVideo());
        // Replaced on every bind, so the click opens the brand this row currently shows.
        binding.brandHeader.layoutBrand.setOnClickListener(view -> openBrand(brand, view));
    }
}
