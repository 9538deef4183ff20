/*
 * Provides a search widget built on LinearLayout. A keyword comes from the edit box, a hot-search
 * row or a history cell, and is handed with the current type label to SearchPresenter. The
 * presenter answers through the ResultListener callbacks. The 全部 label gets one combined result,
 * shown as the first item of each category plus a more row. Every other label gets a paged
 * EasyRecyclerView list whose adapter setupResultAdapter builds for that type. The show… methods
 * switch which panel is visible: history and hot search, combined, list, or no result. Several
 * calls share state: searchType (read back from the label), page (moved by load-more, refresh and
 * error) and the item lists that clicks index into.
 */
package com.elvolio.wujiesq.v2.search;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.elvolio.wujiesq.R;
import com.elvolio.wujiesq.WjsqApplication;
import com.elvolio.wujiesq.util.CountDownListener;
import com.elvolio.wujiesq.util.CustomDialog;
import com.elvolio.wujiesq.util.Utils;
import com.elvolio.wujiesq.util.ToastUtils;
import com.elvolio.wujiesq.util.AsyncImageLoaderUtils;
import com.elvolio.wujiesq.v2.adapter.HistoryAdapter;
import com.elvolio.wujiesq.v2.brand.adapter.BrandAdapter;
import com.elvolio.wujiesq.v2.brand.adapter.ChannelBrandAdapter;
import com.elvolio.wujiesq.v2.brand.adapter.NewsAdapter;
import com.elvolio.wujiesq.v2.myactivity.adapter.ActAdapter;
import com.elvolio.wujiesq.v2.pojo.Activity;
import com.elvolio.wujiesq.v2.pojo.Brand;
import com.elvolio.wujiesq.v2.pojo.HotSearch;
import com.elvolio.wujiesq.v2.pojo.News;
import com.elvolio.wujiesq.v2.pojo.SearchAll;
import com.elvolio.wujiesq.v2.pojo.Video;
import com.elvolio.wujiesq.v2.search.adapter.HotSearchAdapter;
import com.elvolio.wujiesq.v2.search.contract.SearchResultView;
import com.elvolio.wujiesq.v2.search.presenter.SearchPresenter;
import com.elvolio.wujiesq.v2.util.EventTracker;
import com.elvolio.wujiesq.v2.util.WebLauncher;
import com.elvolio.wujiesq.v2.video.adapter.VideoAdapter;
import com.elvolio.wujiesq.v2.widget.IconSpan;
import com.elvolio.wujiesq.widget.ExpandGridView;

import java.util.ArrayList;
import java.util.List;

/** 搜索控件.
 *
 */
