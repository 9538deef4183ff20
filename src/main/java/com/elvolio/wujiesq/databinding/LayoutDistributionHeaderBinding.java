/*
 * Binds the distribution header layout, layout_distribution_header, holding a background, a title
 * bar, and a user row with avatar and nickname. DistributionRecordBinding builds it over its
 * included header view through bind. The view can also be inflated on its own with the inflate
 * factories. The class only resolves views and has no setter.
 */
package com.elvolio.wujiesq.databinding;

import android.databinding.ViewDataBinding;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elvolio.wujiesq.R;

public class LayoutDistributionHeaderBinding extends ViewDataBinding {

    public final View headerBackground;
    public final View titleBar;
    public final LinearLayout llUser;
    public final ImageView ivAvatar;
    public final TextView tvNickname;

    /**
     * When built through bind on an included view, root is that included subtree, so every id is
     * looked up inside the header only.
     */
    protected LayoutDistributionHeaderBinding(View root) {
        super(root);
        headerBackground = root.findViewById(R.id.header_background);
        titleBar = root.findViewById(R.id.title_bar);
        llUser = (LinearLayout) root.findViewById(R.id.ll_user);
        ivAvatar = (ImageView) root.findViewById(R.id.iv_avatar);
        tvNickname = (TextView) root.findViewById(R.id.tv_nickname);
    }

    public static LayoutDistributionHeaderBinding bind(View view) {
        return new LayoutDistributionHeaderBinding(view);
    }

    public static LayoutDistributionHeaderBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static LayoutDistributionHeaderBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The parent supplies layout params without the view being attached; the view is added by
        // hand only when attachToParent is true, and parent must then be non-null.
        View view = inflater.inflate(R.layout.layout_distribution_header, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }
}
