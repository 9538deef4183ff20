/*
 * Binds the comment-success screen, exposing a title bar, three text views and a root container as
 * fields found once by id. There is no listener or data setter, so callers set clicks and text
 * through these fields after inflate or bind.
 */
package com.elvolio.wujiesq.databinding;

import android.databinding.ViewDataBinding;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elvolio.wujiesq.R;

public class ActivityCommentSuccessBinding extends ViewDataBinding {

    public final View titleBar;
    public final TextView tvSuccess;
    public final TextView tvView;
    public final TextView tvReceive;
    public final View llRoot;

    protected ActivityCommentSuccessBinding(View root) {
        super(root);
        titleBar = root.findViewById(R.id.title_bar);
        tvSuccess = (TextView) root.findViewById(R.id.tv_success);
        tvView = (TextView) root.findViewById(R.id.tv_view);
        tvReceive = (TextView) root.findViewById(R.id.tv_receive);
        llRoot = root.findViewById(R.id.ll_root);
    }

    public static ActivityCommentSuccessBinding bind(View view) {
        return new ActivityCommentSuccessBinding(view);
    }

    public static ActivityCommentSuccessBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * attachToParent true needs a non-null parent. The view is added by hand after inflating
     * without attaching.
     */
    public static ActivityCommentSuccessBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View view = inflater.inflate(R.layout.activity_comment_success, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }
}
