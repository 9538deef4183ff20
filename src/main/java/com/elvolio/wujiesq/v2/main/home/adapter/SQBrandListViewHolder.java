/*
 * Shows a titled, horizontally scrolling strip of brands inside the home feed, with a pull-left
 * gesture that opens the full brand list. Each bind builds a new horizontal layout manager and
 * SQBrandAdapter, fills it with the row's brands, and wires item taps to the brand detail page.
 * The row's channel flag chooses both the title text and which list activity a pull-left opens.
 */
package com.elvolio.wujiesq.v2.main.home.adapter;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.elvolio.wujiesq.R;
import com.elvolio.wujiesq.WjsqApplication;
import com.elvolio.wujiesq.v2.brand.BrandListActivity;
import com.elvolio.wujiesq.v2.brand.ChannelBrandListActivity;
import com.elvolio.wujiesq.v2.pojo.Brand;
import com.elvolio.wujiesq.v2.pojo.SQBrandList;
import com.elvolio.wujiesq.v2.util.EventTracker;
import com.elvolio.wujiesq.v2.util.WebLauncher;
import com.elvolio.wujiesq.v2.widget.PullLeftRecyclerView;

import java.util.List;

public class SQBrandListViewHolder extends BaseViewHolder implements PullLeftRecyclerView.OnPullLeftListener {

    private TextView titleView;
    private PullLeftRecyclerView pullView;
    private RecyclerView brandRecycler;
    /**
     * Kept from the latest bind because onPullLeft has no other way to reach the row's data.
     */
    private SQBrandList sqBrandList;

    public SQBrandListViewHolder(ViewGroup parent, int layoutRes) {
        super(parent, layoutRes);
        titleView = $(R.id.tv_title);
        pullView = $(R.id.pv_brand);
        // Registered once in the constructor, since the pull view stays the same across binds.
        pullView.setOnPullLeftListener(this);
        brandRecycler = $(R.id.recyclerView);
    }

    private void openBrandAt(SQBrandAdapter adapter, int position) {
        // Position indexes the adapter's own data, so it must come from the adapter captured in
        // the same bind.
        String brandId = adapter.getAllData().get(position).getId();
        WebLauncher.open(getContext(),
                "https://api.brandapp.example/webapp/brand/detail/_v021300?pagetag=08-9&id=" + brandId + "&uid="
                        + WjsqApplication.getInstance().uid, "");
        // The tracking source is fixed as "home_list" here, unlike the other holders that take it
        // from the adapter.
        EventTracker.track(getContext(), "home_list", "", "{\"type\":\"brand\",\"id\":\"" + brandId + "\"}");
    }

    public void bindBrandList(SQBrandList brands) {
        super.setData(brands);
        this.sqBrandList = brands;

        // The channel flag switches between the channel brand title and the plain brand title.
        titleView.setText(brands.isChannel() ? R.string.sq_channel_brand : R.string.sq_brand);

        List<Brand> brandList = brands.getBrandList();
        // A new layout manager and adapter are created on every bind, so a recycled row drops the
        // previous brands instead of appending to them.
        LinearLayoutManager llm = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        brandRecycler.setLayoutManager(llm);
        SQBrandAdapter adapter = new SQBrandAdapter(getContext());
        brandRecycler.setAdapter(adapter);
        adapter.addAll(brandList);
        // The lambda captures this bind's adapter, so taps always look up brands from the list now
        // shown.
        adapter.setOnItemClickListener((int position) -> openBrandAt(adapter, position));
    }

    @Override
    public void setData(Object obj) {
        bindBrandList((SQBrandList) obj);
    }

    @Override
    public void onPullLeft() {
        EventTracker.trackClick(getContext(), "home_more_brand");
        // Requires a prior bind; before bindBrandList runs, sqBrandList is null and this line
        // throws.
        if (sqBrandList.isChannel()) {
            getContext().startActivity(new Intent(getContext(), ChannelBrandListActivity.class));
        } else {
            getContext().startActivity(new Intent(getContext(), BrandListActivity.class));
        }
        // The pull state is reset after the activity is started, so the strip returns to rest for
        // the next gesture.
        pullView.resetPullState();
    }
}
