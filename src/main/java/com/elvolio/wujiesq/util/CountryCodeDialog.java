/*
 * Builds and shows a bottom list dialog in code: a confirm row above a single-choice ListView. The
 * dialog and the chosen index live in static fields shared by every caller, so only one such
 * dialog is tracked at a time, and each new show replaces both.
 */
package com.elvolio.wujiesq.util;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.elvolio.wujiesq.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 底部弹出的单选列表（国家区号、品牌分类等）。确定按钮的id为btn_confirm，点击交给调用者的监听，
 * 调用者再用getSelectedIndex取选中项、getDialog关闭
 */
public class CountryCodeDialog {

    private static Dialog dialog;
    private static int selectedIndex;

    /**
     * @param current 当前值，列表中与之相同的一项预先选中
     * @param options 每项为String，或String[]（[1]为显示的名字）
     */
    public static void show(String current, List<?> options, Context context, int width, int height,
                            View.OnClickListener confirmListener, View anchor) {
        List<String> names = new ArrayList<String>();
        // Defaults to the first item when nothing matches current, including when current is null.
        selectedIndex = 0;
        for (int i = 0; i < options.size(); i++) {
            Object o = options.get(i);
            // A String[] option must have at least two elements, or reading [1] throws.
            String name = o instanceof String[] ? ((String[]) o)[1] : String.valueOf(o);
            names.add(name);
            // With duplicate names the last match wins, since the loop keeps going after a match.
            if (name.equals(current)) {
                selectedIndex = i;
            }
        }
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        TextView confirm = new TextView(context);
        confirm.setId(R.id.btn_confirm);
        confirm.setText("确定");
        confirm.setTextSize(16);
        confirm.setTextColor(0xFFFF6633);
        confirm.setGravity(Gravity.END);
        int pad = Utils.dip2px(context, 12);
        confirm.setPadding(pad, pad, pad, pad);
        confirm.setOnClickListener(confirmListener);
        root.addView(confirm);
        ListView list = new ListView(context);
        list.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        list.setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_list_item_single_choice, names));
        list.setItemChecked(selectedIndex, true);
        list.setSelection(selectedIndex);
        // Clicks only update the static index; nothing is handed back until the caller's confirm
        // listener reads getSelectedIndex.
        list.setOnItemClickListener((parent, view, position, id) -> selectedIndex = position);
        // The list takes a third of the given height, so 1920 gives 640px.
        root.addView(list, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height / 3));
        dialog.setContentView(root);
        Window window = dialog.getWindow();
        if (window != null) {
            // Clears the default window background so only the white layout shows, docked to the
            // bottom.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setGravity(Gravity.BOTTOM);
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = width;
            window.setAttributes(lp);
        }
        dialog.show();
    }

    public static Dialog getDialog() {
        // Null until show is first called; after that, the most recently shown dialog.
        return dialog;
    }

    public static int getSelectedIndex() {
        return selectedIndex;
    }
}
