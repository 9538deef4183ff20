/*
 * Draws a filled bulge from the right edge: a quadratic curve runs from the top-right corner to
 * the bottom-right corner, its control point at controlX and mid-height, with a vertical caption
 * beside it. Callers drag the bulge with setControlX, which triggers a redraw. A size change
 * resets the control point to the width, collapsing the curve onto the edge. The caption switches
 * between a four-character "release to view" text and a two-character "more" text depending on
 * controlX.
 */
package com.elvolio.wujiesq.v2.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

public class BezierView extends View {
    private Paint  fillPaint;
    private Path   path;
    private Paint  textPaint;
    private int    viewWidth;
    private int    viewHeight;

    private int    controlX;
    private int    centerY;

    public BezierView(Context context) {
        this(context, null, 0);
    }

    public BezierView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BezierView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints();
    }

    /**
     * Paints are built once here and reused on every draw instead of being allocated in onDraw.
     */
    private void initPaints() {
        this.path = new Path();
        this.fillPaint = new Paint();
        this.fillPaint.setColor(0x66FF5A00);
        this.fillPaint.setAntiAlias(true);
        // 绘制文字
        this.textPaint = new Paint();
        this.textPaint.setColor(Color.WHITE);
        this.textPaint.setTextSize(36.0f);
        this.textPaint.setAntiAlias(true);
    }

    public int getControlX() {
        return controlX;
    }

    public int getViewWidth() {
        return viewWidth;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // 清空path
        this.path.reset();
        this.path.moveTo((float) this.viewWidth, 0.0f);
        // The curve's farthest point is halfway between the edge and the control point: width 1080
        // and controlX 300 put it at x = 690. The default fill style closes the shape back along
        // the right edge.
        this.path.quadTo((float) this.controlX, (float) this.centerY, (float) this.viewWidth, (float) this.viewHeight);
        canvas.drawPath(this.path, this.fillPaint);
        Log.d("lw-mControlX: ", "" + this.controlX);

        // 绘制文字
        if (this.controlX <= 0 || this.controlX >= 400) {
            // Text x uses integer division: width 1080 and controlX 300 give 1080 - 780/5 = 924.
            // Baselines at ±18 and ±56 around the centre space out 36 px glyphs vertically.
            canvas.drawText("释", (float) (this.viewWidth - (this.viewWidth - this.controlX) / 5), (float) (this.centerY - 56), this.textPaint);
            canvas.drawText("放", (float) (this.viewWidth - (this.viewWidth - this.controlX) / 5), (float) (this.centerY - 18), this.textPaint);
            canvas.drawText("查", (float) (this.viewWidth - (this.viewWidth - this.controlX) / 5), (float) (this.centerY + 18), this.textPaint);
            canvas.drawText("看", (float) (this.viewWidth - (this.viewWidth - this.controlX) / 5), (float) (this.centerY + 56), this.textPaint);
            return;
        }
        canvas.drawText("更", (float) (this.viewWidth - (this.viewWidth - this.controlX) / 5), (float) (this.centerY - 18), this.textPaint);
        canvas.drawText("多", (float) (this.viewWidth - (this.viewWidth - this.controlX) / 5), (float) (this.centerY + 18), this.textPaint);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        this.viewWidth = w;
        this.viewHeight = h;
        // Resetting controlX on every resize discards any drag in progress.
        this.controlX = w;
        this.centerY = h / 2;
    }

    public void setControlX(int controlX) {
        this.controlX = controlX;
        invalidate();
    }
}
