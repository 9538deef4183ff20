/*
 * Binds one activity card of the home list, item_home_activity, with an image, title, time, host
 * cities, a distribution tag and a container. The constructor looks the views up once. setActivity
 * writes the image, start time and city list from an Activity object through BindUtil.
 */
package com.elvolio.wujiesq.databinding;

import android.databinding.ViewDataBinding;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvolio.wujiesq.R;
import com.elvolio.wujiesq.v2.pojo.Activity;

public class ItemHomeActivityBinding extends ViewDataBinding {

    public final ImageView ivImage;
    public final TextView title;
    public final TextView tvTime;
    public final TextView tvCities;
    /**
     * distributionTag and container are exposed for callers; setActivity neither writes nor hides
     * them.
     */
    public final View distributionTag;
    public final View container;

    protected ItemHomeActivityBinding(View root) {
        super(root);
        ivImage = (ImageView) root.findViewById(R.id.iv_image);
        title = (TextView) root.findViewById(R.id.title);
        tvTime = (TextView) root.findViewById(R.id.tv_time);
        tvCities = (TextView) root.findViewById(R.id.tv_cities);
        distributionTag = root.findViewById(R.id.distribution_tag);
        container = root.findViewById(R.id.container);
    }

    public static ItemHomeActivityBinding bind(View view) {
        return new ItemHomeActivityBinding(view);
    }

    public static ItemHomeActivityBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ItemHomeActivityBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The parent supplies layout params without the view being attached; the view is added by
        // hand only when attachToParent is true, and parent must then be non-null.
        View view = inflater.inflate(R.layout.item_home_activity, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    /**
     * Host cities are joined with a single space, e.g. two cities A and B give "A B". The start
     * time uses the preformatted begin_time value, and the title view is not written here.
     */
    public void setActivity(Activity activity) {
        BindUtil.image(ivImage, activity.getList_img());
        BindUtil.text(tvTime, activity.getBegin_time_format());
        BindUtil.text(tvCities, BindUtil.join(activity.getHost_cities(), " "));
    }
}
