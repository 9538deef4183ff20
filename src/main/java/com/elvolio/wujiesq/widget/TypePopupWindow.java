/*
 * Six-item menu of search types in a fixed order, from index 0 (全部) to 5 (渠道).
 */
package com.elvolio.wujiesq.widget;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.elvolio.wujiesq.R;

/**
 * 搜索类型下拉：全部、活动、品牌、课程、资讯、渠道，当前类型高亮
 */
public class TypePopupWindow extends MenuPopupWindow {

    public TypePopupWindow(Context context, int selectedIndex, View.OnClickListener listener, int elevationDp) {
        super(context, new int[]{R.id.ll_all, R.id.ll_act, R.id.ll_brand, R.id.ll_course, R.id.ll_news, R.id.ll_channel_brand},
                new String[]{"全部", "活动", "品牌", "课程", "资讯", "渠道"}, listener, elevationDp);
        // Only an index within the item count is highlighted; e.g. -1 leaves all items plain.
        if (selectedIndex >= 0 && selectedIndex < menu.getChildCount()) {
            ((TextView) menu.getChildAt(selectedIndex)).setTextColor(0xFFFF6633);
        }
    }
}
