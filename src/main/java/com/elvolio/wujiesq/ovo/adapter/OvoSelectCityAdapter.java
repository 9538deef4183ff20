/*
 * Adapter whose items are city groups, each pairing a title with a list of City entries, so one
 * row stands for a whole group. The array adapter base keeps the groups in order, and all rows
 * share one holder type.
 */
package com.elvolio.wujiesq.ovo.adapter;

import android.content.Context;
import android.view.ViewGroup;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.elvolio.wujiesq.pojo.City;

import java.util.List;

public class OvoSelectCityAdapter extends RecyclerArrayAdapter<OvoSelectCityAdapter.CityGroup> {

    /**
     * Data for one row: a heading and the cities under it. Both fields are public and stay null
     * until set.
     */
    public static class CityGroup {
        public String title;
        public List<City> cities;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setCities(List<City> cities) {
            this.cities = cities;
        }

        public List<City> getCities() {
            return cities;
        }
    }

    public OvoSelectCityAdapter(Context context) {
        super(context);
    }

    /**
     * viewType is not consulted; every group row gets an OvoSelectCityViewHolder.
     */
    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        return new OvoSelectCityViewHolder(parent);
    }

}
