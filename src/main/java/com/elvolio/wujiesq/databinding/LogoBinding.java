/*
 * Binds a logo card and fills it from an OrderDetail with the logo image, the name and the summary
 * text.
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
import com.elvolio.wujiesq.v2.pojo.OrderDetail;

public class LogoBinding extends ViewDataBinding {

    public final ImageView logo;
    /**
     * llText groups the two text views. It is looked up here but nothing in this class writes to
     * it.
     */
    public final LinearLayout llText;
    public final TextView tvName;
    public final TextView tvDesc;

    protected LogoBinding(View root) {
        super(root);
        logo = (ImageView) root.findViewById(R.id.logo);
        llText = (LinearLayout) root.findViewById(R.id.ll_text);
        tvName = (TextView) root.findViewById(R.id.tv_name);
        tvDesc = (TextView) root.findViewById(R.id.tv_desc);
    }

    /**
     * Wraps an existing view. logo, tv_name and tv_desc must be inside that view, or the matching
     * field is null.
     */
    public static LogoBinding bind(View view) {
        return new LogoBinding(view);
    }

    public static LogoBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static LogoBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View view = inflater.inflate(R.layout.logo, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    /**
     * orderDetail must be non-null. Each getter result is handed to BindUtil unchanged, with no
     * fallback when a value is missing.
     */
    public void setOrderDetail(OrderDetail orderDetail) {
        BindUtil.image(logo, orderDetail.getLogo());
        BindUtil.text(tvName, orderDetail.getName());
        BindUtil.text(tvDesc, orderDetail.getSummary());
    }
}
