/*
 * Binds one Agent to a row inflated from item_agent. The constructor looks up the five views once
 * and fixes whether the letter header shows, then setData fills them for each agent it is given.
 */
package com.elvolio.wujiesq.v2.agent.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.elvolio.wujiesq.R;
import com.elvolio.wujiesq.v2.pojo.Agent;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;

/**
 * An agent of the user: avatar, name, level and brand. The first agent of each pinyin letter shows
 * the letter above it.
 */
public class AgentViewHolder extends BaseViewHolder<Agent> {
    private TextView letterText;
    private ImageView avatarView;
    private TextView nameText;
    private TextView levelText;
    private TextView brandText;

    public AgentViewHolder(ViewGroup parent, boolean showLetter) {
        super(parent, R.layout.item_agent);
        letterText = $(R.id.tv_letter);
        avatarView = $(R.id.iv_avatar);
        nameText = $(R.id.tv_name);
        levelText = $(R.id.tv_level);
        brandText = $(R.id.tv_brand);
        // The header is shown or hidden only here, never in setData, so the caller must choose
        // showLetter when it creates the holder.
        letterText.setVisibility(showLetter ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setData(Agent agent) {
        String pinyin = agent.getPinyin();
        // A null or empty pinyin shows "#". Otherwise the first character is upper-cased, so
        // "zhang" gives "Z".
        letterText.setText(pinyin == null || pinyin.length() == 0 ? "#" : pinyin.substring(0, 1).toUpperCase());
        // default_avatar stays in the view until Glide has loaded the avatar.
        Glide.with(getContext()).load(agent.getAvatar()).placeholder(R.drawable.default_avatar).into(avatarView);
        nameText.setText(agent.getNickname());
        levelText.setText(agent.getLevel_title());
        brandText.setText(agent.getBrandName());
    }
}
