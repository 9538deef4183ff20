/*
 * Binds the brand wall detail screen: a brand header with logo, name, slogan, category and video
 * count, above a RecyclerView. After inflate or bind, setInfos fills the header from a
 * BrandWall.Brand and setVideoCount fills the count line. The two touch separate views, so either
 * can be called first or repeated when data changes.
 */
package com.elvolio.wujiesq.databinding;

import android.databinding.ViewDataBinding;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elvolio.wujiesq.R;
import com.elvolio.wujiesq.v2.pojo.BrandWall;

public class ActivityBrandWallDetailBinding extends ViewDataBinding {

    public final View toolbar;
    public final LinearLayout llBrand;
    public final ImageView ivLogo;
    public final LinearLayout llText;
    public final TextView tvName;
    public final TextView tvSlogan;
    public final TextView tvCategory;
    public final TextView tvVideoCount;
    public final RecyclerView recyclerView;

    protected ActivityBrandWallDetailBinding(View root) {
        super(root);
        toolbar = root.findViewById(R.id.toolbar);
        llBrand = (LinearLayout) root.findViewById(R.id.ll_brand);
        ivLogo = (ImageView) root.findViewById(R.id.iv_logo);
        llText = (LinearLayout) root.findViewById(R.id.ll_text);
        tvName = (TextView) root.findViewById(R.id.tv_name);
        tvSlogan = (TextView) root.findViewById(R.id.tv_slogan);
        tvCategory = (TextView) root.findViewById(R.id.tv_category);
        tvVideoCount = (TextView) root.findViewById(R.id.tv_video_count);
        recyclerView = (RecyclerView) root.findViewById(R.id.recycler_view);
    }

    public static ActivityBrandWallDetailBinding bind(View view) {
        return new ActivityBrandWallDetailBinding(view);
    }

    public static ActivityBrandWallDetailBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ActivityBrandWallDetailBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflates without attaching and then adds the view itself, so a true attachToParent needs
        // a non-null parent.
        View view = inflater.inflate(R.layout.activity_brand_wall_detail, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    /**
     * infos must be non-null. Each of the four getters feeds one view through BindUtil.
     * tvVideoCount is left to setVideoCount.
     */
    public void setInfos(BrandWall.Brand infos) {
        BindUtil.image(ivLogo, infos.getLogo());
        BindUtil.text(tvName, infos.getName());
        BindUtil.text(tvSlogan, infos.getSlogan());
        BindUtil.text(tvCategory, infos.getCategory_name());
    }

    /**
     * The count is inserted into the text by concatenation, so 3 gives 共3个视频 and 0 gives 共0个视频.
     * Any value, including a negative one, appears as passed.
     */
    public void setVideoCount(int videoCount) {
        BindUtil.text(tvVideoCount, "共" + videoCount + "个视频");
    }
}
