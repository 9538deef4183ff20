/*
 * Binds one news card of the home list, item_home_news, grouping a text column of title, summary,
 * spacer and time beside a logo inside a container. The constructor resolves each view once.
 * setNews writes the summary and time from a News object.
 */
package com.elvolio.wujiesq.databinding;

import android.databinding.ViewDataBinding;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elvolio.wujiesq.R;
import com.elvolio.wujiesq.v2.pojo.News;

public class ItemHomeNewsBinding extends ViewDataBinding {

    public final LinearLayout llText;
    public final TextView title;
    public final TextView summary;
    /**
     * spacer and llText carry no data; they are exposed only so callers can reach the text
     * column's layout pieces.
     */
    public final View spacer;
    public final TextView tvTime;
    public final ImageView logo;
    public final View container;

    protected ItemHomeNewsBinding(View root) {
        super(root);
        llText = (LinearLayout) root.findViewById(R.id.ll_text);
        title = (TextView) root.findViewById(R.id.title);
        summary = (TextView) root.findViewById(R.id.summary);
        spacer = root.findViewById(R.id.spacer);
        tvTime = (TextView) root.findViewById(R.id.tv_time);
        logo = (ImageView) root.findViewById(R.id.logo);
        container = root.findViewById(R.id.container);
    }

    public static ItemHomeNewsBinding bind(View view) {
        return new ItemHomeNewsBinding(view);
    }

    public static ItemHomeNewsBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ItemHomeNewsBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The parent supplies layout params without the view being attached; the view is added by
        // hand only when attachToParent is true, and parent must then be non-null.
        View view = inflater.inflate(R.layout.item_home_news, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    /**
     * Writes only the summary and the preformatted created_at time; title and logo are not touched
     * here, and news must be non-null.
     */
    public void setNews(News news) {
        BindUtil.text(summary, news.getSummary());
        BindUtil.text(tvTime, news.getCreated_at_format());
    }
}
