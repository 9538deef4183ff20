/*
 * Holds one video entry on the brand wall (cover image, subject and length) and fills them from a
 * BrandWall.Video. It inflates item_brand_wall_video.
 */
package com.elvolio.wujiesq.databinding;

import android.databinding.ViewDataBinding;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvolio.wujiesq.R;
import com.elvolio.wujiesq.v2.pojo.BrandWall;

public class BrandWallVideoBinding extends ViewDataBinding {

    public final ImageView ivImage;
    public final TextView tvSubject;
    public final TextView tvLength;

    protected BrandWallVideoBinding(View root) {
        super(root);
        ivImage = (ImageView) root.findViewById(R.id.iv_image);
        tvSubject = (TextView) root.findViewById(R.id.tv_subject);
        tvLength = (TextView) root.findViewById(R.id.tv_length);
    }

    public static BrandWallVideoBinding bind(View view) {
        return new BrandWallVideoBinding(view);
    }

    public static BrandWallVideoBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static BrandWallVideoBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View view = inflater.inflate(R.layout.item_brand_wall_video, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    /**
     * Every call rewrites all three views: null texts become empty and the image url goes to the
     * async loader. That lets the binding be reused for another video in a list. The video itself
     * must be non-null.
     */
    public void setVideo(BrandWall.Video video) {
        BindUtil.image(ivImage, video.getImage());
        BindUtil.text(tvSubject, video.getSubject());
        BindUtil.text(tvLength, video.getLength());
    }
}
