/*
 * Feeds a list view with keyword strings, one row per string in list order. The adapter keeps the
 * caller's list itself, not a copy, so edits the caller makes to that list show once the adapter
 * is notified. A null list gives zero rows.
 */
package com.elvolio.wujiesq.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.elvolio.wujiesq.R;

import java.util.List;

/**
 * The keywords searched before, newest first as the caller keeps them.
 */
public class SerachHistoryAdapter extends BaseAdapter {
	private Context context;
	private List<String> history;

	public SerachHistoryAdapter(Context context, List<String> history) {
		this.context = context;
		this.history = history;
	}

	@Override
	public int getCount() {
		return history == null ? 0 : history.size();
	}

	@Override
	public String getItem(int position) {
		return history.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// A new row is inflated only when no recycled row is offered; a recycled row just has
			// its keyword text replaced.
			convertView = LayoutInflater.from(context).inflate(R.layout.item_search_history, parent, false);
		}
		((TextView) convertView.findViewById(R.id.tv_keyword)).setText(getItem(position));
		return convertView;
	}
}
