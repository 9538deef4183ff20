/*
 * Shows a paged list of videos in one of two modes, chosen in onCreate by whether the intent
 * carries a "selection" extra. With a selection, the filter bar is hidden, the toolbar gets a
 * fixed title and every request goes through loadSelectionVideos. Without one, requests go through
 * loadTypeVideos with the current typeId and sortKey, and two drop-down popups change those values
 * and reload page 1. The presenter reports back through setVideos, which replaces the list and
 * resets page, through addVideos, which appends, and through onLoadFailed. The videos list is kept
 * in the same order as the adapter, so a clicked position can be looked up in it to open the
 * detail page.
 */
package com.elvolio.wujiesq.v2.video;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.elvolio.wujiesq.R;
import com.elvolio.wujiesq.WjsqApplication;
import com.elvolio.wujiesq.base.BaseMVPActivity;
import com.elvolio.wujiesq.brand.adapter.FilterAdapter;
import com.elvolio.wujiesq.util.Utils;
import com.elvolio.wujiesq.v2.pojo.Video;
import com.elvolio.wujiesq.v2.pojo.VideoType;
import com.elvolio.wujiesq.v2.search.SearchActivity;
import com.elvolio.wujiesq.v2.util.EventTracker;
import com.elvolio.wujiesq.v2.util.WebLauncher;
import com.elvolio.wujiesq.v2.video.adapter.VideoAdapter;
import com.elvolio.wujiesq.v2.video.contract.VideoContract;
import com.elvolio.wujiesq.v2.video.presenter.VideoPresenter;
import com.elvolio.wujiesq.v2.widget.BackToTopView;
import com.elvolio.wujiesq.v2.widget.CustomToolBar;

import java.util.ArrayList;
import java.util.List;

/**
 * 视频列表
 */

