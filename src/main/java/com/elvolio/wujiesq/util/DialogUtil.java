/*
 * Builds a loading dialog showing a spinner above a white caption, on a translucent dark rounded
 * panel. The panel sits in an untitled window with a transparent background. Outside touches do
 * not close it; cancelable is left at the Dialog default.
 */
package com.elvolio.wujiesq.util;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public class DialogUtil {

	/**
	 * 加载中对话框，点外面不消失
	 */
	public static Dialog getProgressDialog(Context context) {
		Dialog dialog = new Dialog(context);
		// This must run before setContentView, or the request fails.
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		int pad = Utils.dip2px(context, 16);
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setGravity(Gravity.CENTER);
		layout.setPadding(pad, pad, pad, pad);
		GradientDrawable bg = new GradientDrawable();
		// The colour's alpha byte makes the dark panel partly see-through.
		bg.setColor(0xCC000000);
		bg.setCornerRadius(pad / 2f);
		layout.setBackground(bg);
		layout.addView(new ProgressBar(context));
		TextView text = new TextView(context);
		text.setText("加载中...");
		text.setTextColor(Color.WHITE);
		text.setPadding(0, pad / 2, 0, 0);
		layout.addView(text);
		dialog.setContentView(layout);
		dialog.setCanceledOnTouchOutside(false);
		if (dialog.getWindow() != null) {
			// Clearing the window background leaves only the rounded panel visible.
			dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		}
		return dialog;
	}
}
