/*
 * Lists the current user's distribution records page by page, under a header showing their avatar
 * and nickname. onCreate starts the presenter's load, which answers through onFirstPage,
 * onNextPage, showEmpty, showError and onLoadError. The list's refresh and load-more hooks call
 * loadPage with the page field. Tapping a record opens DistributionDetailActivity with the
 * record's id and valid flag.
 */
package com.elvolio.wujiesq.v2.user.distribution;

import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.elvolio.wujiesq.R;
import com.elvolio.wujiesq.WjsqApplication;
import com.elvolio.wujiesq.databinding.DistributionRecordBinding;
import com.elvolio.wujiesq.base.BaseMVPActivity;
import com.elvolio.wujiesq.pojo.UserInfor;
import com.elvolio.wujiesq.util.Utils;
import com.elvolio.wujiesq.util.ToastUtils;
import com.elvolio.wujiesq.v2.pojo.Distribution;
import com.elvolio.wujiesq.v2.user.distribution.contract.DistributionRecordContract;
import com.elvolio.wujiesq.v2.user.distribution.adapter.DistributionRecordAdapter;
import com.elvolio.wujiesq.v2.user.distribution.presenter.DistributionRecordPresenter;
import com.elvolio.wujiesq.v2.util.EventTracker;
import com.elvolio.wujiesq.v2.util.WebLauncher;

import java.util.List;

public class DistributionRecordActivity extends BaseMVPActivity<DistributionRecordPresenter>
        implements SwipeRefreshLayout.OnRefreshListener,
        View.OnClickListener, RecyclerArrayAdapter.OnLoadMoreListener, DistributionRecordContract.RecordView {

    private DistributionRecordBinding binding;
    private DistributionRecordAdapter adapter;
    /**
     * Page last requested: reset to 1 on refresh, raised on load-more, and rolled back when that
     * load fails.
     */
    private int page = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_distribution_record);
        presenter = new DistributionRecordPresenter(this);
        presenter.load();
        Utils.setStatusBar(this);
        initViews();
    }

    @Override
    protected void finishActivity() {
        finish();
    }

    @Override
    public void onRefresh() {
        page = 1;
        presenter.loadPage(page);
    }

    @Override
    public void onLoadMore() {
        page++;
        presenter.loadPage(page);
    }

    @Override
    public void onLoadError() {
        // Steps a failed load-more back so the next attempt repeats that page; for example,
        // failing on page 4 leaves page at 3. pauseMore then halts the adapter's load-more footer.
        // A failed refresh keeps page at 1 and only shows the toast.
        if (page > 1) {
            page--;
            adapter.pauseMore();
        }
        ToastUtils.showTextToast(context, "网络错误！");
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finishActivity();
                break;
            case R.id.iv_rule:
                WebLauncher.open(context, "https://api.distro-app.example/webapp/protocol/moreshare/_v021300?pagetag=025-4", "");
                break;
        }
    }

    private void initViews() {
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(context));
        adapter = new DistributionRecordAdapter(context);
        // setAdapterWithProgress shows a progress view until data arrives. The more, no-more and
        // error layouts are the adapter's end-of-list footers, and setMore registers this activity
        // as the load-more listener.
        binding.recyclerView.setAdapterWithProgress(adapter);
        adapter.setMore(R.layout.load_more_layout, this);
        adapter.setNoMore(R.layout.no_more_layout);
        adapter.setError(R.layout.error_layout);
        adapter.setOnItemClickListener(this::onRecordClicked);
        binding.recyclerView.setRefreshListener(this);

        // The header is pushed down by the status bar height only on API 21 and above.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            adjustStatusBarLayout();
        }

        // The avatar and nickname are read without a null check, so user info must already be
        // present in the application.
        UserInfor user = WjsqApplication.getInstance().getUserInfo();
        String avatar = user.getAvatar();
        String name = user.getNickname();
        Glide.with(this).load(avatar)
                .bitmapTransform(new com.bumptech.glide.load.Transformation[]{new jp.wasabeef.glide.transformations.CropCircleTransformation(this)})
                .into(binding.header.ivAvatar);
        binding.header.tvNickname.setText(name);

        // Inflated without a parent and handed to the recycler view to show while the list is
        // empty.
        View stub = getLayoutInflater().inflate(R.layout.layout_empty_view, null);
        binding.recyclerView.setEmptyView(stub);
    }

    private void adjustStatusBarLayout() {
        // Moves the title bar and avatar down by the status bar height and grows the header
        // background by the same amount. With a 60 px status bar and y540 resolving to 500 px, the
        // background becomes 560 px tall.
        int sh = Utils.getStatusBarHeight(context);
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) binding.header.titleBar.getLayoutParams();
        lp.setMargins(0, sh, 0, 0);
        binding.header.titleBar.setLayoutParams(lp);
        lp = (RelativeLayout.LayoutParams) binding.header.headerBackground.getLayoutParams();
        lp.height = getResources().getDimensionPixelSize(R.dimen.y540) + sh;
        binding.header.headerBackground.setLayoutParams(lp);
        LinearLayout.LayoutParams llp = (LinearLayout.LayoutParams) binding.header.ivAvatar.getLayoutParams();
        llp.setMargins(0, sh, 0, 0);
        binding.header.ivAvatar.setLayoutParams(llp);
    }

    private void onRecordClicked(int position) {
        // Logs the record id as a share event, then passes id and valid, which
        // DistributionDetailActivity reads as its id and valid extras.
        EventTracker.onEvent(context, "mine_distribution_list",
                "", "{\"type\":\"share\",\"id\":\""+adapter.getItem(position).getId()+"\"}");
        startActivity(new Intent(context, DistributionDetailActivity.class)
                .putExtra("id", adapter.getItem(position).getId())
                .putExtra("valid", adapter.getItem(position).valid()));
    }

    @Override
    public void showEmpty(String msg) {
        binding.setEmptyText(msg);
    }

    @Override
    public void onFirstPage(List<Distribution> list) {
        // Clears before adding so a refresh replaces the list rather than extending it; onNextPage
        // only appends.
        adapter.clear();
        adapter.addAll(list);
    }

    @Override
    public void showError(String msg) {
        binding.setErrorText(msg);
    }

    @Override
    public void onNextPage(List<Distribution> list) {
        adapter.addAll(list);
    }
}
