/*
 * Binds R.layout.activity_customer_service_q, which has the same views as the customer-service
 * binding except that its CustomToolBar is found under title_bar. inflate or bind produce an
 * instance. setClickListener gives one listener to the title bar, the send button and the message
 * field.
 */
package com.elvolio.wujiesq.databinding;

import android.databinding.ViewDataBinding;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.elvolio.wujiesq.R;
import com.elvolio.wujiesq.v2.widget.CustomToolBar;

public class ActivityCustomerServiceQBinding extends ViewDataBinding {

    public final CustomToolBar titleBar;
    public final RecyclerView recyclerView;
    public final LinearLayout llInput;
    public final EditText etMsg;
    public final Button btnSend;

    protected ActivityCustomerServiceQBinding(View root) {
        super(root);
        titleBar = (CustomToolBar) root.findViewById(R.id.title_bar);
        recyclerView = (RecyclerView) root.findViewById(R.id.recycler_view);
        llInput = (LinearLayout) root.findViewById(R.id.ll_input);
        etMsg = (EditText) root.findViewById(R.id.et_msg);
        btnSend = (Button) root.findViewById(R.id.btn_send);
    }

    public static ActivityCustomerServiceQBinding bind(View view) {
        return new ActivityCustomerServiceQBinding(view);
    }

    public static ActivityCustomerServiceQBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Inflates without attaching, then adds the view to parent when asked, which needs parent to
     * be non-null.
     */
    public static ActivityCustomerServiceQBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View view = inflater.inflate(R.layout.activity_customer_service_q, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    /**
     * The title bar gets the listener directly, so a second call replaces it there. btn_send and
     * et_msg are handed to BindUtil.click with the root.
     */
    public void setClickListener(View.OnClickListener clickListener) {
        titleBar.setOnClickListener(clickListener);
        BindUtil.click(getRoot(), clickListener, R.id.btn_send, R.id.et_msg);
    }
}
