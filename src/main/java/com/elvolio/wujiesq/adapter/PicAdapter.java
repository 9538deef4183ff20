/*
 * Shows the picked pictures in a grid from their file paths, drawing an empty path as the add
 * button.
 */
package com.elvolio.wujiesq.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.elvolio.wujiesq.R;

import java.io.File;
import java.util.ArrayList;

/**
 * The pictures to publish; the empty path at the end is the add button, hidden once three are
 * picked.
 */
public class PicAdapter extends BaseAdapter {
	/**
	 * The number of pictures allowed before the add button hides.
	 */
	private static final int MAX_PICS = 3;
	private Context context;
	private ArrayList<String> paths;

	public PicAdapter(Context context, ArrayList<String> paths) {
		this.context = context;
		this.paths = paths;
	}

	@Override
	public int getCount() {
		return paths.size();
	}

	@Override
	public String getItem(int position) {
		return paths.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_image_grid, parent, false);
		}
		ImageView image = (ImageView) convertView.findViewById(R.id.image);
		String path = getItem(position);
		if (TextUtils.isEmpty(path)) {
			image.setImageResource(R.drawable.smiley_add_btn);
			// The add button shows only at positions 0 to 2: with paths a, b, c and an empty one
			// it sits at position 3 and hides, while with a and an empty one it shows.
			convertView.setVisibility(position >= MAX_PICS ? View.GONE : View.VISIBLE);
		} else {
			// Reset because a recycled cell may have been hidden as the add button.
			convertView.setVisibility(View.VISIBLE);
			// Loaded from the local file and cropped to fill the cell.
			Glide.with(context).load(new File(path)).centerCrop().into(image);
		}
		return convertView;
	}
}
