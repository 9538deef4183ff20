/*
 * Shows one conversation's messages in a ListView inside a SwipeRefreshLayout, which callers reach
 * through getters to handle the pull. init binds the conversation and attaches the adapter, and
 * each refresh copies the conversation's messages into the list the adapter reads. Rows use a sent
 * or received layout for each message kind. Tapping a voice row plays its file through a single
 * MediaPlayer, which is released on completion, on error, on a new playback and when the view
 * leaves the window.
 */
package com.elvolio.wujiesq.hx.widget;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.media.MediaPlayer;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.format.DateUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.elvolio.wujiesq.R;
import com.elvolio.wujiesq.WjsqApplication;
import com.elvolio.wujiesq.hx.HXUtils;
import com.elvolio.wujiesq.hx.SmileUtils;
import com.elvolio.wujiesq.pojo.UserInfor;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMImageMessageBody;
import com.hyphenate.chat.EMLocationMessageBody;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.chat.EMVoiceMessageBody;
import com.hyphenate.easeui.utils.EaseCommonUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * The messages of one conversation in a list that is pulled down to load older ones.
 */
public class ChatMessageList extends FrameLayout {
	private SwipeRefreshLayout swipeRefreshLayout;
	private ListView listView;
	private MessageAdapter adapter;
	private EMConversation conversation;
	/**
	 * Read by the adapter and the getters; empty until refresh runs after init.
	 */
	private List<EMMessage> messages = new ArrayList<EMMessage>();
	/**
	 * At most one player at a time; null when nothing is playing.
	 */
	private MediaPlayer player;

	public ChatMessageList(Context context) {
		this(context, null);
	}

	public ChatMessageList(Context context, AttributeSet attrs) {
		super(context, attrs);
		swipeRefreshLayout = new SwipeRefreshLayout(context);
		listView = new ListView(context);
		listView.setDivider(null);
		// Normal transcript mode scrolls to new rows only when the list is already at the bottom.
		listView.setTranscriptMode(ListView.TRANSCRIPT_MODE_NORMAL);
		swipeRefreshLayout.addView(listView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		addView(swipeRefreshLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		// Not attached to the list until init, so no rows show before it.
		adapter = new MessageAdapter();
	}

	/**
	 * chatType 1 is a single chat, 2 a group chat, 3 a chat room.
	 */
	public void init(String toChatUsername, int chatType) {
		conversation = EMClient.getInstance().chatManager().getConversation(toChatUsername,
				EaseCommonUtils.getConversationType(chatType), true);
		listView.setAdapter(adapter);
		refresh();
	}

	public void refresh() {
		if (conversation != null) {
			// A fresh copy is taken each time, so the adapter sees new messages only after another
			// refresh. Before init, only the adapter is notified.
			messages = new ArrayList<EMMessage>(conversation.getAllMessages());
		}
		adapter.notifyDataSetChanged();
	}

	public void refreshAdapter() {
		// Redraws rows without reloading, for example after the send status changes on messages
		// already listed.
		adapter.notifyDataSetChanged();
	}

	public void refreshSelectLast() {
		refresh();
		if (messages.size() > 0) {
			// Selects the last index: 20 messages select 19.
			listView.setSelection(messages.size() - 1);
		}
	}

	public void refreshSeekTo(int position) {
		refresh();
		// position indexes the reloaded list.
		listView.setSelection(position);
	}

	public EMMessage getItem(int position) {
		return messages.get(position);
	}

	public int getCount() {
		return messages.size();
	}

	public ListView getListView() {
		return listView;
	}

	public SwipeRefreshLayout getSwipeRefreshLayout() {
		return swipeRefreshLayout;
	}

	private void playVoice(String path) {
		if (player != null) {
			// Stops any clip still playing so that only one plays.
			player.release();
		}
		player = new MediaPlayer();
		player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				mp.release();
				// The field may already hold a newer player, so it is cleared only when it still
				// holds this one.
				if (player == mp) {
					player = null;
				}
			}
		});
		try {
			player.setDataSource(path);
			player.prepare();
			player.start();
		} catch (IOException | RuntimeException e) {
			// A bad path or format ends here; the player is released and nothing plays.
			player.release();
			player = null;
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Frees the player when the view goes away, even in the middle of playback.
		if (player != null) {
			player.release();
			player = null;
		}
	}

	private class MessageAdapter extends BaseAdapter {
		private static final int TYPE_TEXT = 0;
		private static final int TYPE_IMAGE = 1;
		private static final int TYPE_VOICE = 2;
		private static final int TYPE_LOCATION = 3;

		@Override
		public int getCount() {
			return messages.size();
		}

