/*
 * Builds its whole layout in code in the constructor: a rounded white panel holding a centred
 * title, a scrolling list of the rules and a centred close text that dismisses the dialog. Each
 * rule adds two rows, its numbered trigger and its formatted actions, through addText, which gives
 * every row the same padding and full width.
 */
package com.elvolio.wujiesq.v2.share;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.elvolio.wujiesq.util.Utils;
import com.elvolio.wujiesq.v2.pojo.ShareRule;

import java.util.List;

/**
 * All the reward rules of a shared item: when each applies and what it gives, the amounts in red.
 */
public class ShareRuleDialog extends Dialog {

    public ShareRuleDialog(Context context, int themeResId, List<ShareRule> rules) {
        super(context, themeResId);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        int pad = Utils.dip2px(context, 16);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(pad, pad, pad, pad);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.WHITE);
        // The corner radius is half the padding value, so both change together when the 16 above
        // is edited.
        bg.setCornerRadius(pad / 2f);
        root.setBackground(bg);

        TextView title = addText(root, "分享规则", 18, Color.BLACK);
        title.setGravity(Gravity.CENTER);

        LinearLayout list = new LinearLayout(context);
        list.setOrientation(LinearLayout.VERTICAL);
        // A null list shows only the title and the close text, just as an empty one does.
        if (rules != null) {
            for (int i = 0; i < rules.size(); i++) {
                ShareRule rule = rules.get(i);
                // Numbers start at 1, e.g. the third rule reads "3. " before its trigger.
                addText(list, (i + 1) + ". " + rule.getTrigger(), 14, Color.DKGRAY);
                addText(list, rule.getActionsFormat(), 14, Color.DKGRAY);
            }
        }
        ScrollView scroll = new ScrollView(context);
        scroll.addView(list);
        // Zero height with weight 1 lets the scroll view take the space left after the title and
        // close rows, so a long rule list scrolls instead of pushing the close text out of the
        // panel.
        root.addView(scroll, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));

        TextView close = addText(root, "知道了", 16, Color.RED);
        close.setGravity(Gravity.CENTER);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        setContentView(root);
    }

    private static TextView addText(LinearLayout parent, CharSequence text, int sp, int color) {
        TextView view = new TextView(parent.getContext());
        view.setText(text);
        view.setTextSize(sp);
        view.setTextColor(color);
        int pad = Utils.dip2px(parent.getContext(), 6);
        view.setPadding(0, pad, 0, pad);
        parent.addView(view, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        return view;
    }
}
