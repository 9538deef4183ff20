/*
 * Binds one Guest to the item_guest row. The avatar is loaded with Glide and shows the default
 * avatar until the image arrives; name, title and description go into their text views. Views are
 * looked up once in the constructor and reused on each setData as the holder is recycled.
 */
package com.elvolio.wujiesq.v2.video.adapter;

import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.elvolio.wujiesq.R;
import com.elvolio.wujiesq.v2.pojo.Guest;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;

/**
 * A guest of a special: picture, name, title and introduction.
 */
public class GuestViewHolder extends BaseViewHolder<Guest> {
    private ImageView avatarView;
    private TextView nameText;
    private TextView titleText;
    private TextView descriptionText;

    public GuestViewHolder(ViewGroup parent) {
        super(parent, R.layout.item_guest);
        avatarView = $(R.id.iv_avatar);
        nameText = $(R.id.tv_name);
        titleText = $(R.id.tv_title);
        descriptionText = $(R.id.tv_description);
    }

    @Override
    public void setData(Guest guest) {
        // Loading into the same ImageView replaces Glide's earlier request for it, so a recycled
        // row doesn't end up with a previous guest's picture.
        Glide.with(getContext()).load(guest.getAvatar()).placeholder(R.drawable.default_avatar).into(avatarView);
        nameText.setText(guest.getName());
        titleText.setText(guest.getTitle());
        descriptionText.setText(guest.getDescription());
    }
}
