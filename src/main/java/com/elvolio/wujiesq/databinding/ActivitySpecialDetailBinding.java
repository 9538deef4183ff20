/*
 * Holds the views of a special topic detail page, found once in `activity_special_detail`. The
 * page has a header image, title and synopsis, then four sections (guests, videos, brands, news),
 * each made of a heading `TextView` and a `RecyclerView`. `setSpecial` fills only the header part.
 * Callers set up the four lists and headings through the public fields, and `setClickListener`
 * wires the toolbar.
 */
package com.elvolio.wujiesq.databinding;

import android.databinding.ViewDataBinding;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvolio.wujiesq.R;
import com.elvolio.wujiesq.v2.pojo.Special;
import com.elvolio.wujiesq.v2.widget.CustomToolBar;

public class ActivitySpecialDetailBinding extends ViewDataBinding {

    public final CustomToolBar toolbar;
    public final ImageView ivImage;
    public final TextView tvTitle;
    public final TextView tvSynopsis;
    /**
     * Each section is a pair: a heading label followed by its list, in the order guest, video,
     * brand, news.
     */
    public final TextView tvGuest;
    public final RecyclerView rvGuest;
    public final TextView tvVideo;
    public final RecyclerView rvVideo;
    public final TextView tvBrand;
    public final RecyclerView rvBrand;
    public final TextView tvNews;
    public final RecyclerView rvNews;

    /**
     * Lookups run once here; every `rv_*` id must name a support `RecyclerView`, or its cast
     * fails.
     */
    protected ActivitySpecialDetailBinding(View root) {
        super(root);
        toolbar = (CustomToolBar) root.findViewById(R.id.toolbar);
        ivImage = (ImageView) root.findViewById(R.id.iv_image);
        tvTitle = (TextView) root.findViewById(R.id.tv_title);
        tvSynopsis = (TextView) root.findViewById(R.id.tv_synopsis);
        tvGuest = (TextView) root.findViewById(R.id.tv_guest);
        rvGuest = (RecyclerView) root.findViewById(R.id.rv_guest);
        tvVideo = (TextView) root.findViewById(R.id.tv_video);
        rvVideo = (RecyclerView) root.findViewById(R.id.rv_video);
        tvBrand = (TextView) root.findViewById(R.id.tv_brand);
        rvBrand = (RecyclerView) root.findViewById(R.id.rv_brand);
        tvNews = (TextView) root.findViewById(R.id.tv_news);
        rvNews = (RecyclerView) root.findViewById(R.id.rv_news);
    }

    public static ActivitySpecialDetailBinding bind(View view) {
        return new ActivitySpecialDetailBinding(view);
    }

    public static ActivitySpecialDetailBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * `parent` only supplies layout params, and `addView` attaches the view by hand, so `parent`
     * must be non-null when `attachToParent` is true.
     */
    public static ActivitySpecialDetailBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View view = inflater.inflate(R.layout.activity_special_detail, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    /**
     * Only the toolbar gets the listener; the section lists are not wired here.
     */
    public void setClickListener(View.OnClickListener clickListener) {
        toolbar.setOnClickListener(clickListener);
    }

    /**
     * Fills the image, title and synopsis from `special`, which must not be null; the section
     * headings and lists are left untouched.
     */
    public void setSpecial(Special special) {
        BindUtil.image(ivImage, special.getImage());
        BindUtil.text(tvTitle, special.getTitle());
        BindUtil.text(tvSynopsis, special.getSynopsis());
    }
}
