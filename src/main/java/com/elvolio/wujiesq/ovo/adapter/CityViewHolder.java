/*
 * Binds one City to a toggle button and keeps the city's selected flag and the button's selected
 * state in step.
 */
package com.elvolio.wujiesq.ovo.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elvolio.wujiesq.R;
import com.elvolio.wujiesq.pojo.City;
import com.elvolio.wujiesq.util.RxBus;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;

/**
 * A city button. A tap toggles the city and tells the screen through the "select" event.
 */
public class CityViewHolder extends BaseViewHolder<City> {
    private TextView nameText;

    public CityViewHolder(ViewGroup parent) {
        super(parent, R.layout.item_ovo_city);
        nameText = $(R.id.tv_city_name);
    }

    @Override
    public void setData(final City city) {
        nameText.setText(city.getName());
        // The selected state is read from the model, so a recycled holder shows the flag of its
        // new city.
        nameText.setSelected(city.isSelected());
        nameText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The model is flipped first and the view is set from it, so "select" listeners
                // receive the city already in its new state.
                city.setSelected(!city.isSelected());
                nameText.setSelected(city.isSelected());
                RxBus.getInstance().post("select", city);
            }
        });
    }
}
