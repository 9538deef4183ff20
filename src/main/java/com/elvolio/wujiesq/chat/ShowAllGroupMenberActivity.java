/*
 * Shows a group's members in a grid, read from the group stored in the local database under the
 * "groupId" extra. refresh runs on every resume: it rebuilds the list the adapter shares in place,
 * moves the owner to the front, and puts the member count in the title. The owner is taken from
 * the intent or, failing that, from the stored group, and is marked with a role icon. Tapping a
 * member who has a username opens that user's detail page.
 */
package com.elvolio.wujiesq.chat;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvolio.wujiesq.BaseActivity;
import com.elvolio.wujiesq.R;
import com.elvolio.wujiesq.WjsqApplication;
import com.elvolio.wujiesq.hx.HXUtils;
import com.elvolio.wujiesq.hx.domain.GroupInfor;
import com.elvolio.wujiesq.pojo.FriendRemark;
import com.elvolio.wujiesq.pojo.UserInfor;
import com.elvolio.wujiesq.widget.WjsqTitleLinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 全部群成员，群主排在第一位
 */
public class ShowAllGroupMenberActivity extends BaseActivity {

	private WjsqTitleLinearLayout wjsqTll;
	private GridView gridview;
	private String groupId;
	private String owner;
	/**
	 * This same list object is the adapter's data, so refresh must clear and refill it rather than
	 * assign a new list.
	 */
	private List<UserInfor> list_menbers = new ArrayList<UserInfor>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_show_all_group_menber);
		groupId = getIntent().getStringExtra("groupId");
		// When absent, refresh takes the owner from the stored group the first time and keeps it
		// for later refreshes.
		owner = getIntent().getStringExtra("groupmenber_owner");

		wjsqTll = (WjsqTitleLinearLayout) findViewById(R.id.wjsqTitleLinearLayout);
		wjsqTll.setTitleBackground(R.color.wjsq_title_bg);
		wjsqTll.setTitle("群成员", listener);

		gridview = (GridView) findViewById(R.id.gridview);
		gridview.setAdapter(new GridAdapter(this, R.layout.group_grid, list_menbers));
		gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The grid position indexes list_menbers directly, which lines up because it is
				// the adapter's own list.
				UserInfor userinfo = list_menbers.get(position);
				// Members without a username are not opened.
				if (userinfo.getUsername() != null) {
					Intent intent = new Intent(ShowAllGroupMenberActivity.this, UserDetailInfoActivity.class);
					intent.putExtra("username", userinfo.getUsername());
					startActivity(intent);
				}
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		refresh();
	}

	private void refresh() {
		list_menbers.clear();
		GroupInfor groupinfo = WjsqApplication.getInstance().g_dblib.getGroupinfo(groupId);
		if (groupinfo != null && groupinfo.getMemberinfo() != null) {
			if (owner == null) {
				owner = groupinfo.getOwner();
			}
			// 本地没有资料的成员为null，不显示
			for (UserInfor userInfor : groupinfo.getMemberinfo()) {
				if (userInfor == null) {
					continue;
				}
				if (userInfor.getUid() != null && userInfor.getUid().equals(owner)) {
					// Inserting at index 0 puts the owner first wherever they sit in the stored
					// list. If several entries matched, the last one found would end up first.
					list_menbers.add(0, userInfor);
				} else {
					list_menbers.add(userInfor);
				}
			}
		}
		// The count leaves out the null entries that were skipped, so it can be lower than the
		// stored member count.
		wjsqTll.changeTitle("群成员(" + list_menbers.size() + ")");
		((GridAdapter) gridview.getAdapter()).notifyDataSetChanged();
	}

	View.OnClickListener listener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.ly_titleLeft:
				finish();
				break;
			}
		}
	};

	private static class ViewHolder {
		ImageView imageView;
		ImageView iv_roles;
		TextView textView;
	}

	private class GridAdapter extends ArrayAdapter<UserInfor> {

		private int res;

		public GridAdapter(Context context, int textViewResourceId, List<UserInfor> objects) {
			super(context, textViewResourceId, objects);
			res = textViewResourceId;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(getContext()).inflate(res, null);
				holder.imageView = (ImageView) convertView.findViewById(R.id.iv_avatar);
				holder.iv_roles = (ImageView) convertView.findViewById(R.id.iv_roles);
				holder.textView = (TextView) convertView.findViewById(R.id.tv_name);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			UserInfor userinfo = getItem(position);
			String uid = userinfo.getUid();

			// 有备注显示备注，其次昵称，最后uid
			String remark = null;
			FriendRemark friend = userinfo.getFriend();
			if (friend != null) {
				remark = friend.getRemark();
			}
			String name = userinfo.getNickname();
			// A remark or nickname that is the literal text "null" counts as missing. For example,
			// remark "null" with nickname "A" shows "A".
			if (!TextUtils.isEmpty(remark) && !remark.equals("null"))
				holder.textView.setText(remark);
			else if (!TextUtils.isEmpty(name) && !name.equals("null"))
				holder.textView.setText(name);
			else
				holder.textView.setText(uid);

			// The role icon's visibility is set on every bind, so a recycled cell that last showed
			// the owner does not keep the icon.
			if (owner != null && owner.equals(uid)) {
				holder.iv_roles.setImageResource(R.drawable.roles_owner);
				holder.iv_roles.setVisibility(View.VISIBLE);
			} else {
				holder.iv_roles.setVisibility(View.GONE);
			}
			HXUtils.getInstance().setUserAvatar(getContext(), holder.imageView, userinfo.getAvatar());
			return convertView;
		}
	}

	@Override
	protected void finishActivity() {
		finish();
	}
}
