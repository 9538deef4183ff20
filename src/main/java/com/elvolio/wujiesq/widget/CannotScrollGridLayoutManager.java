/*
 * A GridLayoutManager whose vertical and horizontal scroll checks return false while canScroll is
 * false, so a RecyclerView using it lays out a grid that does not move under drags or flings; with
 * canScroll true each check defers to GridLayoutManager.
 */
package com.elvolio.wujiesq.widget;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.util.AttributeSet;

/**
 * 不能滚动的LayoutManager
 */
public class CannotScrollGridLayoutManager extends GridLayoutManager {
    /**
     * Gates both scroll checks and starts false.
     */
    private boolean canScroll = false;

    public CannotScrollGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    public CannotScrollGridLayoutManager(Context context, int spanCount, int orientation, boolean reverseLayout) {
        super(context, spanCount, orientation, reverseLayout);
    }

    public CannotScrollGridLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * RecyclerView consults this before scrolling along the vertical axis, so returning false
     * makes it ignore vertical gestures.
     */
    @Override
    public boolean canScrollVertically() {
        if (canScroll) {
            return super.canScrollVertically();
        } else {
            return false;
        }
    }

    @Override
    public boolean canScrollHorizontally() {
        if (canScroll) {
            return super.canScrollHorizontally();
        } else {
            return false;
        }
    }
}
