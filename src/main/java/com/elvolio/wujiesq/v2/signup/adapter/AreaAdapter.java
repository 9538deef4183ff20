/*
 * Feeds a list of Makers to a list view. getCount and getItem read the list, and getView fills one
 * row, reused or freshly inflated, with the maker's name, subject and two flag-driven marks.
 */
package com.elvolio.wujiesq.v2.signup.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.elvolio.wujiesq.R;
import com.elvolio.wujiesq.pojo.Makers;

import java.util.List;

/**
 * The places an activity is held (and the live way, when there is one) to sign up for: the
 * checked one is marked, the recommended one tagged.
 */
public class AreaAdapter extends BaseAdapter {
    private Context context;
    private List<Makers> makers;

    public AreaAdapter(Context context, List<Makers> makers) {
        this.context = context;
        this.makers = makers;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so no rows are drawn; getItem has no such guard.
        return makers == null ? 0 : makers.size();
    }

    @Override
    public Makers getItem(int position) {
        return makers.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift whenever the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Rows are recycled; every field below is set on each call, so a reused row never keeps an
        // earlier maker's values.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_area, parent, false);
        }
        Makers maker = getItem(position);
        ((TextView) convertView.findViewById(R.id.tv_name)).setText(maker.getName());
        ((TextView) convertView.findViewById(R.id.tv_subject)).setText(maker.getSubject());
        convertView.findViewById(R.id.tv_recommended).setVisibility(maker.isIs_recommended() ? View.VISIBLE : View.GONE);
        // INVISIBLE keeps the selection mark's space, so checked and unchecked rows line up, while
        // the recommended tag uses GONE and collapses.
        convertView.findViewById(R.id.iv_selected).setVisibility(maker.isIs_checked() ? View.VISIBLE : View.INVISIBLE);
        return convertView;
    }
}
