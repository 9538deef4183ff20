package com.elvolio.wujiesq.v2.brand.adapter;

import android.view.ViewGroup;

import com.elvolio.wujiesq.R;

/**
 * A message the user sent (send 1), on the right with the user's avatar.
 */
public class ChatOtherViewHolder extends ChatMineViewHolder {

    public ChatOtherViewHolder(ViewGroup parent) {
        super(parent, R.layout.row_sent_message);
    }
}
