/*
 * Binds the conversation screen, whose only field is a CustomToolBar title bar found once by id.
 * Nothing else in the layout gets a field. inflate builds R.layout.activity_conversation and bind
 * wraps a view that is already inflated. Both end in the protected constructor.
 */
package com.elvolio.wujiesq.databinding;

import android.databinding.ViewDataBinding;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.elvolio.wujiesq.R;
import com.elvolio.wujiesq.v2.widget.CustomToolBar;

public class ActivityConversationBinding extends ViewDataBinding {

    public final CustomToolBar titleBar;

    protected ActivityConversationBinding(View root) {
        super(root);
        titleBar = (CustomToolBar) root.findViewById(R.id.title_bar);
    }

    public static ActivityConversationBinding bind(View view) {
        return new ActivityConversationBinding(view);
    }

    public static ActivityConversationBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * attachToParent true needs a non-null parent, because the view is added by hand after
     * inflation.
     */
    public static ActivityConversationBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View view = inflater.inflate(R.layout.activity_conversation, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }
}
