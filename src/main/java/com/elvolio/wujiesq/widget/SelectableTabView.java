/*
 * Tab label whose text color, and optionally its boldness, follows the selected state. Colors are
 * resolved from resources once in the constructor, and each setSelected call reapplies them.
 */
package com.elvolio.wujiesq.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.view.Gravity;
import android.widget.TextView;

/**
 * 标签页的标题：选中与未选中用不同颜色，boldSelected时选中加粗
 */
public class SelectableTabView extends TextView {

    private final int selectedColor;
    private final int normalColor;
    private final boolean boldSelected;

    public SelectableTabView(Context context, int selectedColorRes, int normalColorRes, boolean boldSelected) {
        super(context);
        this.selectedColor = context.getResources().getColor(selectedColorRes);
        this.normalColor = context.getResources().getColor(normalColorRes);
        this.boldSelected = boldSelected;
        setGravity(Gravity.CENTER);
        int pad = (int) (10 * context.getResources().getDisplayMetrics().density);
        setPadding(pad, pad, pad, pad);
        // Applies the unselected look from the start.
        setSelected(false);
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        setTextColor(selected ? selectedColor : normalColor);
        if (boldSelected) {
            // With boldSelected false the typeface is never touched.
            setTypeface(null, selected ? Typeface.BOLD : Typeface.NORMAL);
        }
    }
}
