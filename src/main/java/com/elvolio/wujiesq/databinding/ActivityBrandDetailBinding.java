/*
 * Binds the brand detail screen's layout: a header with back, collect, share and more controls, a
 * tab strip for brand, detail and video with a line under each, loading and error views, and a
 * bottom bar. inflate or bind produce an instance. setClickListener passes one listener for the
 * header, tab and reload ids. setTabIndex moves the visible line to the chosen tab. The two
 * setters are independent and can be called in either order.
 */
package com.elvolio.wujiesq.databinding;

import android.databinding.ViewDataBinding;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.elvolio.wujiesq.R;

public class ActivityBrandDetailBinding extends ViewDataBinding {

    public final LinearLayout llHead;
    public final LinearLayout llLeft;
    public final TextView titleView;
    public final ImageView collectIcon;
    public final TextView ivCollect;
    public final TextView ivShare;
    public final TextView ivMore;
    public final LinearLayout llTabs;
    public final LinearLayout llTabLines;
    public final ProgressBar progressBar;
    public final View loadingView;
    public final View errorLayout;
    public final View pageContainer;
    public final LinearLayout llBottom;
    public final TextView tvBrand;
    public final TextView tvDetail;
    public final TextView tvVideo;
    public final View lineBrand;
    public final View lineDetail;
    public final View lineVideo;
    public final TextView txtLoadagain;

    /**
     * Each field is resolved once from root. An id missing from the layout leaves its field null,
     * and a view of the wrong type throws ClassCastException here.
     */
    protected ActivityBrandDetailBinding(View root) {
        super(root);
        llHead = (LinearLayout) root.findViewById(R.id.ll_head);
        llLeft = (LinearLayout) root.findViewById(R.id.ll_left);
        titleView = (TextView) root.findViewById(R.id.title_view);
        collectIcon = (ImageView) root.findViewById(R.id.collect_icon);
        ivCollect = (TextView) root.findViewById(R.id.iv_collect);
        ivShare = (TextView) root.findViewById(R.id.iv_share);
        ivMore = (TextView) root.findViewById(R.id.iv_more);
        llTabs = (LinearLayout) root.findViewById(R.id.ll_tabs);
        llTabLines = (LinearLayout) root.findViewById(R.id.ll_tab_lines);
        progressBar = (ProgressBar) root.findViewById(R.id.progress_bar);
        loadingView = root.findViewById(R.id.loading_view);
        errorLayout = root.findViewById(R.id.error_layout);
        pageContainer = root.findViewById(R.id.page_container);
        llBottom = (LinearLayout) root.findViewById(R.id.ll_bottom);
        tvBrand = (TextView) root.findViewById(R.id.tv_brand);
        tvDetail = (TextView) root.findViewById(R.id.tv_detail);
        tvVideo = (TextView) root.findViewById(R.id.tv_video);
        lineBrand = root.findViewById(R.id.line_brand);
        lineDetail = root.findViewById(R.id.line_detail);
        lineVideo = root.findViewById(R.id.line_video);
        txtLoadagain = (TextView) root.findViewById(R.id.txt_loadagain);
    }

    /**
     * Wraps an existing view without inflating, so that view must hold this layout's ids.
     */
    public static ActivityBrandDetailBinding bind(View view) {
        return new ActivityBrandDetailBinding(view);
    }

    /**
     * Inflates without a parent, so no container layout parameters are applied and nothing is
     * attached.
     */
    public static ActivityBrandDetailBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * The inflater never attaches, and the view is added to parent only when attachToParent is
     * true. In that case parent must be non-null.
     */
    public static ActivityBrandDetailBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View view = inflater.inflate(R.layout.activity_brand_detail, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    /**
     * The same listener is passed to BindUtil.click with the root for ten ids: the back area, the
     * three header actions, the three tabs, ll_intent, ll_record and the reload text.
     */
    public void setClickListener(View.OnClickListener clickListener) {
        BindUtil.click(getRoot(), clickListener, R.id.ll_left, R.id.iv_collect, R.id.iv_share, R.id.iv_more,
                R.id.tv_brand, R.id.tv_detail, R.id.tv_video, R.id.ll_intent, R.id.ll_record, R.id.txt_loadagain);
    }

    /** 1, 2 or 3: the tab whose line is shown under it. */
    public void setTabIndex(int tabIndex) {
        // Each line is shown only for its own index and is otherwise INVISIBLE, which keeps its
        // space so the tab row does not shift. For example, 2 shows lineDetail and hides the other
        // two, while 0 or 4 hides all three.
        lineBrand.setVisibility(tabIndex == 1 ? View.VISIBLE : View.INVISIBLE);
        lineDetail.setVisibility(tabIndex == 2 ? View.VISIBLE : View.INVISIBLE);
        lineVideo.setVisibility(tabIndex == 3 ? View.VISIBLE : View.INVISIBLE);
    }
}
