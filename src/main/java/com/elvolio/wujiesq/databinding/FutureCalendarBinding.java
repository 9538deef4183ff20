/*
 * Binds one day cell of the sign-in calendar layout, item_sign_in_dialog_calendar_2, exposing a
 * day label and a score label. It only looks the two views up; filling them is left to whoever
 * holds the binding.
 */
package com.elvolio.wujiesq.databinding;

import android.databinding.ViewDataBinding;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elvolio.wujiesq.R;

public class FutureCalendarBinding extends ViewDataBinding {

    public final TextView tvDay;
    public final TextView tvScore;

    protected FutureCalendarBinding(View root) {
        super(root);
        tvDay = (TextView) root.findViewById(R.id.tv_day);
        tvScore = (TextView) root.findViewById(R.id.tv_score);
    }

    public static FutureCalendarBinding bind(View view) {
        return new FutureCalendarBinding(view);
    }

    public static FutureCalendarBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static FutureCalendarBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The parent supplies layout params without the view being attached; the view is added by
        // hand only when attachToParent is true, and parent must then be non-null.
        View view = inflater.inflate(R.layout.item_sign_in_dialog_calendar_2, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }
}
