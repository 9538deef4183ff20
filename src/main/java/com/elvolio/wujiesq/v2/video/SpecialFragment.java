/*
 * Lists specials page by page, with pull-to-refresh and load-more, above a horizontal row of
 * advertisements. Once the activity is created, the fragment sets the empty view and asks
 * SpecialPresenter for its first data; the presenter answers through showAdvertisements,
 * showSpecials and onLoadError. pageNumber follows the last requested page: load-more raises it
 * before asking, an error code above 1 steps it back, and a page-1 result resets it. Tapping a
 * special starts SpecialDetailActivity with its id, and tapping an ad passes the ad to
 * WebLauncher.
 */
package com.elvolio.wujiesq.v2.video;

import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.elvolio.wujiesq.BaseFragment;
import com.elvolio.wujiesq.R;
import com.elvolio.wujiesq.databinding.FragmentSpecialBinding;
import com.elvolio.wujiesq.pojo.Advertisement;
import com.elvolio.wujiesq.v2.brand.adapter.VideoAdapter;
import com.elvolio.wujiesq.v2.pojo.Special;
import com.elvolio.wujiesq.v2.util.EventTracker;
import com.elvolio.wujiesq.v2.util.WebLauncher;
import com.elvolio.wujiesq.v2.video.adapter.SpecialAdapter;
import com.elvolio.wujiesq.v2.video.contract.SpecialContract;
import com.elvolio.wujiesq.v2.video.presenter.SpecialPresenter;

import java.util.List;

public class SpecialFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, RecyclerArrayAdapter.OnLoadMoreListener, SpecialContract.View {
    private FragmentSpecialBinding binding;
    private SpecialPresenter presenter;
    private SpecialAdapter specialAdapter;
    private VideoAdapter adAdapter;
    /**
     * Page last requested from the presenter; starts at 1 for the initial load.
     */
    private int pageNumber = 1;

    @Override
    public void onFragmentShow() {

    }

    @Override
    public void onFragmentHide() {

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Shown by the specials list while it has no rows.
        View emptyView = getLayoutInflater(savedInstanceState).inflate(R.layout.layout_empty_view, null);
        binding.rvSpecials.setEmptyView(emptyView);
        presenter = new SpecialPresenter(this);
        // The presenter is only created here, so onRefresh and onLoadMore depend on this having
        // run first.
        presenter.loadData();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_special, container, false);
        return binding.getRoot();
    }

    /**
     * Passes the special's id as the "id" extra that SpecialDetailActivity reads, then logs the
     * tap under video_list with type special.
     */
    final void openSpecialDetail(int position) {
        startActivity(new Intent(context, SpecialDetailActivity.class).putExtra("id", specialAdapter.getItem(position).getId()));
        EventTracker.track(context, "video_list", "", "{\"type\":\"special\",\"id\":\"" + specialAdapter.getItem(position).getId() + "\"}");
    }

    final void openAdvertisement(int position) {
        WebLauncher.openAd(context, adAdapter.getItem(position));
    }

    @Override
    protected void initViews() {
        // Ads scroll sideways and use the brand module's VideoAdapter.
        binding.rvAdvertisements.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        adAdapter = new VideoAdapter(context);
        binding.rvAdvertisements.setAdapter(adAdapter);
        adAdapter.setOnItemClickListener(this::openAdvertisement);

        binding.rvSpecials.setLayoutManager(new LinearLayoutManager(context));
        specialAdapter = new SpecialAdapter(context);
        // setAdapterWithProgress shows a progress view until data arrives; the footer layouts for
        // loading more, end of list and error are set right after.
        binding.rvSpecials.setAdapterWithProgress(specialAdapter);
        specialAdapter.setMore(R.layout.load_more_layout, this);
        specialAdapter.setNoMore(R.layout.no_more_layout);
        specialAdapter.setError(R.layout.error_layout);
        specialAdapter.setOnItemClickListener(this::openSpecialDetail);
        binding.rvSpecials.setRefreshListener(this);
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onLoadMore() {
        // Raises the counter before the request; for example, with pages 1 and 2 shown the counter
        // becomes 3 and page 3 is requested.
        pageNumber++;
        presenter.loadSpecials(pageNumber);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        binding.unbind();
        // Guarded because presenter is only assigned in onActivityCreated.
        if (presenter != null) presenter.detach();
    }

    @Override
    public void onRefresh() {
        // Requests page 1 without touching pageNumber; the counter is reset when that result comes
        // back through showSpecials.
        presenter.loadSpecials(1);
    }

    @Override
    public void onLoadError(int code) {
        // A code above 1 rolls pageNumber back by one, so the next onLoadMore asks for the same
        // page again; a code of 1 or less leaves the counter alone.
        if (code > 1)
            pageNumber--;
    }

    @Override
    public void showAdvertisements(List<Advertisement> advertisements) {
        adAdapter.addAll(advertisements);
    }

    @Override
    public void showSpecials(List<Special> specials, int pageNumber) {
        // A page-1 result replaces the list: after pages 1 to 3, a refresh sets the counter to 1
        // and clears the rows, so the next load-more asks for page 2. Results for other pages are
        // appended.
        if (pageNumber == 1) {
            this.pageNumber = 1;
            specialAdapter.clear();
        }
        specialAdapter.addAll(specials);
    }
}
