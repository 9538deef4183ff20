/*
 * Shows the distribution detail for one piece of content. onCreate reads the "content" and
 * "contentId" extras, sets up the layout, the stub inflate callbacks and a six-column user grid,
 * then requests the detail for the current uid. When the response arrives, onDetailLoaded stores
 * it in distributionDetail and inflates the one ViewStub that matches the entity type. It then
 * binds the detail to the page and fills the grid with the subordinate users. The stub callbacks
 * and onClick all read distributionDetail, so they depend on that load having completed.
 */
package com.elvolio.wujiesq.v2.user.distribution;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.view.View;
import android.view.ViewStub;

import com.elvolio.wujiesq.BaseActivity;
import com.elvolio.wujiesq.R;
import com.elvolio.wujiesq.WjsqApplication;
import com.elvolio.wujiesq.databinding.ActivityDistributionUserBinding;
import com.elvolio.wujiesq.databinding.ActivityStubBinding;
import com.elvolio.wujiesq.databinding.ActivityStubBinding2;
import com.elvolio.wujiesq.databinding.LiveStubBinding;
import com.elvolio.wujiesq.databinding.LiveStubBinding2;
import com.elvolio.wujiesq.pojo.BaseBean;
import com.elvolio.wujiesq.util.RxSchedulers;
import com.elvolio.wujiesq.util.ToastUtils;
import com.elvolio.wujiesq.v2.api.ApiClient;
import com.elvolio.wujiesq.v2.pojo.DistributionDetail;
import com.elvolio.wujiesq.v2.user.distribution.adapter.UserAdapter;
import com.elvolio.wujiesq.v2.util.WebLauncher;

public class DistributionUserActivity extends BaseActivity implements View.OnClickListener {
    private ActivityDistributionUserBinding binding;
    private DistributionDetail distributionDetail;
    private UserAdapter userAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_distribution_user);

        String content = getIntent().getStringExtra("content");
        String contentId = getIntent().getStringExtra("contentId");

        // The stub listeners must be registered before loadDetail, because onDetailLoaded inflates
        // a stub, and only a listener already in place can bind the inflated view.
        initStubListeners();
        initRecyclerView();
        binding.setClickListener(this);
        loadDetail(content, contentId);
    }

    private void initRecyclerView() {
        // Six cells per row, one cell per subordinate user item from UserAdapter.
        binding.recyclerView.setLayoutManager(new GridLayoutManager(context, 6));
        userAdapter = new UserAdapter(context);
        binding.recyclerView.setAdapter(userAdapter);
    }

    /**
     * Maps each ViewStub to the bind method for its layout; a callback runs when its stub is
     * inflated.
     */
    private void initStubListeners() {
        binding.stubBrand.setOnInflateListener(this::bindBrandStub);
        binding.stubVideo.setOnInflateListener(this::bindVideoStub);
        binding.stubLive.setOnInflateListener(this::bindLiveStub);
        binding.stubActivity.setOnInflateListener(this::bindActivityStub);
    }

    /**
     * Runs inside the brand stub's inflate call. distributionDetail is already set at that point,
     * because onDetailLoaded assigns it before inflating.
     */
    final void bindBrandStub(ViewStub stub, View view) {
        ActivityStubBinding2 stubBinding = DataBindingUtil.bind(view);
        stubBinding.setEntity(distributionDetail.getEntity());
    }

    /**
     * Same pattern as bindBrandStub, for the live stub's layout.
     */
    final void bindLiveStub(ViewStub stub, View view) {
        LiveStubBinding2 binding = DataBindingUtil.bind(view);
        binding.setEntity(distributionDetail.getEntity());
    }

    /**
     * Same pattern as bindBrandStub, for the video stub's layout.
     */
    final void bindVideoStub(ViewStub stub, View view) {
        LiveStubBinding binding = DataBindingUtil.bind(view);
        binding.setEntity(distributionDetail.getEntity());
    }

    /**
     * Same pattern as bindBrandStub, for the activity stub's layout.
     */
    private void bindActivityStub(ViewStub stub, View view) {
        ActivityStubBinding stubBinding = DataBindingUtil.bind(view);
        stubBinding.setEntity(distributionDetail.getEntity());
    }

    /**
     * Runs the request through RxSchedulers.applySchedulers, then sends the result to
     * onDetailLoaded and any failure to onError.
     */
    private void loadDetail(String content, String contentId) {
        ApiClient.getInstance().distributionApi.getDistributionDetail(WjsqApplication.getInstance().uid, content, contentId)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(this::onDetailLoaded, DistributionUserActivity::onError);
    }

    /**
     * Assigns distributionDetail first, because the inflate calls below run the bind callbacks
     * that read it. The entity type picks the stub: "brand", "activity", "video" or "live". Any
     * other type inflates no stub but still binds the detail and the users.
     */
    private void onDetailLoaded(BaseBean bean) {
        distributionDetail = (DistributionDetail) bean.getMessage();
        if ("brand".equals(distributionDetail.getEntity().getType())) {
            // A ViewStub can be inflated only once, so the isInflated check keeps a repeat load
            // from inflating it a second time.
            if (!binding.stubBrand.isInflated())
                binding.stubBrand.getViewStub().inflate();
        } else if ("activity".equals(distributionDetail.getEntity().getType())) {
            if (!binding.stubActivity.isInflated())
                binding.stubActivity.getViewStub().inflate();
        } else if ("video".equals(distributionDetail.getEntity().getType())) {
            if (!binding.stubVideo.isInflated())
                binding.stubVideo.getViewStub().inflate();
        } else if ("live".equals(distributionDetail.getEntity().getType())) {
            if (!binding.stubLive.isInflated())
                binding.stubLive.getViewStub().inflate();
        }
        binding.setDetail(distributionDetail);
        // Users are appended, so each successful load adds to whatever the grid already holds.
        userAdapter.addAll(distributionDetail.getSubordinates().getUsers());
    }

    /**
     * Shows a fixed network-error toast; the throwable is not used.
     */
    private static void onError(Throwable e) {
        ToastUtils.showTextToast(WjsqApplication.getInstance(), "网络错误！");
    }

    @Override
    protected void onBack() {
        finish();
    }

    @Override
    public void onClick(View v) {
        // Each content row opens its web detail page with the entity id and the current uid added
        // as query values, so these cases assume the detail has loaded. ll_left closes the screen
        // the same way onBack does.
        switch (v.getId()) {
            case R.id.rl_distribution_detail_activity:
                WebLauncher.open(context, "https://api.mall.example/webapp/activity/detail/_v021300?pagetag=02-2&id="
                        + distributionDetail.getEntity().getId() + "&uid=" + WjsqApplication.getInstance().uid, "");
                break;

            case R.id.rl_distribution_detail_brand:
                WebLauncher.open(context, "https://api.mall.example/webapp/brand/detail/_v021300?pagetag=08-9&id="
                        + distributionDetail.getEntity().getId() + "&uid=" + WjsqApplication.getInstance().uid, "");
                break;

            case R.id.rl_distribution_detail_live:
                WebLauncher.open(context, "https://api.mall.example/webapp/live/detail/_v021300?pagetag=04-9&id="
                        + distributionDetail.getEntity().getId() + "&uid=" + WjsqApplication.getInstance().uid, "");
                break;

            case R.id.rl_distribution_detail_video:
                WebLauncher.open(context, "https://api.mall.example/webapp/vod/detail/_v021300?pagetag=05-4&id="
                        + distributionDetail.getEntity().getId() + "&uid=" + WjsqApplication.getInstance().uid, "");
                break;
            case R.id.ll_left:
                finish();
                break;
        }
    }
}
