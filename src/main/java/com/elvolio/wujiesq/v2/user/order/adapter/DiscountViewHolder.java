/*
 * Binds one Discount.Entity into a row of item_discount. The text views are found once in the
 * constructor and refilled on each setData.
 */
package com.elvolio.wujiesq.v2.user.order.adapter;

import android.view.ViewGroup;
import android.widget.TextView;

import com.elvolio.wujiesq.R;
import com.elvolio.wujiesq.v2.pojo.Discount;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;

/**
 * One discount of an order: its one-character mark, its kind and its amount.
 */
public class DiscountViewHolder extends BaseViewHolder<Discount.Entity> {
    private TextView markText;
    private TextView nameText;
    private TextView numText;

    public DiscountViewHolder(ViewGroup parent) {
        super(parent, R.layout.item_discount);
        markText = $(R.id.tv_mark);
        nameText = $(R.id.tv_name);
        numText = $(R.id.tv_num);
    }

    @Override
    public void setData(Discount.Entity entity) {
        markText.setText(entity.getShortTypeName());
        nameText.setText(entity.getTypeName());
        // The minus sign and the unit are added here around getNum as it comes, so a num of 5
        // shows as -5元.
        numText.setText("-" + entity.getNum() + "元");
    }
}
