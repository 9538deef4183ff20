/*
 * Feeds RechargeScore.Good items to an EasyRecyclerView list. The library's RecyclerArrayAdapter
 * holds the items, and OnCreateViewHolder returns a RechargeScoreViewHolder for every view type.
 */
package com.elvolio.wujiesq.v2.user.score.adapter;

import android.content.Context;
import android.view.ViewGroup;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.elvolio.wujiesq.v2.pojo.RechargeScore;

public class RechargeScoreAdapter extends RecyclerArrayAdapter<RechargeScore.Good> {

    public RechargeScoreAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        return new RechargeScoreViewHolder(parent);
    }

}
