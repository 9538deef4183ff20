/*
 * Shows other members with their avatar, nickname, and institution and job on one line; tapping a
 * row opens UserDetailInfoActivity with that member's username and uid.
 */
package com.elvolio.wujiesq.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvolio.wujiesq.R;
import com.elvolio.wujiesq.chat.UserDetailInfoActivity;
import com.elvolio.wujiesq.hx.HXUtils;
import com.elvolio.wujiesq.pojo.UserInfor;

import java.util.List;

/**
 * Other members of the app; a row opens the member's page.
 */
public class SQFriendAdapter extends ArrayAdapter<UserInfor> {
	/**
	 * The layout to inflate, kept for getView.
	 */
	private int res;

	public SQFriendAdapter(Context context, int res, List<UserInfor> objects) {
		super(context, res, objects);
		this.res = res;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(getContext()).inflate(res, parent, false);
		}
		final UserInfor user = getItem(position);
		HXUtils.getInstance().setUserAvatar(getContext(), (ImageView) convertView.findViewById(R.id.avatar), user.getAvatar());
		((TextView) convertView.findViewById(R.id.name)).setText(user.getNickname());
		// Institution comes first and job after a space; trimming drops the space when the
		// institution is empty, so empty and Teacher give Teacher.
		String company = TextUtils.isEmpty(user.getInstitution()) ? "" : user.getInstitution();
		if (!TextUtils.isEmpty(user.getJob())) {
			company = company + " " + user.getJob();
		}
		((TextView) convertView.findViewById(R.id.txt_institution)).setText(company.trim());
		// Set on every bind so a recycled row opens the member it now shows, not the earlier one.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getContext(), UserDetailInfoActivity.class);
				intent.putExtra(UserDetailInfoActivity.USER_USERNAME, user.getUsername());
				intent.putExtra(UserDetailInfoActivity.USER_UID, user.getUid());
				getContext().startActivity(intent);
			}
		});
		return convertView;
	}
}
