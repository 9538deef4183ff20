/*
 * Shows a bottom action sheet as a title-less Dialog with two full-width rows: a red delete row at
 * index 0 and a grey cancel row at index 1. Tapping delete dismisses the dialog and reports index
 * 0 through OnActionSheetSelected. Tapping cancel, or touching outside, cancels the dialog, and
 * that goes to the supplied OnCancelListener instead.
 */
package com.elvolio.wujiesq.widget.delslidelistview;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 底部操作菜单：第0项“删除”，下面是“取消”
 */
public class ActionSheet {

    /**
     * Receives the index of the chosen row; with the click handler below, only index 0 ever
     * reaches it.
     */
    public interface OnActionSheetSelected {
        void onClick(int whichButton);
    }

    /**
     * Shows the dialog at once and returns it so the caller can close it later.
     * actionSheetSelected must not be null, because the delete row calls it without a check.
     */
    public static Dialog showSheet(Context context, final OnActionSheetSelected actionSheetSelected,
                                   DialogInterface.OnCancelListener cancelListener) {
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        float density = context.getResources().getDisplayMetrics().density;
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        String[] items = {"删除", "取消"};
        for (int i = 0; i < items.length; i++) {
            // A final copy of the loop index, so each click lambda keeps its own row number.
            final int which = i;
            TextView item = new TextView(context);
            item.setText(items[i]);
            item.setTextSize(16);
            item.setTextColor(i == 0 ? Color.RED : Color.DKGRAY);
            item.setGravity(Gravity.CENTER);
            item.setPadding(0, (int) (14 * density), 0, (int) (14 * density));
            item.setOnClickListener(v -> {
                dialog.dismiss();
                // The dialog is dismissed before the callback runs, so the callback sees the sheet
                // already gone.
                if (which == 0) {
                    actionSheetSelected.onClick(which);
                } else {
                    // cancel after dismiss still sends the cancel event, so the cancel row ends up
                    // at cancelListener, the same as a touch outside.
                    dialog.cancel();
                }
            });
            root.addView(item, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        }
        dialog.setContentView(root);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setOnCancelListener(cancelListener);
        Window window = dialog.getWindow();
        if (window != null) {
            // A transparent window background, bottom gravity and MATCH_PARENT width let the white
            // rows span the bottom edge of the screen without the default dialog frame.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setGravity(Gravity.BOTTOM);
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            window.setAttributes(lp);
        }
        dialog.show();
        return dialog;
    }
}
