/*
 * Tab button made of a text label above a 2dp bar in the selection colour. The setSelected
 * override keeps the text colour and the bar's visibility in step with the view's own selected
 * state, so a parent that calls setSelected on its children switches tabs correctly.
 */
package com.elvolio.wujiesq.widget;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 标签按钮：文字加底部指示条，选中时文字变色并显示指示条
 */
public class WjsqTabMenuLinearLayout extends LinearLayout {

	private static final int COLOR_SELECTED = 0xFFFF6633;
	private final TextView textView;
	private final View indicator;

	public WjsqTabMenuLinearLayout(Context context) {
		super(context);
		setOrientation(VERTICAL);
		setGravity(Gravity.CENTER_HORIZONTAL);
		// Zero width with weight 1 makes tabs share a horizontal LinearLayout's width equally.
		setLayoutParams(new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		float density = context.getResources().getDisplayMetrics().density;
		textView = new TextView(context);
		textView.setGravity(Gravity.CENTER);
		textView.setTextSize(15);
		textView.setPadding(0, (int) (10 * density), 0, (int) (10 * density));
		addView(textView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		indicator = new View(context);
		indicator.setBackgroundColor(COLOR_SELECTED);
		addView(indicator, new LayoutParams(LayoutParams.MATCH_PARENT, (int) (2 * density)));
		// Starts with the unselected look: dark grey text and a hidden bar.
		setSelected(false);
	}

	public void setText(String text) {
		textView.setText(text);
	}

	@Override
	public void setSelected(boolean selected) {
		super.setSelected(selected);
		textView.setTextColor(selected ? COLOR_SELECTED : Color.DKGRAY);
		// INVISIBLE rather than GONE keeps the bar's 2dp height, so the tab's height does not
		// change when it is selected.
		indicator.setVisibility(selected ? VISIBLE : INVISIBLE);
	}
}
