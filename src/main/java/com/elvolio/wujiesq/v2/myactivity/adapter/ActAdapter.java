/*
 * Supplies activity rows to a RecyclerArrayAdapter list, picking the row holder from the viewType
 * fixed at construction.
 */
package com.elvolio.wujiesq.v2.myactivity.adapter;

import android.content.Context;
import android.view.ViewGroup;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.elvolio.wujiesq.v2.pojo.Activity;

/**
 * 活动列表的adapter
 * <p>
 * viewType为1时使用{@link FavoriteActViewHolder}
 * 用于收藏的活动
 */
public class ActAdapter extends RecyclerArrayAdapter<Activity> {
    private int viewType;
    private String pageTag;

    /**
     * viewType 1 selects favourite rows; pageTag stays null here, so any other viewType gives
     * plain rows with no event reporting.
     */
    public ActAdapter(Context context, int viewType) {
        super(context);
        this.viewType = viewType;
    }

    /**
     * viewType stays 0, so every row is a plain ActViewHolder that reports taps under this
     * pageTag.
     */
    public ActAdapter(Context context, String pageTag) {
        super(context);
        this.pageTag = pageTag;
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        // Uses the field set at construction, not the per-position parameter, so all rows of one
        // adapter share a single holder type.
        if (this.viewType == 1) {
            return new FavoriteActViewHolder(parent);
        }
        return new ActViewHolder(parent, pageTag);
    }
}
