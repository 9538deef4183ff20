/*
 * Fills each row of an official-notice list from a MsgOfficial, inflating the row layout only when
 * no recycled row is passed in, then writing its title, creation time and content.
 */
package com.elvolio.wujiesq.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.elvolio.wujiesq.R;
import com.elvolio.wujiesq.pojo.MsgOfficial;

import java.util.List;

/**
 * Official notices: title, time and text.
 */
public class OfficialMsgAdapter extends ArrayAdapter<MsgOfficial> {
	/**
	 * Layout id kept so getView can inflate rows itself.
	 */
	private int res;

	public OfficialMsgAdapter(Context context, int res, List<MsgOfficial> objects) {
		super(context, res, objects);
		this.res = res;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Inflating with attachToRoot false lets the list attach the row itself, while still
			// taking the parent's layout params.
			convertView = LayoutInflater.from(getContext()).inflate(res, parent, false);
		}
		MsgOfficial item = getItem(position);
		((TextView) convertView.findViewById(R.id.txt_title)).setText(item.getTitle());
		((TextView) convertView.findViewById(R.id.txt_time)).setText(item.getCreated_at());
		((TextView) convertView.findViewById(R.id.txt_content)).setText(item.getContent());
		return convertView;
	}
}
