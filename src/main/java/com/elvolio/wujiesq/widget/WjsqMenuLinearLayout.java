/*
 * Bottom menu bar whose child views act as tabs. setListener gives every child one shared click
 * listener, and setSelected marks only the child that is the given view as selected. The two count
 * setters and showUserUnread put a red badge inside the tabs with ids ly_live and ly_user. badge()
 * builds each badge the first time it is needed and caches it in a field; later calls reuse it and
 * change only its text and visibility.
 */
package com.elvolio.wujiesq.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elvolio.wujiesq.R;

/**
 * 主界面底部菜单：子控件为各个标签（布局里给出），一次选中一个；消息、我的标签可显示未读标记
 */
public class WjsqMenuLinearLayout extends LinearLayout {

	/**
	 * Each badge stays null until its setter first finds a ViewGroup with the matching tab id;
	 * after that the same TextView is reused.
	 */
	private TextView liveBadge, userBadge;

	public WjsqMenuLinearLayout(Context context) {
		super(context);
	}

	public WjsqMenuLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Only the children present now get the listener, so tabs added later get none. The listener
	 * tells tabs apart by the view passed to onClick.
	 */
	public void setListener(View.OnClickListener listener) {
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).setOnClickListener(listener);
		}
	}

	public void selectFirst() {
		if (getChildCount() > 0) {
			setSelected(getChildAt(0));
		}
	}

	public void setSelected(View tab) {
		for (int i = 0; i < getChildCount(); i++) {
			// Identity comparison: if the given view is not one of the children, every tab ends up
			// unselected.
			getChildAt(i).setSelected(getChildAt(i) == tab);
		}
	}

	/**
	 * 消息标签的未读数，0隐藏
	 */
	public void setUnreadliveNumber(int count) {
		// The result is written back to the field, so the badge is created once and reused by
		// later calls.
		liveBadge = badge(liveBadge, R.id.ly_live);
		showCount(liveBadge, count);
	}

	/**
	 * 我的标签的未读数，0隐藏
	 */
	public void setUnreadUserNumber(int count) {
		userBadge = badge(userBadge, R.id.ly_user);
		showCount(userBadge, count);
	}

	/**
	 * 我的标签显示红点
	 */
	public void showUserUnread() {
		userBadge = badge(userBadge, R.id.ly_user);
		if (userBadge != null) {
			// With empty text only the 8dp minimum red shape shows, so the badge is a dot rather
			// than a number.
			userBadge.setText("");
			userBadge.setVisibility(VISIBLE);
		}
	}

	private static void showCount(TextView badge, int count) {
		if (badge != null) {
			// Counts above 99 read 99+. Zero or negative counts hide the badge, but the text is
			// still set, so a count of 0 leaves "0" behind a GONE view.
			badge.setText(count > 99 ? "99+" : String.valueOf(count));
			badge.setVisibility(count > 0 ? VISIBLE : GONE);
		}
	}

	private TextView badge(TextView badge, int tabId) {
		View tab = findViewById(tabId);
		// A cached badge is returned as is. If the tab is missing or is not a ViewGroup, null
		// comes back and the lookup is tried again on the next call.
		if (badge != null || !(tab instanceof ViewGroup)) {
			return badge;
		}
		badge = new TextView(getContext());
		badge.setTextColor(Color.WHITE);
		badge.setTextSize(10);
		badge.setGravity(Gravity.CENTER);
		// Sizes are in dp, turned into pixels by the screen density; at density 2 the badge is at
		// least 16x16 px with a 16 px corner radius.
		float density = getResources().getDisplayMetrics().density;
		badge.setMinWidth((int) (8 * density));
		badge.setMinHeight((int) (8 * density));
		badge.setPadding((int) (3 * density), 0, (int) (3 * density), 0);
		GradientDrawable bg = new GradientDrawable();
		bg.setColor(Color.RED);
		bg.setCornerRadius(8 * density);
		badge.setBackground(bg);
		// The badge starts hidden; only showCount with a positive count, or showUserUnread, makes
		// it visible.
		badge.setVisibility(GONE);
		((ViewGroup) tab).addView(badge, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		return badge;
	}
}
