/*
 * Wraps the Hyphenate chat SDK for the app's screens. Register, login, logout, contact changes and
 * blacklist changes each run off the UI thread or through SDK callbacks. Each reports its outcome
 * as a Message on the Handler given to setHandler, with what = HX_UTILS_SERVER, arg1 = one of the
 * HX_SERVER_* codes, and obj = a display string, a username or nothing. Contact lists merge the
 * SDK contact map with local UserInfor rows, give each row an initial letter, and sort rows with
 * letters first, then '#', then blanks. Other helpers order conversations, read the device phone
 * book into static lists, count unread items and geocode a place name. setHandler must be called
 * with an Activity context before any method that posts back through runOnUiThread.
 */
package com.elvolio.wujiesq.hx;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.Address;
import android.location.Geocoder;
import android.net.Uri;
import android.os.Handler;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.Photo;
import android.provider.ContactsContract.Contacts;
import android.text.TextUtils;
import android.util.Pair;
import android.widget.ImageView;

import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.easeui.domain.EaseUser;
import com.hyphenate.exceptions.HyphenateException;
import com.hyphenate.util.HanziToPinyin;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.elvolio.wujiesq.R;
import com.elvolio.wujiesq.WjsqApplication;
import com.elvolio.wujiesq.hx.db.InviteMessgeDao;
import com.elvolio.wujiesq.hx.db.UserDao;
import com.elvolio.wujiesq.pojo.FriendRemark;
import com.elvolio.wujiesq.pojo.LocalPhoneInfo;
import com.elvolio.wujiesq.pojo.UserInfor;
import com.elvolio.wujiesq.util.AsyncImageLoaderUtils;
import com.elvolio.wujiesq.util.PreferenceUtils;
import com.elvolio.wujiesq.util.Utils;
import com.elvolio.wujiesq.util.Zlog;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Map.Entry;

public class HXUtils {

	/**
	 * Created on the first getInstance call and never cleared, so mContext and mHandler below are
	 * shared by every caller; a later setHandler call redirects results from operations that are
	 * still running.
	 */
	private static HXUtils mHxUtils;
	/**
	 * Cast to Activity in most callbacks to reach runOnUiThread, and also used for string
	 * resources and the UserDao, so it must be an Activity, not an application context.
	 */
	private Context mContext;
	/**
	 * May be null; every post checks it first, so results are silently dropped when no handler is
	 * set.
	 */
	private Handler mHandler;
	/**
	 * Message.what for every result this class posts; the specific outcome travels in arg1 as one
	 * of the codes that follow.
	 */
	public static final int HX_UTILS_SERVER = 20000;
	public static final int HX_SERVER_REGISTER_SUCCEED = 20001;
	public static final int HX_SERVER_REGISTER_FAILED = 20002;
	public static final int HX_SERVER_LOGIN_SUCCEED = 20003;
	public static final int HX_SERVER_LOGIN_FAILED = 20004;
	public static final int HX_SERVER_CLEAR_SUCCEED = 20005;
	public static final int HX_SERVER_CLEAR_FAILED = 20006;
	public static final int HX_SERVER_ADDCONTACT_SUCCEED = 20007;
	public static final int HX_SERVER_ADDCONTACT_FAILED = 20008;
	public static final int HX_SERVER_DELETECONTACT_SUCCEED = 20009;
	public static final int HX_SERVER_DELETECONTACT_FAILED = 20010;
	public static final int HX_SERVER_ADDBLACKLIST_SUCCEED = 20011;
	public static final int HX_SERVER_ADDBLACKLIST_FAILED = 20012;
	public static final int HX_SERVER_REMOVEBLACKLIST_SUCCEED = 20013;
	public static final int HX_SERVER_REMOVEBLACKLIST_FAILED = 20014;
	public static final int HX_SERVER_LOGOUT_SUCCEED = 2015;
	public static final int HX_SERVER_LOGOUT_FAILED= 2016;

	/**
	 * 获取HXUtils的单例
	 * 
	 * @return
	 */
	public static HXUtils getInstance() {
		if (mHxUtils == null) {
			mHxUtils = new HXUtils();
		}
		return mHxUtils;
	}

	/**
	 * 设置handler
	 * 
	 * @param context
	 * @param mHandlers
	 */
	public void setHandler(Context context, Handler mHandlers) {
		// Replaces both fields at once; a screen must call this again after another screen has, or
		// results go to the old handler and Activity.
		mContext = context;
		mHandler = mHandlers;
	}

	/**
	 * 注册环信
	 * 
	 * @param username
	 * @param pwd
	 */
	public void registerHX(final String username, final String pwd) {

		// createAccount blocks on the network, so it runs on a new thread, and each outcome hops
		// back to the UI thread before it is posted.
		new Thread(new Runnable() {
			@Override
			public void run() {
				// call method in SDK
				try {
					// Throws HyphenateException on failure, which skips the success block and
					// jumps to the catch.
					EMClient.getInstance().createAccount(username, pwd);
					Zlog.ii("lxm registerHX:onSuccess");
					((Activity) mContext).runOnUiThread(new Runnable() {
						public void run() {
							// HXHelper receives the new name before the message is posted, so the
							// handler runs after the current user name has been set.
							HXHelper.getInstance().setCurrentUserName(username);
							if (mHandler != null) {
								mHandler.obtainMessage(HX_UTILS_SERVER, HX_SERVER_REGISTER_SUCCEED, 0,
										username).sendToTarget();
							}
							
						}
					});

				} catch (final HyphenateException e) {
					((Activity) mContext).runOnUiThread(new Runnable() {
						public void run() {
							Zlog.ii("lxm registerHX1:" + e.getMessage());
							
							String errorInfor;
							// Maps the SDK error code to a localized text; for example, code 203
							// yields R.string.User_already_exists, and any code not listed, such
							// as 1, falls back to Registration_failed.
							int errorCode=e.getErrorCode();
							// 2: network error, 203: user exists, 202: no permission, 205: illegal user name
							if(errorCode == 2){
								errorInfor=mContext.getResources().getString(R.string.network_anomalies);
							}else if(errorCode == 203){
								errorInfor=mContext.getResources().getString(R.string.User_already_exists);
							}else if(errorCode == 202){
								errorInfor=mContext.getResources().getString(R.string.registration_failed_without_permission);
							}else if(errorCode == 205){
								errorInfor=mContext.getResources().getString(R.string.illegal_user_name);
							}else{
								errorInfor=mContext.getResources().getString(R.string.Registration_failed);
							}
							if (mHandler != null) {
								// On failure obj carries the localized error text; on success it
								// carries the username instead.
								mHandler.obtainMessage(HX_UTILS_SERVER, HX_SERVER_REGISTER_FAILED,
										0, errorInfor).sendToTarget();
							}
						}
					});
				}
			}
		}).start();
	}

