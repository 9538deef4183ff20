/*
 * Draws an ImageView with its four corners cut along quarter-ellipses of radii cornerRadiusX and
 * cornerRadiusY. Each frame the view renders into an offscreen ARGB bitmap, four corner paths are
 * then painted over it with a DST_OUT paint that clears the pixels they cover, and the result is
 * copied to the real canvas. Radii default to the x20 dimension and can be replaced by layout
 * attributes in initAttributes.
 */
package com.elvolio.wujiesq.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.elvolio.wujiesq.R;

public class RoundCornersImageView extends ImageView {
    /**
     * Field initializers run before the constructor body calls initAttributes, so these defaults
     * are what a missing attribute falls back to.
     */
    private int cornerRadiusX = getResources().getDimensionPixelSize(R.dimen.x20);
    private int cornerRadiusY = getResources().getDimensionPixelSize(R.dimen.x20);
    private Paint bitmapPaint;
    private Paint maskPaint;

    public RoundCornersImageView(Context context) {
        super(context);
        initAttributes(context, null);
    }

    public RoundCornersImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs);
    }

    public RoundCornersImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs);
    }

    private void initAttributes(Context context, AttributeSet attrs) {
        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.RoundCornersImageView);
            // Index 1 of the styleable supplies the horizontal radius and index 0 the vertical
            // one, each keeping the x20 default when absent.
            cornerRadiusX = typedArray.getDimensionPixelSize(1, cornerRadiusX);
            cornerRadiusY = typedArray.getDimensionPixelSize(0, cornerRadiusY);
            typedArray.recycle();
        }

        maskPaint = new Paint();
        maskPaint.setColor(0xFFFFFFFF);
        maskPaint.setAntiAlias(true);
        // DST_OUT clears destination pixels wherever this paint is opaque, so only the full alpha
        // of the white matters; antialiasing softens the cut edge.
        maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));

        bitmapPaint = new Paint();
        // With no transfer mode the masked bitmap is drawn over the canvas with normal source-over
        // blending.
        bitmapPaint.setXfermode(null);
    }

    /**
     * Encloses the area between the corner and the ellipse: from (0, ry) up to the origin, across
     * to (rx, 0), then an arc from angle -90 sweeping -90 degrees back to (0, ry); with rx = ry =
     * 20 this is a 20 by 20 square minus a quarter circle.
     */
    private void drawTopLeftCorner(Canvas canvas) {
        Path path = new Path();
        path.moveTo(0, cornerRadiusY);
        path.lineTo(0, 0);
        path.lineTo(cornerRadiusX, 0);
        path.arcTo(new RectF(0, 0, 2 * cornerRadiusX, 2 * cornerRadiusY), -90, -90);
        path.close();
        canvas.drawPath(path, maskPaint);
    }

    /**
     * The same notch at the bottom-left, with the arc running from the ellipse's bottom point at
     * 90 degrees to its left point at 180.
     */
    private void drawBottomLeftCorner(Canvas canvas) {
        Path path = new Path();
        path.moveTo(0, getHeight() - cornerRadiusY);
        path.lineTo(0, getHeight());
        path.lineTo(cornerRadiusX, getHeight());
        path.arcTo(new RectF(0, getHeight() - 2 * cornerRadiusY, 0 + 2 * cornerRadiusX, getHeight()), 90, 90);
        path.close();
        canvas.drawPath(path, maskPaint);
    }


    /**
     * Bottom-right notch: the arc runs from the ellipse's right point at 0 degrees to its bottom
     * point at 90.
     */
    private void drawBottomRightCorner(Canvas canvas) {
        Path path = new Path();
        path.moveTo(getWidth() - cornerRadiusX, getHeight());
        path.lineTo(getWidth(), getHeight());
        path.lineTo(getWidth(), getHeight() - cornerRadiusY);
        path.arcTo(new RectF(getWidth() - 2 * cornerRadiusX, getHeight() - 2 * cornerRadiusY, getWidth(), getHeight()), 0, 90);
        path.close();
        canvas.drawPath(path, maskPaint);
    }

    /**
     * Top-right notch: the arc runs from the ellipse's top point at -90 degrees to its right point
     * at 0.
     */
    private void drawTopRightCorner(Canvas canvas) {
        Path path = new Path();
        path.moveTo(getWidth(), cornerRadiusY);
        path.lineTo(getWidth(), 0);
        path.lineTo(getWidth() - cornerRadiusX, 0);
        path.arcTo(new RectF(getWidth() - 2 * cornerRadiusX, 0, getWidth(), 0 + 2 * cornerRadiusY), -90, 90);
        path.close();
        canvas.drawPath(path, maskPaint);
    }

    @Override
    public void draw(Canvas canvas) {
        // Drawing offscreen keeps DST_OUT from erasing what lies beneath this view. A full-size
        // bitmap is allocated on every frame; an empty view is drawn directly, since createBitmap
        // needs a positive width and height.
        if (getWidth() <= 0 || getHeight() <= 0) {
            super.draw(canvas);
            return;
        }
        Bitmap offscreenBitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        Canvas offscreenCanvas = new Canvas(offscreenBitmap);
        // The image and background are rendered first so the masks have pixels to clear.
        super.draw(offscreenCanvas);
        // The order of the four masks does not matter, since DST_OUT only removes pixels.
        drawTopLeftCorner(offscreenCanvas);
        drawTopRightCorner(offscreenCanvas);
        drawBottomLeftCorner(offscreenCanvas);
        drawBottomRightCorner(offscreenCanvas);
        canvas.drawBitmap(offscreenBitmap, 0f, 0f, bitmapPaint);
        offscreenBitmap.recycle();
    }
}
