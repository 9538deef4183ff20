/*
 * Row holder that inflates the commission item layout and looks up its four text views once. Each
 * time the list binds a row, it copies a Commission's title, description, number and unit into
 * those views.
 */
package com.elvolio.wujiesq.v2.user.commission.adapter;

import android.view.ViewGroup;
import android.widget.TextView;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.elvolio.wujiesq.R;
import com.elvolio.wujiesq.v2.pojo.Commission;

public class CommissionViewHolder extends BaseViewHolder {

    private TextView titleView;
    private TextView descriptionView;
    private TextView numView;
    private TextView unitView;


    public CommissionViewHolder(ViewGroup parent) {
        super(parent, R.layout.item_my_commission);
        titleView = (TextView) $(R.id.tv_title);
        descriptionView = (TextView) $(R.id.tv_description);
        numView = (TextView) $(R.id.tv_num);
        unitView = (TextView) $(R.id.tv_unit);

    }

    public void bindCommission(Commission commission) {
        // Goes to the base class through super so the base still receives the item; calling
        // this.setData here would re-enter bindCommission without end.
        super.setData(commission);
        titleView.setText(commission.getTitle());
        descriptionView.setText(commission.getDescription());
        numView.setText(commission.getNum());
        unitView.setText(commission.getUnit());

    }

    @Override
    public void setData(Object data) {
        // The library binds rows through setData, so the cast assumes this holder is only ever
        // given Commission items.
        bindCommission((Commission) data);
    }
}
