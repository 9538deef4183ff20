/*
 * Lists tip amounts as centered single-line rows and tracks which one the user picked. Each row
 * gets its own click listener that stores the row's position and calls notifyDataSetChanged, so
 * every visible row redraws and only the stored position shows the selected state and orange text.
 * Callers read the choice through getSelectedPosition; a value equal to getCount() means nothing
 * is picked yet.
 */
package com.elvolio.wujiesq.v2.live.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.elvolio.wujiesq.R;

/**
 * The tip amounts to choose from; a tap marks one. Until then the selected position is past the
 * last amount.
 */
public class RewardAdapter extends BaseAdapter {
    private Context context;
    private String[] amounts;
    private int selectedPosition;

    public RewardAdapter(Context context, String[] amounts) {
        this.context = context;
        this.amounts = amounts;
        // Starting at amounts.length puts the selection one past the last index, so no row matches
        // in getView; e.g. with 4 amounts it is 4 and rows 0 to 3 all draw gray.
        this.selectedPosition = amounts.length;
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    @Override
    public int getCount() {
        return amounts.length;
    }

    @Override
    public String getItem(int position) {
        return amounts[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, parent, false);
        }
        TextView text = (TextView) convertView.findViewById(android.R.id.text1);
        text.setGravity(Gravity.CENTER);
        text.setText(getItem(position));
        boolean selected = position == selectedPosition;
        text.setSelected(selected);
        text.setTextColor(context.getResources().getColor(selected ? R.color.main_orange : R.color.txt_gray));
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedPosition = position;
                notifyDataSetChanged();
            }
        });
        return convertView;
    }
}
