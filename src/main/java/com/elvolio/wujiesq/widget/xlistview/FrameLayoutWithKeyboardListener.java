/*
 * FrameLayout version of the keyboard-watching root layout. Every size change goes through
 * LinearLayoutWithKeyboardListener.keyboardState, and a non-zero result (KEYBOARD_SHOW or
 * KEYBOARD_HIDE) is passed to the listener.
 */
package com.elvolio.wujiesq.widget.xlistview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * FrameLayout版的软键盘监听根布局，状态值同LinearLayoutWithKeyboardListener
 */
public class FrameLayoutWithKeyboardListener extends FrameLayout {

    /**
     * Uses the LinearLayout version's listener type, so one callback works with either root
     * layout.
     */
    private LinearLayoutWithKeyboardListener.OnLayoutListener onLayoutListener;

    public FrameLayoutWithKeyboardListener(Context context) {
        super(context);
    }

    public FrameLayoutWithKeyboardListener(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnLayoutListener(LinearLayoutWithKeyboardListener.OnLayoutListener listener) {
        onLayoutListener = listener;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        int status = LinearLayoutWithKeyboardListener.keyboardState(getContext(), h, oldh);
        // 0 means no keyboard change and is not reported; with no listener set, the change is
        // dropped.
        if (status != 0 && onLayoutListener != null) {
            onLayoutListener.onKeyboardStateChanged(status);
        }
    }
}
