/*
 * Lists cities by name and shows a letter header above a row whenever that row's letter differs
 * from the row before it. The list must already be sorted by pinyin for each letter to appear only
 * once.
 */
package com.elvolio.wujiesq.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.elvolio.wujiesq.R;
import com.elvolio.wujiesq.pojo.City;

import java.util.List;

/**
 * Cities in pinyin order; the first city of each letter shows the letter above it.
 */
public class CityAdapter extends BaseAdapter {
	private Context context;
	private List<City> cities;

	public CityAdapter(Context context, List<City> cities) {
		this.context = context;
		this.cities = cities;
	}

	@Override
	public int getCount() {
		return cities.size();
	}

	@Override
	public City getItem(int position) {
		return cities.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Positions serve as item ids.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Recycled rows keep their old header state, so both branches below set the visibility.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_list_area, parent, false);
		}
		City city = getItem(position);
		TextView header = (TextView) convertView.findViewById(R.id.txt_header);
		String letter = letterOf(city);
		// For example, the pinyin baoding followed by beijing both give B, so the second header is
		// hidden; changsha next gives C, so its header shows.
		if (position == 0 || !letter.equals(letterOf(getItem(position - 1)))) {
			header.setText(letter);
			header.setVisibility(View.VISIBLE);
		} else {
			header.setVisibility(View.GONE);
		}
		((TextView) convertView.findViewById(R.id.tv_item_city)).setText(city.getName());
		return convertView;
	}

	private String letterOf(City city) {
		String pinyin = city.getPinyin();
		// A missing or empty pinyin is grouped under #; otherwise the first character is
		// upper-cased.
		return pinyin == null || pinyin.length() == 0 ? "#" : pinyin.substring(0, 1).toUpperCase();
	}
}
