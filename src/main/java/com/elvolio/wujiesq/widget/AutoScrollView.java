package com.elvolio.wujiesq.widget;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

/**
 * A {@link android.widget.ScrollView} that scrolls its content by itself, one pixel per
 * {@link #getSpeed()} milliseconds. When the end is reached it rests for
 * {@link #getPeriod()} milliseconds and then jumps back to the top.
 * <p><i>Note: by default it won't scroll unless setScrolled(true) is called</i></p>
 */
public class AutoScrollView extends ScrollView {
    /**
     * Runnables posted here run on the looper of the thread that built the view; the scroll loop
     * and the resume poll share it.
     */
    private final Handler handler = new Handler();
    private long speed = 50;
    private boolean scrolled = false;
    private boolean pausedByTouch = false;
    private int scrollOffset = 0;
    private long period = 1000;

    private double downY;
    private double downX;
    /**
     * Starts at -1 so the first tick never reads as "no movement" while the view sits at the top.
     */
    private int lastScrollY = -1;
    private int type = AUTO_SCROLL_FROM_BOTTOM_TO_TOP; //default value

    private static final int AUTO_SCROLL_FROM_BOTTOM_TO_TOP = 0;

    public AutoScrollView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AutoScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (scrolled || pausedByTouch) {
            setScrolled(true);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        handler.removeCallbacksAndMessages(null);
        super.onDetachedFromWindow();
    }

    /**
     * Each call posts its own self-reposting runnable. A chain stops on its next tick once
     * scrolled is false.
     */
    private void startAutoScroll() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (AutoScrollView.this.scrolled) {
                    // No change since the previous tick means the last scrollTo was clamped: the
                    // end was reached.
                    if (lastScrollY == getScrollY()) {
                        // the end was reached: jump back to the top
                        scrollOffset = 0;
                        scrollTo(0, 0);
                        handler.postDelayed(this, speed);
                    } else {
                        lastScrollY = getScrollY();
                        // ScrollView clamps scrollTo to the content range. With content 300px
                        // taller than the view and speed 50, the end is reached after 300 ticks,
                        // about 15s.
                        scrollOffset++;
                        scrollTo(0, scrollOffset);
                        // rest for a while when the scroll position could not move any further
                        if (lastScrollY == getScrollY()) {
                            // After this rest the next tick sees no movement and jumps to the top,
                            // so the bottom is shown for period ms.
                            handler.postDelayed(this, period);
                        } else {
                            handler.postDelayed(this, speed);
                        }
                    }
                }
            }
        }, speed);
    }

    /**
     * Length of the stay time after scrolling to the end.
     *
     * @return default is {@code 1000}.
     */
    public long getPeriod() {
        return this.period;
    }

    /**
     * Interval to turn to the next row.
     *
     * @return default is {@code 50} (per 50ms scroll 1px).
     */
    public long getSpeed() {
        return this.speed;
    }


    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Intercepting every event keeps children from ever getting touches; all of them reach
        // onTouchEvent.
        return true;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean onTouchEvent(MotionEvent e) {
        switch (e.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = e.getX();
                downY = e.getY();
                if (type == AUTO_SCROLL_FROM_BOTTOM_TO_TOP) {
                    boolean resume = scrolled || pausedByTouch;
                    setScrolled(false);
                    pausedByTouch = resume;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                double upY = e.getY();
                double dru = downY - upY;
                double drl = e.getX() - downX;
                if (getParent() != null) {
                    // Keeps ancestors from taking the drag away from this view.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            case MotionEvent.ACTION_UP:
                if (type == AUTO_SCROLL_FROM_BOTTOM_TO_TOP && pausedByTouch) {
                    // Seeds the poll with the current position. Scrolling resumes only when two
                    // readings speed ms apart are equal, so a fling that is still moving is not
                    // overridden.
                    scrollOffset = getScrollY();
                    // resume auto scrolling once the fling has come to rest
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            int scrollY = getScrollY();
                            if (scrollOffset != scrollY) {
                                scrollOffset = scrollY;
                                handler.postDelayed(this, speed);
                            } else {
                                setScrolled(true);
                            }
                        }
                    }, speed);
                }
                break;
        }
        // The superclass still performs the manual drag and fling.
        return super.onTouchEvent(e);
    }

    /**
     * Set scroll action of the marquee.
     *
     * @param scroll pass in {@code true} to scroll the view.
     */
    public void setScrolled(boolean scroll) {
        // Passing false still posts one runnable, which exits on its first tick without reposting.
        this.scrolled = scroll;
        pausedByTouch = false;
        handler.removeCallbacksAndMessages(null);
        startAutoScroll();
    }

    /**
     * Set the scroll type. With {@code 0} a touch pauses the scrolling and
     * lifting the finger resumes it once the view has stopped moving.
     *
     * @param scrollType the scroll type.
     */
    @SuppressWarnings("unused")
    public void setType(int scrollType) {
        type = scrollType;
    }

    /**
     * Length of the stay time after scrolling to the end.
     *
     * @param milliSecondPeriod stay time, or rest time, in milliseconds.
     */
    public void setPeriod(long milliSecondPeriod) {
        this.period = milliSecondPeriod;
    }

    /**
     * Interval to turn to the next row, per self added 1 pixel.
     *
     * @param milliSecondDelay milliseconds per 1 pixel move.
     */
    public void setSpeed(long milliSecondDelay) {
        this.speed = milliSecondDelay;
    }
}
