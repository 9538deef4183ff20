/*
 * Binds one PayLog into a row of item_contract_pay_log. The views are found once in the
 * constructor and refilled on every setData, so a recycled row always shows the log it was last
 * given.
 */
package com.elvolio.wujiesq.v2.user.order.adapter;

import android.view.ViewGroup;
import android.widget.TextView;

import com.elvolio.wujiesq.R;
import com.elvolio.wujiesq.v2.pojo.PayLog;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;

/**
 * One payment made towards a contract: how much, how and when.
 */
public class ContractPayLogViewHolder extends BaseViewHolder<PayLog> {
    private TextView amountText;
    private TextView wayText;
    private TextView timeText;

    public ContractPayLogViewHolder(ViewGroup parent) {
        super(parent, R.layout.item_contract_pay_log);
        amountText = $(R.id.tv_amount);
        wayText = $(R.id.tv_way);
        timeText = $(R.id.tv_pay_at);
    }

    @Override
    public void setData(PayLog log) {
        // The amount is joined as it comes with the 元 suffix, with no rounding or formatting, so
        // an amount of 200.5 shows as 200.5元.
        amountText.setText(log.getAmount() + "元");
        wayText.setText(log.getPay_way());
        timeText.setText(log.getPay_at());
    }
}
