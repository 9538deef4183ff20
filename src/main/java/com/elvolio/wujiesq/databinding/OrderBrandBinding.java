/*
 * Shows the summary card for a brand order: the logo image, the name, and a line joining the
 * category name with investment_arrange.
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

public class OrderBrandBinding extends ViewDataBinding {

    public final ImageView ivImage;
    public final LinearLayout llText;
    public final TextView tvName;
    public final TextView tvDesc;

    protected OrderBrandBinding(View root) {
        super(root);
        ivImage = (ImageView) root.findViewById(R.id.iv_image);
        llText = (LinearLayout) root.findViewById(R.id.ll_text);
        tvName = (TextView) root.findViewById(R.id.tv_name);
        tvDesc = (TextView) root.findViewById(R.id.tv_desc);
    }

    public static OrderBrandBinding bind(View view) {
        return new OrderBrandBinding(view);
    }

    public static OrderBrandBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static OrderBrandBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The view is inflated without attaching, so the parent only provides layout params;
        // attachToParent adds it afterwards.
        View view = inflater.inflate(R.layout.order_brand, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    /**
     * orderDetail must be non-null. The image comes from getLogo, not from a list image.
     */
    public void setOrderDetail(OrderDetail orderDetail) {
        BindUtil.image(ivImage, orderDetail.getLogo());
        BindUtil.text(tvName, orderDetail.getName());
        // The two values are joined with one space: category "Food" and investment_arrange "10-20"
        // give "Food 10-20". A null side appears as "null", because Java string concatenation
        // converts it.
        BindUtil.text(tvDesc, orderDetail.getCategory_name() + " " + orderDetail.getInvestment_arrange());
    }
}
