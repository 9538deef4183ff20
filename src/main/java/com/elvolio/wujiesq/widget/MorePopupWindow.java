/*
 * Three-item menu popup; the listener receives the tapped item, whose id is R.id.ll_search,
 * R.id.ll_intent or R.id.ll_record.
 */
package com.elvolio.wujiesq.widget;

import android.content.Context;
import android.view.View;

import com.elvolio.wujiesq.R;

/**
 * 品牌详情右上角“更多”：搜索、我的意向品牌、浏览记录
 */
public class MorePopupWindow extends MenuPopupWindow {

    public MorePopupWindow(Context context, View.OnClickListener listener, int elevationDp) {
        super(context, new int[]{R.id.ll_search, R.id.ll_intent, R.id.ll_record},
                new String[]{"搜索", "我的意向品牌", "浏览记录"}, listener, elevationDp);
    }
}
