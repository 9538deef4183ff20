/*
 * Renders a sign-in calendar day inside the past range with the item_sign_in_dialog_calendar
 * layout. It writes the day's score and day text straight into the bound views, and setData from
 * the adapter goes through bindScore.
 */
package com.elvolio.wujiesq.v2.user.signin.adapter;

import android.databinding.DataBindingUtil;
import android.view.ViewGroup;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.elvolio.wujiesq.R;
import com.elvolio.wujiesq.databinding.PastCalendarBinding;
import com.elvolio.wujiesq.v2.pojo.SignIn;

public class PastCalendarViewHolder extends BaseViewHolder<SignIn.DateScore> {

    private PastCalendarBinding binding;

    public PastCalendarViewHolder(ViewGroup parent) {
        super(parent, R.layout.item_sign_in_dialog_calendar);
        binding = DataBindingUtil.bind(itemView);
    }

    public void bindScore(SignIn.DateScore score) {
        super.setData(score);
        // The score gets a leading plus sign, so a score of 5 reads "+5".
        binding.tvScore.setText("+" + score.getScore());
        binding.tvDay.setText(score.getDay());
    }

    @Override
    public void setData(SignIn.DateScore data) {
        bindScore(data);
    }

}
