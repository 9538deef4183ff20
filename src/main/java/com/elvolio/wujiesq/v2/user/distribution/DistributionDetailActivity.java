/*
 * Shows one distribution record. onCreate reads the record id and a valid flag from the intent and
 * asks the presenter for the detail. onDetailLoaded stores that detail, inflates the view stub
 * matching the entity type, and fills a five-column subordinate grid and a detail list. The stored
 * detail is shared state read by the stub binders, the click handler, the subordinate screen and
 * the share payload builder, so those paths expect onDetailLoaded to have run first. Sharing
 * fetches a timeline url, turns its query parameters into a JSON payload, and hands both to a
 * PageLifecycleHelper that also receives onResume.
 */
package com.elvolio.wujiesq.v2.user.distribution;

import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.view.ViewStub;

import com.alibaba.fastjson.JSONObject;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.elvolio.wujiesq.R;
import com.elvolio.wujiesq.WjsqApplication;
import com.elvolio.wujiesq.databinding.ActivityStubBinding;
import com.elvolio.wujiesq.databinding.ActivityStubBinding2;
import com.elvolio.wujiesq.databinding.DistributionDetailBinding;
import com.elvolio.wujiesq.databinding.LiveStubBinding;
import com.elvolio.wujiesq.databinding.LiveStubBinding2;
import com.elvolio.wujiesq.base.BaseMVPActivity;
import com.elvolio.wujiesq.pojo.BaseBean;
import com.elvolio.wujiesq.util.Zlog;
import com.elvolio.wujiesq.util.RxSchedulers;
import com.elvolio.wujiesq.util.ToastUtils;
import com.elvolio.wujiesq.v2.api.ApiClient;
import com.elvolio.wujiesq.v2.pojo.Distribution;
import com.elvolio.wujiesq.v2.pojo.DistributionDetail;
import com.elvolio.wujiesq.v2.user.distribution.contract.DistributionDetailContract;
import com.elvolio.wujiesq.v2.user.distribution.adapter.DistributionDetailAdapter;
import com.elvolio.wujiesq.v2.user.distribution.adapter.UserAdapter;
import com.elvolio.wujiesq.v2.user.distribution.presenter.DistributionDetailPresenter;
import com.elvolio.wujiesq.v2.util.EventTracker;
import com.elvolio.wujiesq.v2.util.PageLifecycleHelper;
import com.elvolio.wujiesq.v2.util.WebLauncher;
import com.elvolio.wujiesq.v2.widget.CustomToolBar;
import com.elvolio.wujiesq.web.UrlBuilder;

