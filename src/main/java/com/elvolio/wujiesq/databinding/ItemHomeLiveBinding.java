/*
 * Binds one live-stream card of the home list, item_home_live, with an image, title, time, a
 * distribution tag and a container. The constructor looks the views up once, and setLive fills the
 * image and start time from a Live object.
 */
package com.elvolio.wujiesq.databinding;

import android.databinding.ViewDataBinding;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvolio.wujiesq.R;
import com.elvolio.wujiesq.v2.pojo.Live;

public class ItemHomeLiveBinding extends ViewDataBinding {

    public final ImageView ivImage;
    public final TextView title;
    public final TextView tvTime;
    public final View distributionTag;
    public final View container;

    protected ItemHomeLiveBinding(View root) {
        super(root);
        ivImage = (ImageView) root.findViewById(R.id.iv_image);
        title = (TextView) root.findViewById(R.id.title);
        tvTime = (TextView) root.findViewById(R.id.tv_time);
        distributionTag = root.findViewById(R.id.distribution_tag);
        container = root.findViewById(R.id.container);
    }

    public static ItemHomeLiveBinding bind(View view) {
        return new ItemHomeLiveBinding(view);
    }

    public static ItemHomeLiveBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ItemHomeLiveBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The parent supplies layout params without the view being attached; the view is added by
        // hand only when attachToParent is true, and parent must then be non-null.
        View view = inflater.inflate(R.layout.item_home_live, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    /**
     * Writes only the image and the preformatted begin_time value; the title, tag and container
     * views are not touched here.
     */
    public void setLive(Live live) {
        BindUtil.image(ivImage, live.getList_img());
        BindUtil.text(tvTime, live.getBegin_time_format());
    }
}
