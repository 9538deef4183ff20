/*
 * Binds a ChatMsg to a chat row by loading its avatar with Glide and setting its text. The
 * constructor picks the layout, so the same binding serves both received and sent rows.
 */
package com.elvolio.wujiesq.v2.brand.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.elvolio.wujiesq.R;
import com.elvolio.wujiesq.v2.pojo.ChatMsg;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;

/**
 * A customer service reply (send 0), on the left.
 */
public class ChatMineViewHolder extends BaseViewHolder<ChatMsg> {
    private ImageView avatarView;
    private TextView contentText;

    public ChatMineViewHolder(ViewGroup parent) {
        this(parent, R.layout.row_received_message);
    }

    /**
     * Package-private so that ChatOtherViewHolder can reuse these bindings with the sent-message
     * layout.
     */
    ChatMineViewHolder(ViewGroup parent, int layout) {
        super(parent, layout);
        avatarView = $(R.id.iv_userhead);
        contentText = $(R.id.tv_chatcontent);
        View timestamp = $(R.id.timestamp);
        // A layout without a timestamp view gives null here, and the check keeps construction from
        // failing.
        if (timestamp != null) {
            timestamp.setVisibility(View.GONE);
        }
    }

    @Override
    public void setData(ChatMsg msg) {
        // The default avatar shows until the image loads.
        Glide.with(getContext()).load(msg.getAvatar()).placeholder(R.drawable.default_avatar).into(avatarView);
        contentText.setText(msg.getContent());
    }
}
