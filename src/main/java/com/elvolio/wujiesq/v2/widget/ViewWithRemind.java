/*
 * A frame that inflates a layout holding a text label and a reminder icon, styles the label from
 * XML attributes and shows or hides the icon. setRemindVisible toggles the icon after
 * construction.
 */
package com.elvolio.wujiesq.v2.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvolio.wujiesq.R;

public class ViewWithRemind extends FrameLayout {

    private TextView textView;
    private ImageView remindView;
    private float textSize;
    private String text;
    private int textColor;
    private boolean showRemind;

    public ViewWithRemind(Context context) {
        this(context, null);
    }

    public ViewWithRemind(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ViewWithRemind(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        final float scale = context.getResources().getDisplayMetrics().density;
        final TypedArray typedArray = context.obtainStyledAttributes(attrs,
                R.styleable.ViewWithRemind, defStyleAttr, 0);
        // The default is 14 dp converted to pixels with a 0.5 rounding offset; at density 2 that
        // gives 28.5. The label later applies this value as pixels.
        textSize = typedArray.getDimension(3, 14 * scale + 0.5f);
        text = typedArray.getString(1);
        textColor = typedArray.getColor(2,
                getResources().getColor(R.color.wjsq_gray));
        showRemind = typedArray.getBoolean(0, false);
        typedArray.recycle();

        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context
                .LAYOUT_INFLATER_SERVICE);
        // Inflating into this adds the layout's views as children, so the findViewById calls below
        // can find them.
        inflater.inflate(R.layout.layout_view_with_remind, this);
        textView = (TextView) findViewById(R.id.tv_text);
        remindView = (ImageView) findViewById(R.id.iv_remind);

        textView.setTextColor(textColor);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        textView.setText(text);
        remindView.setVisibility(showRemind ? VISIBLE : GONE);
    }

    public void setRemindVisible(boolean visibility) {
        // GONE also frees the icon's layout space, whereas INVISIBLE would keep it.
        remindView.setVisibility(visibility ? VISIBLE : GONE);
    }

}
