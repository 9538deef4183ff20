/*
 * Shows one live-stream card in the home feed. Each bind pushes the live item into the data
 * binding, prefixes the title with a hot or new icon when flagged, toggles the distribution tag
 * and sets a tap handler. A tap opens the live detail web page for the item's id and then records
 * a tracking event with the holder's source.
 */
package com.elvolio.wujiesq.v2.main.home.adapter;

import android.databinding.DataBindingUtil;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.View;
import android.view.ViewGroup;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.elvolio.wujiesq.R;
import com.elvolio.wujiesq.databinding.ItemHomeLiveBinding;
import com.elvolio.wujiesq.v2.pojo.Live;
import com.elvolio.wujiesq.v2.util.EventTracker;
import com.elvolio.wujiesq.v2.util.WebLauncher;
import com.elvolio.wujiesq.v2.widget.IconSpan;

public class LiveViewHolder extends BaseViewHolder implements View.OnClickListener {

    private ItemHomeLiveBinding binding;
    private String source;
    /**
     * Holds the item from the latest bind; the click lambda captures its own copy instead of
     * reading this field.
     */
    private Live live;

    public LiveViewHolder(ViewGroup parent, int layoutRes, String source) {
        super(parent, layoutRes);
        this.source = source;
        binding = DataBindingUtil.bind(itemView);
    }

    @Override
    public void onClick(View v) {
        // item clicks are handled by the listener set in bindLive
        v.getId();
    }

    private void openLiveDetail(Live live, View v) {
        WebLauncher.open(getContext(),
                "https://api.brandapp.example/webapp/live/detail/_v021300?pagetag=04-9&id=" + live.getId(), "");
        // The JSON payload is concatenated, for example id 7 gives {"type":"live","id":"7"}.
        EventTracker.track(getContext(), source, "", "{\"type\":\"live\",\"id\":\"" + live.getId() + "\"}");
    }

    public void bindLive(Live live) {
        super.setData(live);
        this.live = live;
        // The title is set after binding.setLive, so the spanned text set here is what remains
        // visible unless the binding later rewrites the title.
        binding.setLive(live);
        String isHot = live.getIs_hot();
        String isNew = live.getIs_new();
        // Hot takes priority over new when both are "1". The two leading spaces give the span at
        // index 0 a character to cover while the second space stays as a gap before the subject.
        if ("1".equals(isHot)) {
            SpannableString spannableString = new SpannableString("  " + live.getSubject());
            IconSpan iconSpan = new IconSpan(getContext(), R.drawable.icon_home_hot, 2);
            spannableString.setSpan(iconSpan, 0, 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            binding.title.setText(spannableString);
        } else if ("1".equals(isNew)) {
            SpannableString spannableString = new SpannableString("  " + live.getSubject());
            IconSpan iconSpan = new IconSpan(getContext(), R.drawable.icon_home_latest, 2);
            spannableString.setSpan(iconSpan, 0, 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            binding.title.setText(spannableString);
        } else {
            binding.title.setText(live.getSubject());
        }

        // The listener is replaced on every bind so a recycled holder opens its current item.
        binding.container.setOnClickListener(v -> openLiveDetail(live, v));
        // Only "0" hides the tag; null and any other value show it.
        if ("0".equals(live.getIs_distribution())) {
            binding.distributionTag.setVisibility(View.GONE);
        } else {
            binding.distributionTag.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void setData(Object obj) {
        bindLive((Live) obj);
    }

}
