/*
 * Supplies a recycler list of News items; every row, whatever its view type, is built as a
 * NewsViewHolder from the item_home_news layout.
 */
package com.elvolio.wujiesq.v2.brand.adapter;

import android.content.Context;
import android.view.ViewGroup;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.elvolio.wujiesq.R;
import com.elvolio.wujiesq.v2.main.home.adapter.NewsViewHolder;
import com.elvolio.wujiesq.v2.pojo.News;

public class NewsAdapter extends RecyclerArrayAdapter<News> {

    public NewsAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        // The "news_list" tag is handed to the view holder as a fixed argument for every row.
        return new NewsViewHolder(parent, R.layout.item_home_news, "news_list");
    }
}
