/*
 * Shows one brand from the brand wall and lists that brand's videos, taking the brand id from the
 * brandId intent extra. BrandWallDetailPresenter loads the detail and returns it through
 * showDetail. showDetail binds the brand info and the video count into the layout and adds the
 * videos to the list. Tapping a video opens VideoDetailActivity, and tapping the main area opens
 * the brand's web detail page.
 */
package com.elvolio.wujiesq.v2.brand;

import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.elvolio.wujiesq.R;
import com.elvolio.wujiesq.WjsqApplication;
import com.elvolio.wujiesq.base.BaseMVPActivity;
import com.elvolio.wujiesq.databinding.ActivityBrandWallDetailBinding;
import com.elvolio.wujiesq.v2.brand.adapter.BrandWallVideoAdapter;
import com.elvolio.wujiesq.v2.brand.contract.BrandWallDetailContract;
import com.elvolio.wujiesq.v2.brand.presenter.BrandWallDetailPresenter;
import com.elvolio.wujiesq.v2.pojo.BrandWall;
import com.elvolio.wujiesq.v2.pojo.BrandWallDetail;
import com.elvolio.wujiesq.v2.util.EventTracker;
import com.elvolio.wujiesq.v2.util.WebLauncher;
import com.elvolio.wujiesq.v2.video.VideoDetailActivity;

public class BrandWallDetailActivity extends BaseMVPActivity<BrandWallDetailPresenter> implements View.OnClickListener,
        BrandWallDetailContract.View {

    private ActivityBrandWallDetailBinding binding;
    /**
     * Read from the intent in onCreate before the detail request, and used again by the brand
     * click in onClick.
     */
    private String brandId;
    private BrandWallVideoAdapter videoAdapter;

    /**
     *打开视频详情
     */
    private void openVideoDetail(BrandWall.Video video) {
        EventTracker.trackWithExtra(context, "home_video_brandwall_video", "", "{\"type\":\"video\",\"id\":\"" + video.getId()
                + "\"}");
        // The video id and the current uid are put into the page address, which is passed as the
        // url extra.
        startActivity(new Intent(context, VideoDetailActivity.class).putExtra("url",
                "https://api.brandhub.example/webapp/vod/detail/_v021300?pagetag=05-4&id=" + video.getId() + "&uid=" + WjsqApplication.getInstance()
                        .uid));//跳转到VideoDetailActivity详情
    }

    private void initViews() {
        binding.toolbar.setOnClickListener(this);//返回键
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(context));//线性布局
        videoAdapter = new BrandWallVideoAdapter(context, 1);
        videoAdapter.setOnItemClickListener((position) -> {
            openVideoDetail(videoAdapter.getItem(position));
        });
        binding.recyclerView.setAdapter(videoAdapter);//适配器
    }

    @Override
    public void showDetail(BrandWallDetail detail) {
        // The video count shown is the size of the returned video list.
        binding.setInfos(detail.getInfos());//赋值
        binding.setVideoCount(detail.getVideos().size());//赋值
        // Videos are added to whatever the adapter already holds.
        videoAdapter.addAll(detail.getVideos());//内容
    }

    @Override
    protected void goBack() {
        finish();
    }//返回键

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_left:
                goBack();
                break;
            case R.id.ll_main:
                // Records a tracking event with the brand id, then opens the brand detail web page
                // for the same id and the current uid.
                EventTracker.trackWithExtra(context, "home_video_brandwall_brand", "", "{\"type\":\"brand\",\"id\":\"" + brandId + "\"}");
                WebLauncher.openUrl(context, "https://api.brandhub.example/webapp/brand/detail/_v021300?pagetag=08-9&id=" + brandId + "" +
                        "&uid=" + WjsqApplication.getInstance().uid, "");
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_brand_wall_detail);
        // brandId is read before loadDetail below. The presenter and the views are also created
        // before that request, so they exist when showDetail runs.
        brandId = getIntent().getStringExtra("brandId");
        presenter = new BrandWallDetailPresenter(this);
        initViews();//试图
        presenter.loadDetail(brandId);
    }
}
