/*
 * Feeds ScoreInfo.ScoreByMonth items to an EasyRecyclerView list. The library's
 * RecyclerArrayAdapter holds the items, and OnCreateViewHolder returns a ScoreByMonthViewHolder
 * for every view type.
 */
package com.elvolio.wujiesq.v2.user.score.adapter;

import android.content.Context;
import android.view.ViewGroup;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.elvolio.wujiesq.v2.pojo.ScoreInfo;

public class ScoreByMonthAdapter extends RecyclerArrayAdapter<ScoreInfo.ScoreByMonth> {

    public ScoreByMonthAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        return new ScoreByMonthViewHolder(parent);
    }

}
