/*
 * Searches one chat's messages for typed text. The full list is copied at construction, the filter
 * picks text messages whose body contains the query, and the shown list is rewritten in place.
 * Each row shows the sender's nickname or id, avatar, the message text with emoticons, and its
 * date and time.
 */
package com.elvolio.wujiesq.adapter;

import android.content.Context;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvolio.wujiesq.R;
import com.elvolio.wujiesq.WjsqApplication;
import com.elvolio.wujiesq.hx.HXUtils;
import com.elvolio.wujiesq.hx.SmileUtils;
import com.elvolio.wujiesq.pojo.UserInfor;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;

import java.util.ArrayList;
import java.util.List;

/**
 * Text messages of one chat that contain the typed words.
 */
public class SearchChatHistoryAdapter extends ArrayAdapter<EMMessage> {
	private int res;
	private List<EMMessage> messages;
	/**
	 * Filters always search this snapshot, not the shown list.
	 */
	private List<EMMessage> allMessages;

	public SearchChatHistoryAdapter(Context context, int res, String toChatUsername, List<EMMessage> objects) {
		super(context, res, objects);
		this.res = res;
		this.messages = objects;
		// Copied before any filtering can empty the shown list.
		this.allMessages = new ArrayList<EMMessage>(objects);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(getContext()).inflate(res, parent, false);
		}
		EMMessage message = getItem(position);
		UserInfor user = WjsqApplication.getInstance().g_dblib.getUserInforByUid(message.getFrom());
		// Uses the stored nickname if there is one, otherwise the sender id.
		String name = user != null && user.getNickname() != null ? user.getNickname() : message.getFrom();
		HXUtils.getInstance().setUserAvatar(getContext(), (ImageView) convertView.findViewById(R.id.avatar),
				user != null ? user.getAvatar() : null);
		((TextView) convertView.findViewById(R.id.name)).setText(name);
		((TextView) convertView.findViewById(R.id.message)).setText(SmileUtils.getSmiledText(getContext(), textOf(message)));
		((TextView) convertView.findViewById(R.id.time)).setText(DateUtils.formatDateTime(getContext(),
				message.getMsgTime(), DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_TIME));
		return convertView;
	}

	private static String textOf(EMMessage message) {
		// Non-text bodies give an empty string.
		return message.getBody() instanceof EMTextMessageBody ? ((EMTextMessageBody) message.getBody()).getMessage() : "";
	}

	@Override
	public Filter getFilter() {
		return new Filter() {
			@Override
			protected FilterResults performFiltering(CharSequence constraint) {
				List<EMMessage> found = new ArrayList<EMMessage>();
				// An empty or null query finds nothing, so clearing the search empties the list
				// instead of restoring it.
				if (constraint != null && constraint.length() > 0) {
					String key = constraint.toString();
					for (EMMessage message : allMessages) {
						// Only text messages are searched; matching is case-sensitive.
						if (message.getType() == EMMessage.Type.TXT && textOf(message).contains(key)) {
							found.add(message);
						}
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
				// messages backs the adapter, so refilling it changes the rows.
				messages.clear();
				messages.addAll((List<EMMessage>) results.values);
				notifyDataSetChanged();
			}
		};
	}
}
