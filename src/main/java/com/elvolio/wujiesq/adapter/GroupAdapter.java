/*
 * Shows one row per GroupInfor with its avatar, name, member count and last send time, using the
 * row_group layout whatever resource id the constructor receives. Views are cached in a ViewHolder
 * kept as the row's tag, and the type flag decides whether the time column is shown.
 */
package com.elvolio.wujiesq.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvolio.wujiesq.R;
import com.elvolio.wujiesq.hx.HXGroupUtils;
import com.elvolio.wujiesq.hx.domain.GroupInfor;
import com.elvolio.wujiesq.util.Zlog;

import java.util.List;

public class GroupAdapter extends ArrayAdapter<GroupInfor> {

	private Context context;
	private String str;
	// 1 hides the send time
	private int type = 0;

	private LayoutInflater inflater;
	private List<GroupInfor> groups;
	
	public GroupAdapter(Context context, int res, List<GroupInfor> groups,
			int type) {
		super(context, res, groups);
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.str = context.getResources().getString(
				R.string.The_new_group_chat);
		this.groups = groups;
		this.type = type;
		Zlog.ii("lxm description grouplist1 :"+groups.size());
	}
	
	/**
	 * Defaults type to 0, so the send time stays visible.
	 */
	public GroupAdapter(Context context, int res, List<GroupInfor> groups) {
		this(context, res, groups, 0);
	}

	@Override
	public int getViewTypeCount() {
		return 1;
	}

	@Override
	public int getItemViewType(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			// Ignores the res passed to the constructor and always inflates row_group.
			convertView = inflater.inflate(R.layout.row_group, null);
			holder.imgAvatar = (ImageView) convertView
					.findViewById(R.id.img_avatar);
			holder.txtGroupname = (TextView) convertView
					.findViewById(R.id.txt_groupname);
			holder.txtTime = (TextView) convertView
					.findViewById(R.id.txt_time);
			holder.txtCount = (TextView) convertView
					.findViewById(R.id.txt_count);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		GroupInfor group = getItem(position);
		String avatar = group.getImage();

		HXGroupUtils.getInstance().setGroupAvatar(context, holder.imgAvatar,
				avatar);

		// A null name, count or time becomes empty text, so a recycled row never keeps the
		// previous group's values.
		String groupName = group.getName();
		if (groupName == null) {
			groupName = "";
		}
		holder.txtGroupname.setText(groupName);

		String countName = group.getNumber();
		if (countName == null) {
			countName = "";
		}

		holder.txtCount.setText(countName);

		String timeName = group.getSendtime();
		// A send time of 0 is treated as unset and shown blank.
		if ((timeName == null) || timeName.equals("0")) {
			timeName = "";
		}
		holder.txtTime.setText(timeName);

		if (type == 1) {
			holder.txtTime.setVisibility(View.GONE);
		} else {
			holder.txtTime.setVisibility(View.VISIBLE);
		}

		return convertView;
	}

	@Override
	public int getCount() {
		return super.getCount();
	}

	class ViewHolder {

		ImageView imgAvatar;
		TextView txtGroupname;
		TextView txtTime;
		TextView txtCount;

	}

}
