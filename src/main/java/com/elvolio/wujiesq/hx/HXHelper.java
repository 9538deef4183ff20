/*
 * Process-wide singleton around the Easemob SDK. init must run before the other members are used,
 * because it stores the context and creates the notifier and the profile manager. The contact map
 * is loaded lazily through UserDao, added to by the contact listener, and read by EaseUI's profile
 * provider. reset drops the map and the user name after logout, so the next login reloads both.
 */
package com.elvolio.wujiesq.hx;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;

import com.elvolio.wujiesq.R;
import com.elvolio.wujiesq.WjsqApplication;
import com.elvolio.wujiesq.chat.ChatActivity;
import com.elvolio.wujiesq.hx.db.UserDao;
import com.elvolio.wujiesq.pojo.UserInfor;
import com.hyphenate.EMCallBack;
import com.hyphenate.EMContactListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMOptions;
import com.hyphenate.easeui.controller.EaseUI;
import com.hyphenate.easeui.domain.EaseUser;

import java.util.Hashtable;
import java.util.Map;

/**
 * Easemob for the whole app: starts the SDK, keeps the signed-in user's contacts, and signs out.
 */
public class HXHelper {
	/**
	 * Created on the first getInstance call and never cleared.
	 */
	private static HXHelper instance;

	private Context appContext;
	private String username;
	/**
	 * Null until first loaded after login, and null again after reset.
	 */
	private Map<String, EaseUser> contactList;
	private Notifier notifier;
	private UserProfileManager userProManager;

	private HXHelper() {
	}

	/**
	 * Synchronized so two threads cannot create two instances. The helper holds no state until
	 * init is called.
	 */
	public static synchronized HXHelper getInstance() {
		if (instance == null) {
			instance = new HXHelper();
		}
		return instance;
	}

	public void init(Context context) {
		appContext = context;
		EMOptions options = new EMOptions();
		// 添加好友时需要对方同意
		options.setAcceptInvitationAlways(false);
		EaseUI.getInstance().init(context, options);
		// 聊天界面的头像昵称取自好友列表
		EaseUI.getInstance().setUserProfileProvider(new EaseUI.EaseUserProfileProvider() {
			@Override
			public EaseUser getUser(String username) {
				// A user not in the contacts yields null here.
				return getContactList().get(username);
			}
		});
		// 对方同意后成为好友，存入好友列表
		EMClient.getInstance().contactManager().setContactListener(new EMContactListener() {
			@Override
			public void onContactAdded(String username) {
				EaseUser user = new EaseUser(username);
				// Saved both on disk and in the map. Before login, getContactList returns a
				// throwaway map, so the in-memory put is lost in that case.
				new UserDao(appContext).saveContact(user);
				getContactList().put(username, user);
			}
		});
		notifier = new Notifier(context);
		userProManager = new UserProfileManager();
	}

	public boolean isLoggedIn() {
		return EMClient.getInstance().isLoggedInBefore();
	}

	public void setCurrentUserName(String username) {
		this.username = username;
	}

	public String getCurrentUserName() {
		if (username == null) {
			// Falls back to the SDK's current user and caches that value until reset clears it.
			username = EMClient.getInstance().getCurrentUser();
		}
		return username;
	}

	/**
	 * The contacts of the signed-in user, read from the device the first time.
	 */
	public synchronized Map<String, EaseUser> getContactList() {
		// Loads from disk once per login; later calls return the same map, which the contact
		// listener also writes to.
		if (isLoggedIn() && contactList == null) {
			contactList = new UserDao(appContext).getContactList();
		}
		// Before login a new empty map is returned on each call, and nothing is cached.
		if (contactList == null) {
			return new Hashtable<String, EaseUser>();
		}
		return contactList;
	}

	public Notifier getNotifier() {
		return notifier;
	}

	public UserProfileManager getUserProfileManager() {
		return userProManager;
	}

	public void logout(boolean unbindDeviceToken, final EMCallBack callback) {
		EMClient.getInstance().logout(unbindDeviceToken, new EMCallBack() {
			@Override
			public void onSuccess() {
				// Local state is cleared on error as well, so the app signs out locally even when
				// the SDK logout fails.
				reset();
				if (callback != null) {
					callback.onSuccess();
				}
			}

			@Override
			public void onProgress(int progress, String status) {
				if (callback != null) {
					callback.onProgress(progress, status);
				}
			}

			@Override
			public void onError(int code, String error) {
				reset();
				if (callback != null) {
					callback.onError(code, error);
				}
			}
		});
	}

	/**
	 * Synchronized with getContactList so a reload cannot interleave with the clear.
	 */
	private synchronized void reset() {
		username = null;
		contactList = null;
	}

	/**
	 * Tells of a message from a chat that is not on screen.
	 */
	public static class Notifier {
		/**
		 * One fixed id serves as both the notification id and the PendingIntent request code, so
		 * each new message replaces the previous notification rather than stacking.
		 */
		private static final int NOTIFY_ID = 341;
		private Context context;

		Notifier(Context context) {
			this.context = context;
		}

		public void onNewMsg(EMMessage message, String senderName) {
			Intent intent = new Intent(context, ChatActivity.class);
			intent.putExtra("userId", message.getFrom());
			// NEW_TASK is needed because the stored context may not be an Activity.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			PendingIntent pendingIntent = PendingIntent.getActivity(context, NOTIFY_ID, intent,
					PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
			String text = senderName + "发来一条消息";
			NotificationCompat.Builder builder = new NotificationCompat.Builder(context)
					.setSmallIcon(R.drawable.ic_launcher)
					.setContentTitle(context.getString(R.string.app_name))
					.setContentText(text)
					.setTicker(text)
					.setWhen(System.currentTimeMillis())
					.setAutoCancel(true)
					.setContentIntent(pendingIntent);
			NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
			manager.notify(NOTIFY_ID, builder.build());
		}
	}

	/**
	 * Keeps the signed-in user's chat nick the same as the app's nickname.
	 */
	public class UserProfileManager {
		/**
		 * Returns early when there is no signed-in app user or no nickname. The SDK update runs on
		 * a new thread, so the caller does not wait for it.
		 */
		public void asyncGetCurrentUserInfo() {
			final UserInfor self = WjsqApplication.getInstance().getSelfUser();
			if (self == null || self.getNickname() == null) {
				return;
			}
			new Thread(new Runnable() {
				@Override
				public void run() {
					EMClient.getInstance().updateCurrentUserNick(self.getNickname());
				}
			}).start();
		}
	}
}
