/*
 * Toggle drawn as a rounded track with a white knob. Tapping flips the state, redraws and notifies
 * the listener, while setOn, turnOn and setOff change the state without notifying. The three
 * listener setters all store the same single listener, so the last call wins.
 */
package com.elvolio.wujiesq.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 开关：点击切换，切换时回调OnChanged；setOn/setOff只改状态不回调
 */
public class SwitchView extends View {

	public interface OnChangedListener {
		void OnChanged(View view, boolean checkState);
	}

	private boolean on;
	private OnChangedListener listener;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF rect = new RectF();

	public SwitchView(Context context) {
		this(context, null);
	}

	public SwitchView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setClickable(true);
		// The click listener flips the state before notifying, so the listener receives the new
		// state.
		setOnClickListener(v -> {
			on = !on;
			invalidate();
			if (listener != null) {
				listener.OnChanged(SwitchView.this, on);
			}
		});
	}

	public void SetOnChangedListener(OnChangedListener listener) {
		this.listener = listener;
	}

	public void setOnStateChangedListener(OnChangedListener listener) {
		this.listener = listener;
	}

	public void setOnSwitchListener(OnChangedListener listener) {
		this.listener = listener;
	}

	/**
	 * Redraws but does not notify the listener.
	 */
	public void setOn() {
		on = true;
		invalidate();
	}

	public void turnOn() {
		setOn();
	}

	public void setOff() {
		on = false;
		invalidate();
	}

	public boolean isOn() {
		return on;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		float density = getResources().getDisplayMetrics().density;
		// Preferred size is 48x28dp unless the parent's spec limits it.
		setMeasuredDimension(resolveSize((int) (48 * density), widthMeasureSpec), resolveSize((int) (28 * density), heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// r is half the height, so the track's ends are semicircles.
		float h = getHeight(), w = getWidth(), r = h / 2;
		paint.setColor(on ? 0xFFFF6633 : 0xFFDDDDDD);
		rect.set(0, 0, w, h);
		canvas.drawRoundRect(rect, r, r, paint);
		paint.setColor(Color.WHITE);
		// The knob sits at the right end when on and the left end when off, 2px smaller than the
		// track ends so a rim shows. Example: a 56px-tall view gives a knob of radius 26 at x=28
		// or x=w-28.
		canvas.drawCircle(on ? w - r : r, r, r - 2, paint);
	}
}
