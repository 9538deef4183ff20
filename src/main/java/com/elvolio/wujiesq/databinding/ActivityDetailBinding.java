/*
 * Binds a detail screen with a toolbar, a header area, a progress bar and an error layout with a
 * reload text. After inflate or bind, setClickListener gives one listener to the toolbar and the
 * reload text. Switching between the progress, header and error states is left to callers through
 * the public fields.
 */
package com.elvolio.wujiesq.databinding;

import android.databinding.ViewDataBinding;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.elvolio.wujiesq.R;
import com.elvolio.wujiesq.v2.widget.CustomToolBar;

public class ActivityDetailBinding extends ViewDataBinding {

    public final CustomToolBar toolbar;
    public final View headerLayout;
    public final ProgressBar progressBar;
    public final View errorLayout;
    public final TextView txtLoadagain;

    protected ActivityDetailBinding(View root) {
        super(root);
        toolbar = (CustomToolBar) root.findViewById(R.id.toolbar);
        headerLayout = root.findViewById(R.id.header_layout);
        progressBar = (ProgressBar) root.findViewById(R.id.progress_bar);
        errorLayout = root.findViewById(R.id.error_layout);
        txtLoadagain = (TextView) root.findViewById(R.id.txt_loadagain);
    }

    public static ActivityDetailBinding bind(View view) {
        return new ActivityDetailBinding(view);
    }

    public static ActivityDetailBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * attachToParent true requires a non-null parent, since addView is called on it after
     * inflation.
     */
    public static ActivityDetailBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View view = inflater.inflate(R.layout.activity_detail, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    public void setClickListener(View.OnClickListener clickListener) {
        toolbar.setOnClickListener(clickListener);
        // Only txt_loadagain is passed to BindUtil.click. The progress bar, header and error
        // layout get no listener here.
        BindUtil.click(getRoot(), clickListener, R.id.txt_loadagain);
    }
}