import java.net.URLDecoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DistributionDetailActivity extends BaseMVPActivity<DistributionDetailPresenter>
        implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener,
        RecyclerArrayAdapter.OnLoadMoreListener, DistributionDetailContract.DetailView {
    private DistributionDetailBinding binding;
    private String userId;
    /**
     * Page passed to loadPage: it starts at 1, is reset by onRefresh, raised by onLoadMore and
     * rolled back by onLoadError.
     */
    private int page = 1;
    /**
     * Intent flag from the record list. The share click requests a share url only when it is true,
     * and the flag is also pushed into the layout binding.
     */
    private boolean valid;

    private DistributionDetail detail;
    private DistributionDetailAdapter detailAdapter;
    private UserAdapter userAdapter;
    /**
     * Null until the first successful share-url response; onResume forwards to it only once it
     * exists.
     */
    private PageLifecycleHelper shareDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_distribution_detail);
        userId = getIntent().getStringExtra("id");
        // A missing extra reads as false, which leaves the share request off.
        valid = getIntent().getBooleanExtra("valid", false);

        presenter = new DistributionDetailPresenter(this);
        presenter.loadDetail(userId);
        initListeners();
    }

    @Override
    protected void finishActivity() {
        finish();
    }

    @Override
    public void onRefresh() {
        // Restarts paging from the first page for the same user id.
        page = 1;
        presenter.loadPage(page, userId);
    }

    @Override
    public void onLoadMore() {
        // Advances before requesting; onLoadError undoes the step if the request fails.
        page++;
        presenter.loadPage(page, userId);
    }

    @Override
    public void onLoadError() {
        // Rolls a failed load-more back so the next attempt asks for the same page again. A
        // failure while fetching page 3 returns page to 2, and the next onLoadMore requests 3.
        // Page 1 is never decremented, so a failed refresh stays on page 1.
        if (page > 1) {
            page--;
        }
        ToastUtils.showTextToast(context, "网络错误！");
    }

    private void initListeners() {
        initToolbar();

        // Each inflate listener fires when its stub is inflated in onDetailLoaded and binds the
        // inflated view to detail's entity, which is why detail must be assigned before any stub
        // is inflated.
        binding.brandStub.setOnInflateListener(this::bindBrandStub);
        binding.videoStub.setOnInflateListener(this::bindActivityStub);
        binding.liveStub.setOnInflateListener(this::bindVideoStub);
        binding.activityStub.setOnInflateListener(this::bindLiveStub);
        initRecyclers();
    }

    private void initToolbar() {
        CustomToolBar toolbar = (CustomToolBar) findViewById(R.id.toolbar);
        toolbar.setOnClickListener(this);
    }

    /**
     * Called from a stub's inflate listener; it reads detail, so it works only after
     * onDetailLoaded has stored it.
     */
    final void bindBrandStub(ViewStub stub, View view) {
        ActivityStubBinding binding = DataBindingUtil.bind(view);
        binding.setEntity(detail.getEntity());
    }

    final void bindActivityStub(ViewStub stub, View view) {
        ActivityStubBinding2 binding = DataBindingUtil.bind(view);
        binding.setEntity(detail.getEntity());
    }

    final void bindVideoStub(ViewStub stub, View view) {
        LiveStubBinding2 binding = DataBindingUtil.bind(view);
        binding.setEntity(detail.getEntity());
    }

    final void bindLiveStub(ViewStub stub, View view) {
        LiveStubBinding binding = DataBindingUtil.bind(view);
        binding.setEntity(detail.getEntity());
    }

    private void initRecyclers() {
        // Subordinates show as a grid five avatars wide; the more view is made visible once the
        // subordinate count exceeds five.
        binding.rvUsers.setLayoutManager(new GridLayoutManager(context, 5));
        userAdapter = new UserAdapter(context);
        // Tapping any avatar goes through showSubordinates, so the position is ignored and the
        // full list opens only when there are more than five subordinates.
        userAdapter.setOnItemClickListener(this::onSubordinatesClicked);
        binding.rvUsers.setAdapter(userAdapter);

        binding.rvDetails.setLayoutManager(new LinearLayoutManager(context));
        detailAdapter = new DistributionDetailAdapter(context);
        binding.rvDetails.setAdapter(detailAdapter);
    }

    @Override
    public void onFirstPage(List<Distribution> distribution) {

    }

    @Override
    public void onNextPage(List<Distribution> distribution) {

    }

    private void onSubordinatesClicked(int position) {
        showSubordinates();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // The up and down arrows swap which of the expanded and collapsed layouts is visible.
            case R.id.iv_arrow_up:
                binding.expandedLayout.setVisibility(View.GONE);
                binding.collapsedLayout.setVisibility(View.VISIBLE);
                break;
            case R.id.iv_arrow_down:
                binding.expandedLayout.setVisibility(View.VISIBLE);
                binding.collapsedLayout.setVisibility(View.GONE);
                break;
            case R.id.ll_left:
                finishActivity();
                break;
            case R.id.ll_user:
                showSubordinates();
                break;
            case R.id.rl_distribution_detail_brand:
                // Each entity-type row logs a mine_distribution_refer event with the type and
                // entity id as a JSON string. It then opens that entity's web detail page, passing
                // the entity id and the current user's uid as query parameters.
                EventTracker.onEvent(context, "mine_distribution_refer",
                        "", "{\"type\":\"brand\",\"id\":\"" + detail.getEntity().getId() + "\"}");
                WebLauncher.open(context, "https://api.distro-app.example/webapp/brand/detail/_v021300?pagetag=08-9&id=" + detail.getEntity().getId() + "&uid="+WjsqApplication.getInstance().uid, "");
                break;
            case R.id.rl_distribution_detail_activity:
                EventTracker.onEvent(context, "mine_distribution_refer",
                        "", "{\"type\":\"activity\",\"id\":\"" + detail.getEntity().getId() + "\"}");
                WebLauncher.open(context, "https://api.distro-app.example/webapp/activity/detail/_v021300?pagetag=02-2&id=" + detail.getEntity().getId() + "&uid="+WjsqApplication.getInstance().uid, "");
                break;
            case R.id.rl_distribution_detail_video:
                EventTracker.onEvent(context, "mine_distribution_refer",
                        "", "{\"type\":\"video\",\"id\":\"" + detail.getEntity().getId() + "\"}");
                WebLauncher.open(context, "https://api.distro-app.example/webapp/vod/detail/_v021300?pagetag=05-4&id=" + detail.getEntity().getId() + "&uid="+WjsqApplication.getInstance().uid, "");
                break;
            case R.id.rl_distribution_detail_live:
                EventTracker.onEvent(context, "mine_distribution_refer",
                        "", "{\"type\":\"live\",\"id\":\"" + detail.getEntity().getId() + "\"}");
                WebLauncher.open(context, "https://api.distro-app.example/webapp/live/detail/_v021300?pagetag=04-9&id=" + detail.getEntity().getId() + "&uid="+WjsqApplication.getInstance().uid, "");
                break;
            case R.id.share:
                // Disabled before the request; in the valid case onShareInfoLoaded or
                // onShareInfoError re-enables it, so repeated taps cannot start overlapping
                // requests.
                binding.shareButton.setEnabled(false);
                if (valid) {
                    // Requests the timeline share url for the current user and the entity's id and
                    // type. RxSchedulers.applySchedulers sets the threads, and the result or error
                    // comes back through the two method references.
                    ApiClient.getInstance().distributionService.
                            getShareToTimelineUrl(WjsqApplication.getInstance().uid, detail.getEntity().getId(), detail.getEntity().getType()).
                            compose(RxSchedulers.applySchedulers()).
                            subscribe(this::onShareInfoLoaded, this::onShareInfoError);
                }
                break;
        }
    }

    @Override
    public void onDetailLoaded(DistributionDetail detail) {
        // Assigned first because inflating a stub below fires its inflate listener right away, and
        // that listener reads detail.
        this.detail = detail;
        // Inflates only the stub matching the entity type, and only once: a ViewStub cannot be
        // inflated a second time, so isInflated guards against repeat deliveries. An unknown type
        // inflates nothing.
        if ("brand".equals(detail.getEntity().getType())) {
            if (!binding.brandStub.isInflated()) {
                binding.brandStub.getViewStub().inflate();
            }
        } else if ("activity".equals(detail.getEntity().getType())) {
            if (!binding.activityStub.isInflated()) {
                binding.activityStub.getViewStub().inflate();
            }
        } else if ("video".equals(detail.getEntity().getType())) {
            if (!binding.videoStub.isInflated()) {
                binding.videoStub.getViewStub().inflate();
            }
        } else if ("live".equals(detail.getEntity().getType())) {
            if (!binding.liveStub.isInflated()) {
                binding.liveStub.getViewStub().inflate();
            }
        }

        binding.setDetail(detail);
        userAdapter.addAll(detail.getSubordinates().getUsers());
        detailAdapter.addAll(detail.getDetails());

        // The count arrives as a string and is parsed. For "7" the more view is made visible; for
        // "5" it keeps whatever visibility the layout gave it.
        if (Integer.valueOf(this.detail.getSubordinates().getCount()) > 5) {
            binding.moreUsersView.setVisibility(View.VISIBLE);
        }

        binding.setValid(valid);
    }

    private void showSubordinates() {
        // Opens the full subordinate list only when the count is above five, the grid's column
        // count; with five or fewer, taps do nothing. The event records the record id in userId,
        // while the new screen receives the entity type as content and the entity id as contentId.
        if (Integer.valueOf(this.detail.getSubordinates().getCount()) > 5) {
            EventTracker.onEvent(context, "mine_distribution_user",
                    "", "{\"type\":\"share\",\"id\":\"" + userId + "\"}");
            startActivity(new Intent(context, DistributionUserActivity.class).putExtra("content", detail.getEntity().getType())
                    .putExtra("contentId", detail.getEntity().getId()));
        }
    }

    private void onShareInfoLoaded(BaseBean bean) {
        EventTracker.onEvent(context, "mine_distribution_share",
                "", "{\"type\":\"" + detail.getEntity().getType() + "\",\"id\":\"" + detail.getEntity().getId() + "\"}");
        // The response message is treated as the share url. It is parsed into the payload and also
        // passed to the helper along with the share panel and its overlay.
        String json = buildShareJson((String) bean.getMessage());
        shareDialog = null;
        shareDialog = new PageLifecycleHelper(this, (String) bean.getMessage(), binding.sharePanel, binding.shareOverlay);
        shareDialog.setShareJson(json);
        binding.shareButton.setEnabled(true);
    }

    private void onShareInfoError(Throwable throwable) {
        // Only logs the message: the user sees no toast, and the button becomes usable again for a
        // retry.
        Zlog.i("dev-shared_url: " + throwable.getMessage());
        binding.shareButton.setEnabled(true);
    }

    // Builds the share payload for the entity type from the query parameters of the shared url
    private String buildShareJson(String sharedUrl) {
        // Reads the url's query parameters: code becomes relation_id, and share_mark is
        // URL-decoded, so a value such as a%20b is stored as "a b".
        Map<String, String> map = UrlBuilder.parseParams(sharedUrl);
        String userId = map.get("code");
        String sharedMark = URLDecoder.decode(map.get("share_mark"));
        // Every branch writes the same fourteen keys so the receiver always sees one shape. The
        // types differ in which keys carry entity data and which are empty strings. For example,
        // only activity fills begintime, citys and id, and brand takes its title from the name
        // rather than the subject.
        Map<String, Object> object = new HashMap<>();
        if ("activity".equals(detail.getEntity().getType())) {
            object.put("begintime", detail.getEntity().getBegin_time());
            object.put("citys", detail.getEntity().getHostCities());
            object.put("content", detail.getEntity().getDescription());
            object.put("header", "活动");
            object.put("id", detail.getEntity().getId());
            object.put("img", detail.getEntity().getList_img());
            object.put("relation_id", userId);
            object.put("share_content", "activity");
            object.put("share_contentid", detail.getEntity().getId());
            object.put("share_mark", sharedMark);
            object.put("share_type", "share");
            object.put("title", detail.getEntity().getSubject());
            object.put("type", "Activity");
            object.put("url", sharedUrl);
        } else if ("brand".equals(detail.getEntity().getType())) {
            object.put("begintime", "");
            object.put("citys", "");
            object.put("content", detail.getEntity().getDescription());
            object.put("header", "");
            object.put("id", "");
            object.put("img", detail.getEntity().getList_img());
            object.put("relation_id", userId);
            object.put("share_content", "brand");
            object.put("share_contentid", detail.getEntity().getId());
            object.put("share_mark", sharedMark);
            object.put("share_type", "share");
            object.put("title", detail.getEntity().getName());
            object.put("type", "");
            object.put("url", sharedUrl);
        } else if ("live".equals(detail.getEntity().getType())) {
            object.put("begintime", "");
            object.put("citys", "");
            object.put("content", detail.getEntity().getDescription());
            object.put("header", "直播");
            object.put("id", "");
            object.put("img", detail.getEntity().getList_img());
            object.put("relation_id", userId);
            object.put("share_content", "live");
            object.put("share_contentid", detail.getEntity().getId());
            object.put("share_mark", sharedMark);
            object.put("share_type", "share");
            object.put("title", detail.getEntity().getSubject());
            object.put("type", "");
            object.put("url", sharedUrl);
        } else if ("video".equals(detail.getEntity().getType())) {
            object.put("begintime", "");
            object.put("citys", "");
            object.put("content", detail.getEntity().getDescription());
            object.put("header", "点播");
            object.put("id", "");
            object.put("img", detail.getEntity().getList_img());
            object.put("relation_id", userId);
            object.put("share_content", "video");
            object.put("share_contentid", detail.getEntity().getId());
            object.put("share_mark", sharedMark);
            object.put("share_type", "share");
            object.put("title", detail.getEntity().getSubject());
            object.put("type", "video");
            object.put("url", sharedUrl);
        }
        // An entity type outside the four leaves the map empty, which serializes as {}; null is
        // returned only if fastjson throws.
        try {
            return JSONObject.toJSONString(object);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (shareDialog != null) {
            shareDialog.onResume();
        }
    }
}
