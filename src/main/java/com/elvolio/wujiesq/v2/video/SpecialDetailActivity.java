/*
 * Shows one special. It reads the special's id from the launching Intent, asks
 * SpecialDetailPresenter to load it, and when the presenter calls showSpecial it fills four lists
 * (brands, guests, videos and news) and binds the Special to the layout. Tapping a brand, video or
 * news row opens that item's web detail page through WebLauncher, passing the item id and the
 * current uid, and logs a tracking event. Guest rows get no click handler.
 */
package com.elvolio.wujiesq.v2.video;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.elvolio.wujiesq.R;
import com.elvolio.wujiesq.WjsqApplication;
import com.elvolio.wujiesq.base.BaseMVPActivity;
import com.elvolio.wujiesq.databinding.ActivitySpecialDetailBinding;
import com.elvolio.wujiesq.v2.brand.adapter.BrandAdapter;
import com.elvolio.wujiesq.v2.brand.adapter.NewsAdapter;
import com.elvolio.wujiesq.v2.pojo.Special;
import com.elvolio.wujiesq.v2.util.EventTracker;
import com.elvolio.wujiesq.v2.util.WebLauncher;
import com.elvolio.wujiesq.v2.video.adapter.GuestAdapter;
import com.elvolio.wujiesq.v2.video.adapter.VideoAdapter;
import com.elvolio.wujiesq.v2.video.contract.SpecialDetailContract;
import com.elvolio.wujiesq.v2.video.presenter.SpecialDetailPresenter;

public class SpecialDetailActivity extends BaseMVPActivity<SpecialDetailPresenter> implements View.OnClickListener, SpecialDetailContract.View {
    /**
     * Layout binding, set in onCreate and released with unbind in onDestroy.
     */
    private ActivitySpecialDetailBinding binding;
    /**
     * Id of the special, taken from the "id" Intent extra that SpecialFragment.openSpecialDetail
     * fills, and passed unchanged to the presenter.
     */
    private String specialId;
    private BrandAdapter brandAdapter;
    private VideoAdapter videoAdapter;
    private NewsAdapter newsAdapter;
    private GuestAdapter guestAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        specialId = getIntent().getStringExtra("id");
        binding = DataBindingUtil.setContentView(this, R.layout.activity_special_detail);
        binding.setClickListener(this);
        presenter = new SpecialDetailPresenter(this);
        initRecyclerViews();
        // Runs after initRecyclerViews, so showSpecial finds all four adapters already created
        // when the result arrives.
        presenter.loadSpecial(specialId);
    }

    /**
     * Looks up the tapped news item by adapter position and opens its detail page with the item id
     * and the app's current uid as query values, then logs the tap; for an id of 42 the tracked
     * payload is {"type":"news","id":"42"}.
     */
    private void openNewsDetail(int position) {
        String newsId = newsAdapter.getItem(position).getId();
        WebLauncher.openUrl(context, "https://api.app.example/webapp/headline/detail/_v021300?pagetag=02-4&id=" + newsId + "&uid="
                + WjsqApplication.getInstance().uid, "");
        EventTracker.track(context, "video_special_list_detail", "", "{\"type\":\"news\",\"id\":\"" + newsId + "\"}");
    }

    /**
     * Same flow as openNewsDetail, but for the video list, with type "video" in the tracked
     * payload.
     */
    private void openVideoDetail(int position) {
        String videoId = videoAdapter.getItem(position).getId();
        WebLauncher.openUrl(context, "https://api.app.example/webapp/vod/detail/_v021300?pagetag=05-4&id=" + videoId + "&uid="
                + WjsqApplication.getInstance().uid, "");
        EventTracker.track(context, "video_special_list_detail", "", "{\"type\":\"video\",\"id\":\"" + videoId + "\"}");
    }

    /**
     * Same flow for the brand list, with type "brand" in the payload; all three open methods log
     * under the event name video_special_list_detail.
     */
    final void openBrandDetail(int position) {
        String brandId = brandAdapter.getItem(position).getId();
        WebLauncher.openUrl(context, "https://api.app.example/webapp/brand/detail/_v021300?pagetag=08-9&id=" + brandId + "&uid="
                + WjsqApplication.getInstance().uid, "");
        EventTracker.track(context, "video_special_list_detail", "", "{\"type\":\"brand\",\"id\":\"" + brandId + "\"}");
    }

    /**
     * Gives each of the four lists a vertical LinearLayoutManager and its own adapter; only the
     * brand, video and news adapters get an item click listener.
     */
    private void initRecyclerViews() {
        binding.rvBrand.setLayoutManager(new LinearLayoutManager(context));
        brandAdapter = new BrandAdapter(context);
        binding.rvBrand.setAdapter(brandAdapter);
        brandAdapter.setOnItemClickListener(this::openBrandDetail);

        binding.rvGuest.setLayoutManager(new LinearLayoutManager(context));
        guestAdapter = new GuestAdapter(context);
        binding.rvGuest.setAdapter(guestAdapter);

        binding.rvVideo.setLayoutManager(new LinearLayoutManager(context));
        videoAdapter = new VideoAdapter(context);
        binding.rvVideo.setAdapter(videoAdapter);
        videoAdapter.setOnItemClickListener(this::openVideoDetail);

        binding.rvNews.setLayoutManager(new LinearLayoutManager(context));
        newsAdapter = new NewsAdapter(context);
        binding.rvNews.setAdapter(newsAdapter);
        newsAdapter.setOnItemClickListener(this::openNewsDetail);
    }

    @Override
    public void showSpecial(Special special) {
        // Each list is filled from the matching getter of the same Special before the Special
        // itself is handed to the layout binding.
        brandAdapter.addAll(special.getBrands());
        newsAdapter.addAll(special.getNews());
        videoAdapter.addAll(special.getVideos());
        guestAdapter.addAll(special.getGuests());
        binding.setSpecial(special);
    }

    @Override
    protected void goBack() {
        finish();
    }

    @Override
    public void onClick(View v) {
        // Only the left toolbar area (ll_left) is handled, and it closes the screen the same way
        // goBack does.
        switch (v.getId()) {
            case R.id.ll_left:
                finish();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        binding.unbind();
    }
}
