/*
 * Feeds a list widget from a list of HotSearch items, drawing each row with the platform's
 * simple_list_item_1 layout and its text1 view. The list is held by reference, so a caller who
 * changes it must call notifyDataSetChanged for the rows to update.
 */
package com.elvolio.wujiesq.v2.search.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.elvolio.wujiesq.v2.pojo.HotSearch;

import java.util.List;

/**
 * The words searched most, one per row.
 */
public class HotSearchAdapter extends BaseAdapter {
    private List<HotSearch> hotSearches;
    private Context context;

    public HotSearchAdapter(List<HotSearch> hotSearches, Context context) {
        this.hotSearches = hotSearches;
        this.context = context;
    }

    @Override
    public int getCount() {
        return hotSearches.size();
    }

    @Override
    public HotSearch getItem(int position) {
        return hotSearches.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Positions serve as ids, so an id no longer points to the same term once the list is
        // reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as is, since every row has the same layout; only its text is
        // reset.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, parent, false);
        }
        ((TextView) convertView.findViewById(android.R.id.text1)).setText(getItem(position).getContents());
        return convertView;
    }
}
