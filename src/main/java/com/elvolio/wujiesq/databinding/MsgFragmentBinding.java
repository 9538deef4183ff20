/*
 * Holds the message fragment's pull-to-refresh container from SmartRefreshLayout, the message list
 * area, an agent entry view and a content frame, all found by id once.
 */
package com.elvolio.wujiesq.databinding;

import android.databinding.ViewDataBinding;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.elvolio.wujiesq.R;

public class MsgFragmentBinding extends ViewDataBinding {

    /**
     * The cast requires refresh_layout to be a SmartRefreshLayout. Any other class at that id
     * throws ClassCastException when the binding is built.
     */
    public final SmartRefreshLayout refreshLayout;
    public final LinearLayout llMsg;
    public final View agentEntry;
    public final FrameLayout flContent;

    protected MsgFragmentBinding(View root) {
        super(root);
        refreshLayout = (SmartRefreshLayout) root.findViewById(R.id.refresh_layout);
        llMsg = (LinearLayout) root.findViewById(R.id.ll_msg);
        agentEntry = root.findViewById(R.id.agent_entry);
        flContent = (FrameLayout) root.findViewById(R.id.fl_content);
    }

    public static MsgFragmentBinding bind(View view) {
        return new MsgFragmentBinding(view);
    }

    public static MsgFragmentBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static MsgFragmentBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // When a parent is given, it only shapes the inflated root's layout params; attaching
        // happens below.
        View view = inflater.inflate(R.layout.fragment_msg, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }
}
