/*
 * Shows phone-book contacts with their phone-book name, app nickname and avatar, plus one of three
 * actions. The actions are a friends label, an add button that opens AddContactResonActivity, or
 * an invite button that sends SEND_INVITE with the contact's username to the handler. Filtering
 * searches a copy made at the first search and rewrites the shown list in place.
 */
package com.elvolio.wujiesq.adapter;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvolio.wujiesq.R;
import com.elvolio.wujiesq.chat.AddContactResonActivity;
import com.elvolio.wujiesq.chat.PhoneContactActivity;
import com.elvolio.wujiesq.hx.HXUtils;
import com.elvolio.wujiesq.pojo.LocalPhoneInfo;
import com.elvolio.wujiesq.pojo.UserInfor;

import java.util.ArrayList;
import java.util.List;

/**
 * The phone's contacts that use the app: name in the phone book, nickname, and whether they are
 * friends already. Someone not using the app can be invited, which the handler is told of.
 */
public class PhoneContactAdapter extends ArrayAdapter<UserInfor> {
	private Activity activity;
	private int res;
	/**
	 * This is the same list object given to ArrayAdapter, so filtering it changes the rows.
	 */
	private List<UserInfor> users;
	private List<UserInfor> allUsers;
	/**
	 * Set later through setHandler; invite taps do nothing while it is null.
	 */
	private Handler handler;

	public PhoneContactAdapter(Activity activity, int res, List<UserInfor> objects) {
		super(activity, res, objects);
		this.activity = activity;
		this.res = res;
		this.users = objects;
	}

	public void setHandler(Handler handler) {
		this.handler = handler;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = activity.getLayoutInflater().inflate(res, parent, false);
		}
		final UserInfor user = getItem(position);
		LocalPhoneInfo phone = user.getPhoneInfo();
		((TextView) convertView.findViewById(R.id.txt_phonename)).setText(phone != null ? phone.getConnectername() : "");
		((TextView) convertView.findViewById(R.id.txt_phonecontact_wjsq)).setText(user.getNickname());
		HXUtils.getInstance().setUserAvatar(activity, (ImageView) convertView.findViewById(R.id.avatar), user.getAvatar());
		// Only the exact string 1 counts as using the app; null or any other value does not.
		boolean onApp = "1".equals(user.getIs_wjsq());
		// Not checked for contacts who are off the app, so they are never treated as friends here.
		boolean friend = onApp && HXUtils.getInstance().isFrinend(activity, user.getUid());
		// Exactly one of three controls shows: off the app gives invite, on the app but not a
		// friend gives add, and on the app as a friend gives the label.
		convertView.findViewById(R.id.ly_phonecontact_isadd).setVisibility(friend ? View.VISIBLE : View.GONE);
		View add = convertView.findViewById(R.id.ly_phonecontact_add);
		add.setVisibility(onApp && !friend ? View.VISIBLE : View.GONE);
		add.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(activity, AddContactResonActivity.class);
				intent.putExtra("uid", user.getUid());
				activity.startActivity(intent);
			}
		});
		View invite = convertView.findViewById(R.id.ly_phonecontact_invite);
		invite.setVisibility(onApp ? View.GONE : View.VISIBLE);
		invite.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (handler != null) {
					// The username travels as the message object, with SEND_INVITE as what.
					handler.obtainMessage(PhoneContactActivity.SEND_INVITE, user.getUsername()).sendToTarget();
				}
			}
		});
		return convertView;
	}

	/**
	 * Keeps the contacts whose phone-book name, nickname or number contains the typed text.
	 */
	@Override
	public Filter getFilter() {
		if (allUsers == null) {
			// The snapshot is taken once, so contacts added to users after it are not searched.
			allUsers = new ArrayList<UserInfor>(users);
		}
		return new Filter() {
			@Override
			protected FilterResults performFiltering(CharSequence constraint) {
				List<UserInfor> found = new ArrayList<UserInfor>();
				// A null constraint becomes the empty string, which every non-null field contains,
				// so it keeps each user with at least one of the three fields set.
				String key = constraint == null ? "" : constraint.toString();
				for (UserInfor user : allUsers) {
					LocalPhoneInfo phone = user.getPhoneInfo();
					if (contains(phone != null ? phone.getConnectername() : null, key)
							|| contains(user.getNickname(), key) || contains(user.getUsername(), key)) {
						found.add(user);
					}
				}
				FilterResults results = new FilterResults();
				results.values = found;
				results.count = found.size();
				return results;
			}

			@Override
			@SuppressWarnings("unchecked")
			protected void publishResults(CharSequence constraint, FilterResults results) {
				// Refilled in place because users backs the adapter.
				users.clear();
				users.addAll((List<UserInfor>) results.values);
				notifyDataSetChanged();
			}
		};
	}

	/**
	 * Null text never matches; matching is case-sensitive.
	 */
	private static boolean contains(String text, String key) {
		return text != null && text.contains(key);
	}
}
