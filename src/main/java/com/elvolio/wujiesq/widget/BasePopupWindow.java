/*
 * PopupWindow base that takes focus, so the back key dismisses it, and that also closes on taps
 * outside; its background drawable is fully transparent.
 */
package com.elvolio.wujiesq.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.widget.PopupWindow;

/**
 * 弹窗基类：可获得焦点，点外面或返回键关闭
 */
public class BasePopupWindow extends PopupWindow {

    public BasePopupWindow(Context context) {
        super(context);
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(0x00000000));
    }
}
