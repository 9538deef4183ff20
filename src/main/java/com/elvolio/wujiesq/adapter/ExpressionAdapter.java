/*
 * Shows one emoticon image per cell, using the drawable whose resource name is the item string.
 */
package com.elvolio.wujiesq.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import com.elvolio.wujiesq.R;

import java.util.List;

/**
 * One emoticon per cell; each item is the name of its drawable.
 */
public class ExpressionAdapter extends ArrayAdapter<String> {

	/**
	 * The given id only reaches ArrayAdapter; getView always inflates row_expression.
	 */
	public ExpressionAdapter(Context context, int textViewResourceId, List<String> objects) {
		super(context, textViewResourceId, objects);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(getContext()).inflate(R.layout.row_expression, parent, false);
		}
		ImageView imageView = (ImageView) convertView.findViewById(R.id.iv_expression);
		// The name is looked up in this app's package; getIdentifier returns 0 when no drawable
		// has that name.
		int resId = getContext().getResources().getIdentifier(getItem(position), "drawable",
				getContext().getPackageName());
		imageView.setImageResource(resId);
		return convertView;
	}
}
