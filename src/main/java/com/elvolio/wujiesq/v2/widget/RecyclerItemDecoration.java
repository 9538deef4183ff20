/*
 * Draws solid strips between RecyclerView items and reserves room for them. getItemOffsets gives
 * each item dividerSize of inset: left and right for horizontal linear lists, top and bottom for
 * vertical ones, and all four sides for any other layout manager. onDraw chooses one routine by
 * layout manager. Horizontal lists get vertical strips and vertical lists get horizontal strips.
 * Any other manager goes to the grid or the staggered routine, depending on staggered. Each
 * routine draws the divider drawable into the strip when it is non-null, then fills the same
 * rectangle with paint.
 */
package com.elvolio.wujiesq.v2.widget;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class RecyclerItemDecoration extends RecyclerView.ItemDecoration {
    /**
     * Optional drawable painted into each strip before the paint fill covers the same bounds.
     */
    private Drawable divider;
    private Paint paint;
    /**
     * Strip thickness in pixels, also used as the per-side item inset.
     */
    private int dividerSize;
    private boolean staggered;
    private int color = Color.WHITE;

    public RecyclerItemDecoration(int dividerSize, int color) {
        this.dividerSize = dividerSize;
        this.color = color;
        // Anti-aliased fill paint in the constructor's color; the strips are drawn as filled
        // rectangles.
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(color);
        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeWidth(dividerSize * 2);
    }

    /**
     * Each strip starts at the child's right edge plus its right margin, is dividerSize wide and
     * spans the parent's padded height. Example: right 300, margin 0, size 10 gives x from 300 to
     * 310.
     */
    private void drawVerticalDividers(Canvas c, RecyclerView parent) {
        final int top = parent.getPaddingTop();
        final int bottom = parent.getMeasuredHeight() - parent.getPaddingBottom();

        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child
                    .getLayoutParams();
            final int left = child.getRight() + params.rightMargin;
            final int right = left + dividerSize;
            if (divider != null) {
                divider.setBounds(left, top, right, bottom);
                divider.draw(c);
            }
            if (paint != null)
                c.drawRect(left, top, right, bottom, paint);
        }
    }

    /**
     * Each strip starts below the child's bottom margin, is dividerSize tall and spans the
     * parent's padded width.
     */
    private void drawHorizontalDividers(Canvas c, RecyclerView parent) {
        final int left = parent.getPaddingLeft();
        final int right = parent.getMeasuredWidth() - parent.getPaddingRight();

        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child
                    .getLayoutParams();
            final int top = child.getBottom() + params.bottomMargin;
            final int bottom = top + dividerSize;
            if (divider != null) {
                divider.setBounds(left, top, right, bottom);
                divider.draw(c);
            }
            if (paint != null)
                c.drawRect(left, top, right, bottom, paint);
        }
    }

    private void drawGridDividers(Canvas c, RecyclerView parent) {
        // Only a GridLayoutManager is handled here; other managers get no strips drawn.
        if (!(parent.getLayoutManager() instanceof GridLayoutManager))
            return;
        GridLayoutManager lm = (GridLayoutManager) parent.getLayoutManager();
        final int childCount = parent.getChildCount();
        // Attached children placed before the adapter's last row get a bottom strip. A grid with
        // a single row still gives every child one.
        int rowCount = (lm.getItemCount() - 1) / lm.getSpanCount();
        if (rowCount < 1)
            rowCount = 1;
        // The first attached child's adapter position is subtracted, so the count follows the
        // scroll position and not just adapter indices.
        int lastCount = rowCount * lm.getSpanCount()
                - (childCount > 0 ? parent.getChildAdapterPosition(parent.getChildAt(0)) : 0);
        // Capped at the number of attached children, because the loop indexes only those.
        if (parent.getChildCount() < lastCount)
            lastCount = parent.getChildCount();
        // The child at specialRight gets no right strip, and the index then moves up by lm.getSpanCount(). For
        // example, with lm.getSpanCount() = 4 the skipped children are 3, 7 and 11.
        int specialRight = lm.getSpanCount() - 1;
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            if (i < lastCount) {
                final int top = child.getBottom() + params.bottomMargin;
                final int bottom = top + dividerSize;
                // The bottom strip covers the child's full width, margins included.
                final int left = child.getLeft() - params.leftMargin;
                final int right = child.getRight() + params.rightMargin;
                if (divider != null) {
                    divider.setBounds(left, top, right, bottom);
                    divider.draw(c);
                }
                if (paint != null) {
                    c.drawRect(left, top, right, bottom, paint);
                }
            }
            if (i != specialRight) {
                // The vertical extent follows the child's own top and bottom, plus dividerSize
                // below it.
                final int top = child.getTop() - params.topMargin;
                final int bottom = child.getBottom() + params.bottomMargin
                        + dividerSize;
                // The right strip starts at the child's right edge plus margin and is dividerSize
                // wide.
                final int left = child.getRight() + params.rightMargin;
                final int right = left + dividerSize;
                if (divider != null) {
                    divider.setBounds(left, top, right, bottom);
                    divider.draw(c);
                }
                if (paint != null)
                    c.drawRect(left, top, right, bottom, paint);
            } else
                specialRight = specialRight + lm.getSpanCount();
        }
    }

    /**
     * Lays out strips from each child's index and measured size rather than from its actual
     * position. Right, top and left strip extents are computed from the row (i / spanCount) and
     * column (i + 1) of that index, assuming every cell has the same size. The layout manager is
     * cast to GridLayoutManager with no type check.
     */
    private void drawStaggeredDividers(Canvas c, RecyclerView parent) {
        GridLayoutManager lm = (GridLayoutManager) parent.getLayoutManager();
        final int childCount = parent.getChildCount();
        final int spanCount = lm.getSpanCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child
                    .getLayoutParams();
            // Bottom strip below each child, its width growing with the child index.
            final int top = child.getBottom() + params.bottomMargin;
            final int bottom = top + dividerSize;
            final int left = child.getPaddingLeft() + params.leftMargin + dividerSize;
            final int right = left + child.getMeasuredWidth() * (i + 1) + dividerSize * i;
            if (divider != null) {
                divider.setBounds(left, top, right, bottom);
                divider.draw(c);
            }
            if (paint != null)
                c.drawRect(left, top, right, bottom, paint);
            // Right strip whose vertical extent is computed from the row number. Example: span 2,
            // i = 3, topMargin 0, height 100, size 10 gives row factor 2, so top 20 and bottom 110
            // * 2 + 10 = 230.
            int top2 = (params.topMargin + dividerSize) * (i / lm.getSpanCount() + 1);
            int bottom2 = (child.getMeasuredHeight() + dividerSize) * (i / lm.getSpanCount() + 1)
                    + dividerSize;
            int left2 = child.getRight() + params.rightMargin;
            int right2 = left2 + dividerSize;
            if (divider != null) {
                divider.setBounds(left2, top2, right2, bottom2);
                divider.draw(c);
            }
            if (paint != null)
                c.drawRect(left2, top2, right2, bottom2, paint);
            // Only children with an index in the first row get a top strip.
            if (i < spanCount) {
                int top3 = child.getTop() + params.topMargin;
                int bottom3 = top3 + dividerSize;
                int left3 = (dividerSize + params.leftMargin) * (i + 1);
                int right3 = left3 + child.getMeasuredWidth() * (i + 1) + dividerSize * i;
                if (divider != null) {
                    divider.setBounds(left3, top3, right3, bottom3);
                    divider.draw(c);
                }
                if (paint != null) {
                    c.drawRect(left3, top3, right3, bottom3, paint);
                }
            }
            // Only children at the start of a row (index divisible by spanCount) get a left strip,
            // with the same vertical extent as the right strip.
            if (i % spanCount == 0) {
                int top4 = (params.topMargin + dividerSize) * (i / lm.getSpanCount() + 1);
                int bottom4 = (child.getMeasuredHeight() + dividerSize) * (i / lm.getSpanCount() + 1)
                        + dividerSize;
                int left4 = child.getLeft() + params.leftMargin;
                int right4 = left4 + dividerSize;
                if (divider != null) {
                    divider.setBounds(left4, top4, right4, bottom4);
                    divider.draw(c);
                }
                if (paint != null)
                    c.drawRect(left4, top4, right4, bottom4, paint);
            }
        }
    }

    @Override
    public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(canvas, parent, state);
        // With no layout manager there is nothing to measure, so nothing is drawn.
        if (parent.getLayoutManager() == null) return;
        // GridLayoutManager extends LinearLayoutManager, so it is excluded explicitly to reach the
        // grid branch.
        if (parent.getLayoutManager() instanceof LinearLayoutManager
                && !(parent.getLayoutManager() instanceof GridLayoutManager)) {
            int orientation = ((LinearLayoutManager) parent.getLayoutManager()).getOrientation();
            // 0: horizontal orientation
            if (orientation == 0) {
                drawVerticalDividers(canvas, parent);
            } else {
                drawHorizontalDividers(canvas, parent);
            }
        } else if (!staggered) {
            drawGridDividers(canvas, parent);
        } else {
            drawStaggeredDividers(canvas, parent);
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent,
            RecyclerView.State state) {
        // No inset is added until a layout manager is set.
        if (parent.getLayoutManager() == null) return;
        if (parent.getLayoutManager() instanceof LinearLayoutManager
                && !(parent.getLayoutManager() instanceof GridLayoutManager)) {
            int orientation = ((LinearLayoutManager) parent.getLayoutManager()).getOrientation();
            // 0: horizontal orientation
            if (orientation == 0) {
                outRect.set(dividerSize, 0, dividerSize, 0);
            } else {
                outRect.set(0, dividerSize, 0, dividerSize);
            }
        } else {
            // Every side gets dividerSize, so neighbouring grid cells end up 2 * dividerSize
            // apart.
            outRect.set(dividerSize, dividerSize, dividerSize,
                    dividerSize);
        }
    }
}
