/*
 * Zooms by scaling and translating the view itself, not its image matrix. A pinch changes the
 * clamped scale, a drag pans within the overhang, and every touch feeds both gesture detectors.
 */
package com.elvolio.wujiesq.hx.photoview;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * An image that pinches to zoom (1x to 3x), drags while zoomed and goes back to 1x on a double tap.
 * Taps and long presses still reach its click listeners.
 */
public class PhotoView extends ImageView {
	private static final float MAX_SCALE = 3f;

	private float scale = 1f;
	private ScaleGestureDetector scaleDetector;
	private GestureDetector gestureDetector;

	public PhotoView(Context context) {
		super(context);
		scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
			@Override
			public boolean onScale(ScaleGestureDetector detector) {
				// The factor is relative to the last event, so it multiplies: 2 × 1.2 gives 2.4,
				// clamped to the range 1 to 3.
				setZoom(scale * detector.getScaleFactor());
				return true;
			}
		});
		gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onSingleTapConfirmed(MotionEvent e) {
				return performClick();
			}

			@Override
			public void onLongPress(MotionEvent e) {
				performLongClick();
			}

			@Override
			public boolean onDoubleTap(MotionEvent e) {
				setZoom(1f);
				return true;
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
				if (scale > 1f) {
					// Scaling pivots on the center, so each side overhangs width × (scale − 1) /
					// 2: a view 400 px wide at 2x pans ±200.
					float maxX = getWidth() * (scale - 1f) / 2f;
					float maxY = getHeight() * (scale - 1f) / 2f;
					// distanceX is the old position minus the new one, so it is subtracted.
					setTranslationX(Math.max(-maxX, Math.min(maxX, getTranslationX() - distanceX)));
					setTranslationY(Math.max(-maxY, Math.min(maxY, getTranslationY() - distanceY)));
				}
				return true;
			}
		});
	}

	private void setZoom(float newScale) {
		scale = Math.max(1f, Math.min(MAX_SCALE, newScale));
		setScaleX(scale);
		setScaleY(scale);
		// At 1x any pan offset left over would keep the image off center.
		if (scale == 1f) {
			setTranslationX(0);
			setTranslationY(0);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		scaleDetector.onTouchEvent(event);
		// Skipped mid-pinch so that two fingers don't also pan or tap.
		if (!scaleDetector.isInProgress()) {
			gestureDetector.onTouchEvent(event);
		}
		// While zoomed the pager behind must not take the drag.
		if (scale > 1f && getParent() != null) {
			getParent().requestDisallowInterceptTouchEvent(true);
		}
		// Returning true keeps the rest of the gesture coming to this view.
		return true;
	}
}
