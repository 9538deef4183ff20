/*
 * Feeds ScoreInfo.ScoreLog entries to a list, such as the nested list inside each month row.
 * OnCreateViewHolder returns a ScoreLogViewHolder for every view type.
 */
package com.elvolio.wujiesq.v2.user.score.adapter;

import android.content.Context;
import android.view.ViewGroup;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.elvolio.wujiesq.v2.pojo.ScoreInfo;

public class ScoreLogAdapter extends RecyclerArrayAdapter<ScoreInfo.ScoreLog> {

    public ScoreLogAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        return new ScoreLogViewHolder(parent);
    }

}
