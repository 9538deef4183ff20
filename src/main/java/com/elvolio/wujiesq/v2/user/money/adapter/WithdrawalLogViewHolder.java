/*
 * Binds one withdrawal log entry to a row showing amount, time and status, with an optional status
 * header above it.
 */
package com.elvolio.wujiesq.v2.user.money.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elvolio.wujiesq.R;
import com.elvolio.wujiesq.v2.pojo.WithdrawalLog;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;

/**
 * One withdrawal. viewType 1 starts a group and shows the group's status above the row.
 */
public class WithdrawalLogViewHolder extends BaseViewHolder<WithdrawalLog.Log> {
    private TextView statusTitleText;
    private TextView moneyText;
    private TextView timeText;
    private TextView statusText;

    public WithdrawalLogViewHolder(ViewGroup parent, int viewType) {
        super(parent, R.layout.item_withdrawal_log);
        statusTitleText = $(R.id.tv_status_title);
        moneyText = $(R.id.tv_money);
        timeText = $(R.id.tv_time);
        statusText = $(R.id.tv_status);
        // Header visibility is set once here rather than in setData, since a holder is only reused
        // for rows of the same view type.
        statusTitleText.setVisibility(viewType == 1 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setData(WithdrawalLog.Log log) {
        // Header and row show the same status text; the header's is set on every bind, even while
        // hidden.
        statusTitleText.setText(log.getStatus_cn());
        moneyText.setText(log.getMoney() + "元");
        timeText.setText(log.getCreated_at());
        statusText.setText(log.getStatus_cn());
    }
}
