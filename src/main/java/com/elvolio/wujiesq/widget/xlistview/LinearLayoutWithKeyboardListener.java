/*
 * Root LinearLayout that infers soft keyboard changes from changes in its own height and reports
 * them as KEYBOARD_SHOW or KEYBOARD_HIDE. keyboardState holds the rule and is also used by the
 * FrameLayout version.
 */
package com.elvolio.wujiesq.widget.xlistview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * 根布局：软键盘弹出（高度明显变小）回调3，收起（高度明显变大）回调2
 */
public class LinearLayoutWithKeyboardListener extends LinearLayout {

    /**
     * The numbers are part of the listener's contract; callers compare the status they receive
     * against these constants.
     */
    public static final int KEYBOARD_HIDE = 2;
    public static final int KEYBOARD_SHOW = 3;

    public interface OnLayoutListener {
        void onKeyboardStateChanged(int status);
    }

    private OnLayoutListener onLayoutListener;

    public LinearLayoutWithKeyboardListener(Context context) {
        super(context);
    }

    public LinearLayoutWithKeyboardListener(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnLayoutListener(OnLayoutListener listener) {
        onLayoutListener = listener;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        int status = keyboardState(getContext(), h, oldh);
        if (status != 0 && onLayoutListener != null) {
            onLayoutListener.onKeyboardStateChanged(status);
        }
    }

    /**
     * 高度变化超过屏幕的1/4视为软键盘弹出或收起
     */
    static int keyboardState(Context context, int h, int oldh) {
        // oldh is 0 on the first size change, which is the first layout and not a keyboard event.
        if (oldh == 0) {
            return 0;
        }
        // The threshold is a quarter of the screen height. On a 1920 px screen the limit is 480,
        // so shrinking from 1800 to 1200 (600) reports SHOW, while shrinking to 1500 (300) reports
        // nothing.
        int limit = context.getResources().getDisplayMetrics().heightPixels / 4;
        if (oldh - h > limit) {
            return KEYBOARD_SHOW;
        }
        // Growing by more than the limit reports HIDE; any smaller change returns 0.
        return h - oldh > limit ? KEYBOARD_HIDE : 0;
    }
}
