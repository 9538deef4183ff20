/*
 * An image span whose width is the drawable's right bound plus a dp padding converted to pixels.
 * It is drawn vertically centred between the line's top and bottom instead of sitting on the
 * baseline.
 */
package com.elvolio.wujiesq.v2.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

/**
 * 文字中的小图标，与文字垂直居中，右侧留 padding dp 空白
 */
public class IconSpan extends ImageSpan {

    private final int padding;

    public IconSpan(Context context, int resourceId, int paddingDp) {
        super(context, resourceId);
        // Rounds to the nearest pixel: 4dp at density 2.75 gives 11.0 + 0.5 = 11.5, which
        // truncates to 11.
        padding = (int) (paddingDp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        // fm is left untouched, so the icon doesn't change the line's font metrics.
        return getDrawable().getBounds().right + padding;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        Drawable d = getDrawable();
        canvas.save();
        // Centres the drawable between top and bottom; a line from 0 to 60 with a drawable 40 high
        // is translated down by 10.
        int transY = top + (bottom - top - d.getBounds().bottom) / 2;
        canvas.translate(x, transY);
        d.draw(canvas);
        canvas.restore();
    }
}
