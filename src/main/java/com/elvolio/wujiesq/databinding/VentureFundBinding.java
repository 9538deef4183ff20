/*
 * Binds one venture fund voucher row. A factory inflates or wraps the view and caches four text
 * views. setFund writes a Fund's title, amount, redemption code and expiry into them, adding
 * Chinese labels.
 */
package com.elvolio.wujiesq.databinding;

import android.databinding.ViewDataBinding;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elvolio.wujiesq.R;
import com.elvolio.wujiesq.v2.pojo.Fund;

public class VentureFundBinding extends ViewDataBinding {

    public final TextView tvTitle;
    public final TextView tvFund;
    public final TextView tvCode;
    public final TextView tvExpireTime;

    protected VentureFundBinding(View root) {
        super(root);
        tvTitle = (TextView) root.findViewById(R.id.tv_title);
        tvFund = (TextView) root.findViewById(R.id.tv_fund);
        tvCode = (TextView) root.findViewById(R.id.tv_code);
        tvExpireTime = (TextView) root.findViewById(R.id.tv_expire_time);
    }

    public static VentureFundBinding bind(View view) {
        return new VentureFundBinding(view);
    }

    public static VentureFundBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static VentureFundBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View view = inflater.inflate(R.layout.item_venture_fund, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    /**
     * Expects a non-null fund. Each call overwrites all four texts, so a reused row carries
     * nothing over.
     */
    public void setFund(Fund fund) {
        BindUtil.text(tvTitle, fund.getTitle());
        // Labels are added by concatenation, e.g. fund 100 and code AB12 show as 100元 and
        // 兑换码：AB12. A null getter result appears as the text null.
        BindUtil.text(tvFund, fund.getFund() + "元");
        BindUtil.text(tvCode, "兑换码：" + fund.getCode());
        BindUtil.text(tvExpireTime, "有效期至：" + fund.getExpire_time());
    }
}
