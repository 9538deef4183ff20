/*
 * Shows recent conversations for picking: a group picture and name for group chats, or a user
 * avatar and nickname for others. Both are looked up in local tables by the conversation's user
 * name. nameOf is shared by the rows and the filter, so what is searched matches what is shown.
 */
package com.elvolio.wujiesq.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvolio.wujiesq.R;
import com.elvolio.wujiesq.WjsqApplication;
import com.elvolio.wujiesq.hx.HXGroupUtils;
import com.elvolio.wujiesq.hx.HXUtils;
import com.elvolio.wujiesq.hx.domain.GroupInfor;
import com.elvolio.wujiesq.pojo.UserInfor;
import com.elvolio.wujiesq.util.Utils;
import com.hyphenate.chat.EMConversation;

import java.util.ArrayList;
import java.util.List;

/**
 * Recent chats to pick from: the friend's or group's picture and name.
 */
public class RecentChatAdapter extends ArrayAdapter<EMConversation> {
	private Activity activity;
	/**
	 * This is the same list object given to ArrayAdapter; the filter rewrites it in place.
	 */
	private List<EMConversation> conversations;
	/**
	 * A copy made on the first getFilter call and searched by every later filter.
	 */
	private List<EMConversation> allConversations;

	public RecentChatAdapter(Activity activity, int textViewResourceId, List<EMConversation> objects) {
		super(activity, textViewResourceId, objects);
		this.activity = activity;
		this.conversations = objects;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = activity.getLayoutInflater().inflate(R.layout.recent_chat_history, parent, false);
		}
		EMConversation conversation = getItem(position);
		ImageView avatar = (ImageView) convertView.findViewById(R.id.avatar);
		if (conversation.getType() == EMConversation.EMConversationType.GroupChat) {
			GroupInfor group = WjsqApplication.getInstance().g_dblib.getGroupinfo(conversation.getUserName());
			// An unknown group passes an empty string to getimageUrl.
			HXGroupUtils.getInstance().setGroupAvatar(activity, avatar, Utils.getimageUrl(group != null ? group.getImage() : ""));
		} else {
			UserInfor user = WjsqApplication.getInstance().g_dblib.getUserInforByUid(conversation.getUserName());
			// An unknown user gives a null avatar.
			HXUtils.getInstance().setUserAvatar(activity, avatar, user != null ? user.getAvatar() : null);
		}
		((TextView) convertView.findViewById(R.id.name)).setText(nameOf(conversation));
		return convertView;
	}

	private String nameOf(EMConversation conversation) {
		String username = conversation.getUserName();
		String name = null;
		if (conversation.getType() == EMConversation.EMConversationType.GroupChat) {
			GroupInfor group = WjsqApplication.getInstance().g_dblib.getGroupinfo(username);
			if (group != null) {
				name = group.getName();
			}
		} else {
			UserInfor user = WjsqApplication.getInstance().g_dblib.getUserInforByUid(username);
			if (user != null) {
				name = user.getNickname();
			}
		}
		// A missing or empty name falls back to the conversation's user name, so a row shows the
		// raw id when no name is stored.
		return name == null || name.length() == 0 ? username : name;
	}

	/**
	 * Keeps the chats whose name contains the typed text.
	 */
	@Override
	public Filter getFilter() {
		if (allConversations == null) {
			allConversations = new ArrayList<EMConversation>(conversations);
		}
		return new Filter() {
			@Override
			protected FilterResults performFiltering(CharSequence constraint) {
				List<EMConversation> found = new ArrayList<EMConversation>();
				for (EMConversation conversation : allConversations) {
					// A null constraint keeps all chats; matching is case-sensitive.
					if (constraint == null || nameOf(conversation).contains(constraint)) {
						found.add(conversation);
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
				// Refilled in place so the adapter's own list changes.
				conversations.clear();
				conversations.addAll((List<EMConversation>) results.values);
				notifyDataSetChanged();
			}
		};
	}
}
