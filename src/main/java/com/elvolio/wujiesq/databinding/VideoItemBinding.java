/*
 * Binds one home video item. Factories inflate or wrap the view and cache its image, subject,
 * length and two container views. setVideo loads the cover image and writes the subject and length
 * text from a Video.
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
import com.elvolio.wujiesq.v2.pojo.Video;

public class VideoItemBinding extends ViewDataBinding {

    public final ImageView ivImage;
    public final TextView tvSubject;
    public final TextView tvLength;
    /**
     * This container and layoutVideo are only looked up; setVideo leaves them alone, so callers
     * manage their content and visibility.
     */
    public final LinearLayout llDistribution;
    public final View layoutVideo;

    protected VideoItemBinding(View root) {
        super(root);
        ivImage = (ImageView) root.findViewById(R.id.iv_image);
        tvSubject = (TextView) root.findViewById(R.id.tv_subject);
        tvLength = (TextView) root.findViewById(R.id.tv_length);
        llDistribution = (LinearLayout) root.findViewById(R.id.ll_distribution);
        layoutVideo = root.findViewById(R.id.layout_video);
    }

    public static VideoItemBinding bind(View view) {
        return new VideoItemBinding(view);
    }

    public static VideoItemBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static VideoItemBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View view = inflater.inflate(R.layout.item_home_video, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    public void setVideo(Video video) {
        BindUtil.image(ivImage, video.getImage());
        BindUtil.text(tvSubject, video.getSubject());
        // The length is shown exactly as the Video returns it, with no formatting here.
        BindUtil.text(tvLength, video.getLength());
    }
}
