/*
 * Holds the views of the points log screen, found once in `activity_score_log`: three summary
 * labels and an `EasyRecyclerView` for the entries. `setScoreInfo` writes current, earned and used
 * points with fixed labels. `setClickListener` wires the recharge control, and callers fill the
 * list through `recyclerView`.
 */
package com.elvolio.wujiesq.databinding;

import android.databinding.ViewDataBinding;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elvolio.wujiesq.R;
import com.elvolio.wujiesq.v2.pojo.ScoreInfo;
import com.jude.easyrecyclerview.EasyRecyclerView;

public class ActivityScoreLogBinding extends ViewDataBinding {

    public final LinearLayout llLeft;
    public final TextView tvNowScore;
    public final TextView tvTotalIncome;
    public final TextView tvTotalPay;
    public final EasyRecyclerView recyclerView;

    /**
     * Lookups run once here, and the casts need each id to name the declared view type.
     */
    protected ActivityScoreLogBinding(View root) {
        super(root);
        llLeft = (LinearLayout) root.findViewById(R.id.ll_left);
        tvNowScore = (TextView) root.findViewById(R.id.tv_now_score);
        tvTotalIncome = (TextView) root.findViewById(R.id.tv_total_income);
        tvTotalPay = (TextView) root.findViewById(R.id.tv_total_pay);
        recyclerView = (EasyRecyclerView) root.findViewById(R.id.recycler_view);
    }

    public static ActivityScoreLogBinding bind(View view) {
        return new ActivityScoreLogBinding(view);
    }

    public static ActivityScoreLogBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * `parent` only supplies layout params, and `addView` attaches the view by hand, so `parent`
     * must be non-null when `attachToParent` is true.
     */
    public static ActivityScoreLogBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View view = inflater.inflate(R.layout.activity_score_log, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    /**
     * Only the view with id `recharge` is handed to `BindUtil.click`; the back area `llLeft` gets
     * no listener here.
     */
    public void setClickListener(View.OnClickListener clickListener) {
        BindUtil.click(getRoot(), clickListener, R.id.recharge);
    }

    /**
     * `scoreInfo` must not be null. Each value follows its label, so a current score of 80, 100
     * earned and 20 used show as "当前积分：80", "累计获得：100" and "累计使用：20" (current points, total
     * earned, total used).
     */
    public void setScoreInfo(ScoreInfo scoreInfo) {
        BindUtil.text(tvNowScore, "当前积分：" + scoreInfo.getNow_score());
        BindUtil.text(tvTotalIncome, "累计获得：" + scoreInfo.getTotal_income());
        BindUtil.text(tvTotalPay, "累计使用：" + scoreInfo.getTotal_pay());
    }
}
