/*
 * Shows one activity card in the home feed and opens its detail page when tapped. The constructor
 * binds the inflated layout once, and each bind pushes the activity into the binding, sets the
 * title with an optional hot or new icon, and toggles the distribution tag. A tap opens a web page
 * for the activity's id through WebLauncher and then records a tracking event tagged with the
 * holder's source.
 */
package com.elvolio.wujiesq.v2.main.home.adapter;

import android.databinding.DataBindingUtil;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.View;
import android.view.ViewGroup;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.elvolio.wujiesq.R;
import com.elvolio.wujiesq.databinding.ItemHomeActivityBinding;
import com.elvolio.wujiesq.v2.pojo.Activity;
import com.elvolio.wujiesq.v2.util.EventTracker;
import com.elvolio.wujiesq.v2.util.WebLauncher;
import com.elvolio.wujiesq.v2.widget.IconSpan;

public class ActivityViewHolder extends BaseViewHolder implements View.OnClickListener {

    private ItemHomeActivityBinding binding;
    private Activity activity;
    /**
     * Source label passed in by the adapter; it is sent as the first tracking argument on every
     * tap.
     */
    private String source;

    public ActivityViewHolder(ViewGroup parent, int layoutRes, String source) {
        super(parent, layoutRes);
        this.source = source;
        binding = DataBindingUtil.bind(itemView);
    }

    @Override
    public void onClick(View v) {
        // item clicks are handled by the listener set in bindActivity
        v.getId();
    }

    private void openActivityDetail(Activity activity, View v) {
        WebLauncher.open(getContext(),
                "https://api.brandapp.example/webapp/activity/detail/_v021300?pagetag=02-2&id=" + activity.getId(), "");
        // The event payload is a JSON string built by concatenation, for example type activity and
        // id 42 gives {"type":"activity","id":"42"}.
        EventTracker.track(getContext(), source, "", "{\"type\":\"activity\",\"id\":\"" + activity.getId() + "\"}");
    }

    public void bindActivity(Activity activity) {
        super.setData(activity);
        this.activity = activity;

        binding.setActivity(activity);

        // The listener is replaced on every bind, so a recycled holder always opens the activity
        // it currently shows.
        binding.container.setOnClickListener(v -> openActivityDetail(activity, v));
        // Only the exact string "0" hides the tag; null, "1" or any other value shows it.
        if ("0".equals(activity.getIs_distribution())) {
            binding.distributionTag.setVisibility(View.GONE);
        } else {
            binding.distributionTag.setVisibility(View.VISIBLE);
        }
        String isHot = activity.getIs_hot();
        String isNew = activity.getIs_new();
        // Hot wins over new when both flags are "1". The subject gets two leading spaces: for
        // "Sale" the text is "  Sale", the span covers index 0 only, and the second space
        // separates it from the subject.
        if ("1".equals(isHot)) {
            SpannableString spannableString = new SpannableString("  " + activity.getSubject());
            IconSpan iconSpan = new IconSpan(getContext(), R.drawable.icon_home_hot, 2);
            spannableString.setSpan(iconSpan, 0, 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            binding.title.setText(spannableString);
        } else if ("1".equals(isNew)) {
            SpannableString spannableString = new SpannableString("  " + activity.getSubject());
            IconSpan iconSpan = new IconSpan(getContext(), R.drawable.icon_home_latest, 2);
            spannableString.setSpan(iconSpan, 0, 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            binding.title.setText(spannableString);
        } else {
            binding.title.setText(activity.getSubject());
        }
    }

    @Override
    public void setData(Object obj) {
        // The cast throws ClassCastException if the adapter hands this holder anything but an
        // Activity.
        bindActivity((Activity) obj);
    }

}
