/*
 * Binds one ongoing Live row: the subject passed through PriceSpanBuilder, the list image, the
 * paid markers and the minutes since the live began. setData forwards to bindLive, which hands the
 * item to the base class first.
 */
package com.elvolio.wujiesq.v2.live.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.elvolio.wujiesq.R;
import com.elvolio.wujiesq.v2.pojo.Live;
import com.elvolio.wujiesq.v2.util.PriceSpanBuilder;

public class LivingViewHolder extends BaseViewHolder<Live> {
    private TextView description;
    private ImageView picture;
    private TextView passTime;

    private TextView notFreeText;
    private ImageView notFreeIcon;

    public LivingViewHolder(ViewGroup parent) {
        super(parent, R.layout.item_living);
        picture = $(R.id.iv_live_pic);
        description = $(R.id.tv_description);
        passTime = $(R.id.tv_pass_time);
        notFreeText = $(R.id.tv_not_free);
        notFreeIcon = $(R.id.iv_not_free);
    }

    /**
     * the elapsed label uses integer division: begin_time "1000" becomes 1000000 ms, and 150000 ms
     * later the label reads 2min, the remaining 30 seconds dropped; a non-numeric begin time makes
     * Long.valueOf throw NumberFormatException.
     */
    public void bindLive(Live live) {
        // super.setData is required here, since the override below forwards to bindLive and
        // calling setData would recurse.
        super.setData(live);
        String subject = live.getSubject();
        description.setText(PriceSpanBuilder.from(subject).parse().build());
        Glide.with(getContext()).load(live.getList_img()).diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.drawable.default_banner).into(picture);
        String min_price = live.getMin_price();
        // the paid markers appear only for a non-empty min_price above zero, e.g. "5" shows them
        // and "0" hides them.
        if (min_price != null && !"".equals(min_price) && Float.valueOf(min_price) > 0) {
            notFreeText.setVisibility(View.VISIBLE);
            notFreeIcon.setVisibility(View.VISIBLE);
        } else {
            notFreeText.setVisibility(View.GONE);
            notFreeIcon.setVisibility(View.GONE);
        }

        // the begin time is given in seconds; "000" turns it into milliseconds
        passTime.setText((System.currentTimeMillis() - Long.valueOf(live.getBegin_time() + "000")) / 60000 + "min");
    }

    @Override
    public void setData(Live live) {
        bindLive(live);
    }
}
