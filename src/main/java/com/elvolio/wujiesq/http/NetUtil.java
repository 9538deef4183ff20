/*
 * Holds the addresses of a remote HTTP API and of its web pages as string constants, plus two
 * helpers that ask Android's ConnectivityManager about the active network. API endpoints are built
 * by appending a path to WJSQ_API_DOMAIN. Page addresses are built on WJSQ_PAGE_DOMAIN and usually
 * end in "id=" or "uid=", so the caller appends an identifier. Every field is a static final
 * String or int initialised from literals or from other such constants. The two helpers share no
 * state and fall back to false or NET_CONNECT_TYPE_NONE when the Context is null or no usable
 * network exists.
 */
package com.elvolio.wujiesq.http;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetUtil {
	public static final String WJSQ_API_DOMAIN = "http://api.appserver.example/api/";

	/**
	 * Absolute image address written as its own literal rather than built from a prefix, so
	 * changing the host means editing it separately.
	 */
	public static final String WJSQ_DEFAULT_AVTART = "http://api.appserver.example/images/default/avator-m.png";
	
	public static final String WJSQ_DEFAULT_BIGAVTART = "http://api.appserver.example/images/default/avator-xl.png";

	/**
	 * Concatenating constant strings yields a constant expression, so each endpoint is fixed when
	 * compiled and costs nothing at run time.
	 */
	public static final String WJSQ_AUTH_LOGIN = WJSQ_API_DOMAIN
			+ "login/outhlogin";

	public static final String WJSQ_LOGIN = WJSQ_API_DOMAIN + "login/ajaxlogin";

	public static final String WJSQ_USERNAME_EXIST = WJSQ_API_DOMAIN
			+ "login/checkuser";

	public static final String WJSQ_NICKNAME_EXIST = WJSQ_API_DOMAIN
			+ "login/allow-register";

	public static final String WJSQ_REGIST = WJSQ_API_DOMAIN
			+ "login/register";

	public static final String WJSQ_ALL_SEARCH = WJSQ_API_DOMAIN
			+ "search/list";

	public static final String WJSQ_INDUSTRY_LIST = WJSQ_API_DOMAIN
			+ "industry/list";

	public static final String WJSQ_CITY_LIST = WJSQ_API_DOMAIN
			+ "zone/ajaxallzones";

	public static final String WJSQ_NOREAD_MSG = WJSQ_API_DOMAIN
			+ "message/unreadcounts";

	public static final String WJSQ_LOGIN_OUT = WJSQ_API_DOMAIN
			+ "login/logout";

	public static final String WJSQ_OUTH_BINDLOGIN = WJSQ_API_DOMAIN
			+ "login/outhbang";

	/**
	 * Three distinct result codes (100, 101, 102) that callers can compare against; nothing in
	 * this class reads them.
	 */
	public static final int SERVER_RETURN_NULL = 100;

	public static final int SERVER_RETURN_ERROR = 101;

	public static final int SERVER_RETURN_OK = 102;

	/**
	 * Values returned by getConnectedType; NONE is -1 so it cannot be mistaken for either positive
	 * connection code.
	 */
	public static final int NET_CONNECT_TYPE_WIFI = 1;

	public static final int NET_CONNECT_TYPE_MOBILE = 2;

	public static final int NET_CONNECT_TYPE_NONE = -1;

	/**
	 * Reports whether an active network exists and NetworkInfo.isAvailable() is true; a null
	 * context or no active network both give false.
	 */
	public static boolean isNetworkConnected(Context context) {
		if (context != null) {
			// The system service result is cast and used without a null check; only the
			// NetworkInfo it returns is checked.
			ConnectivityManager mConnectivityManager = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo mNetworkInfo = mConnectivityManager
					.getActiveNetworkInfo();
			// getActiveNetworkInfo returns null when no default network is active, which ends here
			// as false.
			if (mNetworkInfo != null) {
				return mNetworkInfo.isAvailable();
			}
		}
		return false;
	}

	/**
	 * Maps the active network's platform type to this class's own codes, checking availability the
	 * same way as isNetworkConnected.
	 */
	public static int getConnectedType(Context context) {
		if (context != null) {
			ConnectivityManager mConnectivityManager = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo mNetworkInfo = mConnectivityManager
					.getActiveNetworkInfo();
			if (mNetworkInfo != null && mNetworkInfo.isAvailable()) {
				int type = mNetworkInfo.getType();
				// The switch has no default branch; any type other than mobile or wifi leaves the
				// switch and reaches the NONE return below.
				switch (type) {
				case ConnectivityManager.TYPE_MOBILE:
					return NET_CONNECT_TYPE_MOBILE;
				case ConnectivityManager.TYPE_WIFI:
					return NET_CONNECT_TYPE_WIFI;
				}
			}
		}
		// Reached for a null context, no active network, an unavailable network, or an unmatched
		// type, so callers only ever see 1, 2 or -1.
		return NET_CONNECT_TYPE_NONE;
	}

	public static final String WJSQ_LIVE_LIST = WJSQ_API_DOMAIN + "live/list";
	public static final String WJSQ_LIVE_INFO = WJSQ_API_DOMAIN
			+ "live/livedata";

	public static final String WJSQ_TODAY_LIVE = WJSQ_API_DOMAIN
			+ "live/today";

	public static final String WJSQ_LIVE_SUBSCRIBE = WJSQ_API_DOMAIN
			+ "live/subscribe";

	public static final String WJSQ_LIVE_REMIND = WJSQ_API_DOMAIN
			+ "message/liveremind";

	/**
	 * Root host literal, independent of WJSQ_API_DOMAIN; both must be edited together to move the
	 * app to another server.
	 */
	public static final String WJSQ_DOMAIN = "http://api.appserver.example/";

	public static final String WJSQ_PAGE_DOMAIN = WJSQ_DOMAIN + "webapp/";

	/**
	 * Page address ending in "id=", so the caller appends the identifier; with id 42 this becomes
	 * ".../webapp/live/detail?pagetag=04-9&id=42".
	 */
	public static final String WJSQ_LIVE_DETAIL = WJSQ_PAGE_DOMAIN
			+ "live/detail?pagetag=04-9&id=";
	
	public static final String WJSQ_MAKER_DETAIL = WJSQ_PAGE_DOMAIN
			+ "ovo/description?pagetag=01-1&id=";
	
	/**
	 * API path rather than page path, so this resolves under /api/ while the detail entries above
	 * resolve under /webapp/.
	 */
	public static final String WJSQ_USER_DETAIL = WJSQ_API_DOMAIN
			+ "user/getuserdetail";
	
	public static final String WJSQ_SCENE_TICKET= WJSQ_PAGE_DOMAIN
			+ "ticket/scene-ticket-detial?pagetag=01-13&id=";
	
	public static final String WJSQ_SEND_VERIFY= WJSQ_API_DOMAIN
			+ "identify/sendcode";
	
	public static final String WJSQ_CHECK_VERIFY= WJSQ_API_DOMAIN
			+ "identify/checkidentify";
	
	public static final String WJSQ_RESET_PWD= WJSQ_API_DOMAIN
			+ "login/dopassword";
	
	public static final String WJSQ_ZB_TICKET= WJSQ_PAGE_DOMAIN
			+ "ticket/zb-ticket-detial?pagetag=01-12&id=";
	
	public static final String WJSQ_USER_BASIC= WJSQ_API_DOMAIN
			+ "user/getuserbasic";
	
	public static final String WJSQ_SUBMIT_LIVE_ORDER= WJSQ_API_DOMAIN
			+ "live/order";
	
	public static final String WJSQ_SUBSCRIBE_LIST= WJSQ_API_DOMAIN
			+ "live/user-subscribe";
	
	public static final String WJSQ_MESSAGE_CENTER= WJSQ_API_DOMAIN
			+ "message/index";
	
	public static final String WJSQ_OFFICIAL_MSG= WJSQ_API_DOMAIN
			+ "message/officialmessage";
	
	public static final String WJSQ_READ_MESSAGE= WJSQ_API_DOMAIN
			+ "message/readmessage";
	
	public static final String WJSQ_USER_TICKET= WJSQ_API_DOMAIN
			+ "user/userticketlist";
	
	public static final String WJSQ_GET_OVOGROUPCHAT_LIST= WJSQ_API_DOMAIN
			+ "maker/groupchatlist";
	
	public static final String WJSQ_GET_OVO_LIST= WJSQ_API_DOMAIN
			+ "maker/list";
	
	public static final String WJSQ_GET_OVO_MEMBER_LIST= WJSQ_API_DOMAIN
			+ "maker/memberlist";
	public static final String WJSQ_GET_OVO_MEMBER_INDUSTRY_LIST= WJSQ_API_DOMAIN
			+ "maker/member-industry-list";
	
	public static final String WJSQ_GET_OVO_DETAIL= WJSQ_API_DOMAIN
			+ "maker/detail";
	
	public static final String WJSQ_GET_FRIEND_LIST= WJSQ_API_DOMAIN
			+ "userfriend/getlist";
	
	/**
	 * Used as a pair with WJSQ_OFFICIAL_MSG_PAGE_SUFFIX: prefix, then the user id, then the
	 * suffix, e.g. uid 7 gives ".../webapp/message/messages?uid=7&pagetag=06-02".
	 */
	public static final String WJSQ_OFFICIAL_MSG_PAGE= WJSQ_PAGE_DOMAIN
			+ "message/messages?uid=";
	
	/**
	 * Starts with "&" because it follows the uid value already placed after "?uid=".
	 */
	public static final String WJSQ_OFFICIAL_MSG_PAGE_SUFFIX = "&pagetag=06-02";
	
	public static final String WJSQ_ORDER_DETAIL= WJSQ_API_DOMAIN
			+ "order/deadline";
	
	public static final String WJSQ_ORDER_PAY= WJSQ_API_DOMAIN
			+ "order/pay";
	
	public static final String WJSQ_DELETE_TICKET= WJSQ_API_DOMAIN
			+ "userticket/delete";
	
	public static final String WJSQ_TICKET_DETAIL= WJSQ_API_DOMAIN
			+ "userticket/detail";
	
	public static final String WJSQ_VIDEO_DETAIL= WJSQ_PAGE_DOMAIN
			+ "vod/detail?pagetag=05-4&id=";
	
	/**
	 * WJSQ_VIDEO_LIST and WJSQ_VIDEO_PLAYBACK below hold the same string, ".../api/video/list", so
	 * they reach one endpoint.
	 */
	public static final String WJSQ_VIDEO_LIST= WJSQ_API_DOMAIN
			+ "video/list";
	
	public static final String WJSQ_VIDEO_TYPE_LIST= WJSQ_API_DOMAIN
			+ "video/typelist";
	
	public static final String WJSQ_VIDEO_PLAYBACK= WJSQ_API_DOMAIN
			+ "video/list";
	
	public static final String WJSQ_GET_USER_APPLY_LIST= WJSQ_API_DOMAIN
			+ "userapply/index";
	
	public static final String WJSQ_COMMEND_REPLY= WJSQ_API_DOMAIN
			+ "message/messagelist";
	
	public static final String WJSQ_REMIND_REPLY= WJSQ_API_DOMAIN
			+ "userapply/remindreply";
	
	public static final String WJSQ_ALTER_GROUP_CHAT= WJSQ_API_DOMAIN
			+ "groupchat/edit";
	
	public static final String WJSQ_GET_GROUP_CHAT= WJSQ_API_DOMAIN
			+ "groupchat/getgroupinfo";
	
	public static final String WJSQ_ADDORDEL_MEMBER= WJSQ_API_DOMAIN
			+ "groupchat/addordelmember";
	
	public static final String WJSQ_DELETE_GROUP_CHAT= WJSQ_API_DOMAIN
			+ "groupchat/deletegroup";
	
	public static final String WJSQ_GET_SCORE= WJSQ_API_DOMAIN
			+ "user/score";
	
	public static final String WJSQ_GET_SCORELOG_LIST = WJSQ_API_DOMAIN
			+ "user/scorelist";
	
	public static final String WJSQ_CREATE_GROUP_CHAT= WJSQ_API_DOMAIN
			+ "groupchat/create";
	
	/**
	 * Shares pagetag 01-13 with WJSQ_SCENE_TICKET but points at a different page path.
	 */
	public static final String WJSQ_NOT_TICKET= WJSQ_PAGE_DOMAIN
			+ "ticket/notticket?pagetag=01-13&id=";
	
	public static final String WJSQ_EDIT_USER= WJSQ_API_DOMAIN
			+ "user/update";
	
	public static final String WJSQ_FAVORITE_LIST= WJSQ_API_DOMAIN
			+ "user/favorite";
	
	/**
	 * Holds the same string as WJSQ_ACTIVITY_LIST below, both resolving to
	 * ".../api/activity/list".
	 */
	public static final String WJSQ_CHAT_ACTIVITY= WJSQ_API_DOMAIN
			+ "activity/list";
	
	public static final String WJSQ_RECOMMEND_USER= WJSQ_API_DOMAIN
			+ "user/recommendusers";
	
	public static final String WJSQ_SET_FAVORITE= WJSQ_API_DOMAIN
			+ "favorite/deal";
	
	public static final String WJSQ_GET_SET_REMARK= WJSQ_API_DOMAIN
			+ "userfriend/setremark";
	
	public static final String WJSQ_APPLY_BUSINESS_CHANCE= WJSQ_API_DOMAIN
			+ "userapply/store";

	public static final String WJSQ_GET_BUSINESS_CHANCE_LIST= WJSQ_API_DOMAIN
			+ "opportunity/list";
	
	public static final String WJSQ_GET_BUSINESS_CHANCE_DETAIL= WJSQ_API_DOMAIN
			+ "opportunity/detail";
	
	public static final String WJSQ_ACTIVITY_LIST= WJSQ_API_DOMAIN
			+ "activity/list";
	
	/**
	 * Page address like the others ending in "id=": the identifier must be appended, otherwise the
	 * query ends with an empty id.
	 */
	public static final String WJSQ_BUSINESS_GOVERMENT_DETAIL= WJSQ_PAGE_DOMAIN
			+ "business/goverment?pagetag=12-2&id=";
	
	public static final String WJSQ_ACTIVITY_DETAIL= WJSQ_PAGE_DOMAIN
			+ "activity/detail?pagetag=02-2&id=";
	
	public static final String WJSQ_ACTIVITY_REMIND = WJSQ_API_DOMAIN
			+ "message/activityremind";
	
	public static final String WJSQ_ACTIVITY_APPLY = WJSQ_API_DOMAIN
			+ "activity/applyactivity";
	
	public static final String WJSQ_ACTIVITY_SIGN = WJSQ_API_DOMAIN
			+ "activity/sign";
	
	public static final String WJSQ_ACTIVITY_CHECK_AND_APPLY = WJSQ_API_DOMAIN
			+ "activity/check-and-apply";
	
	/**
	 * Ends in "uid=" rather than "id=", so the value appended here is a user id.
	 */
	public static final String WJSQ_DOCKPOOL = WJSQ_PAGE_DOMAIN
			+ "activity/dockpool?pagetag=01-24&uid=";
	
	public static final String WJSQ_UPLOAD_ECARDINFO = WJSQ_API_DOMAIN
			+ "user/businesscard";

	public static final String WJSQ_GET_APPLY_ACTIVITY_LIST = WJSQ_API_DOMAIN
			+ "activity/user-apply";
	
	public static final String WJSQ_GET_VERSION = WJSQ_API_DOMAIN
			+ "version/new";
	
	public static final String WJSQ_FEED_BACK = WJSQ_API_DOMAIN
			+ "user/userfeedback";
	public static final String WJSQ_SUBMIT_ACTIVITY_TICKET_ORDER = WJSQ_API_DOMAIN
			+ "activity/apply-no-pay";
	public static final String WJSQ_ACTIVITY_TICKETS = WJSQ_API_DOMAIN
			+ "activity/tickets";
	
	public static final String WJSQ_GET_CARDINFO = WJSQ_API_DOMAIN
			+ "user/business-card-detail";
	
	public static final String WJSQ_APPLY_OVO = WJSQ_API_DOMAIN
			+ "maker/makermember";
	
	public static final String WJSQ_GET_MY_FOLLOW_ORGANIZER_LIST = WJSQ_API_DOMAIN
			+ "organizer/myfollow";
	public static final String WJSQ_FOLLOW_ORGANIZER = WJSQ_API_DOMAIN
			+ "organizer/follow";
	public static final String WJSQ_GET_ORGANIZER_DETAIL = WJSQ_API_DOMAIN
			+ "organizer/info";
	public static final String WJSQ_GET_ORGANIZER_ACT_LIST = WJSQ_API_DOMAIN
			+ "organizer/activitylist";
	/**
	 * Same path "activity/detail" as WJSQ_ACTIVITY_DETAIL, but under the API prefix instead of the
	 * page prefix, so the two differ only by /api/ versus /webapp/.
	 */
	public static final String WJSQ_ACTIVITY_GET_DETAIL = WJSQ_API_DOMAIN
			+ "activity/detail";

	public static final String WJSQ_OPPORTUNITY_PUBLIC = WJSQ_API_DOMAIN
			+ "opportunity/public";
	public static final String WJSQ_AD_LIST = WJSQ_API_DOMAIN + "ad/list";
	
}
