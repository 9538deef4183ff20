/*
 * Item decoration that draws the theme's list divider after every child of a RecyclerView. Lines
 * go below each item by default, or to its right when orientation is 1, and item offsets reserve
 * the same amount of space. Divider thickness comes from the drawable's intrinsic height or width,
 * read once in the constructor. Drawing happens in onDraw, beneath the item views.
 */
package com.elvolio.wujiesq.v2.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class DividerLine extends RecyclerView.ItemDecoration {

    /**
     * Resolved against the context's theme in the constructor.
     */
    private static final int[] ATTRS = new int[]{android.R.attr.listDivider};

    private Drawable    divider;
    private int dividerSize;
    private Paint paint;
    private int orientation;

    /**
     * Uses the theme's list divider, sized by its height, or by its width when orientation is 1.
     */
    public DividerLine(Context context, int orientation) {
        this.orientation = orientation;
        TypedArray a = context.obtainStyledAttributes(ATTRS);
        divider = a.getDrawable(0);
        a.recycle();
        dividerSize = orientation == 1 ? divider.getIntrinsicWidth() : divider.getIntrinsicHeight();
    }

    /**
     * Each line spans the parent's width inside its padding and starts at the child's bottom plus
     * its bottom margin. Child bottom 200, margin 8 and size 2 give a line from 208 to 210,
     * exactly inside the gap reserved by getItemOffsets.
     */
    private void drawHorizontal(Canvas c, RecyclerView parent) {
        int left  = parent.getPaddingLeft();
        int right = parent.getMeasuredWidth() - parent.getPaddingRight();
        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View                   child  = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            int                       top  = child.getBottom() + params.bottomMargin;
            int                       bottom = dividerSize + top;
            if (divider != null) {
                divider.setBounds(left, top, right, bottom);
                divider.draw(c);
            }
            if (paint != null) {
                c.drawRect((float) left, (float) top, (float) right, (float) bottom, paint);
            }
        }
    }

    /**
     * Same as the horizontal case, turned sideways: each line fills the padded height and starts
     * just past the child's right edge plus its right margin.
     */
    private void drawVertical(Canvas c, RecyclerView parent) {
        int top = parent.getPaddingTop();
        int bottom = parent.getMeasuredHeight() - parent.getPaddingBottom();
        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View view = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) view.getLayoutParams();
            int left = view.getRight() + params.rightMargin;
            int right = dividerSize + left;
            if (divider != null) {
                divider.setBounds(left, top, right, bottom);
                divider.draw(c);
            }
            if (paint != null) {
                c.drawRect((float) left, (float) top, (float) right, (float) bottom, paint);
            }
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(c, parent, state);
        // Only the value 1 selects lines to the right of items; every other value draws lines
        // below.
        if (orientation == 1) {
            drawVertical(c, parent);
        } else {
            drawHorizontal(c, parent);
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // Space is always reserved after every item, including the last: to its right when orientation is 1, else below.
        if (orientation == 1) {
            outRect.set(0, 0, dividerSize, 0);
        } else {
            outRect.set(0, 0, 0, dividerSize);
        }
    }
}
