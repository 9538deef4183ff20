/*
 * Shows each score change as a row of title, time and points, with the operation string placed
 * before the number.
 */
package com.elvolio.wujiesq.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.elvolio.wujiesq.R;
import com.elvolio.wujiesq.pojo.ScoreLog;

import java.util.List;

/**
 * One score change per row: what it was for, when, and the points with their sign.
 */
public class ScoreLogAdapter extends ArrayAdapter<ScoreLog> {
	/**
	 * The layout to inflate, passed in by the caller.
	 */
	private int res;

	public ScoreLogAdapter(Context context, int res, List<ScoreLog> objects) {
		super(context, res, objects);
		this.res = res;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(getContext()).inflate(res, parent, false);
		}
		ScoreLog item = getItem(position);
		((TextView) convertView.findViewById(R.id.tv_title)).setText(item.getTitle());
		((TextView) convertView.findViewById(R.id.tv_time)).setText(item.getCreated_at());
		// A null operation prints nothing, so the number shows bare; otherwise an operation of +
		// and 10 points gives +10.
		String operation = item.getOperation() == null ? "" : item.getOperation();
		((TextView) convertView.findViewById(R.id.tv_score)).setText(operation + item.getScore_num());
		return convertView;
	}
}
