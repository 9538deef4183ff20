/*
 * Vertical index bar of "#" and A–Z drawn in equal cells. Touching or sliding maps the finger's Y
 * to a cell, highlights it and reports its letter only when the cell changes. Lifting or
 * cancelling clears the highlight and calls onReset. Two listener types are accepted, and the
 * simpler one is wrapped so it gets letters but ignores the reset.
 */
package com.elvolio.wujiesq.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 字母快速索引条：按住或滑动时回调所在字母，松手时回调onReset
 */
public class QuickLetterListView extends View {

	public interface OnLetterChangeListener {
		void onLetterChange(String letter);

		void onReset();
	}

	public interface LetterChangeListener {
		void onLetterChanged(String letter);
	}

	private static final String[] LETTERS = {"#", "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M",
			"N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z"};
	private OnLetterChangeListener listener;
	/**
	 * Index into LETTERS of the highlighted cell, or -1 for none.
	 */
	private int current = -1;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public QuickLetterListView(Context context) {
		this(context, null);
	}

	public QuickLetterListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// 12sp text, scaled with the user's font-size setting.
		paint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
		paint.setTextAlign(Paint.Align.CENTER);
	}

	public void setOnLetterChangeListener(OnLetterChangeListener listener) {
		this.listener = listener;
	}

	/**
	 * Replaces any listener set through the other overload, since only one listener is kept.
	 */
	public void setOnLetterChangeListener(final LetterChangeListener listener) {
		this.listener = new OnLetterChangeListener() {
			@Override
			public void onLetterChange(String letter) {
				listener.onLetterChanged(letter);
			}

			@Override
			public void onReset() {
			}
		};
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		float density = getResources().getDisplayMetrics().density;
		// Preferred size is 24dp wide and 18dp per letter, 27 letters giving 486dp tall, unless
		// the parent's spec limits it.
		setMeasuredDimension(resolveSize((int) (24 * density), widthMeasureSpec),
				resolveSize((int) (LETTERS.length * 18 * density), heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float cell = getHeight() / (float) LETTERS.length;
		for (int i = 0; i < LETTERS.length; i++) {
			paint.setColor(i == current ? 0xFFFF6633 : Color.GRAY);
			// The baseline sits three quarters of the way down each cell, so the text lands
			// roughly in the cell's middle.
			canvas.drawText(LETTERS[i], getWidth() / 2f, cell * i + cell * 0.75f, paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Example: height 540px; y=95 gives 95/540*27 = 4.75, so index 4, "D". Clamping maps
		// touches above or below the bar to "#" or "Z".
		int index = (int) (event.getY() / getHeight() * LETTERS.length);
		index = Math.max(0, Math.min(LETTERS.length - 1, index));
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
			case MotionEvent.ACTION_MOVE:
				if (index != current) {
					current = index;
					invalidate();
					if (listener != null) {
						listener.onLetterChange(LETTERS[index]);
					}
				}
				// Returning true for the press keeps the following moves and the release coming to
				// this view.
				return true;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				current = -1;
				invalidate();
				if (listener != null) {
					listener.onReset();
				}
				return true;
		}
		return super.onTouchEvent(event);
	}
}
