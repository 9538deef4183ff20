/*
 * Draws 28 labels (an up arrow, A to Z and "#") in equal slots down the view. A touch maps its y
 * to a slot and scrolls the attached list: to the top for the arrow, or to the matching section of
 * the adapter's SectionIndexer. Nothing scrolls until setListView is called.
 */
package com.elvolio.wujiesq.hx.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SectionIndexer;

/**
 * The letter bar beside a contact list: touching a letter scrolls the list to that section of
 * its SectionIndexer adapter.
 */
public class Sidebar extends View {
	private static final String[] LETTERS = {"↑", "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K",
			"L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};

	private Paint paint;
	private ListView listView;

	public Sidebar(Context context) {
		this(context, null);
	}

	public Sidebar(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setColor(Color.DKGRAY);
		paint.setTextAlign(Paint.Align.CENTER);
		paint.setTextSize(getResources().getDisplayMetrics().scaledDensity * 10);
	}

	public void setListView(ListView listView) {
		this.listView = listView;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Equal slots: a 560 px view gives 20 px per label.
		float itemHeight = getHeight() / (float) LETTERS.length;
		float x = getWidth() / 2f;
		for (int i = 0; i < LETTERS.length; i++) {
			// The baseline sits at the slot bottom minus half the slack: with slot 20 and text 16,
			// label 0 sits at 18.
			canvas.drawText(LETTERS[i], x, itemHeight * (i + 1) - (itemHeight - paint.getTextSize()) / 2, paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
			case MotionEvent.ACTION_MOVE:
				// Shaded while touched, and cleared on up or cancel.
				setBackgroundColor(0x33000000);
				scrollTo(LETTERS[letterIndex(event.getY())]);
				return true;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				setBackgroundColor(Color.TRANSPARENT);
				return true;
		}
		return super.onTouchEvent(event);
	}

	private int letterIndex(float y) {
		// Truncates and clamps, so a finger above or below the view picks the first or last label.
		int index = (int) (y / (getHeight() / (float) LETTERS.length));
		return Math.max(0, Math.min(LETTERS.length - 1, index));
	}

	private void scrollTo(String letter) {
		if (listView == null) {
			return;
		}
		if ("↑".equals(letter)) {
			listView.setSelection(0);
			return;
		}
		ListAdapter adapter = listView.getAdapter();
		// A list with headers wraps its adapter, so the indexer is looked for on the inner
		// adapter.
		if (adapter instanceof HeaderViewListAdapter) {
			adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
		}
		if (!(adapter instanceof SectionIndexer)) {
			return;
		}
		SectionIndexer indexer = (SectionIndexer) adapter;
		Object[] sections = indexer.getSections();
		if (sections == null) {
			return;
		}
		// Searched from the end, so with repeated section names the last one wins; a letter with
		// no section leaves the list where it is.
		for (int i = sections.length - 1; i >= 0; i--) {
			if (letter.equals(String.valueOf(sections[i]))) {
				listView.setSelection(indexer.getPositionForSection(i));
				return;
			}
		}
	}
}
