/*
 * Builds dialog content in code instead of layouts. install makes a dialog title-less, with a
 * vertical white rounded panel as content sized to 85% of screen width, and returns that panel.
 * text adds centred text lines, row adds a horizontal row, and button adds equal-width buttons to
 * a row. Callers call install first and then add views in display order, because each helper
 * appends to the end of its parent.
 */
package com.elvolio.wujiesq.v2.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elvolio.wujiesq.util.Utils;

/**
 * 本包对话框共用的界面部件：白色圆角的竖排内容、文字行、按钮行
 */
class DialogViews {

    static LinearLayout install(Dialog dialog, Context context) {
        // requestWindowFeature must come before setContentView, or the platform throws.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        // The same 16dp value pads the panel and, halved to 8dp, rounds its corners.
        int pad = Utils.dip2px(context, 16);
        root.setPadding(pad, pad, pad, pad);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.WHITE);
        bg.setCornerRadius(pad / 2f);
        root.setBackground(bg);
        dialog.setContentView(root);
        Window window = dialog.getWindow();
        if (window != null) {
            // A transparent window background lets the panel's rounded corners show instead of the
            // window's default frame.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            WindowManager.LayoutParams lp = window.getAttributes();
            // For example, a screen width of 1080 gives a window 918 wide; the height stays as the
            // window defines it.
            lp.width = (int) (Utils.getScreenWidth(context) * 0.85);
            window.setAttributes(lp);
        }
        return root;
    }

    static TextView text(LinearLayout parent, CharSequence text, int sp, int color) {
        TextView tv = new TextView(parent.getContext());
        tv.setText(text);
        tv.setTextSize(sp);
        tv.setTextColor(color);
        tv.setGravity(Gravity.CENTER);
        int pad = Utils.dip2px(parent.getContext(), 6);
        tv.setPadding(0, pad, 0, pad);
        parent.addView(tv);
        return tv;
    }

    static LinearLayout row(LinearLayout parent) {
        LinearLayout row = new LinearLayout(parent.getContext());
        row.setGravity(Gravity.CENTER);
        parent.addView(row);
        return row;
    }

    static TextView button(LinearLayout row, int id, String text, boolean primary, View.OnClickListener listener) {
        TextView tv = new TextView(row.getContext());
        // 0 means no id. Dialogs that route clicks to an outside listener pass ids so the listener
        // can tell the buttons apart.
        if (id != 0) {
            tv.setId(id);
        }
        tv.setText(text);
        tv.setTextSize(16);
        tv.setTextColor(primary ? 0xFFFF6633 : Color.GRAY);
        tv.setGravity(Gravity.CENTER);
        int pad = Utils.dip2px(row.getContext(), 12);
        tv.setPadding(pad, pad, pad, pad);
        tv.setOnClickListener(listener);
        // Width 0 with weight 1 splits the row evenly, so with two buttons each takes half.
        row.addView(tv, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        return tv;
    }
}
