/*
 * Caches child lookups per row view in a SparseArray kept as the view's tag, so findViewById runs
 * only the first time an id is found for a row. The row's tag must be left to this helper.
 */
package com.elvolio.wujiesq.widget;

import android.util.SparseArray;
import android.view.View;

/**
 * 列表行里子控件的缓存：第一次查找后存在行的tag里
 */
public class ViewHolder {

    @SuppressWarnings("unchecked")
    public static <T extends View> T get(View view, int id) {
        SparseArray<View> holder = (SparseArray<View>) view.getTag();
        if (holder == null) {
            holder = new SparseArray<View>();
            view.setTag(holder);
        }
        View child = holder.get(id);
        if (child == null) {
            child = view.findViewById(id);
            // A missing id caches null, so a later call searches again.
            holder.put(id, child);
        }
        // Unchecked cast: T must match the child's actual type.
        return (T) child;
    }
}
