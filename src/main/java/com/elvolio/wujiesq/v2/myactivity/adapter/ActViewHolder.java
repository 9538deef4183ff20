/*
 * Binds one activity object to a list row: its status badges, title, start time, host cities and
 * up to three keyword tags, and opens the activity's web page when tapped. The adapter library
 * calls setData, which forwards to bindActivity; subclasses override bindActivity and call it
 * first before filling their own views. Because RecyclerView reuses holders, every branch sets
 * visibility explicitly both ways, so no state leaks from a previous row. When pageTag is
 * non-empty, a tap also reports an event under that tag.
 */
package com.elvolio.wujiesq.v2.myactivity.adapter;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.elvolio.wujiesq.R;
import com.elvolio.wujiesq.v2.pojo.Activity;
import com.elvolio.wujiesq.v2.util.EventTracker;
import com.elvolio.wujiesq.v2.util.WebLauncher;

/**
 * 用于展示活动项的viewholder
 */
public class ActViewHolder extends BaseViewHolder {
    private TextView subjectView;
    private LinearLayout liveSupportLayout;
    private LinearLayout registeringLayout;
    private TextView startTimeView;
    private TextView placeView;
    private LinearLayout keywordsLayout;
    private TextView keyword1View;
    private TextView keyword2View;
    private TextView keyword3View;
    private LinearLayout itemLayout;
    private LinearLayout futureTitleLayout;
    private LinearLayout pastTitleLayout;
    private ImageView overImage;
    /**
     * Tag used for event reporting; when it is null or empty, openDetail skips the report.
     */
    private String pageTag;

    public ActViewHolder(ViewGroup parent, String pageTag) {
        super(parent, R.layout.item_act_list_new);
        this.pageTag = pageTag;
        this.subjectView = $(R.id.tv_act_subject_and_brand);
        this.liveSupportLayout = $(R.id.ll_live_support);
        this.registeringLayout = $(R.id.ll_registering);
        this.startTimeView = $(R.id.tv_act_start_time);
        this.placeView = $(R.id.tv_act_place);
        this.keywordsLayout = $(R.id.ll_keywords);
        this.keyword1View = $(R.id.tv_act_keyword1);
        this.keyword2View = $(R.id.tv_act_keyword2);
        this.keyword3View = $(R.id.tv_act_keyword3);
        this.itemLayout = $(R.id.ll_item);
        this.futureTitleLayout = $(R.id.ll_future_title);
        this.pastTitleLayout = $(R.id.ll_past_title);
        this.overImage = $(R.id.iv_is_over);
    }

    @Override
    public void setData(Object data) {
        // Goes through bindActivity by virtual dispatch, so a subclass override is used here as
        // well.
        bindActivity((Activity) data);
    }

    /**
     * 绑定adapter数据
     *
     * @param activity 活动的pojo对象
     */
    public void bindActivity(Activity activity) {
        // 交给基类保存数据
        super.setData(activity);
        // "1" shows the ended badge, while the live and registering badges need exactly "0", so
        // any other value, including null, hides them.
        final String isOver = activity.getIsOver();

        // 处理是否结束的标志样式
        if ("1".equals(isOver)) {
            overImage.setVisibility(View.VISIBLE);
        } else {
            overImage.setVisibility(View.GONE);
        }

        // 设置是否需要显示"未来的活动"标题
        if (activity.isFuture()) {
            this.futureTitleLayout.setVisibility(View.VISIBLE);
        } else {
            this.futureTitleLayout.setVisibility(View.GONE);
        }

        // 设置是否需要显示"以往的活动"标题
        if (activity.isPast()) {
            this.pastTitleLayout.setVisibility(View.VISIBLE);
        } else {
            this.pastTitleLayout.setVisibility(View.GONE);
        }

        // 设置活动主题和品牌
        this.subjectView.setText(activity.getSubject());

        // 设置是否支持直播的提示
        if ("1".equals(activity.getLive_support()) && "0".equals(isOver)) {
            this.liveSupportLayout.setVisibility(View.VISIBLE);
        } else {
            this.liveSupportLayout.setVisibility(View.GONE);
        }

        //是否报名中
        if ("1".equals(activity.getSign()) && "0".equals(isOver)) {
            this.registeringLayout.setVisibility(View.VISIBLE);
        } else {
            this.registeringLayout.setVisibility(View.GONE);
        }

        // 设置活动开始时间
        this.startTimeView.setText(activity.getBegin_time_format());

        // 设置活动地点
        String[] host_cities = activity.getHost_cities();
        // Joins host cities with one space each, so {"A","B"} builds "A B " and the trailing space
        // is cut below; an empty array gives "".
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < host_cities.length; i++) {
            sb.append(host_cities[i]).append(" ");
        }
        String text;
        if (sb.length() == 0) {
            text = "";
        } else {
            text = sb.substring(0, sb.length() - 1);
        }
        this.placeView.setText(text);

        // 设置关键词标签
        String[] keywords = activity.getKeywords();
        // A null keyword array is treated as empty, which hides the whole tag row.
        int length = keywords == null ? 0 : keywords.length;
        switch (length) {
            case 0:
                keywordsLayout.setVisibility(View.GONE);
                break;
            case 1:
                keywordsLayout.setVisibility(View.VISIBLE);
                keyword1View.setVisibility(View.VISIBLE);
                keyword2View.setVisibility(View.GONE);
                keyword3View.setVisibility(View.GONE);
                this.keyword1View.setText(keywords[0]);
                break;
            case 2:
                keywordsLayout.setVisibility(View.VISIBLE);
                keyword1View.setVisibility(View.VISIBLE);
                keyword2View.setVisibility(View.VISIBLE);
                keyword3View.setVisibility(View.GONE);
                this.keyword1View.setText(keywords[0]);
                this.keyword2View.setText(keywords[1]);
                break;
            // With three or more keywords only the first three are shown and the rest are ignored.
            default:
                keywordsLayout.setVisibility(View.VISIBLE);
                keyword1View.setVisibility(View.VISIBLE);
                keyword2View.setVisibility(View.VISIBLE);
                keyword3View.setVisibility(View.VISIBLE);
                this.keyword1View.setText(keywords[0]);
                this.keyword2View.setText(keywords[1]);
                this.keyword3View.setText(keywords[2]);
                break;
        }

        // 点击整个条目打开活动详情
        itemLayout.setOnClickListener(view -> openDetail(activity, view));
    }

    /**
     * 查看详细的活动信息
     *
     * @param activity 活动Bean
     */
    private void openDetail(Activity activity, View view) {
        // The activity id is appended to the detail page address as the id query parameter.
        WebLauncher.open(getContext(), "https://api.app.example/webapp/activity/detail/_v021300?pagetag=02-2&id=" + activity.getId(), "");
        // The payload is built by string concatenation, so id 42 gives
        // {"type":"activity","id":"42"}.
        if (!TextUtils.isEmpty(pageTag)) {
            // 事件上报
            EventTracker.track(getContext(), pageTag, "", "{\"type\":\"activity\",\"id\":\"" + activity.getId() + "\"}");
        }
    }

}
