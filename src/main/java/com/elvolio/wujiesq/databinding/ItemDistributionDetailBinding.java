/*
 * Binds one row of the distribution detail list: a day label plus a left and a right text taken
 * from that day's share row. setDetail is the only way data enters the row.
 */
package com.elvolio.wujiesq.databinding;

import android.databinding.ViewDataBinding;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elvolio.wujiesq.R;
import com.elvolio.wujiesq.v2.pojo.DistributionDetail;

public class ItemDistributionDetailBinding extends ViewDataBinding {

    public final TextView tvDay;
    public final TextView tvLeft;
    public final TextView tvRight;

    protected ItemDistributionDetailBinding(View root) {
        super(root);
        tvDay = (TextView) root.findViewById(R.id.tv_day);
        tvLeft = (TextView) root.findViewById(R.id.tv_left);
        tvRight = (TextView) root.findViewById(R.id.tv_right);
    }

    public static ItemDistributionDetailBinding bind(View view) {
        return new ItemDistributionDetailBinding(view);
    }

    public static ItemDistributionDetailBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ItemDistributionDetailBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The parent supplies layout params without the view being attached; the view is added by
        // hand only when attachToParent is true, and parent must then be non-null.
        View view = inflater.inflate(R.layout.item_distribution_detail, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    /**
     * The day label is always written. When the share row is null, both side labels get empty
     * strings instead of being skipped, so a reused row does not keep the previous entry's side
     * texts.
     */
    public void setDetail(DistributionDetail.Detail detail) {
        BindUtil.text(tvDay, detail.getDay());
        DistributionDetail.DetailRow row = detail.getShare();
        BindUtil.text(tvLeft, row == null ? "" : row.getLeftText());
        BindUtil.text(tvRight, row == null ? "" : row.getRightText());
    }
}
