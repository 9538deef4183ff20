/*
 * Binds one letter group to a header and a nested four-column grid that is backed by this holder's
 * own CityAdapter.
 */
package com.elvolio.wujiesq.ovo.adapter;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elvolio.wujiesq.R;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;

/**
 * One letter's cities: the letter, then the cities four to a line.
 */
public class OvoSelectCityViewHolder extends BaseViewHolder<OvoSelectCityAdapter.CityGroup> {
    private TextView titleText;
    private CityAdapter cityAdapter;

    public OvoSelectCityViewHolder(ViewGroup parent) {
        super(parent, R.layout.item_ovo_select_city);
        titleText = $(R.id.tv_title);
        RecyclerView recyclerView = $(R.id.rv_city);
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 4));
        // Nested scrolling is turned off so that the inner grid does not scroll on its own inside
        // the outer list.
        recyclerView.setNestedScrollingEnabled(false);
        // One adapter is made per holder and reused for every group bound to it.
        cityAdapter = new CityAdapter(getContext());
        recyclerView.setAdapter(cityAdapter);
    }

    @Override
    public void setData(OvoSelectCityAdapter.CityGroup group) {
        titleText.setText(group.getTitle());
        // Clearing first keeps a recycled holder from showing the previous group's cities; a null
        // city list leaves the grid empty.
        cityAdapter.clear();
        if (group.getCities() != null) {
            cityAdapter.addAll(group.getCities());
        }
    }
}
