/*
 * Shows filter options in the platform's one-line list row. A BrandCategories or City item shows
 * its name, and any other object shows String.valueOf of it. One position can be marked selected:
 * getView sets that row's text to selected and colours it main orange, and colours every other row
 * gray. setSelectedPosition redraws at once, while setSelectedIndex only stores the index until
 * the list is next redrawn.
 */
package com.elvolio.wujiesq.brand.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.elvolio.wujiesq.R;
import com.elvolio.wujiesq.pojo.BrandCategories;
import com.elvolio.wujiesq.pojo.City;

import java.util.List;

/**
 * The options of a filter popup, the chosen one highlighted. Items are texts, or categories or
 * cities (the filter type) shown by name.
 */
public class FilterAdapter extends BaseAdapter {

    public enum FilterType {
        CATEGORIES, CITIES
    }

    private Context context;
    private List<?> items;
    /**
     * -1 matches no position, so nothing is highlighted until a selection is set.
     */
    private int selectedIndex = -1;

    public FilterAdapter(Context context, List<?> items) {
        this(context, items, null);
    }

    public FilterAdapter(Context context, List<?> items, FilterType filterType) {
        this.context = context;
        this.items = items;
    }

    /**
     * Rows keep their old colours until notifyDataSetChanged or another redraw happens.
     */
    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }

    public void setSelectedPosition(int position) {
        setSelectedIndex(position);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, parent, false);
        }
        TextView text = (TextView) convertView.findViewById(android.R.id.text1);
        Object item = getItem(position);
        if (item instanceof BrandCategories) {
            text.setText(((BrandCategories) item).getName());
        } else if (item instanceof City) {
            text.setText(((City) item).getName());
        } else {
            text.setText(String.valueOf(item));
        }
        // For example, with selectedIndex 2 only position 2 turns orange. Both states are set on
        // every bind, so a recycled row that was highlighted loses its highlight when it shows
        // another position.
        boolean selected = position == selectedIndex;
        text.setSelected(selected);
        text.setTextColor(context.getResources().getColor(selected ? R.color.main_orange : R.color.txt_gray));
        return convertView;
    }
}