	/**
	 * Non-blocking: the SDK reports the outcome through the EMCallBack below rather than as a
	 * return value.
	 */
	public void loginHX(final String username, final String pwd) {

		EMClient.getInstance().login(username, pwd, new EMCallBack() {

			@Override
			public void onSuccess() {
				Zlog.ii("lxm loginHX:onSuccess ");
				// Loads groups and stored conversations into the SDK's memory right after login,
				// so later getAllConversations calls such as loadConversationList see saved chats.
				EMClient.getInstance().groupManager().loadAllGroups();
				EMClient.getInstance().chatManager().loadAllConversations();
				// WjsqApplication.currentUserNick must be non-null here because trim is called on
				// it; a failed nick update is only logged and does not fail the login.
				boolean updatenick = EMClient.getInstance()
						.updateCurrentUserNick(
								WjsqApplication.currentUserNick.trim());
				if (!updatenick) {
					Zlog.ii("lxm loginHX:onSuccess  update current user nick fail");
				}

				// Starts an async fetch of the current user's profile; the success message below
				// is posted without waiting for it.
				HXHelper.getInstance().getUserProfileManager()
						.asyncGetCurrentUserInfo();
				
				// Broadcasts a plain action string so receivers anywhere in the app can react to
				// login, whether or not a handler is set.
				Intent intent=new Intent("hx_login_succeed");
				WjsqApplication.getInstance().sendBroadcast(intent);

				if (mHandler != null) {
					// Unlike onError, this branch posts directly from the callback without
					// runOnUiThread; sendToTarget still delivers the message on the handler's own
					// looper.
					String succeedInfor = mContext.getResources().getString(
							R.string.login_succeed);
					mHandler.obtainMessage(HX_UTILS_SERVER, HX_SERVER_LOGIN_SUCCEED, 0,
							succeedInfor).sendToTarget();
				}
			}

			@Override
			public void onProgress(int progress, String status) {
				Zlog.ii("lxm loginHX:onProgress ");
			}

			@Override
			public void onError(int code, String message) {
				Zlog.ii("lxm loginHX:onError " + message);
				((Activity) mContext).runOnUiThread(new Runnable() {
					// Failure posts a generic Login_failed text; the SDK's code and message are
					// only logged.
					public void run() {
						if (mHandler != null) {
							String errorInfor = mContext.getResources()
									.getString(R.string.Login_failed);
							mHandler.obtainMessage(HX_UTILS_SERVER,
									HX_SERVER_LOGIN_FAILED, 0, errorInfor)
									.sendToTarget();
						}
					}
				});
			}
		});

	}

	/**
	 * 登出
	 * 
	 */
	public void loginout() {
		// Delegates to HXHelper.logout with false as its first argument; success carries no obj,
		// while failure carries a fixed Chinese text rather than a resource string.
		HXHelper.getInstance().logout(false, new EMCallBack() {
			@Override
			public void onSuccess() {
				if (mHandler != null) {
					mHandler.obtainMessage(HX_UTILS_SERVER,
							HX_SERVER_LOGOUT_SUCCEED, 0).sendToTarget();
				}				
			}
			@Override
			public void onProgress(int progress, String status) {
				
			}
			@Override
			public void onError(int code, String message) {
				((Activity) mContext).runOnUiThread(new Runnable() {
					public void run() {
						if (mHandler != null) {							
							mHandler.obtainMessage(HX_UTILS_SERVER,
									HX_SERVER_LOGOUT_FAILED, 0, "登出失败").sendToTarget();
						}
					}
				});
				
			}
			
		});
	}

	/**
	 * 获取环信的password
	 * 
	 * @return
	 */
	public String getHXPassword(String uid) {
		// Derived only from the uid, so the same uid always yields the same password and nothing
		// needs to be stored.
		return "wjsq" + uid;
	}

