/*
 * Builds the sign-in result dialog entirely in code. A vertical, white, rounded LinearLayout gets
 * its text rows from addText, an optional one-row calendar of the week's entries, and a close row
 * that dismisses the dialog. Before the calendar is filled, todayIndex picks the entry for the
 * current weekday and every entry is given that index.
 */
package com.elvolio.wujiesq.v2.user.signin;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elvolio.wujiesq.util.Utils;
import com.elvolio.wujiesq.v2.pojo.SignIn;
import com.elvolio.wujiesq.v2.user.signin.adapter.CalendarAdapter;

import java.util.Calendar;
import java.util.List;

/**
 * Shown after signing in: the points got today, the days signed in a row, the week's points with
 * today marked, and what tomorrow brings.
 */
public class SignInDialog extends Dialog {
    /**
     * Monday comes first. todayIndex compares these labels with each entry's getDay.
     */
    private static final String[] WEEK_DAYS = {"一", "二", "三", "四", "五", "六", "日"};

    public SignInDialog(Context context, int themeResId, SignIn signIn) {
        super(context, themeResId);
        // The title bar is removed before setContentView, since Android requires window features
        // to be requested before content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // 16dp serves as the padding and, halved, as the 8dp corner radius.
        int pad = Utils.dip2px(context, 16);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER_HORIZONTAL);
        root.setPadding(pad, pad, pad, pad);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.WHITE);
        bg.setCornerRadius(pad / 2f);
        root.setBackground(bg);

        addText(root, "签到成功 +" + signIn.getToday_score() + "积分", 18, Color.BLACK);
        addText(root, "已连续签到" + signIn.getSerial_sign() + "天", 14, Color.DKGRAY);

        List<SignIn.DateScore> days = signIn.getLists();
        // An empty list is skipped as well as null, because a GridLayoutManager with zero spans
        // throws.
        if (days != null && days.size() > 0) {
            int today = todayIndex(days);
            for (SignIn.DateScore day : days) {
                day.setTodayPosition(today);
            }
            RecyclerView calendar = new RecyclerView(context);
            // There is one column per entry, so seven entries lie in a single row.
            calendar.setLayoutManager(new GridLayoutManager(context, days.size()));
            CalendarAdapter adapter = new CalendarAdapter(context);
            calendar.setAdapter(adapter);
            adapter.addAll(days);
            root.addView(calendar, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT));
        }

        addText(root, "明日签到可得" + signIn.getTomorrow_score() + "积分", 14, Color.DKGRAY);
        TextView close = addText(root, "我知道了", 16, Color.RED);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        setContentView(root);
    }

    /**
     * The entry whose day is today's weekday; the days are labelled 一 to 日.
     */
    private static int todayIndex(List<SignIn.DateScore> days) {
        int dayOfWeek = Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
        // DAY_OF_WEEK runs from Sunday = 1 to Saturday = 7, and adding 5 mod 7 shifts it to Monday
        // = 0. For example, Monday 2 gives 0 (一) and Sunday 1 gives 6 (日).
        String label = WEEK_DAYS[(dayOfWeek + 5) % 7];
        for (int i = 0; i < days.size(); i++) {
            if (label.equals(days.get(i).getDay())) {
                return i;
            }
        }
        // When no entry carries today's label, the weekday index itself is returned, e.g. 2 on a
        // Wednesday.
        return (dayOfWeek + 5) % 7;
    }

    /**
     * Appends a full-width centred text row with 6dp above and below it. It returns the view so
     * the caller can attach a listener.
     */
    private static TextView addText(LinearLayout parent, CharSequence text, int sp, int color) {
        TextView view = new TextView(parent.getContext());
        view.setText(text);
        view.setTextSize(sp);
        view.setTextColor(color);
        view.setGravity(Gravity.CENTER);
        int pad = Utils.dip2px(parent.getContext(), 6);
        view.setPadding(0, pad, 0, pad);
        parent.addView(view, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        return view;
    }
}
