/*
 * Binds one Live row of the finished list: subject, video count, start time with duration,
 * description and up to three keyword tags. The adapter's bind step calls setData, which forwards
 * to bindLive. bindLive first hands the item to the base class and then writes each view, so a
 * recycled holder's texts are overwritten with the new row's values.
 */
package com.elvolio.wujiesq.v2.live.adapter;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.elvolio.wujiesq.R;
import com.elvolio.wujiesq.v2.pojo.Live;
import com.elvolio.wujiesq.v2.util.PriceSpanBuilder;

public class FinishedViewHolder extends BaseViewHolder<Live> {


    private TextView subjectAndBrand;
    private TextView videoNum;


    private TextView keyword1;
    private TextView keyword2;
    private TextView keyword3;
    private LinearLayout keywordsLayout;

    private TextView time;
    private TextView description;


    /**
     * every view is looked up once by id in item_live_finished and kept in a field, so binding on
     * scroll does no lookups.
     */
    public FinishedViewHolder(ViewGroup viewGroup) {
        super(viewGroup, R.layout.item_live_finished);
        subjectAndBrand = $(R.id.tv_subject_and_brand);
        videoNum = $(R.id.tv_video_num);
        keyword1 = $(R.id.tv_keyword1);
        keyword2 = $(R.id.tv_keyword2);
        keyword3 = $(R.id.tv_keyword3);
        keywordsLayout = $(R.id.ll_keywords);
        time = $(R.id.tv_time);
        description = $(R.id.tv_description);

    }


    public void bindLive(Live live) {
        // super.setData is needed here rather than setData, since the override below forwards to
        // bindLive and would recurse without end.
        super.setData(live);
        String subject = live.getSubject();
        subjectAndBrand.setText(PriceSpanBuilder.from(subject).parse().build());
        String videoCount = live.getVideo_count();
        videoNum.setText(videoCount);
        String beginTimeFormat = live.getBegin_time_format();
        String durationHour = live.getDuration_hour();
        // a null or empty duration is shown as "0", so the time line is still complete when the
        // duration is missing.
        time.setText(beginTimeFormat + "开播，直播时长" + (TextUtils.isEmpty(durationHour) ? "0" : durationHour) + "");
        String partDescription = live.getPart_description();
        description.setText(partDescription + "");

        String[] keywords = live.getKeywords();


        // tags follow the keyword count: 0 hides the whole row, 1 or 2 show that many tags and
        // hide the rest, and 3 or more show only the first three; each branch sets every
        // visibility because the holder may still carry the previous row's state.
        switch (keywords.length) {
            case 0:
                keywordsLayout.setVisibility(View.GONE);
                break;
            case 1:
                keywordsLayout.setVisibility(View.VISIBLE);
                keyword1.setVisibility(View.VISIBLE);
                keyword2.setVisibility(View.GONE);
                keyword3.setVisibility(View.GONE);
                keyword1.setText(keywords[0]);
                break;
            case 2:
                keywordsLayout.setVisibility(View.VISIBLE);
                keyword1.setVisibility(View.VISIBLE);
                keyword2.setVisibility(View.VISIBLE);
                keyword3.setVisibility(View.GONE);
                keyword1.setText(keywords[0]);
                keyword2.setText(keywords[1]);
                break;
            default:
                keywordsLayout.setVisibility(View.VISIBLE);
                keyword1.setVisibility(View.VISIBLE);
                keyword2.setVisibility(View.VISIBLE);
                keyword3.setVisibility(View.VISIBLE);
                keyword1.setText(keywords[0]);
                keyword2.setText(keywords[1]);
                keyword3.setText(keywords[2]);
                break;
        }
    }


    @Override
    public void setData(Live live) {
        bindLive(live);
    }
}
