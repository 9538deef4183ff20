/*
 * Gives a row of WithdrawalLog.Log items a view type from its status_cn, and builds every row
 * holder through WithdrawalLogViewHolder.
 */
package com.elvolio.wujiesq.v2.user.money.adapter;

import android.content.Context;
import android.view.ViewGroup;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.elvolio.wujiesq.v2.pojo.WithdrawalLog;

public class WithdrawalLogAdapter extends RecyclerArrayAdapter<WithdrawalLog.Log> {

    public WithdrawalLogAdapter(Context context){
        super(context);
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        return new WithdrawalLogViewHolder(parent, viewType);
    }

    @Override
    public int getViewType(int position) {
        // Type 1 marks the first row of each run of equal status_cn values and type 0 marks the
        // rows after it; with statuses A, A, B the types are 1, 0, 1, and a null status always
        // gives 1.
        if (position == 0) return 1;
        String currentMonth = getItem(position).getStatus_cn();
        if (currentMonth == null || !currentMonth.equals(getItem(position - 1).getStatus_cn())) {
            return 1;
        } else {
            return 0;
        }
    }

}
