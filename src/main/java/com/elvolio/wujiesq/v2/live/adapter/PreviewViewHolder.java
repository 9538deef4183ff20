/*
 * Binds one upcoming Live row: the subject passed through PriceSpanBuilder, the formatted start
 * time, the price and up to three keyword tags. The adapter's bind step calls setData, which
 * forwards to bindLive; bindLive hands the item to the base class before filling the views.
 */
package com.elvolio.wujiesq.v2.live.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.elvolio.wujiesq.R;
import com.elvolio.wujiesq.v2.pojo.Live;
import com.elvolio.wujiesq.v2.util.PriceSpanBuilder;

public class PreviewViewHolder extends BaseViewHolder<Live> {


    private TextView subjectAndBrand;
    private TextView startTime;
    private TextView price;

    private TextView keyword1;
    private TextView keyword2;
    private TextView keyword3;
    private LinearLayout keywordsLayout;
    /**
     * the views of item_live_preview are looked up once by id and kept, so each bind only sets
     * text and visibility.
     */
    public PreviewViewHolder(ViewGroup parent) {
        super(parent, R.layout.item_live_preview);
        subjectAndBrand = $(R.id.tv_subject_and_brand);
        startTime = $(R.id.tv_start_time);
        price = $(R.id.tv_price);

        keyword1 = $(R.id.tv_keyword1);
        keyword2 = $(R.id.tv_keyword2);
        keyword3 = $(R.id.tv_keyword3);
        keywordsLayout = $(R.id.ll_keywords);

    }

    public void bindLive(Live live){
        // super.setData rather than setData, since the override below forwards here and would
        // otherwise recurse.
        super.setData(live);
        String subject = live.getSubject();
        subjectAndBrand.setText(PriceSpanBuilder.from(subject).parse().build());
        String beginTimeFormat = live.getBegin_time_format();
        startTime.setText(beginTimeFormat);
        String min_price = live.getMin_price();
        // only the exact string "0" takes the free branch; any other value, e.g. "19", is shown as
        // the price.
        if("0".equals(min_price)){
            price.setText("");
        }else {
            price.setText(min_price + "");
        }
        String[] keywords = live.getKeywords();


        // 0 hides the tag row, 1 or 2 show that many tags, 3 or more show the first three and
        // ignore the rest; every branch sets each visibility, so a reused holder cannot keep tags
        // from its previous row.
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
