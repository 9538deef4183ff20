/*
 * Popup with a vertical white list of text items. Item i gets ids[i] and texts[i], and all items
 * share one click listener, which tells them apart by view id. Subclasses pass fixed arrays and
 * can restyle items through menu.
 */
package com.elvolio.wujiesq.widget;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 竖排文字菜单的下拉弹窗，各项的id交给调用者的点击监听；elevationDp为弹窗阴影高度
 */
class MenuPopupWindow extends BasePopupWindow {

    /**
     * Protected so subclasses can reach items by index, as TypePopupWindow does to highlight one.
     */
    protected final LinearLayout menu;

    MenuPopupWindow(Context context, int[] ids, String[] texts, View.OnClickListener listener, int elevationDp) {
        super(context);
        float density = context.getResources().getDisplayMetrics().density;
        menu = new LinearLayout(context);
        menu.setOrientation(LinearLayout.VERTICAL);
        menu.setBackgroundColor(Color.WHITE);
        // The loop runs over ids, so texts needs at least ids.length entries.
        for (int i = 0; i < ids.length; i++) {
            TextView item = new TextView(context);
            item.setId(ids[i]);
            item.setText(texts[i]);
            item.setTextSize(15);
            item.setTextColor(Color.DKGRAY);
            item.setGravity(Gravity.CENTER_VERTICAL);
            // 16dp on the sides and 12dp at top and bottom, converted to pixels.
            item.setPadding((int) (16 * density), (int) (12 * density), (int) (16 * density), (int) (12 * density));
            item.setOnClickListener(listener);
            menu.addView(item, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        setContentView(menu);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // elevationDp is converted to pixels, e.g. 4dp at density 3 gives 12px.
        setElevation(elevationDp * density);
    }
}
