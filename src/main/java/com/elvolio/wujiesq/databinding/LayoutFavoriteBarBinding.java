/*
 * Holds direct references to the favorite bar's views, which are found once by id when the binding
 * is built from an inflated or existing root view.
 */
package com.elvolio.wujiesq.databinding;

import android.databinding.ViewDataBinding;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.elvolio.wujiesq.R;

public class LayoutFavoriteBarBinding extends ViewDataBinding {

    public final Button btnCancelCollect;
    public final TextView tvCollectTime;
    public final View layoutCollect;

    protected LayoutFavoriteBarBinding(View root) {
        super(root);
        btnCancelCollect = (Button) root.findViewById(R.id.btn_cancel_collect);
        tvCollectTime = (TextView) root.findViewById(R.id.tv_collect_time);
        // The root view itself is exposed as layoutCollect, so callers can show or hide the whole
        // bar through this field.
        layoutCollect = root;
    }

    public static LayoutFavoriteBarBinding bind(View view) {
        return new LayoutFavoriteBarBinding(view);
    }

    public static LayoutFavoriteBarBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static LayoutFavoriteBarBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The view is inflated with attachToRoot false, so the parent only supplies layout params.
        // attachToParent then adds the view by hand, which needs a non-null parent.
        View view = inflater.inflate(R.layout.layout_favorite_bar, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }
}
