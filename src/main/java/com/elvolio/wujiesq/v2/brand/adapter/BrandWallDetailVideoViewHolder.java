/*
 * Video row holder for detail pages: it inflates its own layout and passes each BrandWall.Video to
 * data binding. BrandWallVideoAdapter picks it when built with viewType 1.
 */
package com.elvolio.wujiesq.v2.brand.adapter;

import android.databinding.DataBindingUtil;
import android.view.ViewGroup;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.elvolio.wujiesq.R;
import com.elvolio.wujiesq.databinding.BrandWallDetailVideoBinding;
import com.elvolio.wujiesq.v2.pojo.BrandWall;

public class BrandWallDetailVideoViewHolder extends BaseViewHolder {
    /**
     * Initialized after the super constructor has inflated itemView, so the binding attaches to
     * that view.
     */
    private BrandWallDetailVideoBinding binding = DataBindingUtil.bind(this.itemView);

    public BrandWallDetailVideoViewHolder(ViewGroup parent) {
        super(parent, R.layout.item_brand_wall_detail_video);
    }

    @Override
    public void setData(Object data) {
        this.bind((BrandWall.Video) data);
    }

    public void bind(BrandWall.Video video) {
        super.setData(video);
        this.binding.setVideo(video);
    }
}
