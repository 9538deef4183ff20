/*
 * Binds one monthly score section. A factory caches the month label, the income/pay summary and
 * the per-month log list. setMonth then writes the month's name and totals into the two texts.
 */
package com.elvolio.wujiesq.databinding;

import android.databinding.ViewDataBinding;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elvolio.wujiesq.R;
import com.elvolio.wujiesq.v2.pojo.ScoreInfo;

public class ScoreByMonthBinding extends ViewDataBinding {

    public final TextView tvMonth;
    public final TextView tvIncomePay;
    /**
     * Only looked up here: this class sets no adapter or layout manager, so the caller has to
     * attach them before the list shows anything.
     */
    public final RecyclerView rvScoreLog;

    protected ScoreByMonthBinding(View root) {
        super(root);
        tvMonth = (TextView) root.findViewById(R.id.tv_month);
        tvIncomePay = (TextView) root.findViewById(R.id.tv_income_pay);
        rvScoreLog = (RecyclerView) root.findViewById(R.id.rv_score_log);
    }

    public static ScoreByMonthBinding bind(View view) {
        return new ScoreByMonthBinding(view);
    }

    public static ScoreByMonthBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ScoreByMonthBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View view = inflater.inflate(R.layout.item_score_by_month, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    /**
     * Overwrites both texts on each call, so a recycled section shows only the new month.
     */
    public void setMonth(ScoreInfo.ScoreByMonth month) {
        BindUtil.text(tvMonth, month.getMonth_name());
        // Both totals go into one line, e.g. income 120 and pay 30 give 获得 120  使用 30, with two
        // spaces before the second part.
        BindUtil.text(tvIncomePay, "获得 " + month.getIncome() + "  使用 " + month.getPay());
    }
}
