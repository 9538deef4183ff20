/*
 * Lists OVO centres grouped by city, with each group a row holding a grid of centres and the
 * selected flag kept on the Makers objects themselves. A tap goes through setSelected, then the
 * whole list is redrawn so every grid reflects the flags. getSelectedList later reads those flags
 * across all groups. In single mode a tap also sends SUBMIT_SELECTED to the handler.
 */
package com.elvolio.wujiesq.adapter;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.elvolio.wujiesq.R;
import com.elvolio.wujiesq.ovo.OvoSelectActivity;
import com.elvolio.wujiesq.pojo.Makers;
import com.elvolio.wujiesq.pojo.OvoSelect;

import java.util.ArrayList;
import java.util.List;

/**
 * OVO centres grouped by city. In single mode a tap picks the centre and submits at once (the
 * handler gets SUBMIT_SELECTED); in multi mode taps toggle centres.
 */
public class OvoSelectAdapter extends ArrayAdapter<OvoSelect> {
	private Activity activity;
	private int res;
	private List<OvoSelect> groups;
	private Handler handler;
	/**
	 * Chooses between multi mode, where taps toggle, and single mode, where a tap picks one.
	 */
	private boolean isMulti;

	public OvoSelectAdapter(Activity activity, int res, List<OvoSelect> groups, Handler handler, boolean isMulti) {
		super(activity, res, groups);
		this.activity = activity;
		this.res = res;
		this.groups = groups;
		this.handler = handler;
		this.isMulti = isMulti;
	}

	/**
	 * The picked centres, each once even when it shows in two groups.
	 */
	public ArrayList<Makers> getSelectedList() {
		ArrayList<Makers> selected = new ArrayList<Makers>();
		// Tracks ids already taken, so a centre listed under two cities comes out once, in the
		// order first met.
		List<String> ids = new ArrayList<String>();
		for (OvoSelect group : groups) {
			if (group.getMakerList() == null) {
				continue;
			}
			for (Makers maker : group.getMakerList()) {
				if (maker.isSelected() && !ids.contains(maker.getId())) {
					ids.add(maker.getId());
					selected.add(maker);
				}
			}
		}
		return selected;
	}

	/**
	 * In single mode every centre in every group is cleared first and then those with the matching
	 * id are set; in multi mode only the matching ones change. Every copy of that id is updated,
	 * in any group.
	 */
	private void setSelected(String makerId, boolean selected) {
		for (OvoSelect group : groups) {
			if (group.getMakerList() == null) {
				continue;
			}
			for (Makers maker : group.getMakerList()) {
				if (!isMulti) {
					maker.setSelected(false);
				}
				// Centres without an id never match.
				if (maker.getId() != null && maker.getId().equals(makerId)) {
					maker.setSelected(selected);
				}
			}
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = activity.getLayoutInflater().inflate(res, parent, false);
		}
		final OvoSelect group = getItem(position);
		TextView cityName = (TextView) convertView.findViewById(R.id.tv_city_name);
		// The located city's name carries an <img> whose src is a drawable id.
		cityName.setText(Html.fromHtml(group.getCity_name(), new Html.ImageGetter() {
			@Override
			public Drawable getDrawable(String source) {
				Drawable drawable = activity.getResources().getDrawable(Integer.parseInt(source));
				// Bounds must be set, or the image would be drawn with no size.
				drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
				return drawable;
			}
		}, null));
		GridView grid = (GridView) convertView.findViewById(R.id.grid_ovo);
		// A fresh grid adapter is made on each bind, reading the group's own list, so a redraw
		// picks up the current flags.
		final MakerAdapter makerAdapter = new MakerAdapter(group.getMakerList());
		grid.setAdapter(makerAdapter);
		grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Makers maker = group.getMakerList().get(position);
				// Multi mode flips the centre, so a selected one becomes unselected; single mode
				// always selects it.
				setSelected(maker.getId(), isMulti ? !maker.isSelected() : true);
				// Redraws every group row, not only this grid, since single mode may have cleared
				// centres in other groups.
				notifyDataSetChanged();
				if (!isMulti && handler != null) {
					handler.sendEmptyMessage(OvoSelectActivity.SUBMIT_SELECTED);
				}
			}
		});
		return convertView;
	}

	private class MakerAdapter extends BaseAdapter {
		private List<Makers> makers;

		MakerAdapter(List<Makers> makers) {
			// A group without centres shows an empty grid.
			this.makers = makers == null ? new ArrayList<Makers>() : makers;
		}

		@Override
		public int getCount() {
			return makers.size();
		}

		@Override
		public Makers getItem(int position) {
			return makers.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = activity.getLayoutInflater().inflate(R.layout.grid_ovo, parent, false);
			}
			Makers maker = getItem(position);
			TextView name = (TextView) convertView.findViewById(R.id.txt_ovo_name);
			name.setText(maker.getSubject());
			// The selected state lets the row's layout style a chosen centre.
			name.setSelected(maker.isSelected());
			return convertView;
		}
	}
}