public class VideoListActivity extends BaseMVPActivity<VideoPresenter> implements
        SwipeRefreshLayout.OnRefreshListener, View.OnClickListener, RecyclerArrayAdapter.OnLoadMoreListener,
        VideoContract.VideoView {
    /**
     * Type filter sent with every type-mode request: it starts as the "type_id" extra and is then
     * replaced by the id of the chosen popup entry, which is "0" for the prepended 全部 entry.
     */
    private String typeId;
    private String typeName;
    private List<VideoType> typeList;
    private List<String> typeNames;
    /**
     * Position in typeList that the type popup highlights; position 0 is the synthetic 全部 entry
     * that showVideoTypes inserts.
     */
    private int typeIndex;

    private List<String> sortOptionList;
    /**
     * Indexes here line up with the cases in setSortKey and with updateSortText, so reordering or
     * adding options means changing all three together.
     */
    private String[] sortOptions = new String[]{"全部", "最新观看", "人气最高", "收藏最多"};
    private int sortIndex;
    /**
     * Null means no sort is requested; only setSortKey assigns it.
     */
    private String sortKey;

    private EasyRecyclerView recyclerView;


    private LinearLayout typeLayout;
    private TextView typeText;
    private ImageView typeIcon;
    private LinearLayout sortLayout;
    private TextView sortText;
    private ImageView sortIcon;
    private LinearLayout llSelect;
    private PopupWindow typePopup;
    private PopupWindow sortPopup;
    private Context context;
    /**
     * Holds the same items in the same order as videoAdapter, because setVideos and addVideos
     * always update both together, so openVideoDetail can index it by the clicked position.
     */
    private List<Video> videos = new ArrayList<>();
    private VideoAdapter videoAdapter;
    /**
     * Last page requested: onLoadMore increments it before asking, onLoadFailed may step it back,
     * and setVideos resets it to 1.
     */
    private int page = 1;
    private BackToTopView backToTopView;
    /**
     * Non-null switches the screen to selection mode; in that mode the type and sort fields are
     * never sent.
     */
    private String selection;
    private String searchEvent;
    private String eventSource;

    @Override
    protected void goBack() {
        finish();
    }

    /**
     * initFilters has to run before initRecyclerView, because it looks up backToTopView, which
     * initRecyclerView then attaches to the list.
     */
    private void initViews() {
        initToolBar();
        initFilters();
        initRecyclerView();
    }

    private void initToolBar() {
        CustomToolBar customToolBar = (CustomToolBar) this.findViewById(R.id.toolbar);
        // The activity is the toolbar's click listener; the ll_left and iv_right cases in onClick
        // are the back and search actions.
        customToolBar.setOnClickListener(this);

        if (selection != null) {
            customToolBar.setCenterText(getResources().getString(R.string.attract_investment_area));
        }

    }

    private void initFilters() {
        llSelect = (LinearLayout) findViewById(R.id.ll_select);
        // The type and sort bar only applies to type mode, so it is hidden whenever a selection is
        // given.
        if (selection == null)
            llSelect.setVisibility(View.VISIBLE);
        else
            llSelect.setVisibility(View.GONE);
        typeLayout = (LinearLayout) this.findViewById(R.id.ll_type);
        typeText = (TextView) this.findViewById(R.id.tv_type);
        typeIcon = (ImageView) this.findViewById(R.id.iv_type);
        sortLayout = (LinearLayout) this.findViewById(R.id.ll_sort);
        sortText = (TextView) this.findViewById(R.id.tv_sort);
        sortIcon = (ImageView) findViewById(R.id.iv_sort);
        typeLayout.setOnClickListener(this);
        sortLayout.setOnClickListener(this);
        // When the screen is opened for a specific type, the header shows that type's name with
        // the same orange bold style that updateTypeFilter uses for any entry other than 全部.
        if (!TextUtils.isEmpty(typeName)) {
            typeText.setText(typeName);
            typeText.setTextColor(getResources().getColor(R.color.main_orange));
            typeText.getPaint().setFakeBoldText(true);
        }

        backToTopView = (BackToTopView) findViewById(R.id.back_view);
    }

    private void initRecyclerView() {
        recyclerView = (EasyRecyclerView) findViewById(R.id.rv_video);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        videoAdapter = new VideoAdapter(context);
        recyclerView.setAdapterWithProgress(videoAdapter);
        // Registers this activity as the load-more listener, so reaching the footer calls
        // onLoadMore.
        videoAdapter.setMore(R.layout.load_more_layout, this);
        videoAdapter.setNoMore(R.layout.no_more_layout);
        videoAdapter.setError(R.layout.error_layout);
        videoAdapter.setOnItemClickListener(this::openVideoDetail);
        recyclerView.setRefreshListener(this);
        backToTopView.attachTo(recyclerView.getRecyclerView(), 20);
        //initial empty view
        View emptyView = getLayoutInflater().inflate(R.layout.layout_empty_view, null);
        recyclerView.setEmptyView(emptyView);
    }

    @Override
    public void onRefresh() {
        // Refresh repeats the first-page request for the current mode. In selection mode this is
        // loadSelectionVideos, as used in onCreate.
        if (selection != null) {
            presenter.loadSelectionVideos(1, selection);
        } else {
            presenter.loadTypeVideos(1, typeId, sortKey);
        }

    }

    @Override
    public void addVideos(List<Video> videoList) {
        // Appending to both lists in the same order keeps click positions valid.
        videos.addAll(videoList);
        videoAdapter.addAll(videoList);
    }

    @Override
    public void setVideos(List<Video> videoList) {
        // For example, after pages 1 to 3 have been loaded, a fresh page-1 result puts page back
        // to 1, so the next load-more asks for page 2 again.
        page = 1;
        videos.clear();
        videos.addAll(videoList);
        videoAdapter.clear();
        videoAdapter.addAll(videoList);
    }

    @Override
    public void onLoadFailed(int i) {
        // A failure on a later page steps page back only if page still equals the failed page i,
        // so the next load-more retries it; for example, page 3 failing leaves page at 2. A page-1
        // failure only stops the refresh spinner.
        if (i > 1) {
            if (page == i) {
                page--;
            }
        } else {
            recyclerView.setRefreshing(false);
        }
    }


    //初始化类型
    @Override
    public void showVideoTypes(List<VideoType> videoTypeList) {
        // The list is kept and changed in place: a synthetic entry with id "0" and subject 全部 goes
        // in at index 0, which shifts every server entry up by one. If the list is null, typeList
        // stays null and the next tap on the type filter asks for the types again.
        typeList = videoTypeList;
        //添加全部
        if (null != typeList) {
            VideoType videoType = new VideoType();
            videoType.setId("0");
            videoType.setSubject("全部");
            typeList.add(0, videoType);
            // Finds the entry matching the incoming typeId so the popup highlights it; with no
            // match, typeIndex keeps its previous value, which starts at 0 (全部).
            if (null != typeId) {
                for (VideoType vt : typeList) {
                    if (typeId.equals(vt.getId())) {
                        typeIndex = typeList.indexOf(vt);
                        break;
                    }
                }
            }
            showTypePopup();
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_left:
                goBack();//后退键
                break;
            case R.id.ll_type:
                openTypes();
                break;
            case R.id.ll_sort:
                openSorts();
                break;
            case R.id.iv_right:
                Intent intent = new Intent();
                intent.putExtra("type", "课程");
                intent.setClass(this, SearchActivity.class);
                startActivity(intent);
                // searchEvent depends on the mode and is set in onCreate.
                EventTracker.trackClick(mContext, searchEvent);
                break;
        }
    }

    private void openTypes() {
        // Types are fetched on the first tap only; the showVideoTypes callback then opens the
        // popup itself.
        if (null == typeList) {
            presenter.loadVideoTypes();
        } else {
            showTypePopup();
        }
    }

    private void openSorts() {
        showSortPopup();
    }

    public void showTypePopup() {
        // The names are built once from typeList, including the 全部 entry, and are reused for every
        // later popup.
        if (null == typeNames) {
            typeNames = new ArrayList<>();
            for (VideoType vt : typeList) {
                typeNames.add(vt.getSubject());
            }
        }

        final View youthListView = getLayoutInflater().inflate(R.layout.popub_brand_list2, null);
        // A new full-screen popup is built on every open; tapping its background view closes it
        // through dismissPopups.
        typePopup = new PopupWindow(youthListView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        final ListView lv = (ListView) youthListView.findViewById(R.id.lv);
        View viewBg = youthListView.findViewById(R.id.view_bg2);
        viewBg.setOnClickListener(this::onTypeBackgroundClick);
        final FilterAdapter typeAdapter = new FilterAdapter(mContext, typeNames);
        markSelected(typeIndex, typeAdapter);
        lv.setAdapter(typeAdapter);

        typePopup.setOutsideTouchable(true);
        typePopup.setFocusable(true);
        // Together with setOutsideTouchable, a background drawable lets touches outside the popup
        // dismiss it on older Android releases.
        typePopup.setBackgroundDrawable(new BitmapDrawable());
        // The arrow turns up when the popup opens and is turned back down by this dismiss
        // listener, however the popup closes.
        typePopup.setOnDismissListener(this::updateTypeIcon);
        typePopup.showAsDropDown(typeLayout);
        typeIcon.setBackgroundResource(R.drawable.icon_orange_arrow_up);

        lv.setOnItemClickListener((parent, view, position, id) ->
                onTypeItemSelected(typeAdapter, parent, view, position, id));
    }

    private void onTypeBackgroundClick(View view) {
        dismissPopups();
    }

    final void updateTypeIcon() {
        typeIcon.setBackgroundResource(R.drawable.icon_orange_arrow_down);
    }

    /**
     * reloadVideos, the last step, also closes the popup, so the earlier steps update state while
     * it is still open.
     */
    final void onTypeItemSelected(FilterAdapter typeAdapter, AdapterView<?> parent, View view, int position, long id) {
        typeIndex = position;
        markSelected(position, typeAdapter);
        updateTypeFilter(position);
        reloadVideos();
    }

    private void updateTypeFilter(int position) {
        // The position indexes typeList including its prepended entry, so position 0 yields
        // subject 全部 and id "0".
        typeText.setText(typeList.get(position).getSubject());
        typeId = typeList.get(position).getId();
        if (position == 0) {
            typeText.setTextColor(getResources().getColor(R.color.wjsq_gray_dark));
            typeText.getPaint().setFakeBoldText(false);
        } else {
            typeText.setTextColor(getResources().getColor(R.color.main_orange));
            typeText.getPaint().setFakeBoldText(true);
        }
        // The event label joins the current header texts of both filters, for example "全部,排序" when
        // neither filter is set.
        EventTracker.trackEvent(mContext, "video_type_filter", typeText.getText() + "," + sortText.getText(), "");
    }

    /**
     * Either popup may be the open one, so both are checked, and each reference is dropped once it
     * is dismissed.
     */
    public void dismissPopups() {
        if (null != typePopup && typePopup.isShowing()) {
            typePopup.dismiss();
            typePopup = null;
        }
        if (null != sortPopup && sortPopup.isShowing()) {
            sortPopup.dismiss();
            sortPopup = null;
        }
    }

    private void markSelected(int pos, FilterAdapter adapter) {
        adapter.setSelectedPosition(pos);
        // Invalidating the data set makes the ListView redraw every row, so the highlight moves to
        // the new position.
        adapter.notifyDataSetInvalidated();
    }

    public void showSortPopup() {
        if (null == sortOptionList) {
            sortOptionList = Utils.toList(sortOptions);
        }
        final View youthListView = getLayoutInflater().inflate(R.layout.popub_brand_list2, null);
        sortPopup = new PopupWindow(youthListView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        final ListView lv = (ListView) youthListView.findViewById(R.id.lv);
        View viewBg = youthListView.findViewById(R.id.view_bg2);
        viewBg.setOnClickListener(this::onSortBackgroundClick);
        final FilterAdapter sortAdapter = new FilterAdapter(mContext, sortOptionList);
        markSelected(sortIndex, sortAdapter);
        lv.setAdapter(sortAdapter);

        sortPopup.setOutsideTouchable(true);
        sortPopup.setFocusable(true);
        sortPopup.setBackgroundDrawable(new BitmapDrawable());
        sortPopup.setOnDismissListener(this::updateSortIcon);
        sortPopup.showAsDropDown(typeLayout);
        sortIcon.setImageResource(R.drawable.icon_orange_arrow_up);

        lv.setOnItemClickListener((adapterView, view, i, l) ->
                onSortItemClick(sortAdapter, adapterView, view, i, l));
    }

    private void onSortBackgroundClick(View view) {
        dismissPopups();
    }

    final void onSortItemClick(FilterAdapter sortAdapter, AdapterView<?> adapterView, View view, int position, long id) {
        sortIndex = position;
        markSelected(position, sortAdapter);
        updateSortText(position);
        setSortKey(position);
    }

    private void updateSortText(int position) {
        // Position 0 (全部) puts back the 排序 placeholder and the grey style instead of showing the
        // option's text.
        if (position == 0) {
            sortText.setText("排序");
            sortText.setTextColor(getResources().getColor(R.color.wjsq_gray_dark));
            sortText.getPaint().setFakeBoldText(false);
        } else {
            sortText.setText(sortOptions[position]);
            sortText.setTextColor(getResources().getColor(R.color.main_orange));
            sortText.getPaint().setFakeBoldText(true);
        }
        EventTracker.trackEvent(mContext, "video_type_filter", typeText.getText() + "," + sortText.getText(), "");
    }

    private void setSortKey(int position) {
        // For example, tapping 人气最高 (index 2) sets sortKey to "view", and the reload calls
        // loadTypeVideos(1, typeId, "view"). A position above 3 would leave sortKey unchanged.
        switch (position) {
            case 0:
                sortKey = null;
                break;
            case 1:
                sortKey = "created_at";
                break;
            case 2:
                sortKey = "view";
                break;
            case 3:
                sortKey = "favor_count";
                break;
        }
        reloadVideos();
    }

    final void updateSortIcon() {
        sortIcon.setImageResource(R.drawable.icon_orange_arrow_down);
    }

    private void reloadVideos() {
        // Popups are dismissed first, then page 1 is requested in type mode with both current
        // filters; page is not changed here.
        dismissPopups();
        presenter.loadTypeVideos(1, typeId, sortKey);
    }

    final void openVideoDetail(int position) {
        // Reads from videos, which mirrors the adapter, so the position from the adapter's click
        // maps to the same item.
        String videoId = videos.get(position).getId();
        WebLauncher.openUrl(context, "https://api.video-app.example/webapp/vod/detail/_v021300?pagetag=05-4&id="
                + videoId + "&uid=" + WjsqApplication.getInstance().uid, "");
        // eventSource is "home_video_list" or "video_type_list" depending on the mode; the last
        // argument is a JSON object carrying the video id.
        EventTracker.trackEvent(mContext, eventSource, "", "{\"type\":\"video\",\"id\":\"" + videoId + "\"}");
    }

    @Override
    public void onLoadMore() {
        // The counter moves first and the request uses the new value; for example, after page 1
        // this asks for page 2.
        page++;
        if (null != selection) {
            presenter.loadSelectionVideos(page, selection);
        } else {
            presenter.loadTypeVideos(page, this.typeId, sortKey);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_list);
        // The extras must be read before initViews, because initToolBar and initFilters read
        // selection and typeName.
        typeId = getIntent().getStringExtra("type_id");
        typeName = getIntent().getStringExtra("type_name");
        selection = getIntent().getStringExtra("selection");
        context = this;
        presenter = new VideoPresenter(this);
        initViews();//初始化
        // On the first type-mode request sortKey is still null, so the initial list is unsorted.
        if (null != selection) {
            presenter.loadSelectionVideos(1, selection);
            eventSource = "home_video_list";
            searchEvent = "home_video_search";
        } else {
            presenter.loadTypeVideos(1, typeId, sortKey);
            eventSource = "video_type_list";
            searchEvent = "video_type_search";
        }
    }


}
