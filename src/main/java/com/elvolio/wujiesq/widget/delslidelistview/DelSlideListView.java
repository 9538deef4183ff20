/*
 * ListView that also passes its touches to a GestureDetector. A leftward, mostly horizontal fling
 * that starts on a row the delete listener accepts records that row as swiped and reports it
 * through onDelete. A single tap clears any recorded row, calling onBack, and then reports the
 * tap. swipedPosition is the state the two gestures share; deleteItem clears it without calling
 * onBack.
 */
package com.elvolio.wujiesq.widget.delslidelistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ListView;

/**
 * 向左滑动某行时回调删除监听（该行可删时）；单击回调单击监听
 */
public class DelSlideListView extends ListView {

    private OnDeleteListioner deleteListioner;
    private ListViewonSingleTapUpListenner singleTapUpListenner;
    /**
     * The row of the last accepted fling, or INVALID_POSITION when no row is waiting.
     */
    private int swipedPosition = INVALID_POSITION;
    private final GestureDetector detector;

    public DelSlideListView(Context context) {
        this(context, null);
    }

    public DelSlideListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        detector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                if (swipedPosition != INVALID_POSITION) {
                    swipedPosition = INVALID_POSITION;
                    if (deleteListioner != null) {
                        deleteListioner.onBack();
                    }
                }
                if (singleTapUpListenner != null) {
                    singleTapUpListenner.onSingleTapUp();
                }
                // Returning false leaves the tap unconsumed, so the ListView still handles the row
                // click.
                return false;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // e1 may be null when the detector missed the down event; without a delete
                // listener there is nothing to report.
                if (e1 == null || deleteListioner == null) {
                    return false;
                }
                float dx = e2.getX() - e1.getX();
                // The fling must go left, and its horizontal distance must be more than twice the
                // vertical one: dx -120 with dy 50 passes (120 > 100), dy 70 does not (120 < 140).
                if (dx < 0 && Math.abs(dx) > Math.abs(e2.getY() - e1.getY()) * 2) {
                    // The row is taken at the point where the fling started, in this view's
                    // coordinates.
                    int position = pointToPosition((int) e1.getX(), (int) e1.getY());
                    if (position != INVALID_POSITION && deleteListioner.isCandelete(position)) {
                        swipedPosition = position;
                        deleteListioner.onDelete(position);
                        // Returning true marks the fling as handled, which onTouchEvent turns into
                        // a cancel.
                        return true;
                    }
                }
                return false;
            }
        });
    }

    public void setDeleteListioner(OnDeleteListioner listener) {
        deleteListioner = listener;
    }

    public void setSingleTapUpListenner(ListViewonSingleTapUpListenner listener) {
        singleTapUpListenner = listener;
    }

    /**
     * 滑动的那一行已删除
     */
    public void deleteItem() {
        swipedPosition = INVALID_POSITION;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (detector.onTouchEvent(ev)) {
            // A handled gesture reaches the ListView as ACTION_CANCEL, so the list stops its touch
            // handling and does not click the row. The event object itself is changed.
            ev.setAction(MotionEvent.ACTION_CANCEL);
        }
        return super.onTouchEvent(ev);
    }
}