		@Override
		public EMMessage getItem(int position) {
			return messages.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public int getViewTypeCount() {
			// Four kinds times two directions; this must stay above the highest value
			// getItemViewType returns.
			return 8;
		}

		@Override
		public int getItemViewType(int position) {
			// kind × 2, plus 1 when received: a received voice row is 2 × 2 + 1 = 5. This way a
			// recycled row always has the layout that layout() picks.
			return kind(getItem(position)) * 2 + (getItem(position).direct() == EMMessage.Direct.SEND ? 0 : 1);
		}

		private int kind(EMMessage message) {
			switch (message.getType()) {
				case IMAGE:
					return TYPE_IMAGE;
				case VOICE:
					return TYPE_VOICE;
				case LOCATION:
					return TYPE_LOCATION;
				default:
					return TYPE_TEXT;
			}
		}

		private int layout(EMMessage message) {
			boolean send = message.direct() == EMMessage.Direct.SEND;
			switch (kind(message)) {
				case TYPE_IMAGE:
					return send ? R.layout.row_sent_picture : R.layout.row_received_picture;
				case TYPE_VOICE:
					return send ? R.layout.row_sent_voice : R.layout.row_received_voice;
				case TYPE_LOCATION:
					return send ? R.layout.row_sent_location : R.layout.row_received_location;
				default:
					return send ? R.layout.row_sent_message : R.layout.row_received_message;
			}
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			final EMMessage message = getItem(position);
			if (convertView == null) {
				convertView = LayoutInflater.from(getContext()).inflate(layout(message), parent, false);
			}
			TextView timestamp = (TextView) convertView.findViewById(R.id.timestamp);
			if (timestamp != null) {
				// The time shows only when it is over five minutes after the message above.
				if (position == 0 || message.getMsgTime() - getItem(position - 1).getMsgTime() > 5 * 60 * 1000) {
					timestamp.setText(DateUtils.formatDateTime(getContext(), message.getMsgTime(),
							DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_TIME));
					timestamp.setVisibility(View.VISIBLE);
				} else {
					timestamp.setVisibility(View.GONE);
				}
			}
			ImageView userhead = (ImageView) convertView.findViewById(R.id.iv_userhead);
			if (userhead != null) {
				// Sent rows use the user's own avatar, and other rows look up the sender id; an
				// unknown sender passes a null avatar.
				UserInfor user = message.direct() == EMMessage.Direct.SEND
						? WjsqApplication.getInstance().getSelfUser()
						: WjsqApplication.getInstance().g_dblib.getUserInforByUid(message.getFrom());
				HXUtils.getInstance().setUserAvatar(getContext(), userhead, user != null ? user.getAvatar() : null);
			}
			View progress = convertView.findViewById(R.id.pb_sending);
			if (progress != null) {
				// Visibility is set both ways because the row may be recycled from another
				// message.
				progress.setVisibility(message.status() == EMMessage.Status.INPROGRESS ? View.VISIBLE : View.GONE);
			}
			View failed = convertView.findViewById(R.id.msg_status);
			if (failed != null) {
				failed.setVisibility(message.status() == EMMessage.Status.FAIL ? View.VISIBLE : View.GONE);
			}
			switch (kind(message)) {
				case TYPE_IMAGE: {
					EMImageMessageBody body = (EMImageMessageBody) message.getBody();
					// Prefers the thumbnail and falls back to the full local file; decodeFile
					// gives null for an unreadable file, which blanks the image.
					String path = body.thumbnailLocalPath() != null ? body.thumbnailLocalPath() : body.getLocalUrl();
					ImageView image = (ImageView) convertView.findViewById(R.id.image);
					image.setImageBitmap(path == null ? null : BitmapFactory.decodeFile(path));
					break;
				}
				case TYPE_VOICE: {
					final EMVoiceMessageBody body = (EMVoiceMessageBody) message.getBody();
					((TextView) convertView.findViewById(R.id.tv_length)).setText(body.getLength() + "\"");
					// Set on every bind so that a recycled row plays its current message, not the
					// one it showed before.
					convertView.findViewById(R.id.iv_voice).setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							playVoice(body.getLocalUrl());
						}
					});
					break;
				}
				case TYPE_LOCATION: {
					EMLocationMessageBody body = (EMLocationMessageBody) message.getBody();
					((TextView) convertView.findViewById(R.id.tv_location)).setText(body.getAddress());
					break;
				}
				default: {
					// Any other body type that falls under the text kind shows as empty text.
					CharSequence text = message.getBody() instanceof EMTextMessageBody
							? ((EMTextMessageBody) message.getBody()).getMessage() : "";
					((TextView) convertView.findViewById(R.id.tv_chatcontent)).setText(SmileUtils.getSmiledText(getContext(), text));
					break;
				}
			}
			return convertView;
		}
	}
}
