/*
 * ScrollView with a header image that zooms while the content at the top is dragged down and
 * animates back on release. The listener hears onTurnOn on each scroll change to a positive
 * offset, onNormal on a change to zero or after a zoom resets, and onTurnDown on each downward
 * drag move at the top. The zoom needs setHeader; without a header only the scroll callbacks fire.
 */
package com.elvolio.wujiesq.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.ScrollView;

/**
 * 顶部带头图的ScrollView：在顶部下拉时头图放大（onTurnDown），松手复原；内容上滚时回调onTurnOn，回到顶部回调onNormal
 */
public class PullScrollView extends ScrollView {

	public interface OnTurnListener {
		void onTurnOn();

		void onTurnDown();

		void onNormal();
	}

	private ImageView header;
	private OnTurnListener onTurnListener;
	private float downY = -1;

	public PullScrollView(Context context) {
		super(context);
	}

	public PullScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setHeader(ImageView header) {
		this.header = header;
	}

	public void setOnTurnListener(OnTurnListener listener) {
		onTurnListener = listener;
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		if (onTurnListener != null) {
			// Runs on every scroll change, not only when crossing zero, so listeners may get
			// repeated onTurnOn or onNormal calls.
			if (t > 0) {
				onTurnListener.onTurnOn();
			} else {
				onTurnListener.onNormal();
			}
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Records the press point here as well, since a child may consume ACTION_DOWN and
		// onTouchEvent would then never see it.
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			downY = ev.getY();
		}
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				downY = ev.getY();
				break;
			case MotionEvent.ACTION_MOVE:
				float dy = ev.getY() - downY;
				if (getScrollY() == 0 && dy > 0 && header != null) {
					// Scale grows from 1 to at most 1.5; e.g. with a 200px header, a 100px drag
					// gives 1 + 100/400 = 1.25, and any drag of 200px or more gives 1.5.
					// Math.max(1, …) avoids dividing by zero before the header is laid out.
					float scale = 1 + Math.min(dy, header.getHeight()) / Math.max(1, 2f * header.getHeight());
					header.setScaleX(scale);
					header.setScaleY(scale);
					if (onTurnListener != null) {
						onTurnListener.onTurnDown();
					}
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				// Only a zoomed header is animated back, so plain scrolls don't report onNormal
				// from here.
				if (header != null && header.getScaleX() != 1f) {
					header.animate().scaleX(1f).scaleY(1f).setDuration(200).start();
					if (onTurnListener != null) {
						onTurnListener.onNormal();
					}
				}
				break;
		}
		return super.onTouchEvent(ev);
	}
}