@SuppressWarnings({"unchecked", "ConstantConditions"})
public class KeywordSearch extends LinearLayout implements SwipeRefreshLayout.OnRefreshListener,
        View.OnClickListener, RecyclerArrayAdapter.OnLoadMoreListener, SearchResultView.ResultListener {

    // Per-type lists that mirror what the paged result adapter holds. Each showX call clears and
    // refills its list, and each appendX call adds to it, so a row position in the list is also an
    // index here. openBrandDetail, openNewsItem and openVideoItem read brandItems, newsItems and
    // videoItems.
    private List<Activity> activityItems = new ArrayList<>();
    private List<Brand> brandItems = new ArrayList<>();
    private List<News> newsItems = new ArrayList<>();
    private List<Video> videoItems = new ArrayList<>();
    // Adapter for the paged list, rebuilt by setupResultAdapter for every search type. The raw
    // type lets one field hold the activity, brand, video, news or channel adapter, which is why
    // openBrandItem casts its items to Brand.
    private RecyclerArrayAdapter adapter;
    // One-based page of the paged list. onLoadMore increments it before searching, and onLoadError
    // rolls it back when it is above one. onRefresh and showSearchType reset it to 1.
    private int page = 1;
    private Context context;
    // Created in the constructor with this view as its result listener. Every search and the
    // hot-search load go through it, and onDetachedFromWindow detaches it.
    private SearchPresenter presenter;
    private View rootView;
    private TextView keywordTypeText;
    private TextView cancelText;
    private EditText searchEdit;
    private RelativeLayout deleteLayout;
    private ImageView arrowIcon;
    private RelativeLayout resultContainer;
    private LinearLayout hotSearchLayout;
    private ListView hotSearchListView;
    private LinearLayout noResultLayout;
    private LinearLayout allResultLayout;
    private LinearLayout resultLayout;
    private TextView resultCountText;
    private TextView typeText;
    private EasyRecyclerView resultRecycler;

    private LinearLayout actResultLayout;
    private LinearLayout actMoreLayout;
    private LinearLayout brandResultLayout;
    private LinearLayout brandMoreLayout;
    private LinearLayout courseResultLayout;
    private LinearLayout courseMoreLayout;
    private LinearLayout newsResultLayout;
    private LinearLayout newsMoreLayout;
    private LinearLayout channelResultLayout;
    private LinearLayout channelMoreLayout;

    // Lists from the last combined result. search sets them to null when a 全部 search starts, so
    // the first-item taps in onClick skip until showSearchResult fills them again.
    private List<Activity> activityList;
    private List<Brand> brandList;
    private List<News> newsList;
    private List<Video> videoList;
    private List<Brand> channelBrandList;
    private LinearLayout searchLayout;
    private TextView keywordText;
    private LinearLayout historyLayout;
    private ExpandGridView historyGrid;
    private TextView clearHistoryText;
    // History entries shown in the grid for the current type. onHistoryItemClick indexes into it,
    // and the clear-history confirmation empties it in place before notifying the adapter.
    private List<String> historyData;
    private HistoryAdapter historyAdapter;
    // Type label the search runs under. It is copied from keywordTypeText by loadHistory and by
    // the ll_search and clear-history clicks. search and setupResultAdapter compare it with the
    // fixed labels 全部, 活动, 品牌, 课程, 资讯 and 渠道.
    private String searchType;

    //活动result
    private TextView actSubjectText;
    private ImageView isOverIcon;
    private LinearLayout liveSupportLayout;
    private LinearLayout registeringLayout;
    private TextView actTimeText;
    private TextView actPlaceText;
    private LinearLayout keywordsLayout;
    private TextView actKeyword1Text;
    private TextView actKeyword2Text;
    private TextView actKeyword3Text;

    //品牌result
    private ImageView brandLogo;
    private ImageView brandRecommendIcon;
    private TextView brandCategoryText;
    private TextView brandNameText;
    private TextView brandSloganText;
    private TextView brandSummaryText;
    private TextView brandInvestText;
    private TextView brandKeyword1Text;
    private TextView brandKeyword2Text;
    private TextView brandKeyword3Text;

    //课程result
    private ImageView videoImage;
    private LinearLayout videoLengthLayout;
    private TextView videoLengthText;
    private TextView videoSubjectText;
    private TextView videoRecordText;
    private TextView videoKeyword1Text;
    private TextView videoKeyword2Text;
    private TextView videoKeyword3Text;

    //资讯result
    private TextView newsSubjectText;
    private TextView newsSummaryText;
    private ImageView newsPicImage;
    private TextView likeText;
    private TextView commentText;
    private TextView viewsText;
    private TextView authorText;

    //渠道品牌result
    private ImageView channelLogo;
    private ImageView channelRecommendIcon;
    private TextView channelCategoryText;
    private TextView channelBrandNameText;
    private TextView channelSloganText;
    private TextView channelSummaryText;
    private TextView channelInvestText;
    private TextView channelAssurePriceText;
    private TextView channelKeyword1Text;
    private TextView channelKeyword2Text;
    private TextView channelKeyword3Text;

    // Arrow that updateArrowIcon flips between up and down as the type popup opens and closes.
    private ImageView blueArrowIcon;
    // Hot-search entries wrapped from the presenter's strings; onHotSearchItemClick reads the
    // tapped entry's contents by position.
    private List<HotSearch> hotSearchList;
    private HotSearchAdapter hotSearchAdapter;

    // Code-only construction; it passes null attributes down to the three-argument constructor.
    public KeywordSearch(Context context) {
        this(context, null);
    }

    public KeywordSearch(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    // Stores the context and casts it to an Activity for the keyboard handling in keyListener, so
    // a context of any other type fails here with a ClassCastException. The presenter is created
    // before init because loadInitialData inside init already calls presenter.loadHotSearch.
    public KeywordSearch(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        activity = (android.app.Activity) context;
        presenter = new SearchPresenter(this, context);
        init();
    }

    // Keeps the delete button and the keyword row under the box in step with the edit text.
    // Non-empty text moves the cursor to the end, shows both and copies the text into the row;
    // empty text hides both. Either way showHotSearchPanel follows, so typing hides the result,
    // list and no-result panels and reloads history for the current label.
    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            if (charSequence.length() > 0) {
                //下方关键字搜索布局显示输入字符
                searchEdit.setSelection(charSequence.length());
                deleteLayout.setVisibility(VISIBLE);
                // The delete button gets its click listener only here, so it becomes tappable once
                // some text has been typed.
                deleteLayout.setOnClickListener(KeywordSearch.this);

                searchLayout.setVisibility(VISIBLE);
                keywordText.setText(charSequence);
                searchLayout.setOnClickListener(KeywordSearch.this);
            } else {
                //隐藏右边删除按钮
                deleteLayout.setVisibility(GONE);
                searchLayout.setVisibility(GONE);
            }

            showHotSearchPanel();
        }

        @Override
        public void afterTextChanged(Editable editable) {

        }
    };

    // Runs a search when Enter is pressed. Only the key-down event is handled, so one press
    // searches once rather than on both down and up.
    private View.OnKeyListener keyListener = new View.OnKeyListener() {
        @Override
        public boolean onKey(View view, int i, KeyEvent keyEvent) {
            if (i == KeyEvent.KEYCODE_ENTER && keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                /*隐藏键盘*/
                String keyword = searchEdit.getText().toString().trim();
                // Hides the soft keyboard using the window token of whatever view holds focus in
                // the host Activity.
                InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);

                //进行搜索
                if (!TextUtils.isEmpty(keyword)) {
                    search(1, keyword);
                } else {
                    ToastUtils.showTextToast(context, "搜索内容不能为空！");
                }
            }
            // Returning false leaves the key event unconsumed, so the EditText still receives
            // Enter too.
            return false;
        }
    };

    /** 开始搜索.
     *
     * @param pageNum 加载页码.
     * @param keyword 搜索关键字.
     */
    public void search(int pageNum, String keyword) {
        if (pageNum == 1) {
            // Only page 1 is tracked, so load-more pages do not count as new searches. The event
            // value joins type and keyword with a comma, for example 品牌,tea.
            EventTracker.track(context, "search", searchType + "," + keyword, "");
        }

        if ("全部".equals(searchType)) {
            // Cleared before the request so taps on the combined sections cannot open the previous
            // keyword's items while this one is pending.
            activityList = null;
            brandList = null;
            newsList = null;
            videoList = null;
            channelBrandList = null;

            presenter.searchAll(keyword);
        } else {
            if ("活动".equals(searchType)) {
                presenter.searchActivities(pageNum, keyword);
            } else if ("品牌".equals(searchType)) {
                presenter.searchBrands(pageNum, keyword);
            } else if ("课程".equals(searchType)) {
                presenter.searchCourses(pageNum, keyword);
            } else if ("资讯".equals(searchType)) {
                presenter.searchNews(pageNum, keyword);
            } else if ("渠道".equals(searchType)) {
                presenter.searchChannels(pageNum, keyword);
            }
        }
    }

    // Opens the detail page for a channel-list row, reading the item straight from the adapter and
    // casting it to Brand. The cast holds because only the 渠道 branch of setupResultAdapter
    // installs this listener, on a ChannelBrandAdapter. The tracking payload is a JSON object
    // built by string concatenation, with type brand and the item id.
    private void openBrandItem(int position) {
        String url = "https://api.app.example/webapp/brand/detail/_v021300?pagetag=08-9&id="
                + ((Brand) adapter.getItem(position)).getId();
        WebLauncher.open(context, url, "品牌详情");

        EventTracker.track(context, "search_list", "",
                "{\"type\":\"brand\",\"id\":\"" + ((Brand) adapter.getItem(position)).getId() + "\"}");
    }

    //根据弹窗状态切换箭头方向
    private void updateArrowIcon(Object popupShowing) {
        if ((Boolean) popupShowing) {
            blueArrowIcon.setImageResource(R.drawable.icon_orange_arrow_up);
        } else {
            blueArrowIcon.setImageResource(R.drawable.icon_orange_arrow_down);
        }
    }

    @Override
    public void showSearchResult(SearchAll searchAll) {
        if (searchAll == null) {
            showNoResult();
        } else {
            // Kept in fields so the first-item taps in onClick open the same item that is on
            // screen.
            activityList = searchAll.getActivity();
            brandList = searchAll.getBrand();
            newsList = searchAll.getNews();
            videoList = searchAll.getVideo();
            channelBrandList = searchAll.getTrench();

            boolean isActEmpty = (activityList == null || activityList.size() == 0);
            boolean isBrandEmpty = (brandList == null || brandList.size() == 0);
            boolean isNewsEmpty = (newsList == null || newsList.size() == 0);
            boolean isVideoEmpty = (videoList == null || videoList.size() == 0);
            boolean isChannelBrandEmpty = (channelBrandList == null || channelBrandList.size() == 0);
            if (isActEmpty && isBrandEmpty && isNewsEmpty && isVideoEmpty && isChannelBrandEmpty) {
                showNoResult();
                return;
            }

            // Switched before the sections are filled so the combined layout is visible whatever
            // categories follow; each section sets its own visibility both ways, clearing the
            // previous search's sections.
            showResultsPanel();
            if (isActEmpty) {
                actResultLayout.setVisibility(GONE);
            } else {
                actResultLayout.setVisibility(VISIBLE);
                Activity item = activityList.get(0);
                setActData(item);
                // The more row appears only when a second item exists, since the section itself
                // already shows item 0.
                if (activityList.size() > 1) {
                    actMoreLayout.setVisibility(VISIBLE);
                } else {
                    actMoreLayout.setVisibility(GONE);
                }
            }

            if (isBrandEmpty) {
                brandResultLayout.setVisibility(GONE);
            } else {
                brandResultLayout.setVisibility(VISIBLE);
                Brand item = brandList.get(0);
                setBrandData(item);
                if (brandList.size() > 1) {
                    brandMoreLayout.setVisibility(VISIBLE);
                } else {
                    brandMoreLayout.setVisibility(GONE);
                }
            }

            if (isVideoEmpty) {
                courseResultLayout.setVisibility(GONE);
            } else {
                courseResultLayout.setVisibility(VISIBLE);
                Video item = videoList.get(0);
                setVideoData(item);
                if (videoList.size() > 1) {
                    courseMoreLayout.setVisibility(VISIBLE);
                } else {
                    courseMoreLayout.setVisibility(GONE);
                }
            }

            if (isNewsEmpty) {
                newsResultLayout.setVisibility(GONE);
            } else {
                newsResultLayout.setVisibility(VISIBLE);
                News item = newsList.get(0);
                setNewsData(item);    //设置资讯result数据
                if (newsList.size() > 1) {
                    newsMoreLayout.setVisibility(VISIBLE);
                } else {
                    newsMoreLayout.setVisibility(GONE);
                }
            }

            if (isChannelBrandEmpty) {
                channelResultLayout.setVisibility(GONE);
            } else {
                channelResultLayout.setVisibility(VISIBLE);
                Brand item = channelBrandList.get(0);
                setChannelBrandData(item);  //设置渠道品牌结果数据
                if (channelBrandList.size() > 1) {
                    channelMoreLayout.setVisibility(VISIBLE);
                } else {
                    channelMoreLayout.setVisibility(GONE);
                }
            }
        }
    }

    // Views must be bound before data loads, because loadHistory reads keywordTypeText and the
    // hot-search callback fills hotSearchListView.
    private void init() {
        bindViews();
        loadInitialData();
    }

    private void bindViews() {
        // Inflating with this as the root attaches the layout inside this LinearLayout, so every
        // findViewById below searches the inflated tree.
        rootView = LayoutInflater.from(context).inflate(R.layout.keyword_search_new, this);
        //显示搜索类型的TextView
        keywordTypeText = (TextView) rootView.findViewById(R.id.tv_keyword_type);
        //箭头
        arrowIcon = (ImageView) rootView.findViewById(R.id.iv_arrow);
        //点击topView时的事件
        keywordTypeLayout = (LinearLayout) rootView.findViewById(R.id.ll_keyword_type);
        //顶部搜索框的EditText
        searchEdit = (EditText) rootView.findViewById(R.id.et_keyword_search);
        //搜索框最右侧的删除按钮，点击事件
        deleteLayout = (RelativeLayout) rootView.findViewById(R.id.rl_keyword_delete);
        //搜索框最右侧的取消按钮
        cancelText = (TextView) rootView.findViewById(R.id.tv_keyword_cancle);
        blueArrowIcon = (ImageView) rootView.findViewById(R.id.iv_blue_arrow);
        // Both listeners fire only on later edits, so views looked up further down are already
        // bound when they run.
        searchEdit.addTextChangedListener(textWatcher);
        searchEdit.setOnKeyListener(keyListener);   //添加键盘监听器

        /*搜索框下方关键字搜索*/
        searchLayout = (LinearLayout) rootView.findViewById(R.id.ll_search);
        keywordText = (TextView) rootView.findViewById(R.id.tv_keyword);
        searchLayout.setOnClickListener(this);

        //搜索历史
        historyLayout = (LinearLayout) rootView.findViewById(R.id.ll_search_history);
        //清空历史
        clearHistoryText = (TextView) rootView.findViewById(R.id.tv_clear_history);
        historyGrid = (ExpandGridView) rootView.findViewById(R.id.grid_history);
        hotSearchLayout = (LinearLayout) rootView.findViewById(R.id.ll_hot_search);
        hotSearchListView = (ListView) rootView.findViewById(R.id.lv_hot_search);

        clearHistoryText.setOnClickListener(this);

        //搜索结果
        resultContainer = (RelativeLayout) rootView.findViewById(R.id.rl_result);
        noResultLayout = (LinearLayout) rootView.findViewById(R.id.ll_no_result);

        resultLayout = (LinearLayout) rootView.findViewById(R.id.ll_result);
        resultCountText = (TextView) rootView.findViewById(R.id.tv_result_num);
        typeText = (TextView) rootView.findViewById(R.id.tv_type);
        resultRecycler = (EasyRecyclerView) rootView.findViewById(R.id.rv_result);

        allResultLayout = (LinearLayout) rootView.findViewById(R.id.all_result);

        actResultLayout = (LinearLayout) rootView.findViewById(R.id.ll_act_result);
        actMoreLayout = (LinearLayout) rootView.findViewById(R.id.ll_activity_more);
        // The combined sections and their more rows all route to onClick, which tells them apart
        // by view id.
        actResultLayout.setOnClickListener(this);
        actMoreLayout.setOnClickListener(this);

        brandResultLayout = (LinearLayout) rootView.findViewById(R.id.ll_brand_result);
        brandMoreLayout = (LinearLayout) rootView.findViewById(R.id.ll_brand_more);
        brandResultLayout.setOnClickListener(this);
        brandMoreLayout.setOnClickListener(this);

        courseResultLayout = (LinearLayout) rootView.findViewById(R.id.ll_course_result);
        courseMoreLayout = (LinearLayout) rootView.findViewById(R.id.ll_course_more);
        courseResultLayout.setOnClickListener(this);
        courseMoreLayout.setOnClickListener(this);

        newsResultLayout = (LinearLayout) rootView.findViewById(R.id.ll_news_result);
        newsMoreLayout = (LinearLayout) rootView.findViewById(R.id.ll_news_more);
        newsResultLayout.setOnClickListener(this);
        newsMoreLayout.setOnClickListener(this);

        channelResultLayout = (LinearLayout) rootView.findViewById(R.id.ll_channel_brand_result);
        channelMoreLayout = (LinearLayout) rootView.findViewById(R.id.ll_channel_brand_more);
        channelResultLayout.setOnClickListener(this);
        channelMoreLayout.setOnClickListener(this);

        //活动result的结果数据
        actSubjectText = (TextView) rootView.findViewById(R.id.tv_act_subject_and_brand);
        liveSupportLayout = (LinearLayout) rootView.findViewById(R.id.ll_live_support);
        registeringLayout = (LinearLayout) rootView.findViewById(R.id.ll_registering);
        actTimeText = (TextView) rootView.findViewById(R.id.tv_act_start_time);
        actPlaceText = (TextView) rootView.findViewById(R.id.tv_act_place);
        actKeyword1Text = (TextView) rootView.findViewById(R.id.tv_act_keyword1);
        actKeyword2Text = (TextView) rootView.findViewById(R.id.tv_act_keyword2);
        actKeyword3Text = (TextView) rootView.findViewById(R.id.tv_act_keyword3);
        keywordsLayout = (LinearLayout) rootView.findViewById(R.id.ll_keywords);
        isOverIcon = (ImageView) rootView.findViewById(R.id.iv_is_over);

        //品牌result的结果数据
        brandLogo = (ImageView) rootView.findViewById(R.id.iv_logo);
        brandRecommendIcon = (ImageView) rootView.findViewById(R.id.iv_recommend);
        brandCategoryText = (TextView) rootView.findViewById(R.id.tv_category_name);
        brandNameText = (TextView) rootView.findViewById(R.id.tv_brand_name);
        brandSloganText = (TextView) rootView.findViewById(R.id.tv_slogan);
        brandSummaryText = (TextView) rootView.findViewById(R.id.tv_introduce);
        brandInvestText = (TextView) rootView.findViewById(R.id.tv_investment_arrange);
        brandKeyword1Text = (TextView) rootView.findViewById(R.id.tv_keyword1);
        brandKeyword2Text = (TextView) rootView.findViewById(R.id.tv_keyword2);
        brandKeyword3Text = (TextView) rootView.findViewById(R.id.tv_keyword3);

        //课程result结果数据
        videoImage = (ImageView) rootView.findViewById(R.id.iv_video_image);
        videoLengthLayout = (LinearLayout) rootView.findViewById(R.id.ll_video_total_time);
        videoLengthText = (TextView) rootView.findViewById(R.id.tv_video_total_time);
        videoSubjectText = (TextView) rootView.findViewById(R.id.tv_video_subject_and_brand);
        videoRecordText = (TextView) rootView.findViewById(R.id.tv_video_recorded_time);
        videoKeyword1Text = (TextView) rootView.findViewById(R.id.tv_video_keyword1);
        videoKeyword2Text = (TextView) rootView.findViewById(R.id.tv_video_keyword2);
        videoKeyword3Text = (TextView) rootView.findViewById(R.id.tv_video_keyword3);

        //资讯result结果数据
        newsSubjectText = (TextView) rootView.findViewById(R.id.tv_news_subject);
        newsSummaryText = (TextView) rootView.findViewById(R.id.tv_news_description);
        newsPicImage = (ImageView) rootView.findViewById(R.id.iv_news_pic);
        likeText = (TextView) rootView.findViewById(R.id.tv_like);
        commentText = (TextView) rootView.findViewById(R.id.tv_comment);
        viewsText = (TextView) rootView.findViewById(R.id.tv_views);
        authorText = (TextView) rootView.findViewById(R.id.tv_author);

        //渠道品牌result结果数据
        channelLogo = (ImageView) rootView.findViewById(R.id.iv_channel_logo);
        channelRecommendIcon = (ImageView) rootView.findViewById(R.id.iv_channel_recommend);
        channelCategoryText = (TextView) rootView.findViewById(R.id.tv_channel_category_name);
        channelBrandNameText = (TextView) rootView.findViewById(R.id.tv_channel_brand_name);
        channelSloganText = (TextView) rootView.findViewById(R.id.tv_channel_slogan);
        channelSummaryText = (TextView) rootView.findViewById(R.id.tv_channel_introduce);
        channelInvestText = (TextView) rootView.findViewById(R.id.tv_channel_investment_arrange);
        channelAssurePriceText = (TextView) rootView.findViewById(R.id.tv_bazaar_assure_price);
        channelKeyword1Text = (TextView) rootView.findViewById(R.id.tv_channel_brand_keyword1);
        channelKeyword2Text = (TextView) rootView.findViewById(R.id.tv_channel_brand_keyword2);
        channelKeyword3Text = (TextView) rootView.findViewById(R.id.tv_channel_brand_keyword3);
    }

    // Shows the stored history for the current label at once, then asks the presenter for hot
    // searches, which arrive later in showHotSearch.
    private void loadInitialData() {
        //加载搜索历史
        loadHistory();

        //加载热门搜索
        presenter.loadHotSearch();
    }

    // Puts the tapped hot term in the box, searches it from page 1 and saves it to history.
    // setText runs the text watcher first, and its showHotSearchPanel calls loadHistory, which
    // refreshes searchType from the label before search and saveSearchHistory read it.
    final void onHotSearchItemClick(AdapterView adapterView, View view, int position, long l) {
        searchEdit.setText(hotSearchList.get(position).getContents());
        search(1, hotSearchList.get(position).getContents());
        Utils.saveSearchHistory(context, searchType, hotSearchList.get(position).getContents());
    }

    // Opens a row from the 品牌 list. The position indexes brandItems, which showBrands and
    // appendBrands keep in the same order as the adapter.
    private void openBrandDetail(int position) {
        String url = "https://api.app.example/webapp/brand/detail/_v021300?pagetag=08-9&id="
                + brandItems.get(position).getId();
        WebLauncher.open(context, url, "品牌详情");

        EventTracker.track(context, "search_list", "",
                "{\"type\":\"brand\",\"id\":\"" + brandItems.get(position).getId() + "\"}");
    }

    // Fills the first-activity section. A finished activity (isOver 1) shows the over badge and
    // hides the live and registering badges even when those flags are 1. Host cities are joined
    // with single spaces and the trailing space is cut, so {A, B} becomes "A B " then "A B", and
    // an empty array gives an empty string.
    private void setActData(Activity activity) {
        actSubjectText.setText(activity.getSubject());
        String isOver = activity.getIsOver();
        if ("1".equals(isOver)) {
            isOverIcon.setVisibility(VISIBLE);
        } else {
            isOverIcon.setVisibility(GONE);
        }

        if ("1".equals(activity.getLive_support()) && !"1".equals(isOver)) {
            liveSupportLayout.setVisibility(VISIBLE);
        } else {
            liveSupportLayout.setVisibility(GONE);
        }

        if ("1".equals(activity.getSign()) && !"1".equals(isOver)) {
            registeringLayout.setVisibility(VISIBLE);
        } else {
            registeringLayout.setVisibility(GONE);
        }

        actTimeText.setText(activity.getBegin_time_format());
        String[] cities = activity.getHost_cities();
        StringBuilder cityBuilder = new StringBuilder();
        for (int i = 0; i < cities.length; i++) {
            cityBuilder.append(cities[i] + " ");
        }

        String cityString;
        if (cityBuilder.length() == 0) {
            cityString = "";
        } else {
            cityString = String.valueOf(cityBuilder).substring(0, cityBuilder.length() - 1);
        }
        actPlaceText.setText(cityString);

        String[] keywords = activity.getKeywords();
        // Each case sets visibility for all three tags, because these views are reused from search
        // to search and may still show tags from the previous result; zero keywords hides the
        // whole keyword row.
        switch (keywords.length) {
            case 0:
                keywordsLayout.setVisibility(GONE);
                break;
            case 1:
                keywordsLayout.setVisibility(VISIBLE);
                actKeyword1Text.setVisibility(VISIBLE);
                actKeyword2Text.setVisibility(GONE);
                actKeyword3Text.setVisibility(GONE);
                actKeyword1Text.setText(keywords[0]);
                break;
            case 2:
                keywordsLayout.setVisibility(VISIBLE);
                actKeyword1Text.setVisibility(VISIBLE);
                actKeyword2Text.setVisibility(VISIBLE);
                actKeyword3Text.setVisibility(GONE);
                actKeyword1Text.setText(keywords[0]);
                actKeyword2Text.setText(keywords[1]);
                break;
            case 3:
                keywordsLayout.setVisibility(VISIBLE);
                actKeyword1Text.setVisibility(VISIBLE);
                actKeyword2Text.setVisibility(VISIBLE);
                actKeyword3Text.setVisibility(VISIBLE);
                actKeyword1Text.setText(keywords[0]);
                actKeyword2Text.setText(keywords[1]);
                actKeyword3Text.setText(keywords[2]);
                break;
        }
    }

    // Fills the first-brand section. The logo loads with a default image, the recommend badge
    // follows its flag and the slogan is hidden when empty. Summary and investment range follow,
    // then up to three tags; zero keywords hides each tag rather than a row.
    private void setBrandData(Brand brand) {
        AsyncImageLoaderUtils.getInstance().displayImage(context, brandLogo, brand.getLogo(), R.drawable.default_brand);
        if (brand.isRecommend()) {
            brandRecommendIcon.setVisibility(VISIBLE);
        } else {
            brandRecommendIcon.setVisibility(GONE);
        }

        brandCategoryText.setText(brand.getCategory_name());
        brandNameText.setText(brand.getName());
        if (TextUtils.isEmpty(brand.getSlogan())) {
            brandSloganText.setVisibility(GONE);
        } else {
            brandSloganText.setVisibility(VISIBLE);
            brandSloganText.setText(brand.getSlogan());
        }

        brandSummaryText.setText(brand.getBrand_summary());
        brandInvestText.setText(brand.getInvestment_arrange());

        String[] keywords = brand.getKeywords();
        switch (keywords.length) {
            case 0:
                brandKeyword1Text.setVisibility(GONE);
                brandKeyword2Text.setVisibility(GONE);
                brandKeyword3Text.setVisibility(GONE);
                break;
            case 1:
                brandKeyword1Text.setVisibility(VISIBLE);
                brandKeyword2Text.setVisibility(GONE);
                brandKeyword3Text.setVisibility(GONE);
                brandKeyword1Text.setText(keywords[0]);
                break;
            case 2:
                brandKeyword1Text.setVisibility(VISIBLE);
                brandKeyword2Text.setVisibility(VISIBLE);
                brandKeyword3Text.setVisibility(GONE);
                brandKeyword1Text.setText(keywords[0]);
                brandKeyword2Text.setText(keywords[1]);
                break;
            case 3:
                brandKeyword1Text.setVisibility(VISIBLE);
                brandKeyword2Text.setVisibility(VISIBLE);
                brandKeyword3Text.setVisibility(VISIBLE);
                brandKeyword1Text.setText(keywords[0]);
                brandKeyword2Text.setText(keywords[1]);
                brandKeyword3Text.setText(keywords[2]);
                break;
        }
    }

    // Same layout logic as setBrandData for the channel section, except that the two price fields
    // show the first stock price and the bazaar assure price instead of an investment range.
    private void setChannelBrandData(Brand brand) {
        AsyncImageLoaderUtils.getInstance().displayImage(context, channelLogo, brand.getLogo(), R.drawable.default_brand);
        if (brand.isRecommend()) {
            channelRecommendIcon.setVisibility(VISIBLE);
        } else {
            channelRecommendIcon.setVisibility(GONE);
        }

        channelCategoryText.setText(brand.getCategory_name());
        channelBrandNameText.setText(brand.getName());
        if (TextUtils.isEmpty(brand.getSlogan())) {
            channelSloganText.setVisibility(GONE);
        } else {
            channelSloganText.setVisibility(VISIBLE);
            channelSloganText.setText(brand.getSlogan());
        }

        channelSummaryText.setText(brand.getBrand_summary());
        channelInvestText.setText(brand.getFirstStockPrice());
        channelAssurePriceText.setText(brand.getBazaarAssurePrice());

        String[] keywords = brand.getKeywords();
        switch (keywords.length) {
            case 0:
                channelKeyword1Text.setVisibility(GONE);
                channelKeyword2Text.setVisibility(GONE);
                channelKeyword3Text.setVisibility(GONE);
                break;
            case 1:
                channelKeyword1Text.setVisibility(VISIBLE);
                channelKeyword2Text.setVisibility(GONE);
                channelKeyword3Text.setVisibility(GONE);
                channelKeyword1Text.setText(keywords[0]);
                break;
            case 2:
                channelKeyword1Text.setVisibility(VISIBLE);
                channelKeyword2Text.setVisibility(VISIBLE);
                channelKeyword3Text.setVisibility(GONE);
                channelKeyword1Text.setText(keywords[0]);
                channelKeyword2Text.setText(keywords[1]);
                break;
            case 3:
                channelKeyword1Text.setVisibility(VISIBLE);
                channelKeyword2Text.setVisibility(VISIBLE);
                channelKeyword3Text.setVisibility(VISIBLE);
                channelKeyword1Text.setText(keywords[0]);
                channelKeyword2Text.setText(keywords[1]);
                channelKeyword3Text.setText(keywords[2]);
                break;
        }
    }

    // Fills the first-news section. Like, comment and view counts that are null or empty show 0,
    // and the picture view is hidden when the logo is empty.
    private void setNewsData(News news) {
        if ("1".equals(news.getIs_newest())) {
            // For newest items the title gets two leading spaces and an IconSpan over index 0 to
            // 1, so the icon replaces the first space and the second leaves a gap before the text.
            SpannableString span = new SpannableString("  " + news.getTitle());
            span.setSpan(new IconSpan(getContext(), R.drawable.icon_home_latest, 2), 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

            newsSubjectText.setText(span);
        } else {
            newsSubjectText.setText(news.getTitle());
        }

        newsSummaryText.setText(news.getSummary());
        newsPicImage.setVisibility(TextUtils.isEmpty(news.getLogo()) ? GONE : VISIBLE);
        // The image is requested even when the view was just hidden; dontAnimate skips the fade
        // when the placeholder gives way to the loaded image.
        Glide.with(context)
                .load(news.getLogo())
                .dontAnimate()
                .placeholder(R.drawable.default_news)
                .into(newsPicImage);

        likeText.setText(TextUtils.isEmpty(news.getCount_zan()) ? "0" : news.getCount_zan());
        commentText.setText(TextUtils.isEmpty(news.getCount_comment()) ? "0" : news.getCount_comment());
        viewsText.setText(TextUtils.isEmpty(news.getView()) ? "0" : news.getView());
        authorText.setText(news.getAuthor());
    }

    // Fills the first-course section. The length badge shows only when the length is non-empty and
    // not the string 0, then subject, record time and up to three tags follow.
    private void setVideoData(Video video) {
        Glide.with(getContext()).load(video.getImage()).into(videoImage);
        if (!TextUtils.isEmpty(video.getLength()) && !"0".equals(video.getLength())) {
            videoLengthLayout.setVisibility(VISIBLE);
            videoLengthText.setText(video.getLength());
        } else {
            videoLengthLayout.setVisibility(GONE);
        }

        videoSubjectText.setText(video.getSubject());
        videoRecordText.setText(video.getRecord_at());

        String[] keywords = video.getKeywords();
        switch (keywords.length) {
            case 0:
                videoKeyword1Text.setVisibility(GONE);
                videoKeyword2Text.setVisibility(GONE);
                videoKeyword3Text.setVisibility(GONE);
                break;
            case 1:
                videoKeyword1Text.setVisibility(VISIBLE);
                videoKeyword2Text.setVisibility(GONE);
                videoKeyword3Text.setVisibility(GONE);
                videoKeyword1Text.setText(keywords[0]);
                break;
            case 2:
                videoKeyword1Text.setVisibility(VISIBLE);
                videoKeyword2Text.setVisibility(VISIBLE);
                videoKeyword3Text.setVisibility(GONE);
                videoKeyword1Text.setText(keywords[0]);
                videoKeyword2Text.setText(keywords[1]);
                break;
            case 3:
                videoKeyword1Text.setVisibility(VISIBLE);
                videoKeyword2Text.setVisibility(VISIBLE);
                videoKeyword3Text.setVisibility(VISIBLE);
                videoKeyword1Text.setText(keywords[0]);
                videoKeyword2Text.setText(keywords[1]);
                videoKeyword3Text.setText(keywords[2]);
                break;
        }
    }

    // Prepares the widget for a type chosen by the caller. With a CountDownListener,
    // updateArrowIcon is registered under showPopupWindow to track the popup. Paging resets and
    // the label is set, to be read back as searchType by loadHistory. Clearing the edit text runs
    // the watcher, which hides the delete and keyword rows, and showHistoryPanel then returns to
    // history and hot search.
    public void showSearchType(String type, OnClickListener listener, CountDownListener countDownListener) {
        if (countDownListener != null) {
            countDownListener.register("showPopupWindow", this::updateArrowIcon);
        }

        page = 1;
        keywordTypeText.setText(type);
        // The type selector and the cancel text both go to the caller's listener, so the caller
        // decides what each one does.
        keywordTypeLayout.setOnClickListener(listener);
        cancelText.setOnClickListener(listener);
        searchEdit.setText("");

        showHistoryPanel();
    }

    // Entry panel: hides every result view and the keyword row, shows hot search and lets
    // loadHistory decide whether history appears.
    public void showHistoryPanel() {
        noResultLayout.setVisibility(GONE);
        resultLayout.setVisibility(GONE);
        allResultLayout.setVisibility(GONE);
        searchLayout.setVisibility(GONE);
        hotSearchLayout.setVisibility(VISIBLE);
        loadHistory();
    }//end of method showHistoryPanel

    // Combined 全部 view; hides history, hot search, the keyword row, the list and the no-result
    // view.
    public void showResultsPanel() {
        allResultLayout.setVisibility(VISIBLE);
        resultLayout.setVisibility(GONE);
        searchLayout.setVisibility(GONE);
        historyLayout.setVisibility(GONE);
        hotSearchLayout.setVisibility(GONE);
        noResultLayout.setVisibility(GONE);
    }//end of method showResultsPanel

    // Paged single-type list view, entered from setupResultAdapter before results arrive.
    public void showResultList() {
        resultLayout.setVisibility(VISIBLE);
        allResultLayout.setVisibility(GONE);
        searchLayout.setVisibility(GONE);
        historyLayout.setVisibility(GONE);
        hotSearchLayout.setVisibility(GONE);
        noResultLayout.setVisibility(GONE);
    }

    // Used while typing. It works like showHistoryPanel but leaves the keyword row as the text
    // watcher set it.
    public void showHotSearchPanel() {
        noResultLayout.setVisibility(GONE);
        resultLayout.setVisibility(GONE);
        allResultLayout.setVisibility(GONE);
        hotSearchLayout.setVisibility(VISIBLE);
        loadHistory();
    }//end of method showHotSearchPanel

    // Reads the label into searchType and loads that type's stored history, so each type keeps its
    // own history. Empty history hides the section; otherwise a new adapter and click listener
    // replace the grid's previous ones.
    public void loadHistory() {
        searchType = (String) keywordTypeText.getText();
        historyData = Utils.getSearchHistory(context, searchType);
        if (historyData.size() == 0) {
            historyLayout.setVisibility(GONE);
        } else {
            historyLayout.setVisibility(VISIBLE);
            historyAdapter = new HistoryAdapter(context, historyData);
            historyGrid.setAdapter(historyAdapter);
            historyGrid.setOnItemClickListener(this::onHistoryItemClick);
        }
    }//end of method loadHistory

    // Searches the tapped history term from page 1 without saving it again. As with hot search,
    // setText runs the watcher and reloads history before search runs.
    final void onHistoryItemClick(AdapterView adapterView, View view, int position, long l) {
        searchEdit.setText(historyData.get(position));
        search(1, historyData.get(position));
    }

    @Override
    public void showNoResult() {
        noResultLayout.setVisibility(VISIBLE);
        resultLayout.setVisibility(GONE);
        allResultLayout.setVisibility(GONE);
        searchLayout.setVisibility(GONE);
        historyLayout.setVisibility(GONE);
        hotSearchLayout.setVisibility(GONE);
    }

    @Override
    public void showHotSearch(String[] keywords) {
        if (keywords != null) {
            hotSearchList = new ArrayList<>();
            for (int i = 0; i < keywords.length; i++) {
                HotSearch item = new HotSearch();
                item.setContents(keywords[i]);
                hotSearchList.add(item);
            }
            hotSearchAdapter = new HotSearchAdapter(hotSearchList, context);
            hotSearchListView.setAdapter(hotSearchAdapter);
            Utils.setListViewHeightBasedOnChildren(hotSearchListView);
            hotSearchListView.setOnItemClickListener(this::onHotSearchItemClick);
        }
    }

    @Override
    public void showActivities(List<Activity> activities) {
        activityItems.clear();
        activityItems.addAll(activities);
        adapter.clear();
        adapter.addAll(activities);

        if (activities != null && activities.size() > 0) {
            Activity activity = activities.get(0);
            String countNum = activity.getDataCount();
            resultCountText.setText(countNum);
            typeText.setText("活动");
        }
    }

    @Override
    public void appendActivities(List<Activity> activities) {
        activityItems.addAll(activities);
        adapter.addAll(activities);
    }

    @Override
    public void showBrands(List<Brand> brands) {
        brandItems.clear();
        brandItems.addAll(brands);
        adapter.clear();
        adapter.addAll(brands);

        if (brands != null && brands.size() > 0) {
            Brand brand = brands.get(0);
            String countNum = brand.getDataCount();
            resultCountText.setText(countNum);
            typeText.setText("品牌");
        }
    }

    @Override
    public void appendBrands(List<Brand> brands) {
        brandItems.addAll(brands);
        adapter.addAll(brands);
    }

    @Override
    public void showNews(List<News> news) {
        newsItems.clear();
        newsItems.addAll(news);
        adapter.clear();
        adapter.addAll(news);

        if (news != null && news.size() > 0) {
            News oneItem = news.get(0);
            String countNum = oneItem.getDataCount();
            resultCountText.setText(countNum);
            typeText.setText("资讯");
        }
    }

    @Override
    public void appendNews(List<News> news) {
        newsItems.addAll(news);
        adapter.addAll(news);
    }

    @Override
    public void showVideos(List<Video> videos) {
        videoItems.clear();
        videoItems.addAll(videos);
        adapter.clear();
        adapter.addAll(videos);

        if (videos != null && videos.size() > 0) {
            Video video = videos.get(0);
            String countNum = video.getDataCount();
            resultCountText.setText(countNum);
            typeText.setText("课程");
        }
    }

    @Override
    public void appendVideos(List<Video> videos) {
        videoItems.addAll(videos);
        adapter.addAll(videos);
    }

    // Opens a news row. The position indexes newsItems, and the url carries the app's current uid
    // as well as the item id.
    private void openNewsItem(int position) {
        String url = "https://api.app.example/webapp/headline/detail/_v021300?pagetag=02-4&id="
                + newsItems.get(position).getId() + "&uid=" + WjsqApplication.getInstance().uid;
        WebLauncher.open(context, url, "头条详情");

        EventTracker.track(context, "search_list", "",
                "{\"type\":\"news\",\"id\":\"" + newsItems.get(position).getId() + "\"}");
    }

    // Opens a course row from videoItems with an empty page title and tracks it with type video.
    private void openVideoItem(int position) {
        String url = "https://api.app.example/webapp/vod/detail/_v021300?pagetag=05-4&id="
                + videoItems.get(position).getId();
        WebLauncher.open(context, url, "");
        EventTracker.track(context, "search_list", "",
                "{\"type\":\"video\",\"id\":\"" + videoItems.get(position).getId() + "\"}");
    }

    //加载下一页
    @Override
    public void onLoadMore() {
        page++;
        search(page, searchEdit.getText().toString());
    }

    @Override
    public void onNoMoreData() {

    }

    @Override
    public void onLoadStart() {

    }

    // Undoes the increment from onLoadMore so the next load-more asks for the same page again: a
    // failed page 3 leaves page at 2, and the retry requests 3. pauseMore stops the footer from
    // loading on its own. A failed first page only shows the toast.
    @Override
    public void onLoadError() {
        if (page > 1) {
            page--;
            adapter.pauseMore();
        }

        showNetworkError();
    }

    @Override
    public void showNetworkError() {
        ToastUtils.showTextToast(context, "网络错误！");
    }

    @Override
    public void setupResultAdapter() {
        resultRecycler.clear();

        showResultList();

        //区分不同类别的搜索
        resultRecycler.setLayoutManager(new LinearLayoutManager(context));
        // Pull-to-refresh calls onRefresh, which restarts from page 1.
        resultRecycler.setRefreshListener(this);  //设置下拉刷新回调
        if ("活动".equals(searchType)) {
            adapter = new ActAdapter(context, "search_list");
            resultRecycler.setAdapterWithProgress(adapter);
        } else if ("品牌".equals(searchType)) {
            adapter = new BrandAdapter(context);
            resultRecycler.setAdapterWithProgress(adapter);
            adapter.setOnItemClickListener(this::openBrandDetail);
        } else if ("课程".equals(searchType)) {
            adapter = new VideoAdapter(context);
            resultRecycler.setAdapterWithProgress(adapter);
            adapter.setOnItemClickListener(this::openVideoItem);
        } else if ("资讯".equals(searchType)) {
            adapter = new NewsAdapter(context);
            resultRecycler.setAdapterWithProgress(adapter);
            adapter.setOnItemClickListener(this::openNewsItem);
        } else if ("渠道".equals(searchType)) {
            adapter = new ChannelBrandAdapter(context);
            resultRecycler.setAdapterWithProgress(adapter);
            adapter.setOnItemClickListener(this::openBrandItem);
        }

        // The footers are attached after the adapter is chosen; setMore registers this view as the
        // load-more listener, so onLoadMore drives paging.
        adapter.setMore(R.layout.load_more_layout, this);
        adapter.setNoMore(R.layout.no_more_layout);
        adapter.setError(R.layout.error_layout);
    }

    @Override
    public void onRefresh() {
        page = 1;
        search(page, searchEdit.getText().toString());
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Searches the text echoed in the keyword row under the current label and saves it to
            // that label's history.
            case R.id.ll_search:
                searchType = (String) keywordTypeText.getText();
                String keyword = String.valueOf(keywordText.getText());
                search(1, keyword);
                Utils.saveSearchHistory(context, searchType, keyword);
                break;
            case R.id.rl_keyword_delete:
                // Clearing the box also fires the text watcher, which hides the delete button and
                // keyword row and shows the hot-search panel.
                searchEdit.setText("");
                deleteLayout.setVisibility(GONE);
                break;
            case R.id.tv_clear_history:
                String info = "是否清空搜索历史";
                // Asks for confirmation. Yes clears the stored history for the current label,
                // empties the in-memory list, refreshes the grid and hides the section; no just
                // closes the dialog.
                CustomDialog.AlertDialogBuilder alert = new CustomDialog.AlertDialogBuilder(
                        context,
                        android.R.style.Theme_DeviceDefault_Light_Dialog_Alert);
                alert.setMessage(info)
                        .setPositiveButton(getResources().getString(R.string.yes),
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int which) {
                                        dialogInterface.cancel();
                                        searchType = (String) keywordTypeText.getText();
                                        Utils.clearSearchHistory(context, searchType);
                                        historyData.clear();
                                        historyAdapter.notifyDataSetChanged();
                                        historyLayout.setVisibility(GONE);
                                    }
                                })
                        .setNegativeButton(getResources().getString(R.string.no),
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int which) {
                                        dialogInterface.cancel();
                                    }
                                })
                        .show();
                break;
            case R.id.ll_act_result:
                // Each first-item tap checks its list, because the section can stay visible while
                // a new combined search has set the lists to null.
                if (activityList == null || activityList.isEmpty()) {
                    break;
                }
                String actUrl = "https://api.app.example/webapp/activity/detail/_v021300?pagetag=02-2&id="
                        + activityList.get(0).getId();
                WebLauncher.open(context, actUrl, "");
                EventTracker.track(context, "search_list", "",
                        "{\"type\":\"activity\",\"id\":\""
                                + activityList.get(0).getId() + "\"}");
                break;
            case R.id.ll_activity_more:
                // Each more row opens MoreSearchListActivity with its section's type label as the
                // type extra and the current box text as the keyword extra.
                Intent intentAct = new Intent(context, MoreSearchListActivity.class);
                intentAct.putExtra("type", "活动");
                intentAct.putExtra("keyword", searchEdit.getText().toString());
                context.startActivity(intentAct);
                break;
            case R.id.ll_brand_result:
                if (brandList == null || brandList.isEmpty()) {
                    break;
                }
                String brandUrl = "https://api.app.example/webapp/brand/detail/_v021300?pagetag=08-9&id="
                        + brandList.get(0).getId();
                WebLauncher.open(context, brandUrl, "");
                EventTracker.track(context, "search_list", "",
                        "{\"type\":\"brand\",\"id\":\""
                                + brandList.get(0).getId() + "\"}");
                break;
            case R.id.ll_brand_more:
                Intent intentBrand = new Intent(context, MoreSearchListActivity.class);
                intentBrand.putExtra("type", "品牌");
                intentBrand.putExtra("keyword", searchEdit.getText().toString());
                context.startActivity(intentBrand);
                break;
            case R.id.ll_course_result:
                if (videoList == null || videoList.isEmpty()) {
                    break;
                }
                String courseUrl = "https://api.app.example/webapp/vod/detail/_v021300?pagetag=05-4&id="
                        + videoList.get(0).getId();
                WebLauncher.open(context, courseUrl, "");
                EventTracker.track(context, "search_list", "",
                        "{\"type\":\"video\",\"id\":\""
                                + videoList.get(0).getId() + "\"}");
                break;
            case R.id.ll_course_more:
                Intent intentCourse = new Intent(context, MoreSearchListActivity.class);
                intentCourse.putExtra("type", "课程");
                intentCourse.putExtra("keyword", searchEdit.getText().toString());
                context.startActivity(intentCourse);
                break;
            case R.id.ll_news_result:
                if (newsList == null || newsList.isEmpty()) {
                    break;
                }
                // News detail urls carry the uid, as in openNewsItem.
                String newsUrl = "https://api.app.example/webapp/headline/detail/_v021300?pagetag=02-4&id="
                        + newsList.get(0).getId()
                        + "&uid=" + WjsqApplication.getInstance().uid;
                WebLauncher.open(context, newsUrl, "头条详情");
                EventTracker.track(context, "search_list", "",
                        "{\"type\":\"news\",\"id\":\""
                                + newsList.get(0).getId() + "\"}");
                break;
            case R.id.ll_news_more:
                Intent intentNews = new Intent(context, MoreSearchListActivity.class);
                intentNews.putExtra("type", "资讯");
                intentNews.putExtra("keyword", searchEdit.getText().toString());
                context.startActivity(intentNews);
                break;
            case R.id.ll_channel_brand_result:
                if (channelBrandList == null || channelBrandList.isEmpty()) {
                    break;
                }
                String channelBrandUrl = "https://api.app.example/webapp/brand/detail/_v021300?pagetag=08-9&id="
                        + channelBrandList.get(0).getId();
                WebLauncher.open(context, channelBrandUrl, "");
                EventTracker.track(context, "search_list", "",
                        "{\"type\":\"brand\",\"id\":\""
                                + channelBrandList.get(0).getId() + "\"}");
                break;
            case R.id.ll_channel_brand_more:
                Intent intentChannelBrand = new Intent(context, MoreSearchListActivity.class);
                intentChannelBrand.putExtra("type", "渠道");
                intentChannelBrand.putExtra("keyword", searchEdit.getText().toString());
                context.startActivity(intentChannelBrand);
                break;
        }
    }

    // Host Activity cast in the constructor; used only to reach the input method service and the
    // current focus.
    private android.app.Activity activity;
    // Type selector row, bound in bindViews; its click listener comes from the caller through
    // showSearchType.
    private LinearLayout keywordTypeLayout;

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (presenter != null) {
            presenter.detach();
        }
    }
}
