/*
 * Binds one news entry layout, item_brand_home_news, and fills it from a News object. The
 * constructor looks up the image, title, summary, time and container views once. setNews then
 * writes the news fields into them through BindUtil.
 */
package com.elvolio.wujiesq.databinding;

import android.databinding.ViewDataBinding;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvolio.wujiesq.R;
import com.elvolio.wujiesq.v2.pojo.News;

public class EasyNewsBinding extends ViewDataBinding {

    public final ImageView ivNews;
    public final TextView tvTitle;
    public final TextView tvSummary;
    public final TextView tvTime;
    public final View layoutNews;

    protected EasyNewsBinding(View root) {
        super(root);
        ivNews = (ImageView) root.findViewById(R.id.iv_news);
        tvTitle = (TextView) root.findViewById(R.id.tv_title);
        tvSummary = (TextView) root.findViewById(R.id.tv_summary);
        tvTime = (TextView) root.findViewById(R.id.tv_time);
        layoutNews = root.findViewById(R.id.layout_news);
    }

    public static EasyNewsBinding bind(View view) {
        return new EasyNewsBinding(view);
    }

    public static EasyNewsBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static EasyNewsBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The parent supplies layout params without the view being attached; the view is added by
        // hand only when attachToParent is true, and parent must then be non-null.
        View view = inflater.inflate(R.layout.item_brand_home_news, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    /**
     * news must be non-null. The time comes from the preformatted created_at value, so no date
     * formatting happens here, and layoutNews receives no data.
     */
    public void setNews(News news) {
        BindUtil.image(ivNews, news.getList_img());
        BindUtil.text(tvTitle, news.getTitle());
        BindUtil.text(tvSummary, news.getSummary());
        BindUtil.text(tvTime, news.getCreated_at_format());
    }
}
