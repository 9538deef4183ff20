/*
 * Shows one news card in the home feed. Each bind sets the title, with an optional hot or newest
 * icon, loads the logo with Glide, and wires the tap to open the headline detail page and record a
 * tracking event. After the title is laid out, a one-shot global layout listener reads its line
 * count and sizes the summary to match.
 */
package com.elvolio.wujiesq.v2.main.home.adapter;

import android.databinding.DataBindingUtil;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import com.bumptech.glide.Glide;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.elvolio.wujiesq.R;
import com.elvolio.wujiesq.WjsqApplication;
import com.elvolio.wujiesq.databinding.ItemHomeNewsBinding;
import com.elvolio.wujiesq.v2.pojo.News;
import com.elvolio.wujiesq.v2.util.EventTracker;
import com.elvolio.wujiesq.v2.util.WebLauncher;
import com.elvolio.wujiesq.v2.widget.IconSpan;

public class NewsViewHolder extends BaseViewHolder implements View.OnClickListener {

    private ItemHomeNewsBinding binding;
    private String source;
    /**
     * A single listener instance is kept so the exact same object can be removed before it is
     * added again; a new lambda per bind would not match in removeOnGlobalLayoutListener.
     */
    private final ViewTreeObserver.OnGlobalLayoutListener titleLayoutListener = this::adjustTitleMaxLines;

    public NewsViewHolder(ViewGroup parent, int layoutRes, String source) {
        super(parent, layoutRes);
        this.source = source;
        binding = DataBindingUtil.bind(itemView);
    }

    @Override
    public void onClick(View v) {
        // item clicks are handled by the listener set in bindNews
        v.getId();
    }


    private void openNews(News news, View v) {
        WebLauncher.open(getContext(),
                "https://api.brandapp.example/webapp/headline/detail/_v021300?pagetag=02-4&id=" + news.getId() + "&uid="
                        + WjsqApplication.getInstance().uid, "头条详情");
        EventTracker.track(getContext(), source, "", "{\"type\":\"news\",\"id\":\"" + news.getId() + "\"}");
    }

    public void bindNews(News news) {
        super.setData(news);

        // The spacer height is changed only when the source is exactly "home_list"; other sources
        // keep the layout's default height.
        if ("home_list".equals(source)) {
            binding.spacer.getLayoutParams().height = getContext().getResources().getDimensionPixelSize(R.dimen.y40);
        }

        String isHot = news.getIs_hot();
        // News uses the is_newest flag where the other holders use is_new. Hot still wins when
        // both are "1".
        String isNew = news.getIs_newest();
        if ("1".equals(isHot)) {
            // For the title "Hello" the text becomes "  Hello"; the span covers index 0 and the
            // second space separates it from the title.
            SpannableString spannableString = new SpannableString("  " + news.getTitle());
            IconSpan iconSpan = new IconSpan(getContext(), R.drawable.icon_home_hot, 2);
            spannableString.setSpan(iconSpan, 0, 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            binding.title.setText(spannableString);
        } else if ("1".equals(isNew)) {
            SpannableString spannableString = new SpannableString("  " + news.getTitle());
            IconSpan iconSpan = new IconSpan(getContext(), R.drawable.icon_home_latest, 2);
            spannableString.setSpan(iconSpan, 0, 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            binding.title.setText(spannableString);
        } else {
            binding.title.setText(news.getTitle());
        }

        // Removing first keeps a recycled holder from stacking the same listener twice when it is
        // bound again before the previous layout pass ran.
        binding.title.getViewTreeObserver().removeOnGlobalLayoutListener(titleLayoutListener);
        binding.title.getViewTreeObserver().addOnGlobalLayoutListener(titleLayoutListener);
        binding.setNews(news);
        binding.container.setOnClickListener(v -> openNews(news, v));
        // The placeholder shows while loading and stays when the load fails.
        Glide.with(getContext()).load(news.getLogo()).asBitmap()
                .placeholder(R.drawable.default_news)
                .into(binding.logo);
        // Null or empty logo URLs hide the logo view entirely, whatever Glide has drawn into it.
        binding.logo.setVisibility(TextUtils.isEmpty(news.getLogo()) ? View.GONE : View.VISIBLE);
    }

    // the summary gets fewer lines when the title wraps onto two lines
    final void adjustTitleMaxLines() {
        // The listener removes itself, so it runs once per bind, at the first layout pass when
        // getLineCount reflects the new title.
        binding.title.getViewTreeObserver().removeOnGlobalLayoutListener(titleLayoutListener);
        // Exactly two title lines give the summary 2 lines; one line, or three or more, give it 3.
        if (binding.title.getLineCount() == 2) {
            binding.summary.setMaxLines(2);
        } else {
            binding.summary.setMaxLines(3);
        }
    }

    @Override
    public void setData(Object obj) {
        bindNews((News) obj);
    }

}
