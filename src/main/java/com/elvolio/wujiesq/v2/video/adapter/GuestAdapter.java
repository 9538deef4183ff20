/*
 * Array-backed adapter for Guest items that returns a new GuestViewHolder for every row, ignoring
 * the view type, so all rows use the same holder.
 */
package com.elvolio.wujiesq.v2.video.adapter;

import android.content.Context;
import android.view.ViewGroup;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.elvolio.wujiesq.v2.pojo.Guest;

public class GuestAdapter extends RecyclerArrayAdapter<Guest> {

    public GuestAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        return new GuestViewHolder(parent);
    }
}
