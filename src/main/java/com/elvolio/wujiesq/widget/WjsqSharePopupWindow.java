/*
 * Bottom share panel built entirely in code. A white vertical column holds a four-column GridView
 * of share targets, with a cancel row under it, and is set as the content of a BasePopupWindow.
 * The grid stays empty and the cancel views get no listener from this class until setAdapter is
 * called.
 */
package com.elvolio.wujiesq.widget;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.elvolio.wujiesq.R;

/**
 * 底部分享面板：分享平台的网格，下面是取消按钮（ly_share_cancel / share_cancel）
 */
public class WjsqSharePopupWindow extends BasePopupWindow {

	private final GridView gridView;
	private final LinearLayout cancelLayout;
	private final TextView cancelView;

	public WjsqSharePopupWindow(Context context, int width, int height) {
		super(context);
		// Padding values are in dp, multiplied by density; at density 3 the grid's 16dp padding is
		// 48 px.
		float density = context.getResources().getDisplayMetrics().density;
		LinearLayout root = new LinearLayout(context);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setBackgroundColor(Color.WHITE);
		gridView = new GridView(context);
		gridView.setNumColumns(4);
		gridView.setGravity(Gravity.CENTER);
		gridView.setPadding(0, (int) (16 * density), 0, (int) (16 * density));
		root.addView(gridView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		cancelLayout = new LinearLayout(context);
		// The cancel row and its text get the resource ids ly_share_cancel and share_cancel, so
		// code that looks them up by id, or compares the id of a clicked view, finds them.
		cancelLayout.setId(R.id.ly_share_cancel);
		cancelView = new TextView(context);
		cancelView.setId(R.id.share_cancel);
		cancelView.setText("取消");
		cancelView.setTextSize(16);
		cancelView.setGravity(Gravity.CENTER);
		cancelView.setPadding(0, (int) (12 * density), 0, (int) (12 * density));
		cancelLayout.addView(cancelView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		root.addView(cancelLayout);
		setContentView(root);
		// The width comes from the caller; the height is set to WRAP_CONTENT so the popup is as
		// tall as the grid plus the cancel row.
		setWidth(width);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
	}

	/**
	 * The touch listener covers the grid as a whole, not single items. One click listener is set
	 * on both the cancel row and its text, so a tap on either one reaches it.
	 */
	public void setAdapter(ListAdapter adapter, View.OnTouchListener touchListener, View.OnClickListener clickListener) {
		gridView.setAdapter(adapter);
		gridView.setOnTouchListener(touchListener);
		cancelLayout.setOnClickListener(clickListener);
		cancelView.setOnClickListener(clickListener);
	}
}
