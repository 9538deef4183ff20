/*
 * Wraps an inflated video-detail layout. The constructor looks up eight views once by id and keeps
 * them in final fields, so callers reach the toolbar, video container, error and retry views, web
 * view and fullscreen layer without searching again. Build an instance with one of the inflate
 * methods, or wrap an existing view with bind; setClickListener then sends clicks to one listener.
 */
package com.elvolio.wujiesq.databinding;

import android.databinding.ViewDataBinding;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.elvolio.wujiesq.R;
import com.elvolio.wujiesq.v2.widget.CustomToolBar;

public class ActivityVideoDetailBinding extends ViewDataBinding {

    public final View headerView;
    public final CustomToolBar toolbar;
    public final FrameLayout flVideoContainer;
    public final View layoutError;
    public final TextView txtLoadagain;
    public final View layoutContent;
    public final WebView webView;
    public final View layoutFullscreen;

    protected ActivityVideoDetailBinding(View root) {
        super(root);
        headerView = root.findViewById(R.id.header_view);
        toolbar = (CustomToolBar) root.findViewById(R.id.toolbar);
        flVideoContainer = (FrameLayout) root.findViewById(R.id.fl_video_container);
        layoutError = root.findViewById(R.id.layout_error);
        txtLoadagain = (TextView) root.findViewById(R.id.txt_loadagain);
        layoutContent = root.findViewById(R.id.layout_content);
        webView = (WebView) root.findViewById(R.id.web_view);
        layoutFullscreen = root.findViewById(R.id.layout_fullscreen);
    }

    public static ActivityVideoDetailBinding bind(View view) {
        return new ActivityVideoDetailBinding(view);
    }

    public static ActivityVideoDetailBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ActivityVideoDetailBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflates with attachToParent false even when attaching, so the parent only supplies
        // layout params. The view is added by hand below, so parent must be non-null whenever
        // attachToParent is true.
        View view = inflater.inflate(R.layout.activity_video_detail, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    public void setClickListener(View.OnClickListener clickListener) {
        // The toolbar is called directly, so it must have been found. The retry text goes through
        // BindUtil.click, which skips an id that is absent.
        toolbar.setOnClickListener(clickListener);
        BindUtil.click(getRoot(), clickListener, R.id.txt_loadagain);
    }
}
