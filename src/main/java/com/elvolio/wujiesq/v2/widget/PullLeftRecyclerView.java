/*
 * Wraps a RecyclerView (child 0) and a BezierView indicator (child 1) and turns a leftward drag
 * past the list's right end into a "pull left" gesture. onLayout picks up both children, pins the
 * indicator to the end edge and attaches a scroll listener that tracks whether the list is moving.
 * dispatchTouchEvent does the gesture work only while the list cannot scroll further right and
 * pullState is not 2. In that case it measures the drag, moves the indicator's control point in
 * step with it, and on release calls OnPullLeftListener if the drag reached the indicator's width.
 * After the listener fires, pullState stays 2 and no new pull starts until resetPullState is
 * called.
 */
package com.elvolio.wujiesq.v2.widget;

import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.RelativeLayout;

public class PullLeftRecyclerView extends RelativeLayout {

    private OnPullLeftListener listener;
    private RecyclerView recyclerView;
    private View indicatorView;
    private RelativeLayout.LayoutParams indicatorParams;
    /**
     * Gesture state: 3 after construction or reset, 4 while the finger is at or right of its
     * start, 0 for a partial pull, 1 for a full pull, and 2 once the listener has fired.
     */
    private int pullState = 3;
    private BezierView bezierView;
    /**
     * Raw screen coordinates of the gesture start; downX == 0 is read as "no start recorded yet".
     */
    private float downX, downY;
    private int touchSlop;
    /**
     * Set by the scroll listener whenever the list leaves the idle state, or by the touch path
     * once a leftward drag passes touchSlop.
     */
    private boolean scrolling;
    private RecyclerView.OnScrollListener scrollListener;

    public PullLeftRecyclerView(Context context) {
        this(context, null);
    }

    public PullLeftRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PullLeftRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    private void attachScrollListener() {
        // Removes the previous listener so that repeated layout passes with changed == true do not
        // stack listeners.
        if (scrollListener != null)
            recyclerView.removeOnScrollListener(scrollListener);
        scrollListener = new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int dx) {
                super.onScrollStateChanged(recyclerView, dx);
                // The second parameter carries the new scroll state; 0 is
                // RecyclerView.SCROLL_STATE_IDLE, so dragging and settling both count as
                // scrolling.
                if (dx == 0)
                    scrolling = false;
                else scrolling = true;
            }
        };
        recyclerView.addOnScrollListener(scrollListener);
    }

    public void resetPullState() {
        // Puts pullState back to its initial value so the next pull at the end of the list can
        // fire the listener again.
        pullState = 3;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // A false value means the list cannot move further right, that is, its last item is fully
        // in view.
        boolean hasNext = ViewCompat.canScrollHorizontally(recyclerView, 1);
        Log.d("lw-canScrollH", hasNext+"");
        if (!hasNext && pullState != 2) {
            if (scrolling) {
                bezierView.setVisibility(VISIBLE);
                int width = bezierView.getViewWidth();
                switch (ev.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        downX = ev.getRawX();
                        downY = ev.getRawY();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        float moveX = ev.getRawX();
                        float moveY = ev.getRawY();
                        // A move with no recorded start uses its own position as the origin, so
                        // the distance starts at 0.
                        if (downX == 0)
                            downX = moveX;
                        // When the movement is mostly horizontal, the parent is kept from
                        // intercepting, so the drag stays with this view.
                        if (Math.abs(moveX - downX) > Math.abs(moveY - downY))
                            getParent().requestDisallowInterceptTouchEvent(true);
                        else getParent().requestDisallowInterceptTouchEvent(false);
                        // Positive when the finger has moved left. With width 120: a 50 px drag
                        // gives control point 70 and state 0, a drag of 150 gives control point 0
                        // and state 1, and a drag to the right gives control point 120 and state
                        // 4.
                        int distance = (int) (downX - moveX);
                        Log.d("lw-distance", distance + ", mDownX: " + downX + ", moveX: " + moveX);
                        if (distance <= 0) {
                            bezierView.setControlX(width);
                            pullState = 4;
                        } else if (distance > 0 && distance < width) {
                            pullState = 0;
                            bezierView.setControlX(width - distance);
                        } else {
                            pullState = 1;
                            bezierView.setControlX(width - width);
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                        // Releasing always returns the indicator's control point to its rest
                        // position, whether or not the pull completed.
                        bezierView.setControlX(width);
                        recyclerView.setFocusable(true);
                        recyclerView.setFocusableInTouchMode(true);
                        if (pullState == 0 || pullState == 1)
                            recyclerView.smoothScrollBy(-10, 0);
                        if (pullState == 1 && listener != null) {
                            // Set before the callback runs, so a pull can only trigger the
                            // listener again after resetPullState.
                            pullState = 2;
                            listener.onPullLeft();
                        }
                        downX = 0;
                        // The up event is passed to super, so children still receive it in
                        // this branch.
                        return super.dispatchTouchEvent(ev);
                    case MotionEvent.ACTION_CANCEL:
                        bezierView.setControlX(width);
                        downX = 0;
                        recyclerView.setFocusable(true);
                        recyclerView.setFocusableInTouchMode(true);
                        break;
                }
                // While a pull is in progress, the event is consumed here and never reaches the
                // list. The list also loses its pressed and focus states, so items do not show as
                // touched.
                if (pullState == 0 || pullState == 1) {
                    recyclerView.setPressed(false);
                    recyclerView.setFocusable(false);
                    recyclerView.setFocusableInTouchMode(false);
                    return true;
                }
            } else {
                // The list is idle: this only records the start X and switches scrolling on once a
                // leftward drag reaches touchSlop. Later events then go through the pull branch
                // above.
                switch (ev.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        downX = ev.getRawX();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        float moveX = ev.getRawX();
                        int distance = (int) (downX - moveX);
                        if (distance >= touchSlop)
                            scrolling = true;
                        break;
                }
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (changed) {
            indicatorView = getChildAt(1);
            if (indicatorView instanceof BezierView)
                bezierView = (BezierView) indicatorView;
            recyclerView = (RecyclerView) getChildAt(0);
            // If the list fills the container, the indicator is centred vertically on the end edge
            // and hidden until a pull begins. Otherwise the indicator is removed from layout.
            if (recyclerView.getWidth() >= getWidth()) {
                indicatorParams = (LayoutParams) bezierView.getLayoutParams();
                indicatorParams.addRule(RelativeLayout.CENTER_VERTICAL);
                indicatorParams.addRule(RelativeLayout.ALIGN_PARENT_END);
                bezierView.setVisibility(INVISIBLE);
            } else bezierView.setVisibility(GONE);
            attachScrollListener();
        }
    }

    public void setOnPullLeftListener(OnPullLeftListener l) {
        listener = l;
    }

    public interface OnPullLeftListener {
        void onPullLeft();
    }

}
