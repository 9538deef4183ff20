/*
 * Binds the customer-service screen: a toolbar, a RecyclerView, and an input bar with a text field
 * and a send button. After inflate or bind, setClickListener passes one listener to the toolbar
 * and, through BindUtil.click, to the send button and the text field.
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

public class ActivityCustomerServiceBinding extends ViewDataBinding {

    public final CustomToolBar toolbar;
    public final RecyclerView recyclerView;
    public final LinearLayout llInput;
    public final EditText etMsg;
    public final Button btnSend;

    protected ActivityCustomerServiceBinding(View root) {
        super(root);
        toolbar = (CustomToolBar) root.findViewById(R.id.toolbar);
        recyclerView = (RecyclerView) root.findViewById(R.id.recycler_view);
        llInput = (LinearLayout) root.findViewById(R.id.ll_input);
        etMsg = (EditText) root.findViewById(R.id.et_msg);
        btnSend = (Button) root.findViewById(R.id.btn_send);
    }

    /**
     * Does not inflate, so the given view must already contain toolbar, recycler_view, ll_input,
     * et_msg and btn_send, or those fields stay null.
     */
    public static ActivityCustomerServiceBinding bind(View view) {
        return new ActivityCustomerServiceBinding(view);
    }

    public static ActivityCustomerServiceBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ActivityCustomerServiceBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View view = inflater.inflate(R.layout.activity_customer_service, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    public void setClickListener(View.OnClickListener clickListener) {
        toolbar.setOnClickListener(clickListener);
        // et_msg is listed with btn_send, so the same listener object is supplied for the edit
        // field as well as for the button and the toolbar.
        BindUtil.click(getRoot(), clickListener, R.id.btn_send, R.id.et_msg);
    }
}
