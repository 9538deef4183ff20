/*
 * Builds the bottom menu in code rather than from a layout: a white vertical list of centered text
 * rows, docked to the bottom of the window at full width. Each row carries a fixed view id and the
 * caller's listener, so the listener tells the choices apart by id; this class does not dismiss
 * the dialog on a tap.
 */
package com.elvolio.wujiesq.v2.message;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elvolio.wujiesq.R;
import com.elvolio.wujiesq.util.Utils;
import com.elvolio.wujiesq.v2.pojo.Agent;

/**
 * The "more" menu at the bottom of a chat with an agent: make the user's phone number public to
 * the agent (until it is), or cancel. The choices go to the screen's click listener.
 */
public class ConversationMenuDialog extends Dialog {

    public ConversationMenuDialog(Context context, int themeResId, Agent agent, View.OnClickListener listener) {
        super(context, themeResId);
        // requestWindowFeature must run before setContentView, so the title is dropped before any
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        // A null agent still shows the public-phone row; only an agent whose getIsPub is "1" hides
        // it.
        if (agent == null || !"1".equals(agent.getIsPub())) {
            addItem(root, R.id.tv_public, "向经纪人公开手机号", listener);
        }
        addItem(root, R.id.tv_cancel, "取消", listener);
        setContentView(root);
        Window window = getWindow();
        // getWindow can return null, hence the check before placing the dialog.
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    private static void addItem(LinearLayout parent, int id, String text, View.OnClickListener listener) {
        TextView item = new TextView(parent.getContext());
        item.setId(id);
        item.setText(text);
        item.setTextSize(16);
        item.setTextColor(Color.BLACK);
        item.setGravity(Gravity.CENTER);
        // 14 dp of vertical padding, converted to pixels for the screen's density.
        int pad = Utils.dip2px(parent.getContext(), 14);
        item.setPadding(0, pad, 0, pad);
        item.setOnClickListener(listener);
        parent.addView(item, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
    }
}
