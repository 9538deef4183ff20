/*
 * Binds one SignUpTicket into an item_select_ticket row: headers for live and on-site sections, a
 * sold-out overlay driven by the remaining count, a recommended badge, the checkbox state, the
 * name, the intro and the price. The holder sets the checkbox only from the ticket's isChecked.
 * Tapping a row that still has tickets posts its adapter position on the RxBus under
 * "checked_position", so subscribers to that event receive the position.
 */
package com.elvolio.wujiesq.v2.signup.adapter;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.elvolio.wujiesq.R;
import com.elvolio.wujiesq.util.RxBus;
import com.elvolio.wujiesq.v2.pojo.SignUpTicket;

/**
 * view holder for a ticket item
 */

public class TicketViewHolder extends BaseViewHolder {

    private LinearLayout liveTitleLayout;
    private LinearLayout localeTitleLayout;
    private View divider;
    private LinearLayout ticketLayout;
    private CheckBox ticketCheckBox;
    private TextView nameView;
    private TextView descriptionView;
    private TextView priceView;
    private TextView unitView;
    private TextView recommendedView;
    private LinearLayout soldOutLayout;

    /**
     * Inflates item_select_ticket and looks up every child once, so bind only has to set
     * visibility and text.
     */
    public TicketViewHolder(ViewGroup parent) {
        super(parent, R.layout.item_select_ticket);
        liveTitleLayout = (LinearLayout) $(R.id.ll_title_live);
        localeTitleLayout = (LinearLayout) $(R.id.ll_title_locale);
        divider = $(R.id.divider);
        ticketLayout = (LinearLayout) $(R.id.ll_ticket);
        ticketCheckBox = (CheckBox) $(R.id.cb_ticket);
        nameView = (TextView) $(R.id.tv_ticket_name);
        descriptionView = (TextView) $(R.id.tv_ticket_description);
        priceView = (TextView) $(R.id.tv_ticket_price);
        recommendedView = (TextView) $(R.id.tv_recommended);
        soldOutLayout = (LinearLayout) $(R.id.ll_sell_out);
        unitView = (TextView) $(R.id.tv_unit);
    }

    @Override
    public void setData(Object data) {
        // Sends the library's untyped setData call to the typed bind, which also calls the base
        // setData.
        bind((SignUpTicket) data);
    }

    public void bind(SignUpTicket ticket) {
        super.setData(ticket);
        //Live title
        liveTitleLayout.setVisibility(View.GONE);
        // Views are reset before the checks because holders are recycled. Otherwise a header left
        // visible by an earlier ticket would stay. The divider shows unless a header replaces it.
        localeTitleLayout.setVisibility(View.GONE);
        divider.setVisibility(View.VISIBLE);
        if (ticket.isLive()) {
            liveTitleLayout.setVisibility(View.VISIBLE);
            divider.setVisibility(View.GONE);
        }
        // Checked after isLive, so a ticket that is both shows both headers and no divider.
        if (ticket.isLocale()) {
            localeTitleLayout.setVisibility(View.VISIBLE);
            divider.setVisibility(View.GONE);
        }
        //left
        String leftStr = ticket.getLeft();
        // A null or empty remaining count is treated as 0. For example, "" gives 0 and shows sold
        // out, while "3" gives 3 and hides the overlay.
        int leftNum = TextUtils.isEmpty(leftStr) ? 0 : Integer.valueOf(leftStr);
        if (leftNum > 0) {
            //ticket not sold out
            soldOutLayout.setVisibility(View.GONE);
        } else {
            //ticket sold out
            soldOutLayout.setVisibility(View.VISIBLE);
        }
        //recommended
        if ("1".equals(ticket.getIs_recommend())) {
            // Only the exact string "1" shows the badge, so "true" or "01" hide it.
            recommendedView.setVisibility(View.VISIBLE);
        } else {
            recommendedView.setVisibility(View.GONE);
        }
        //checkbox
        if (ticket.isChecked()) {
            ticketCheckBox.setChecked(true);
        } else {
            ticketCheckBox.setChecked(false);
        }
        //name
        nameView.setText(ticket.getName());
        //description
        descriptionView.setText(ticket.getIntro());
        //price and unit
        String priceStr = ticket.getScore_price();
        // Empty, "0" and "0.00" show the free label with the unit hidden. Other strings, such as
        // "0.0" or "12.50", are shown as they are, with the unit visible.
        if (TextUtils.isEmpty(priceStr) || "0".equals(priceStr) || "0.00".equals(priceStr)) {
            priceStr = "免费";
            unitView.setVisibility(View.GONE);
        } else {
            unitView.setVisibility(View.VISIBLE);
        }
        priceView.setText(priceStr);
        //click
        int position = getAdapterPosition();
        // The position is read once at bind time and captured by the lambda. Sold-out rows get a
        // null listener so that a recycled holder drops one set for an earlier ticket.
        if (leftNum > 0) {
            ticketLayout.setOnClickListener(view -> saveCheckedPosition(position, view));
        } else {
            ticketLayout.setOnClickListener(null);
        }
    }

    /**
     * Posts only the position on the bus, under the "checked_position" key. The view argument is
     * not read.
     */
    static void saveCheckedPosition(int position, View view) {
        //事件总线保存当前ticket的位置
        RxBus.getInstance().post("checked_position", position);
    }

}
