/*
 * Chat list adapter that chooses a row layout from each message's getSend value. 0 gives a
 * ChatMineViewHolder, 1 gives a ChatOtherViewHolder, and any other value returns null.
 */
package com.elvolio.wujiesq.v2.brand.adapter;

import android.content.Context;
import android.view.ViewGroup;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.elvolio.wujiesq.v2.pojo.ChatMsg;

public class ChatAdapter extends RecyclerArrayAdapter<ChatMsg> {
    public ChatAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        switch(viewType) {
            case 0:
                return new ChatMineViewHolder(parent);
            case 1:
                return new ChatOtherViewHolder(parent);
            default:
                return null;
        }
    }

    @Override
    public int getViewType(int position) {
        // The value returned here is the viewType that OnCreateViewHolder switches on.
        return this.getItem(position).getSend();
    }
}
