package com.elvolio.wujiesq.v2.brand.adapter;

import android.databinding.DataBindingUtil;
import android.view.ViewGroup;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.elvolio.wujiesq.R;
import com.elvolio.wujiesq.databinding.EasyNewsBinding;
import com.elvolio.wujiesq.v2.pojo.News;

/**
 * News row holder that binds a News item to its layout and removes the click listener from the
 * news layout on each bind.
 */
public class EasyNewsViewHolder extends BaseViewHolder {
    private EasyNewsBinding binding = DataBindingUtil.bind(this.itemView);

    public EasyNewsViewHolder(ViewGroup parent) {
        super(parent, R.layout.item_brand_home_news);
    }

    @Override
    public void setData(Object data) {
        this.bind((News) data);
    }

    public void bind(News news) {
        super.setData(news);
        this.binding.setNews(news);
        // Clears any listener set on this view, including one left by an earlier bind of a
        // recycled holder.
        this.binding.layoutNews.setOnClickListener(null);
    }
}
