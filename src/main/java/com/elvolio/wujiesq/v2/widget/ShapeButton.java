/*
 * A text view that paints its own rounded, stroked background from XML attributes. readAttributes
 * loads a color state list, stroke width and color, and corner radii from the ShapeButton
 * styleable, then calls applyBackground. applyBackground installs a StateListDrawable of three
 * GradientDrawables (pressed, disabled and default) and centres the text. setColors replaces the
 * color list and rebuilds the background; the stroke and corner values stay as read at
 * construction.
 */
package com.elvolio.wujiesq.v2.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.view.Gravity;

import com.elvolio.wujiesq.R;

public class ShapeButton extends AppCompatTextView {

    private float cornerRadius;
    private float strokeWidth;
    /**
     * Eight values, an x/y radius pair for each corner in GradientDrawable's order: top-left,
     * top-right, bottom-right, bottom-left.
     */
    private float[] cornerRadii = new float[8];
    private int topLeftRadius;
    private int topRightRadius;
    private int bottomLeftRadius;
    private int bottomRightRadius;
    private int strokeColor;
    private ColorStateList colors;

    public ShapeButton(Context context, AttributeSet attrs)  {
        super(context, attrs);
        readAttributes(context, attrs);
    }

    public ShapeButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(context, attrs);
    }

    private void applyBackground() {
        StateListDrawable selector = getSelector();
        // setBackground exists only from API 16, so older devices use setBackgroundDrawable.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN)
            setBackgroundDrawable(selector);
        else
            setBackground(selector);
        setGravity(Gravity.CENTER);
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        // Attributes are read by index within the styleable, and missing ones fall back to 0.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.ShapeButton);
        cornerRadius = ta.getDimension(5, 0);
        strokeWidth = ta.getDimension(6, 0);
        colors = ta.getColorStateList(0);
        // A transparent fallback means colors is non-null whenever the constructors reach
        // getColorForState.
        if (colors == null) colors = ColorStateList.valueOf(Color.TRANSPARENT);
        // With no stroke color set, the stroke takes the enabled fill color, so it blends into the
        // fill.
        strokeColor = ta.getColor(7, colors.getColorForState(new int[] {android.R.attr.state_enabled}, 0));
        topLeftRadius = ta.getDimensionPixelSize(3, 0);
        topRightRadius = ta.getDimensionPixelSize(4, 0);
        bottomLeftRadius = ta.getDimensionPixelSize(1, 0);
        bottomRightRadius = ta.getDimensionPixelSize(2, 0);
        ta.recycle();
        applyBackground();
    }

    /**
     * state selects which color from the list fills the shape; any other value leaves the fill
     * unset but still applies stroke-free corners. If any per-corner radius is positive it
     * overrides cornerRadius. For example, top-left 8 with the rest 0 gives [8,8,0,0,0,0,0,0].
     */
    public GradientDrawable createStateDrawable(int state) {
        GradientDrawable colorDrawable = new GradientDrawable();
        colorDrawable.setShape(GradientDrawable.RECTANGLE);
        // getColorForState returns 0, fully transparent, when no entry in the list matches.
        int colorP = colors.getColorForState(new int[] {android.R.attr.state_pressed}, 0);
        int colorD = colors.getColorForState(new int[] {-android.R.attr.state_enabled}, 0);
        int colorE = colors.getColorForState(new int[] {android.R.attr.state_enabled}, 0);
        switch (state) {
            case -android.R.attr.state_enabled:
                colorDrawable.setColor(colorD);
                colorDrawable.setStroke((int) strokeWidth, strokeColor);
                break;
            case android.R.attr.state_enabled:
                colorDrawable.setColor(colorE);
                colorDrawable.setStroke((int) strokeWidth, strokeColor);
                break;
            case android.R.attr.state_pressed:
                colorDrawable.setColor(colorP);
                colorDrawable.setStroke((int) strokeWidth, strokeColor);
                break;
        }
        if (topLeftRadius > 0 || topRightRadius > 0 || bottomRightRadius > 0 || bottomLeftRadius > 0) {
            cornerRadii[0] = topLeftRadius;
            cornerRadii[1] = topLeftRadius;
            cornerRadii[2] = topRightRadius;
            cornerRadii[3] = topRightRadius;
            cornerRadii[4] = bottomRightRadius;
            cornerRadii[5] = bottomRightRadius;
            cornerRadii[6] = bottomLeftRadius;
            cornerRadii[7] = bottomLeftRadius;
            colorDrawable.setCornerRadii(cornerRadii);
        } else colorDrawable.setCornerRadius(cornerRadius);
        return colorDrawable;
    }

    public ColorStateList getColors() {
        return colors;
    }

    public StateListDrawable getSelector() {
        StateListDrawable stateListDrawable = new StateListDrawable();
        // StateListDrawable uses the first set that matches, so pressed+enabled comes first and
        // the empty set, which matches anything, comes last as the default.
        stateListDrawable.addState(new int[] {android.R.attr.state_pressed, android.R.attr.state_enabled}, createStateDrawable(android.R.attr.state_pressed));
        stateListDrawable.addState(new int[] {-android.R.attr.state_enabled}, createStateDrawable(-android.R.attr.state_enabled));
        stateListDrawable.addState(new int[] {}, createStateDrawable(android.R.attr.state_enabled));
        return stateListDrawable;
    }

    public void setColors(ColorStateList colors) {
        this.colors = colors;
        applyBackground();
    }

}
