/*
 * Binds one recharge option row. A factory inflates or wraps the item view and caches its name,
 * score and price text views. setGood then writes a RechargeScore.Good into them, appending unit
 * suffixes.
 */
package com.elvolio.wujiesq.databinding;

import android.databinding.ViewDataBinding;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elvolio.wujiesq.R;
import com.elvolio.wujiesq.v2.pojo.RechargeScore;

public class RechargeScoreBinding extends ViewDataBinding {

    public final TextView tvName;
    public final TextView tvScore;
    public final TextView tvPrice;

    protected RechargeScoreBinding(View root) {
        super(root);
        tvName = (TextView) root.findViewById(R.id.tv_name);
        tvScore = (TextView) root.findViewById(R.id.tv_score);
        tvPrice = (TextView) root.findViewById(R.id.tv_price);
    }

    public static RechargeScoreBinding bind(View view) {
        return new RechargeScoreBinding(view);
    }

    public static RechargeScoreBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static RechargeScoreBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View view = inflater.inflate(R.layout.item_recharge_score, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    public void setGood(RechargeScore.Good good) {
        BindUtil.text(tvName, good.getName());
        // Units are appended by plain concatenation, so a score of 50 and a price of 5 show as
        // 50积分 and 5元. A null getter result would show as the text null followed by the unit.
        BindUtil.text(tvScore, good.getScore() + "积分");
        BindUtil.text(tvPrice, good.getPrice() + "元");
    }
}
