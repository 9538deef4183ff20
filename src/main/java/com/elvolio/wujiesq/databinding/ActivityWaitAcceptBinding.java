/*
 * Holds the views of the wait-for-acceptance screen: a logo and title, an online count, a row of
 * nine avatar slots plus an overflow image, a progress bar and a countdown text. The binding sets
 * no content itself. The screen writes these public fields directly, and setOnClick is the only
 * behaviour this class adds.
 */
package com.elvolio.wujiesq.databinding;

import android.databinding.ViewDataBinding;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.elvolio.wujiesq.R;

public class ActivityWaitAcceptBinding extends ViewDataBinding {

    public final LinearLayout llLeft;
    public final ImageView ivLogo;
    public final TextView tvTitle;
    public final TextView tvOnlineCount;
    /**
     * The nine avatar slots are separate fields rather than a list, so code that fills them has to
     * address ivAvatar1 through ivAvatar9 by name.
     */
    public final LinearLayout llAvatars;
    public final ImageView ivAvatar1;
    public final ImageView ivAvatar2;
    public final ImageView ivAvatar3;
    public final ImageView ivAvatar4;
    public final ImageView ivAvatar5;
    public final ImageView ivAvatar6;
    public final ImageView ivAvatar7;
    public final ImageView ivAvatar8;
    public final ImageView ivAvatar9;
    public final ImageView ivAvatarMore;
    public final ProgressBar progressBar;
    public final TextView tvCountdown;

    protected ActivityWaitAcceptBinding(View root) {
        super(root);
        llLeft = (LinearLayout) root.findViewById(R.id.ll_left);
        ivLogo = (ImageView) root.findViewById(R.id.iv_logo);
        tvTitle = (TextView) root.findViewById(R.id.tv_title);
        tvOnlineCount = (TextView) root.findViewById(R.id.tv_online_count);
        llAvatars = (LinearLayout) root.findViewById(R.id.ll_avatars);
        ivAvatar1 = (ImageView) root.findViewById(R.id.iv_avatar1);
        ivAvatar2 = (ImageView) root.findViewById(R.id.iv_avatar2);
        ivAvatar3 = (ImageView) root.findViewById(R.id.iv_avatar3);
        ivAvatar4 = (ImageView) root.findViewById(R.id.iv_avatar4);
        ivAvatar5 = (ImageView) root.findViewById(R.id.iv_avatar5);
        ivAvatar6 = (ImageView) root.findViewById(R.id.iv_avatar6);
        ivAvatar7 = (ImageView) root.findViewById(R.id.iv_avatar7);
        ivAvatar8 = (ImageView) root.findViewById(R.id.iv_avatar8);
        ivAvatar9 = (ImageView) root.findViewById(R.id.iv_avatar9);
        ivAvatarMore = (ImageView) root.findViewById(R.id.iv_avatar_more);
        progressBar = (ProgressBar) root.findViewById(R.id.progress_bar);
        tvCountdown = (TextView) root.findViewById(R.id.tv_countdown);
    }

    public static ActivityWaitAcceptBinding bind(View view) {
        return new ActivityWaitAcceptBinding(view);
    }

    public static ActivityWaitAcceptBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ActivityWaitAcceptBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View view = inflater.inflate(R.layout.activity_wait_accept, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    /**
     * Looks up ll_left and cancel at call time, not in the constructor. cancel has no field here,
     * and if either id is absent from the inflated view it simply gets no listener. One listener
     * serves both views, so it has to tell them apart by the clicked view's id.
     */
    public void setOnClick(View.OnClickListener onClick) {
        BindUtil.click(getRoot(), onClick, R.id.ll_left, R.id.cancel);
    }
}
