/*
 * Process-wide application object that holds the singleton instance and context, screen size, the
 * current user and its ids, the per-user database and question stores, and static activity lists
 * used to close groups of screens. onCreate sets the instance, initializes the share, crash, map,
 * HX, push and image-loader libraries, forces Simplified Chinese and registers with the WeChat
 * API. getInstance and getWXAPI return null until onCreate has run.
 */
package com.elvolio.wujiesq;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.util.DisplayMetrics;

import cn.sharesdk.framework.ShareSDK;

import com.baidu.mapapi.SDKInitializer;
import com.igexin.sdk.PushManager;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.elvolio.wujiesq.db.DbLibs;
import com.elvolio.wujiesq.hx.HXHelper;
import com.elvolio.wujiesq.db.QuestionStore;
import com.elvolio.wujiesq.v2.main.MainActivity;
import com.elvolio.wujiesq.pojo.UserInfor;
import com.elvolio.wujiesq.util.AsyncImageLoaderUtils;
import com.elvolio.wujiesq.util.Utils;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Locale;

public class WjsqApplication extends Application {
	public final String PREF_USERNAME = "username";
	public static String currentUserNick = "";
	public int height;
	public int width;
	public DbLibs g_dblib;
	public String username;
	/**
	 * "0" means no user; setUserInfor restores it when given null.
	 */
	public String uid = "0";
	// 与uid相同；token为当前用户的remember_token
	public String userId = "0";
	public String token;
	// 全局应用实例与上下文
	private static WjsqApplication instance;
	public static Context applicationContext;
	// 微信API
	private static IWXAPI mMsgApi;
	private UserInfor selfInfor;
	public static LinkedList<Activity> payActivityList = new LinkedList<Activity>();
	public static LinkedList<Activity> loginActivityList = new LinkedList<Activity>();
	/**
	 * Filled by addActivity and removeActivity and used by the finish helpers; finishing an
	 * activity does not remove it from this list.
	 */
	private static LinkedList<Activity> mActivityList = new LinkedList<Activity>();
	// 登录、报名等流程中的页面，流程完成时一起关闭
	public static List<Activity> activityList = new LinkedList<Activity>(), activities = activityList;
	/**
	 * Caches one QuestionStore per username; access goes through the synchronized
	 * getQuestionStore.
	 */
	private final Map<String, QuestionStore> stores = new HashMap<String, QuestionStore>();

	public static WjsqApplication getInstance() {
		return instance;
	}

	/**
	 * 生成用户数据库
	 */
	public DbLibs getDbLibs(String phone) {
		// Rebuilt when the stored prefix is non-null and differs from phone, so switching users
		// opens a new database; a null prefix keeps the existing one.
		if (g_dblib == null) {
			g_dblib = new DbLibs(getApplicationContext(), phone);
		} else if (g_dblib.getPrefix() != null
				&& !g_dblib.getPrefix().equals(phone)) {
			g_dblib = new DbLibs(getApplicationContext(), phone);
		}
		username = phone;
		return g_dblib;
	}

	/**
	 * 初始化自身登录或接口返回的用户信息
	 */
	public UserInfor getSelfUser() {
		// Loaded once and then cached; setUserInfor(null) clears it, so the next call loads it
		// again.
		if (selfInfor == null) {
			selfInfor = Utils.reflushUserInfor(instance);
		}
		return selfInfor;
	}

	public UserInfor getUserInfo() {
		return getSelfUser();
	}

	public UserInfor getUserInfor() {
		return getSelfUser();
	}

	public int getScreenWidth() {
		return width;
	}

	public int getScreenHeight() {
		return height;
	}

	/**
	 * 用户的本地问答/经纪人库，按用户名各一个
	 */
	public synchronized QuestionStore getQuestionStore(String username) {
		QuestionStore store = stores.get(username);
		// The first request for a username creates its store, and later requests return that same
		// object.
		if (store == null) {
			store = new QuestionStore(this, username);
			stores.put(username, store);
		}
		return store;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		applicationContext = this;
		instance = this;
		// 得到屏幕宽和高
		width = Utils.getScreenWidth(instance);
		height = Utils.getScreenHeight(instance);
		/**
		 * 初始化SDK
		 */
		ShareSDK.initSDK(this);
		//启动Crash全局捕获
		CrashHandler crashHandler = CrashHandler.getInstance();
		crashHandler.init(getApplicationContext());
		// 在使用SDK各组件之前初始化context信息，传入ApplicationContext
		SDKInitializer.initialize(this);
		//初始化环信
		HXHelper.getInstance().init(applicationContext);
		// 初始化本地数据库
		g_dblib = new DbLibs(getApplicationContext(), "100");
		// 初始化个推
		PushManager.getInstance().initialize(this);
		// 初始化AsyncImageLoaderUtils
		AsyncImageLoaderUtils.getInstance().configImageLoader(instance);
		
		/**
		 * 配置语言
		 */
		Configuration config = getResources().getConfiguration();// 获得设置对象
		DisplayMetrics dm = getResources().getDisplayMetrics();// 获得屏幕参数：主要是分辨率，像素等。
		// Forces Simplified Chinese whatever the device language is.
		config.locale = Locale.SIMPLIFIED_CHINESE; // 简体中文
		getResources().updateConfiguration(config, dm);

		mMsgApi = WXAPIFactory.createWXAPI(applicationContext, null);
		// 将该app注册到微信
		mMsgApi.registerApp("YOUR_WEIXIN_APP_ID");
	
	}
	
	public static IWXAPI getWXAPI(){
		return mMsgApi;
	}
	
	public void setUserInfor(UserInfor userInfor) {
		this.selfInfor = userInfor;
		if (userInfor != null) {
			// userId is kept equal to uid in both branches.
			uid = userInfor.getUid();
			token = userInfor.getRemember_token();
		} else {
			uid = "0";
			token = null;
		}
		userId = uid;
	}

	@Override
	public void onTerminate() {
		super.onTerminate();
	}
	
	public static void addActivity(Activity activity) {
		mActivityList.add(activity);
	}
	
	public static void removeActivity(Activity activity) {
		mActivityList.remove(activity);
	}
	
	/**
	 * 跳转回几个页面
	 * 
	 */
	@SuppressLint("NewApi")
	public static void finishActivities(int num) {
		// Finishes up to num activities from the end of the list; with num 2 and three entries the
		// last two close, and extra polls on an empty list return null and are skipped.
		for (int i = 0;i<num;i++) {
			Activity activity = mActivityList.pollLast();
			if (activity != null) {
				activity.finish();
			}
		}
	}
	
	/**
	 * 退出APP,杀死程序
	 * 
	 */
	public static void finishAllAndExit() {
		try {
			// The finally block ends the process even if finishing an activity throws.
			for (Activity activity : mActivityList) {
				if (activity != null) {
					activity.finish();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			MobclickAgent.onKillProcess(getInstance());
			android.os.Process.killProcess(android.os.Process.myPid());
			System.exit(1);
		}
	}
	
	/**
	 * 退出除MainActivity之外的所有Activity
	 * 
	 */
	public static void finishAllExceptMain() {
		try {
			for (Activity activity : mActivityList) {
				if (activity == null) 
					continue;
				// MainActivity instances stay open and all entries stay in the list.
				if (!(activity instanceof MainActivity)) {
					activity.finish();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	protected void attachBaseContext(Context base) {
		super.attachBaseContext(base);
	}
}
