/*
 * Holds the views of the venue screen for a ticket (subject, start time, city, address and a map
 * row) and fills them from a Ticket. setClickListener and setTicket are independent of each other
 * and can be called in either order after binding.
 */
package com.elvolio.wujiesq.databinding;

import android.databinding.ViewDataBinding;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elvolio.wujiesq.R;
import com.elvolio.wujiesq.v2.pojo.Ticket;
import com.elvolio.wujiesq.v2.widget.CustomToolBar;

public class AttendSiteBinding extends ViewDataBinding {

    public final CustomToolBar toolbar;
    public final TextView tvSubject;
    public final TextView tvTime;
    public final TextView tvCity;
    public final TextView tvAddress;
    public final LinearLayout llCheckMap;

    protected AttendSiteBinding(View root) {
        super(root);
        toolbar = (CustomToolBar) root.findViewById(R.id.toolbar);
        tvSubject = (TextView) root.findViewById(R.id.tv_subject);
        tvTime = (TextView) root.findViewById(R.id.tv_time);
        tvCity = (TextView) root.findViewById(R.id.tv_city);
        tvAddress = (TextView) root.findViewById(R.id.tv_address);
        llCheckMap = (LinearLayout) root.findViewById(R.id.ll_check_map);
    }

    public static AttendSiteBinding bind(View view) {
        return new AttendSiteBinding(view);
    }

    public static AttendSiteBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static AttendSiteBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View view = inflater.inflate(R.layout.activity_attend_site, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    public void setClickListener(View.OnClickListener clickListener) {
        toolbar.setOnClickListener(clickListener);
        // Only the map row is routed by id. Toolbar clicks go through the toolbar's own
        // setOnClickListener, so the same listener receives both.
        BindUtil.click(getRoot(), clickListener, R.id.ll_check_map);
    }

    public void setTicket(Ticket ticket) {
        BindUtil.text(tvSubject, ticket.getSubject());
        BindUtil.text(tvTime, ticket.getBegin_time());
        // City comes as an array of parts joined with single spaces, so {"A", "B"} shows "A B" and
        // a null array shows an empty text. The begin time is shown exactly as the ticket holds
        // it, with no formatting.
        BindUtil.text(tvCity, BindUtil.join(ticket.getCity(), " "));
        BindUtil.text(tvAddress, ticket.getAddress());
    }
}
