/*
 * Shows friend requests with the sender's avatar, name and reason, plus either an already-added
 * label or an add button that opens AddContactResonActivity for the sender's uid. A delete button
 * reports the row position to an OnDeleteListioner if one is set. Names come from the local user
 * table and fall back to the sender id. Filtering narrows the rows by rewriting the shown list in
 * place.
 */
package com.elvolio.wujiesq.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvolio.wujiesq.R;
import com.elvolio.wujiesq.WjsqApplication;
import com.elvolio.wujiesq.chat.AddContactResonActivity;
import com.elvolio.wujiesq.hx.HXUtils;
import com.elvolio.wujiesq.hx.domain.InviteMessage;
import com.elvolio.wujiesq.pojo.UserInfor;
import com.elvolio.wujiesq.widget.delslidelistview.OnDeleteListioner;

import java.util.ArrayList;
import java.util.List;

/**
 * Friend requests received: who asked and why; a request not yet answered can be added back.
 */
public class NewFriendsMsgAdapter extends ArrayAdapter<InviteMessage> {
	private Activity activity;
	/**
	 * This is the same list object passed to ArrayAdapter, so changing it changes what is shown.
	 */
	private List<InviteMessage> msgs;
	private OnDeleteListioner onDeleteListioner;
	private List<InviteMessage> allMsgs;

	public NewFriendsMsgAdapter(Activity activity, int textViewResourceId, List<InviteMessage> objects) {
		super(activity, textViewResourceId, objects);
		this.activity = activity;
		this.msgs = objects;
	}

	public void setOnDeleteListioner(OnDeleteListioner onDeleteListioner) {
		this.onDeleteListioner = onDeleteListioner;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = activity.getLayoutInflater().inflate(R.layout.row_invite_msg, parent, false);
		}
		final InviteMessage msg = getItem(position);
		// May be null when the sender is not in the local table; the avatar is then set with null.
		UserInfor user = WjsqApplication.getInstance().g_dblib.getUserInforByUid(msg.getFrom());
		HXUtils.getInstance().setUserAvatar(activity, (ImageView) convertView.findViewById(R.id.avatar),
				user != null ? user.getAvatar() : null);
		((TextView) convertView.findViewById(R.id.name)).setText(nameOf(msg));
		((TextView) convertView.findViewById(R.id.txt_row_invitw_msg)).setText(msg.getReason());
		// For a friend, the added label shows and the add button hides; otherwise it is the
		// reverse.
		boolean added = HXUtils.getInstance().isFrinend(activity, msg.getFrom());
		convertView.findViewById(R.id.ly_row_invite_msg_isadd).setVisibility(added ? View.VISIBLE : View.GONE);
		View add = convertView.findViewById(R.id.ly_row_invite_msg_add);
		add.setVisibility(added ? View.GONE : View.VISIBLE);
		// Listeners are set on every bind because a recycled row would otherwise act on the
		// message it showed before.
		add.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(activity, AddContactResonActivity.class);
				intent.putExtra("uid", msg.getFrom());
				activity.startActivity(intent);
			}
		});
		convertView.findViewById(R.id.delete_action).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A delete tap does nothing when no listener was set.
				if (onDeleteListioner != null) {
					onDeleteListioner.onDelete(position);
				}
			}
		});
		return convertView;
	}

	private String nameOf(InviteMessage msg) {
		UserInfor user = WjsqApplication.getInstance().g_dblib.getUserInforByUid(msg.getFrom());
		// Falls back to the sender id when the user or their nickname is missing.
		return user != null && user.getNickname() != null ? user.getNickname() : msg.getFrom();
	}

	/**
	 * Keeps the requests whose sender's name contains the typed text, searching all the requests
	 * there were at the first search.
	 */
	@Override
	public Filter getFilter() {
		if (allMsgs == null) {
			// A copy, so clearing msgs during filtering leaves the search source intact.
			allMsgs = new ArrayList<InviteMessage>(msgs);
		}
		final List<InviteMessage> all = allMsgs;
		return new Filter() {
			@Override
			protected FilterResults performFiltering(CharSequence constraint) {
				List<InviteMessage> found = new ArrayList<InviteMessage>();
				for (InviteMessage msg : all) {
					// A null constraint keeps every request; matching is case-sensitive.
					if (constraint == null || nameOf(msg).contains(constraint)) {
						found.add(msg);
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
				// Cleared and refilled in place because msgs backs the adapter.
				msgs.clear();
				msgs.addAll((List<InviteMessage>) results.values);
				notifyDataSetChanged();
			}
		};
	}
}
