/*
 * Holds the three views of a web page screen with a custom title bar: the title bar, a progress
 * bar and a frame that the web content is placed into. It sets no content and no listeners;
 * callers use the public fields after bind or inflate.
 */
package com.elvolio.wujiesq.databinding;

import android.databinding.ViewDataBinding;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.elvolio.wujiesq.R;
import com.elvolio.wujiesq.v2.widget.CustomToolBar;

public class ActivityWebWithImageTitleBinding extends ViewDataBinding {

    public final CustomToolBar titleBar;
    public final ProgressBar progressBar;
    public final FrameLayout webContainer;

    protected ActivityWebWithImageTitleBinding(View root) {
        super(root);
        titleBar = (CustomToolBar) root.findViewById(R.id.title_bar);
        progressBar = (ProgressBar) root.findViewById(R.id.progress_bar);
        // webContainer is a FrameLayout rather than a WebView, so whatever renders the page has to
        // be added to it at run time.
        webContainer = (FrameLayout) root.findViewById(R.id.web_container);
    }

    public static ActivityWebWithImageTitleBinding bind(View view) {
        return new ActivityWebWithImageTitleBinding(view);
    }

    public static ActivityWebWithImageTitleBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ActivityWebWithImageTitleBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View view = inflater.inflate(R.layout.activity_web_with_image_title, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }
}