	/**
	 * 清空会话
	 * 
	 * @param toChatUsername
	 */
	public void clearChatHistory(String toChatUsername) {
		// Runs on the calling thread; deleteConversation with true also removes the stored
		// messages, and both outcomes are posted via runOnUiThread.
		try {
			EMClient.getInstance().chatManager()
					.deleteConversation(toChatUsername, true);
			((Activity) mContext).runOnUiThread(new Runnable() {
				public void run() {
					if (mHandler != null) {
						mHandler.obtainMessage(HX_UTILS_SERVER,
								HX_SERVER_CLEAR_SUCCEED, 0).sendToTarget();
					}
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
			((Activity) mContext).runOnUiThread(new Runnable() {
				public void run() {
					if (mHandler != null) {
						String errorInfor = mContext.getResources().getString(
								R.string.clear_failed);
						mHandler.obtainMessage(HX_UTILS_SERVER,
								HX_SERVER_CLEAR_FAILED, 0, errorInfor)
								.sendToTarget();
					}
				}
			});
		}

	}

	/**
	 * 添加联系人
	 * 
	 * @param toAddUsername
	 * @param reson
	 */
	public void addContact(final String toAddUsername, final String reson) {
		// addContact blocks on the network, hence the worker thread; reson is passed through as
		// the request text sent with the invitation.
		new Thread(new Runnable() {
			public void run() {
				try {
					EMClient.getInstance().contactManager()
							.addContact(toAddUsername, reson);
					((Activity) mContext).runOnUiThread(new Runnable() {
						public void run() {
							if (mHandler != null) {
								mHandler.obtainMessage(HX_UTILS_SERVER,
										HX_SERVER_ADDCONTACT_SUCCEED, 0)
										.sendToTarget();
							}
						}
					});
				} catch (final Exception e) {

					((Activity) mContext).runOnUiThread(new Runnable() {
						public void run() {
							if (mHandler != null) {
								String errorInfor = mContext
										.getResources()
										.getString(
												R.string.Request_add_buddy_failure);
								mHandler.obtainMessage(HX_UTILS_SERVER,
										HX_SERVER_ADDCONTACT_FAILED, 0,
										errorInfor).sendToTarget();
							}
						}
					});
				}
			}
		}).start();
	}

	/**
	 * 删除联系人
	 * 
	 * @param strUsername
	 */
	public void deleteContact(final String strUsername) {
		new Thread(new Runnable() {
			public void run() {
				try {
					// Server removal comes first, then the local UserDao row and the entry in
					// HXHelper's in-memory contact map; if the server call throws, both local
					// copies are left untouched.
					EMClient.getInstance().contactManager()
							.deleteContact(strUsername);
					// remove user from memory and database

					UserDao dao = new UserDao(mContext);
					dao.deleteContact(strUsername);
					HXHelper.getInstance().getContactList()
							.remove(strUsername);
					((Activity) mContext).runOnUiThread(new Runnable() {
						public void run() {
							if (mHandler != null) {
								mHandler.obtainMessage(HX_UTILS_SERVER,
										HX_SERVER_DELETECONTACT_SUCCEED, 0)
										.sendToTarget();
							}
						}
					});
				} catch (final Exception e) {
					((Activity) mContext).runOnUiThread(new Runnable() {
						public void run() {
							if (mHandler != null) {
								String errorInfor = mContext.getResources()
										.getString(R.string.Delete_failed);
								mHandler.obtainMessage(HX_UTILS_SERVER,
										HX_SERVER_DELETECONTACT_FAILED, 0,
										errorInfor).sendToTarget();
							}
						}
					});
				}
			}
		}).start();
	}

	/**
	 * 移动到黑名单
	 * 
	 * @param strUsername
	 */
	public void moveToBlacklist(final String strUsername) {
		// Only HyphenateException is caught, so any other runtime exception ends the worker thread
		// without posting a result.
		new Thread(new Runnable() {
			public void run() {
				try {
					// 移入黑名单
					EMClient.getInstance().contactManager()
							.addUserToBlackList(strUsername, false);
					((Activity) mContext).runOnUiThread(new Runnable() {
						public void run() {
							if (mHandler != null) {
								String succeedInfor = mContext.getResources()
										.getString(
												R.string.Move_into_blacklist_success);
								mHandler.obtainMessage(HX_UTILS_SERVER,
										HX_SERVER_ADDBLACKLIST_SUCCEED, 0,
										succeedInfor).sendToTarget();
							}
						}
					});
				} catch (HyphenateException e) {
					e.printStackTrace();
					((Activity) mContext).runOnUiThread(new Runnable() {
						public void run() {
							if (mHandler != null) {
								String errorInfor = mContext
										.getResources()
										.getString(
												R.string.Move_into_blacklist_failure);
								mHandler.obtainMessage(HX_UTILS_SERVER,
										HX_SERVER_ADDBLACKLIST_FAILED, 0,
										errorInfor).sendToTarget();
							}
						}
					});
				}

			}
		}).start();
	}

	/**
	 * 移出黑名单
	 * 
	 * @param strUsername
	 */
	public void removeOutBlacklist(final String strUsername) {
		// Mirrors moveToBlacklist; only HyphenateException is caught, and the same success text
		// resource is sent in obj.
		new Thread(new Runnable() {
			public void run() {
				try {
					// 移出黑名单
					EMClient.getInstance().contactManager()
							.removeUserFromBlackList(strUsername);
					((Activity) mContext).runOnUiThread(new Runnable() {
						public void run() {
							if (mHandler != null) {
								String succeedInfor = mContext.getResources()
										.getString(
												R.string.Move_into_blacklist_success);
								mHandler.obtainMessage(HX_UTILS_SERVER,
										HX_SERVER_REMOVEBLACKLIST_SUCCEED, 0,
										succeedInfor).sendToTarget();
							}
						}
					});
				} catch (HyphenateException e) {
					e.printStackTrace();
					((Activity) mContext).runOnUiThread(new Runnable() {
						public void run() {
							if (mHandler != null) {
								String errorInfor = mContext
										.getResources()
										.getString(
												R.string.Removed_from_the_failure);
								mHandler.obtainMessage(HX_UTILS_SERVER,
										HX_SERVER_REMOVEBLACKLIST_FAILED, 0,
										errorInfor).sendToTarget();
							}
						}
					});
				}

			}
		}).start();
	}

	/**
	 * 设置分享图片，使用AsyncImageLoader图片异步加载
	 * 
	 * @param mContext
	 * @param mImageView
	 * @param imageUrl
	 */
	public void setShareImage(Context mContext, ImageView mImageView,
			String imageUrl) {
		// Shows the default_image placeholder while the URL loads; the two booleans are passed
		// unchanged to AsyncImageLoaderUtils.getDisplayImageOptions.
		AsyncImageLoaderUtils mAsyncImageLoaderUtils = AsyncImageLoaderUtils
				.getInstance();
		DisplayImageOptions mAsyncDisplayImageOptionsuseImagesBg = mAsyncImageLoaderUtils
				.getDisplayImageOptions(mContext, R.drawable.default_image,
						false, true);
		mAsyncImageLoaderUtils.displayImage(mImageView, imageUrl,
				mAsyncDisplayImageOptionsuseImagesBg);
	}

	/**
	 * 设置用户的头像，使用AsyncImageLoader图片异步加载
	 * 
	 * @param mContext
	 * @param mImageView
	 * @param imageUrl
	 */
	public void setUserAvatar(Context mContext, ImageView mImageView,
			String imageUrl) {
		// Same flow as setShareImage, but with default_avatar as the placeholder.
		AsyncImageLoaderUtils mAsyncImageLoaderUtils = AsyncImageLoaderUtils
				.getInstance();
		DisplayImageOptions mAsyncDisplayImageOptionsuseImagesBg = mAsyncImageLoaderUtils
				.getDisplayImageOptions(mContext, R.drawable.default_avatar,
						false, true);
		mAsyncImageLoaderUtils.displayImage(mImageView, imageUrl,
				mAsyncDisplayImageOptionsuseImagesBg);
	}

	/**
	 * 获取合并的头像
	 * 
	 * @param mContext
	 * @param imageUrl
	 */
	public Bitmap getMergeAvatar(Context mContext, String imageUrl) {
		AsyncImageLoaderUtils mAsyncImageLoaderUtils = AsyncImageLoaderUtils
				.getInstance();
		DisplayImageOptions mAsyncDisplayImageOptionsuseImagesBg = mAsyncImageLoaderUtils
				.getDisplayImageOptions(mContext, R.drawable.default_avatar,
						false, true);
		// Returns whatever loadImage hands back directly, with no handler or callback involved.
		Bitmap resultBitmap = mAsyncImageLoaderUtils.loadImage(imageUrl,
				mAsyncDisplayImageOptionsuseImagesBg);
		return resultBitmap;
	}

	/**
	 * 获取合并的头像（使用AsyncImageLoader图片异步加载）
	 * 
	 * @param mContext
	 * @param mHandler
	 * @param imageUrl
	 * @param mImageSize
	 */
	public void getMergeAvatarImageSize(Context mContext, Handler mHandler,
			String imageUrl, ImageSize mImageSize) {
		AsyncImageLoaderUtils mAsyncImageLoaderUtils = AsyncImageLoaderUtils
				.getInstance();
		DisplayImageOptions mAsyncDisplayImageOptionsuseImagesBg = mAsyncImageLoaderUtils
				.getDisplayImageOptions(mContext, R.drawable.default_avatar,
						false, true);
		// The result goes to the Handler passed in, which shadows the mHandler field inside this
		// method.
		mAsyncImageLoaderUtils.loadImageOneOne(mHandler, imageUrl, mImageSize,
				mAsyncDisplayImageOptionsuseImagesBg);
	}

	/**
	 * 获取合并的头像（使用AsyncImageLoader图片加载）
	 * 
	 * @param mContext
	 * @param imageUrl
	 * @param mImageSize
	 */
	public Bitmap getMergeAvatarImageSize(Context mContext, String imageUrl,
			ImageSize mImageSize) {
		AsyncImageLoaderUtils mAsyncImageLoaderUtils = AsyncImageLoaderUtils
				.getInstance();
		DisplayImageOptions mAsyncDisplayImageOptionsuseImagesBg = mAsyncImageLoaderUtils
				.getDisplayImageOptions(mContext, R.drawable.default_avatar,
						false, true);
		// Size-limited variant that returns the Bitmap directly instead of through a Handler.
		Bitmap resultBitmap = mAsyncImageLoaderUtils.loadImage(imageUrl,
				mImageSize, mAsyncDisplayImageOptionsuseImagesBg);
		return resultBitmap;
	}

	/**
	 * 对用户设置头信息
	 * 
	 * @param userInfor
	 */
	@SuppressLint("DefaultLocale")
	public void setUserInfoHearder(UserInfor userInfor) {
		// The display name is chosen first: a non-null friend remark overrides the nickname, and
		// an empty name or the literal text "null" falls back to the trimmed username.
		String headerName = null;
		if (userInfor != null) {
			String name=userInfor.getNickname();
			FriendRemark friend=userInfor.getFriend();
			if (friend!=null) {
				String remark=friend.getRemark();
				if (remark!=null) {
					name=remark;
				}
			}
			if (!TextUtils.isEmpty(name) && !name.equals("null")) {				
				headerName = name.trim();
			} else {
				headerName = userInfor.getUsername();
				if (headerName != null) {
					headerName = headerName.trim();
				}
			}
			// Only a name whose first character is not a digit gets a letter: that character goes
			// through HanziToPinyin, and the first character of its target is uppercased. If that
			// character, lowercased, falls outside a–z (for example a punctuation mark), the
			// letter becomes '#'. Empty names, "#" and names starting with a digit go straight to
			// '#'.
			if (!TextUtils.isEmpty(headerName) && !headerName.equals("#")
					&& !Character.isDigit(headerName.charAt(0))) {
				userInfor.setInitialLetter(HanziToPinyin
						.getInstance()
						.get(headerName.substring(0, 1))
						.get(0).target
						.substring(0, 1).toUpperCase());
				// Lowercases only for the range test; the stored letter stays uppercase, so stored
				// values are 'A' to 'Z' or '#'.
				char header = userInfor.getInitialLetter().toLowerCase()
						.charAt(0);
				if (header < 'a' || header > 'z') {
					userInfor.setInitialLetter("#");
				}
			} else {
				userInfor.setInitialLetter("#");
			}
		}
	}

	/**
	 * 对手机通讯录用户设置头信息
	 * 
	 * @param userInfor
	 */
	public void setPhoneHearder(UserInfor userInfor) {
		// Same rule as setUserInfoHearder, but the name comes from the phone-book contact;
		// getPhoneInfo must return non-null.
		String headerName = null;
		if (userInfor != null) {
			String name = userInfor.getPhoneInfo().getConnectername();
			if (!TextUtils.isEmpty(name) && !name.equals("null")) {
				headerName = name.trim();
			} else {
				headerName = userInfor.getUsername();
				if (headerName != null) {
					headerName = headerName.trim();
				}
			}

			if (!TextUtils.isEmpty(headerName) && !headerName.equals("#")
					&& !Character.isDigit(headerName.charAt(0))) {
				userInfor.setInitialLetter(HanziToPinyin
						.getInstance()
						.get(headerName.substring(0, 1))
						.get(0).target
						.substring(0, 1).toUpperCase());
				char header = userInfor.getInitialLetter().toLowerCase()
						.charAt(0);
				if (header < 'a' || header > 'z') {
					userInfor.setInitialLetter("#");
				}
			} else {
				userInfor.setInitialLetter("#");
			}
		}
	}

	/**
	 * 获取联系人列表
	 * 
	 * @param mContext
	 * @return
	 */
	public List<UserInfor> getContactList(Context mContext) {
		// Result is the SDK contacts resolved to UserInfor rows, plus the user's own row, sorted
		// by initial letter, with a count row appended last; it is empty when the contact map is
		// null.
		List<UserInfor> contactList = new ArrayList<UserInfor>();

		// 获取设置contactlist
		Map<String, EaseUser> contactsMap = HXHelper.getInstance()
				.getContactList();
		// A Hashtable is cloned before iterating, so changes HXHelper makes to its map during the
		// loop cannot disturb this iterator; other Map types are iterated in place.
		if (contactsMap instanceof Hashtable<?, ?>) {
			contactsMap = (Map<String, EaseUser>) ((Hashtable<String, EaseUser>) contactsMap)
					.clone();
		}
		if (contactsMap == null) {
			Zlog.ii("kxnckx");
		} else {
			// Locks on the passed context, which only excludes other blocks locking the same
			// object, such as the other list builders here called with the same context.
			synchronized (mContext) {
				Iterator<Entry<String, EaseUser>> iterator = contactsMap
						.entrySet().iterator();
				while (iterator.hasNext()) {
					Entry<String, EaseUser> entry = iterator.next();
					// Skips the four placeholder keys that stand for fixed list rows, keeping only
					// real contacts.
					if (!entry.getKey().equals("item_new_friends")
							&& !entry.getKey().equals(
									"item_groups")
							&& !entry.getKey().equals(
									"item_chatroom")
							&& !entry.getKey()
									.equals("item_robots")) {
						EaseUser user = entry.getValue();
						String username = user.getUsername();
						Zlog.ii("lxm EaseUser:" + username);

						// Prefers the locally stored profile. A contact with no row, or a row
						// without a uid, becomes a bare UserInfor carrying the username as uid and
						// an empty initial letter, which sorts to the end.
						UserInfor userInfor = WjsqApplication.getInstance().g_dblib
								.getUserInforByUid(username);
						if (userInfor != null
								&& userInfor.getUid() != null) {
							contactList.add(userInfor);
							Zlog.ii("lxm EaseUser:1 "
									+ username);
						} else {
							Zlog.ii("lxm EaseUser:2 "
									+ username);
							userInfor = new UserInfor();
							userInfor.setUid(username);
							userInfor.setInitialLetter("");
							contactList.add(userInfor);
						}
					}

				}
			}
			// Adds the logged-in user's own profile, computing its initial letter first so it
			// sorts with the others.
			UserInfor userInfor = Utils.getUserInfor(mContext);
			if (userInfor != null) {
				setUserInfoHearder(userInfor);
				contactList.add(userInfor);
			}

			// false skips the name pass, so only initial letter and rank decide the order.
			collectionsUserInfor(contactList, false);

			// A sentinel row with uid contact_count stores the count of rows before it, the user's
			// own row included, as its nickname: 3 contacts plus self gives "4". It is added after
			// sorting so it stays last.
			UserInfor userInfo = new UserInfor();
			userInfo.setUid("contact_count");
			userInfo.setUsername("");
			userInfo.setNickname(String.valueOf(contactList.size()));
			userInfo.setInitialLetter("");
			contactList.add(userInfo);

			for (int i = 0; i < contactList.size(); i++) {
				UserInfor userInfors = contactList.get(i);
				Zlog.ii("lxm ContactAdapter uid 1:" + userInfors.getUid());
			}
		}
		return contactList;
	}

	/**
	 * 根据名称进行排序
	 * 
	 * @param contactList
	 * @param isCNSort
	 */
	public void collectionsUserInfor(List<UserInfor> contactList,
			boolean isCNSort) {

		// The optional name pass compares phone-book names, falling back to the number, after
		// turning them into GB2312 bytes read back as ISO-8859-1. Chinese names therefore compare
		// by GB2312 code order, which puts common characters in pinyin order. Every row's
		// getPhoneInfo must be non-null.
		if (isCNSort) {
			// 根据名称进行排序
			Collections.sort(contactList, new Comparator<UserInfor>() {

				@Override
				public int compare(UserInfor lhs, UserInfor rhs) {

					String userName_lhs = "", userName_rhs = "";
					if (lhs != null
							&& !TextUtils.isEmpty(lhs.getPhoneInfo()
									.getConnectername())
							&& !lhs.getPhoneInfo().getConnectername()
									.equals("null")) {
						userName_lhs = lhs.getPhoneInfo().getConnectername();
					} else {
						userName_lhs = lhs.getPhoneInfo().getConnectphome();
					}
					if (rhs != null
							&& !TextUtils.isEmpty(rhs.getPhoneInfo()
									.getConnectername())
							&& !rhs.getPhoneInfo().getConnectername()
									.equals("null")) {
						userName_rhs = rhs.getPhoneInfo().getConnectername();
					} else {
						userName_rhs = rhs.getPhoneInfo().getConnectphome();
					}
					// If an encoding is unavailable, the strings stay empty and the pair compares
					// equal, leaving that pair's order to the later passes.
					String a = "", a1 = "";
					try {
						a = new String(userName_lhs.getBytes("GB2312"),
								"ISO-8859-1");
						a1 = new String(userName_rhs.getBytes("GB2312"),
								"ISO-8859-1");
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
					return a.compareTo(a1);

				}
			});

		}

		// 根据首字母排序
		Collections.sort(contactList, new Comparator<UserInfor>() {

			@Override
			public int compare(UserInfor lhs, UserInfor rhs) {
				// Orders by letter text; a null letter sorts after any non-null one, and two nulls
				// compare equal.
				String initialLetter_lhs = lhs.getInitialLetter();
				String initialLetter_rhs = rhs.getInitialLetter();
				if (initialLetter_lhs != null && initialLetter_rhs != null) {
					return initialLetter_lhs.compareTo(initialLetter_rhs);
				} else
					return (initialLetter_lhs == null ? 1 : 0)
							- (initialLetter_rhs == null ? 1 : 0);
			}
		});

		// Collections.sort is stable, so this last pass groups rows by rank while keeping the
		// letter order from the previous pass: letters A–Z first, then '#', then empty or null
		// letters.
		Collections.sort(contactList, new Comparator<UserInfor>() {

			@Override
			public int compare(UserInfor lhs, UserInfor rhs) {
				String initialLetter_lhs = lhs.getInitialLetter();
				String initialLetter_rhs = rhs.getInitialLetter();
				return initialLetterRank(initialLetter_lhs)
						- initialLetterRank(initialLetter_rhs);

			}
		});
	}

	/**
	 * Rank for the final pass: 0 for a letter, 1 for '#', 2 for an empty or null letter.
	 */
	private static int initialLetterRank(String initialLetter) {
		if (TextUtils.isEmpty(initialLetter)) {
			return 2;
		}
		return initialLetter.equals("#") ? 1 : 0;
	}

	/**
	 * 获取联系人列表，用于拉人群聊时（只包含联系人）
	 * 
	 * @param mContext
	 * @return
	 */
	public List<UserInfor> getPickContactList(Context mContext) {
		// Builds the same merged contact rows as getContactList, but without the user's own row or
		// the count row, for picking group members.
		List<UserInfor> contactList = new ArrayList<UserInfor>();
		// 获取设置contactlist
		Map<String, EaseUser> contactsMap = HXHelper.getInstance()
				.getContactList();
		if (contactsMap instanceof Hashtable<?, ?>) {
			contactsMap = (Map<String, EaseUser>) ((Hashtable<String, EaseUser>) contactsMap)
					.clone();
		}
		if (contactsMap != null) {
			synchronized (mContext) {
				Iterator<Entry<String, EaseUser>> iterator = contactsMap
						.entrySet().iterator();
				EMClient.getInstance()
						.contactManager().getBlackListUsernames();
				while (iterator.hasNext()) {
					Entry<String, EaseUser> entry = iterator.next();
					if (!entry.getKey().equals(
							"item_new_friends")
							&& !entry.getKey().equals(
									"item_groups")
							&& !entry.getKey().equals(
									"item_chatroom")
							&& !entry.getKey().equals(
									"item_robots")) {
						EaseUser user = entry.getValue();
						String username = user.getUsername();
						Zlog.ii("lxm EaseUser:" + username);
						UserInfor userInfor = WjsqApplication
								.getInstance().g_dblib
								.getUserInforByUid(username);
						if (userInfor != null
								&& userInfor.getUid() != null) {
							contactList.add(userInfor);
						} else {
							userInfor = new UserInfor();
							userInfor.setUid(username);
							userInfor.setInitialLetter("");
							contactList.add(userInfor);
						}
					}

				}
			}
			// 根据首字母排序
			Collections.sort(contactList, new Comparator<UserInfor>() {

				@Override
				public int compare(UserInfor lhs, UserInfor rhs) {
					String initialLetter_lhs = lhs.getInitialLetter();
					String initialLetter_rhs = rhs.getInitialLetter();
					if (initialLetter_lhs != null && initialLetter_rhs != null) {
						return initialLetter_lhs.compareTo(initialLetter_rhs);
					} else
						return -1;
				}
			});

			// This second stable pass only reorders pairs where one side is '#'. Comparing in
			// reverse puts '#' after letters, because '#' is below 'A' in char order; every other
			// pair compares equal and keeps the first pass's order.
			Collections.sort(contactList, new Comparator<UserInfor>() {

				@Override
				public int compare(UserInfor lhs, UserInfor rhs) {
					String initialLetter_lhs = lhs.getInitialLetter();
					String initialLetter_rhs = rhs.getInitialLetter();
					if (initialLetter_lhs != null
							&& initialLetter_rhs != null
							&& (initialLetter_lhs.equals("#") || initialLetter_rhs
									.equals("#"))) {

						return initialLetter_rhs.compareTo(initialLetter_lhs);

					} else
						return 0;

				}
			});

			for (int i = 0; i < contactList.size(); i++) {
				UserInfor userInfor = contactList.get(i);
				Zlog.ii("lxm ContactAdapter uid 1:" + userInfor.getUid());
			}

		}
		return contactList;
	}

	/**
	 * 获取所有Conversation，并根据最后聊天时间排序
	 * 
	 * @return
	 */
	public List<EMConversation> loadConversationList(Context mContext) {

		// Only conversations with at least one loaded message and a non-empty user name are kept,
		// each paired with its last message time.
		Map<String, EMConversation> conversations = EMClient.getInstance()
				.chatManager().getAllConversations();
		List<Pair<Long, EMConversation>> sortList = new ArrayList<Pair<Long, EMConversation>>();
		// Locks the SDK's own map while reading its values, so the iteration is guarded against
		// code that locks the same map.
		synchronized (conversations) {
			for (EMConversation conversation : conversations.values()) {
				if (conversation.getAllMessages().size() != 0) {
					String userName = conversation
							.getUserName();
					if (!TextUtils.isEmpty(userName)) {
						sortList.add(new Pair<Long, EMConversation>(
								conversation.getLastMessage().getMsgTime(), conversation));

					}
				}
			}
		}
		try {
			// A sort failure is only logged; the list then keeps the map's iteration order.
			sortConversationByLastChatTime(sortList);
		} catch (Exception e) {
			e.printStackTrace();
		}

		List<EMConversation> list = new ArrayList<EMConversation>();
		Zlog.i("lxm 1314", "list size"+list.size());
		for (Pair<Long, EMConversation> sortItem : sortList) {
			
			// The pinned flag is read from preferences under the key uid + "conversation_top" +
			// username. Each pinned item is inserted at the front, so pinned items end up in
			// reverse time order: pinned A newer than pinned B gives [B, A, ...].
			Boolean isTop=PreferenceUtils.getInstance(mContext).
					getBooleanValue(WjsqApplication.getInstance().uid+"conversation_top"+sortItem.second.getUserName(), false);
			if(isTop){
				list.add(0, sortItem.second);
			}else{
				list.add(sortItem.second);
			}
			
			Zlog.i("lxm 1314", "list size 3"+list.size()+String.valueOf(sortItem.second));
			
		}
		return list;
	}

	/**
	 * 根据最后一条消息的时间排序
	 * 
	 * @param conversationList
	 */
	private void sortConversationByLastChatTime(
			List<Pair<Long, EMConversation>> conversationList) {
		// Newest first: when con2 is later than con1 the result is 1, so times 100 and 200 sort as
		// 200, 100, and equal times keep their order.
		Collections.sort(conversationList,
				new Comparator<Pair<Long, EMConversation>>() {
					@Override
					public int compare(Pair<Long, EMConversation> con1,
							Pair<Long, EMConversation> con2) {

						if (con1.first.longValue() == con2.first.longValue()) {
							return 0;
						} else if (con2.first > con1.first) {
							return 1;
						} else {
							return -1;
						}
					}
				});
	}

	// 联系人显示名称
	private static final int PHONES_DISPLAY_NAME_INDEX = 0;
	// 电话号码
	private static final int PHONES_NUMBER_INDEX = 1;
	// 头像ID
	private static final int PHONES_PHOTO_ID_INDEX = 2;
	// 联系人的ID
	private static final int PHONES_CONTACT_ID_INDEX = 3;

	// 联系人名称
	public static ArrayList<String> mContactsName = new ArrayList<String>();
	// 联系人头像
	public static ArrayList<Bitmap> mContactsPhonto = new ArrayList<Bitmap>();
	// 联系人电话号码
	public static ArrayList<String> mContactsNumber = new ArrayList<String>();

	// 得到手机通讯录联系人的信息
	private static final String[] PHONES_PROJECTION = new String[] {
			Phone.DISPLAY_NAME, Phone.NUMBER, Photo.PHOTO_ID, Phone.CONTACT_ID };

	// 得到手机通讯录联系人的信息
	public List<LocalPhoneInfo> getPhoneContactList(Context context) {
		// 清除
		mContactsName.clear();
		// Clears the static lists shared by all callers, so each call replaces the previous
		// phone-book snapshot; the three lists stay index-aligned, with one entry per kept cursor
		// row.
		mContactsNumber.clear();
		mContactsPhonto.clear();
		Zlog.ii("lxm xxxxxphoneNumber1:" + mContactsNumber.size());
		List<LocalPhoneInfo> locallist = new ArrayList<LocalPhoneInfo>();
		// The cursor columns follow PHONES_PROJECTION, so the PHONES_*_INDEX constants must match
		// that array's order.
		ContentResolver resolver = context.getContentResolver();
		// 获取手机联系人
		Cursor phoneCursor = resolver.query(Phone.CONTENT_URI,
				PHONES_PROJECTION, null, null, null);

		if (phoneCursor != null) {
			while (phoneCursor.moveToNext()) {

				// 得到电话号码
				Zlog.ii("lxm xxxxxphoneNumber2:" + mContactsNumber.size());
				String phoneNumber_contact = phoneCursor
						.getString(PHONES_NUMBER_INDEX);
				// Spaces are stripped before the emptiness check, so a number that is blank after
				// stripping is skipped entirely.
				String phoneNumber = phoneNumber_contact.replace(" ", "");
				if (TextUtils.isEmpty(phoneNumber))
					continue;
				// 得到联系人名称
				String contactName = phoneCursor
						.getString(PHONES_DISPLAY_NAME_INDEX);

				// 得到联系人ID
				Long contactid = phoneCursor.getLong(PHONES_CONTACT_ID_INDEX);

				// 得到联系人头像ID
				Long photoid = phoneCursor.getLong(PHONES_PHOTO_ID_INDEX);
				// 得到联系人头像Bitamp
				Bitmap contactPhoto = null;
				// photoid 大于0 表示联系人有头像 如果没有给此人设置头像则给他一个默认的
				if (photoid > 0) {
					// A positive photo id means the contact has a photo, read through the
					// contact's URI built from its contact id; otherwise the bundled
					// default_avatar is decoded again for each row.
					Uri uri = ContentUris.withAppendedId(Contacts.CONTENT_URI,
							contactid);
					InputStream input = ContactsContract.Contacts
							.openContactPhotoInputStream(resolver, uri);
					contactPhoto = BitmapFactory.decodeStream(input);
					if (input != null) {
						try {
							input.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				} else {
					contactPhoto = BitmapFactory.decodeResource(
							context.getResources(), R.drawable.default_avatar);
				}

				// Strips a China country prefix: "+86123456" and "86123456" both become "123456".
				// Any number that merely starts with 86 is also cut.
				if (phoneNumber.startsWith("+86")) {
					phoneNumber = phoneNumber.substring(3, phoneNumber.length());
					Zlog.ii("lxm xccc:" + phoneNumber);
				} else if (phoneNumber.startsWith("86")) {
					phoneNumber = phoneNumber.substring(2, phoneNumber.length());
					Zlog.ii("lxm xxxxx:" + phoneNumber);
				}
				Zlog.ii("lxm xxxxxphoneNumber3:" + mContactsNumber.size());
				Zlog.ii("lxm xxxxxphoneNumber:" + phoneNumber);
				// One entry goes to each static list and to the returned list per kept row, so all
				// four end with equal length.
				mContactsName.add(contactName);
				mContactsNumber.add(phoneNumber);
				mContactsPhonto.add(contactPhoto);
				LocalPhoneInfo localPhoneInfo = new LocalPhoneInfo();
				localPhoneInfo.setConnectername(contactName);
				localPhoneInfo.setConnectphome(phoneNumber);
				localPhoneInfo.setConnecttou(contactPhoto);
				locallist.add(localPhoneInfo);
			}
			Zlog.ii("lxm xxxxxphoneNumber4:" + mContactsNumber.size());
			phoneCursor.close();
		}
		Zlog.ii("lxm xxxxxphoneNumber5:" + mContactsNumber.size());
		Zlog.ii("1: " + mContactsName.size() + "    " + mContactsNumber.size()
				+ "  " + mContactsPhonto.size());
		return locallist;
	}

	/**
	 * 保存userinfo
	 * 
	 * @param userInfor
	 */
	public void saveUserInfor(Context mContext, UserInfor userInfor) {
		// The initial letter is computed before the insert-or-update, so the stored row already
		// carries it.
		setUserInfoHearder(userInfor);
		WjsqApplication.getInstance().g_dblib
				.insertOrUpdateUserInfor(userInfor);
	}

	/**
	 * 是否为好友
	 * 
	 * @param uid
	 * @return
	 */
	public boolean isFrinend(Context mContext, String uid) {
		// The current user counts as a friend of themselves. Otherwise the contact map, cloned if
		// it is a Hashtable, is scanned for a matching username, skipping the placeholder keys; a
		// null uid returns false.
		boolean isFrinend = false;
		if (uid != null) {
			if(uid.equals(WjsqApplication.getInstance().uid)){
				return true;
			}
			// 获取设置contactlist
			Map<String, EaseUser> contactsMap = HXHelper.getInstance()
					.getContactList();
			if (contactsMap instanceof Hashtable<?, ?>) {
				contactsMap = (Map<String, EaseUser>) ((Hashtable<String, EaseUser>) contactsMap)
						.clone();
			}
			if (contactsMap == null) {
				Zlog.ii("kxnckx");
			} else {
				synchronized (mContext) {
					Iterator<Entry<String, EaseUser>> iterator = contactsMap
							.entrySet().iterator();
					while (iterator.hasNext()) {
						Entry<String, EaseUser> entry = iterator.next();
						if (!entry.getKey().equals(
								"item_new_friends")
								&& !entry.getKey().equals(
										"item_groups")
								&& !entry.getKey().equals(
										"item_chatroom")
								&& !entry.getKey().equals(
										"item_robots")) {
							EaseUser user = entry.getValue();
							String username = user.getUsername();
							Zlog.ii("lxm username:" + username);
							if (username.equals(uid)) {
								isFrinend = true;
							}
						}

					}
				}
			}
		}
		return isFrinend;
	}

	/**
	 * 获取未读申请与通知条数
	 * 
	 * @return
	 */
	public int getUnreadAddressCountTotal(Context mContext) {
		int unreadAddressCountTotal = 0;

		// Reads the count from the invite-message table on every call; nothing is cached.
		InviteMessgeDao inviteMessgeDao = new InviteMessgeDao(mContext);
		unreadAddressCountTotal = inviteMessgeDao.getUnreadMessagesCount();
		return unreadAddressCountTotal;
	}

	/**
	 * 获取未读消息总条数
	 * 
	 * @return
	 */
	public int getUnreadMsgCountTotal() {
		int unreadMsgCountTotal = 0;
		int chatroomUnreadMsgCount = 0;
		// Starts from the SDK's total unread count and subtracts the unread counts of chat-room
		// conversations, so rooms are excluded: 10 unread in total with 3 in rooms gives 7.
		unreadMsgCountTotal = EMClient.getInstance().chatManager()
				.getUnreadMsgsCount();
		for (EMConversation conversation : EMClient.getInstance()
				.chatManager().getAllConversations().values()) {
			if (conversation.getType() == EMConversation.EMConversationType.ChatRoom) {
				chatroomUnreadMsgCount = chatroomUnreadMsgCount
						+ conversation.getUnreadMsgCount();
			}
		}
		unreadMsgCountTotal = unreadMsgCountTotal - chatroomUnreadMsgCount;
		return unreadMsgCountTotal;
	}
	
	/**
	 * Geocodes a place name with the China locale and keeps only the first match. A null string,
	 * no match or an IOException returns the Latling with its initial field values.
	 */
	public static Latling getGeoPointBystr(String locstr,Context context){
		Latling latlng = new Latling();
		if (locstr != null) {
			Geocoder mGc = new Geocoder(context, Locale.CHINA);
			List<Address> lstAddr;
			try {
				lstAddr = mGc.getFromLocationName(locstr, 1);
				if (!lstAddr.isEmpty()) {
					Address adr = lstAddr.get(0);
					double lat = adr.getLatitude();
					double lng = adr.getLongitude();
					Zlog.ii("经度：" + lat);
					Zlog.ii("纬度：" + lng);
					latlng.lat = lat;
					latlng.lon = lng;
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return latlng;

	}
}
