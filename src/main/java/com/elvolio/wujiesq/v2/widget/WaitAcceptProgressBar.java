/*
 * A round view that draws a faint white sweep-gradient disc, turned according to progress, with
 * two fixed white ring outlines on top. max comes from the RoundProgressBar styleable and defaults
 * to 100. setProgress validates and clamps the value, then requests a redraw with postInvalidate.
 * The getters and setters are synchronized on the view.
 */
package com.elvolio.wujiesq.v2.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.view.View;

import com.elvolio.wujiesq.R;

public class WaitAcceptProgressBar extends View {
    private Paint paint = new Paint();
    private int max;
    private int progress;
    private int color;
    private float strokeWidth;

    public WaitAcceptProgressBar(Context context) {
        this(context, null);
    }

    public WaitAcceptProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WaitAcceptProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.RoundProgressBar);

        //获取自定义属性和默认值
        color = typedArray.getColor(1, 0xFFFF0000);
        // The stroke width is fixed at 5 px and used only to inset the disc radius.
        strokeWidth = 5;
        max = typedArray.getInteger(0, 100);

        typedArray.recycle();
    }

    public synchronized int getMax() {
        return max;
    }

    public synchronized int getProgress() {
        return progress;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The centre uses the width for both axes, so drawing is centred at (w/2, w/2). Example:
        // width 200 and stroke 5 give centre 100 and radius (int) 97.5 = 97.
        int center = getWidth() / 2;
        int radius = (int) (center - strokeWidth / 2);

        SweepGradient sweepGradient = new SweepGradient(center, center, 0x00FFFFFF, 0x60FFFFFF);
        paint.setShader(sweepGradient);
        RectF oval = new RectF(center - radius, center - radius, center + radius, center + radius);
        paint.setStyle(Paint.Style.FILL);

        Matrix matrix = new Matrix();
        // Example: progress 25 of max 100 gives 90 degrees; max 0 gives 0 and so avoids dividing
        // by zero.
        int degrees = max > 0 ? progress * 360 / max : 0;
        matrix.postRotate(degrees, center, center);
        canvas.concat(matrix);

        // A 360-degree sweep with useCenter fills the whole oval, so the change with progress
        // comes from the rotated canvas turning the gradient's seam.
        canvas.drawArc(oval, degrees, 360, true, paint);

        paint.setShader(null);
        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.STROKE);
        paint.setAntiAlias(true);
        // The two ring radii come from dimension resources and do not scale with the view's width.
        canvas.drawCircle(center, center, getResources().getDimensionPixelSize(R.dimen.y177), paint);
        canvas.drawCircle(center, center, getResources().getDimensionPixelSize(R.dimen.y301), paint);
    }

    /**
     * The new max is not applied to the current progress and does not trigger a redraw; it takes
     * effect on the next onDraw.
     */
    public synchronized void setMax(int max) {
        if (max < 0)
            throw new IllegalArgumentException("max not less than 0");
        this.max = max;
    }

    /**
     * Negative values throw. Values above max are lowered to max before being stored and redrawn.
     */
    public synchronized void setProgress(int progress) {
        if (progress < 0)
            throw new IllegalArgumentException("progress not less than 0");
        if (progress > max)
            progress = max;
        if (progress <= max) {
            this.progress = progress;
            postInvalidate();
        }
    }

}
