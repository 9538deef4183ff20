/*
 * Lists unfinished orders with three row layouts. getViewType reads each order's type string and
 * returns a code that OnCreateViewHolder maps back to a holder: "contract" gives 1,
 * "inspect_invite" gives 2, and any other value, null included, gives 0 and the plain order
 * holder.
 */
package com.elvolio.wujiesq.v2.user.order.adapter;

import android.content.Context;
import android.view.ViewGroup;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.elvolio.wujiesq.v2.pojo.OrderGroup;

public class UndoneOrderAdapter extends RecyclerArrayAdapter<OrderGroup.Order> {


    public UndoneOrderAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 1) {
            return new UndoneContractOrderViewHolder(parent);
        } else if (viewType == 2) {
            return new InspectInviteOrderViewHolder(parent);
        }
        return new UndoneOrderViewHolder(parent);
    }

    @Override
    public int getViewType(int position) {
        // Both methods must agree on these codes, so a new order type needs a branch in each.
        OrderGroup.Order u = getItem(position);
        String t = u.getType();
        if ("contract".equals(t)) {
            return 1;
        } else if ("inspect_invite".equals(t)) {
            return 2;
        }
        return 0;
    }
}
