/*
 * Shows recommended users with their avatar, nickname and one line joining institution and job.
 */
package com.elvolio.wujiesq.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvolio.wujiesq.R;
import com.elvolio.wujiesq.hx.HXUtils;
import com.elvolio.wujiesq.pojo.UserInfor;

import java.util.List;

/**
 * Users recommended as friends: avatar, nickname, and where they work.
 */
public class RecommendUserAdapter extends ArrayAdapter<UserInfor> {
	private Activity activity;

	public RecommendUserAdapter(Activity activity, List<UserInfor> users) {
		super(activity, R.layout.recomm_user_list_item, users);
		this.activity = activity;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = activity.getLayoutInflater().inflate(R.layout.recomm_user_list_item, parent, false);
		}
		UserInfor user = getItem(position);
		HXUtils.getInstance().setUserAvatar(activity, (ImageView) convertView.findViewById(R.id.avatar), user.getAvatar());
		((TextView) convertView.findViewById(R.id.name)).setText(user.getNickname());
		// A missing institution becomes empty, so the concatenation below never prints null.
		String company = TextUtils.isEmpty(user.getInstitution()) ? "" : user.getInstitution();
		if (!TextUtils.isEmpty(user.getJob())) {
			// Joined with a space; the trim below drops that space when the institution is empty,
			// so an empty institution and Engineer give Engineer, and two empty values give an
			// empty line.
			company = company + " " + user.getJob();
		}
		((TextView) convertView.findViewById(R.id.txt_institution)).setText(company.trim());
		return convertView;
	}
}
