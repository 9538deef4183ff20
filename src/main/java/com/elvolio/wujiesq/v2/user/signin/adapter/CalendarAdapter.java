/*
 * Lays out sign-in calendar days and picks a row style per position. View type 1 gets a
 * PastCalendarViewHolder, and any other type gets a FutureCalendarViewHolder. The type comes from
 * the today position stored on each item.
 */
package com.elvolio.wujiesq.v2.user.signin.adapter;

import android.content.Context;
import android.view.ViewGroup;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.elvolio.wujiesq.v2.pojo.SignIn;

public class CalendarAdapter extends RecyclerArrayAdapter<SignIn.DateScore> {

    public CalendarAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case 1:
                return new PastCalendarViewHolder(parent);
            default:
                return new FutureCalendarViewHolder(parent);
        }
    }

    @Override
    public int getViewType(int position) {
        SignIn.DateScore dateScore = getItem(position);
        // Each item carries today's position, and the one read here is the item's own at this
        // position.
        int todayPos = dateScore.getTodayPosition();
        // The cap means only positions 0 to 3 can be past. For example, todayPos 5 gives past for
        // 0 to 3 and future from 4 on, todayPos 1 gives past for 0 and 1, and a negative value
        // makes every day future.
        if (todayPos > 3) {
            todayPos = 3;
        }
        if (position <= todayPos) {
            return 1;
        }
        return 2;
    }

}
