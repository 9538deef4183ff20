/*
 * Compact video row holder that inflates its layout and passes each BrandWall.Video to data
 * binding. BrandWallVideoAdapter uses it whenever its viewType is not 1.
 */
package com.elvolio.wujiesq.v2.brand.adapter;

import android.databinding.DataBindingUtil;
import android.view.ViewGroup;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.elvolio.wujiesq.R;
import com.elvolio.wujiesq.databinding.BrandWallVideoBinding;
import com.elvolio.wujiesq.v2.pojo.BrandWall;

public class BrandWallVideoViewHolder extends BaseViewHolder {
    /**
     * Initialized after the super constructor has inflated itemView.
     */
    private BrandWallVideoBinding binding = DataBindingUtil.bind(this.itemView);

    public BrandWallVideoViewHolder(ViewGroup parent) {
        super(parent, R.layout.item_brand_wall_video);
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
