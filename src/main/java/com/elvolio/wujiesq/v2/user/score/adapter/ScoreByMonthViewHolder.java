/*
 * Shows one month of score history as a row that holds its own nested list. The constructor binds
 * item_score_by_month and gives rvScoreLog a vertical LinearLayoutManager and a ScoreLogAdapter.
 * Each bind sets the month on the layout and replaces that adapter's items with the month's log
 * entries.
 */
package com.elvolio.wujiesq.v2.user.score.adapter;

import android.databinding.DataBindingUtil;
import android.support.v7.widget.LinearLayoutManager;
import android.view.ViewGroup;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.elvolio.wujiesq.R;
import com.elvolio.wujiesq.databinding.ScoreByMonthBinding;
import com.elvolio.wujiesq.v2.pojo.ScoreInfo;

public class ScoreByMonthViewHolder extends BaseViewHolder<ScoreInfo.ScoreByMonth> {

    private ScoreByMonthBinding binding;
    private ScoreLogAdapter scoreLogAdapter;

    public ScoreByMonthViewHolder(ViewGroup parent) {
        super(parent, R.layout.item_score_by_month);
        binding = DataBindingUtil.bind(itemView);
        binding.rvScoreLog.setLayoutManager(new LinearLayoutManager(getContext()));
        // The nested adapter is created once per holder and reused for every month this holder
        // later shows.
        scoreLogAdapter = new ScoreLogAdapter(getContext());
        binding.rvScoreLog.setAdapter(scoreLogAdapter);
    }

    public void bindMonth(ScoreInfo.ScoreByMonth month) {
        super.setData(month);
        binding.setMonth(month);
        // Holders are recycled for other months, so the nested adapter is emptied first. Without
        // this, a reused row would keep the previous month's entries ahead of the new ones.
        scoreLogAdapter.clear();
        scoreLogAdapter.addAll(month.getList());
    }

    @Override
    public void setData(ScoreInfo.ScoreByMonth data) {
        bindMonth(data);
    }

}
