/*
 * Binds one ScoreInfo.ScoreLog into an item_score_log row. The views are found once in the
 * constructor and refilled on each setData.
 */
package com.elvolio.wujiesq.v2.user.score.adapter;

import android.view.ViewGroup;
import android.widget.TextView;

import com.elvolio.wujiesq.R;
import com.elvolio.wujiesq.v2.pojo.ScoreInfo;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;

/**
 * One score change: what for, when, and the points with their sign.
 */
public class ScoreLogViewHolder extends BaseViewHolder<ScoreInfo.ScoreLog> {
    private TextView titleText;
    private TextView summaryText;
    private TextView timeText;
    private TextView scoreText;

    public ScoreLogViewHolder(ViewGroup parent) {
        super(parent, R.layout.item_score_log);
        titleText = $(R.id.tv_title);
        summaryText = $(R.id.tv_summary);
        timeText = $(R.id.tv_time);
        scoreText = $(R.id.tv_score);
    }

    @Override
    public void setData(ScoreInfo.ScoreLog log) {
        titleText.setText(log.getTitle());
        summaryText.setText(log.getSummary());
        timeText.setText(log.getCreated_at_formart());
        // The server's operation string is placed as the sign in front of the number. An operation
        // of + with a score of 10 gives +10. When the operation is null nothing is prefixed, so
        // the row shows just 10.
        String operation = log.getOperation() == null ? "" : log.getOperation();
        scoreText.setText(operation + log.getScore_num());
    }
}
