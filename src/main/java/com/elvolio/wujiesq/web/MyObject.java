/*
 * Bridges JavaScript in a WebView page to native code: the @JavascriptInterface methods are the
 * ones page scripts can call once an instance is added to a WebView. Most of them log their
 * arguments and pack them into an android.os.Message. The Message's what field is one of the
 * request codes declared below, and extra values go in arg1 or obj. The Message is posted to the
 * Handler given to the constructor, so the work runs on that handler's thread rather than the
 * background thread WebView uses for bridge calls. When the Handler is null those calls are
 * dropped without notice, while opportunityDock may show a dialog itself and getLastVersion
 * returns a value straight to the script.
 */
package com.elvolio.wujiesq.web;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.alibaba.fastjson.JSONObject;
import com.elvolio.wujiesq.R;
import com.elvolio.wujiesq.util.CustomDialog;
import com.elvolio.wujiesq.util.Utils;
import com.elvolio.wujiesq.util.Zlog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Instances keep the WebView, Handler and Context passed to the constructor; showLargeImg is
 * static, so a single value is shared by every instance.
 */
public class MyObject {
	// 大图页面是否打开中，大图页关闭时清除
	public static boolean showLargeImg;
	/**
	 * JUMPTO_LOGIN and JUMPTO_SETTINGS are not message codes but the arg1 values goToSet sends
	 * with REQUEST_TYPE_JUMPTO_LOGIN_OR_SETTINGS.
	 */
	public static final int JUMPTO_LOGIN = 0;
	public static final int JUMPTO_SETTINGS = 1;
	public static final int USER_TYPE = 1;
	/**
	 * Codes from here on become Message.what values, and the receiving Handler can tell requests
	 * apart only by this number, so a new code must not reuse one already taken, including the
	 * literals 9020, 9022 and 8008 used further down.
	 */
	public static final int APPLY_OVO_SERVICE = 9000;// 申请成为OVO用户
	public static final int RELATION = 9001;// 选择关注领域
	public static final int SET_TITLE = 9002; //设置标题
	public static final int APPLY_ACTIVITY = 9003; //申请活动
	public static final int OPEN_ACTIVITY_TRAILER_LIST = 9004; //打开预告片列表
	public static final int INTENTION = 9005; //去意向页面
	public static final int SET_FAVOURITE = 9006; //设置收藏状态
	public static final int SHARE = 9007; //分享内容
	public static final int SET_SCREENING_TYPE = 9008; //机构申请的类型
	public static final int APPLY_INSTITUTION = 9009; //机构申请
	public static final int SHOW_USERINFO = 9010; //用户信息
	public static final int SHOW_USERINFO_LIST = 9011; //用户列表
	public static final int OPEN_WONDERFUL_ACTIVITY_LIST = 9012; //精彩活动列表
	public static final int OPEN_OVO_MAKER_LIST = 9013; //ovo导师列表
	public static final int OPEN_PROJECT_LIST = 9014; //项目案例列表
	public static final int PUBLISH_ACTIVITY = 9015; //发布活动
	public static final int CREATE_INSTITUTION_CODE = 9016; // 创建机构回执的二维码
	public static final int SET_COUNT=9017;
	public static final int REQUEST_TYPE_PUBLIC_ACTIVITY = 4001;
	public static final int REQUEST_TYPE_NEW_PROJECT = 4003;//发布项目
	public static final int REQUEST_TYPE_EDIT_PROJECT = 4004;//编辑项目
	public static final int REQUEST_TYPE_APPLY_ACTIVITY = 4006;
	public static final int REQUEST_TYPE_APPLY_GOBACK = 4007;
	public static final int REQUEST_TYPE_ASK_FOR_OPEN_TRAIN = 4008;
	public static final int REQUEST_TYPE_FINISH = 4009;
	public static final int REQUEST_TYPE_ADJUST_TIME = 4010;
	public static final int REQUEST_TYPE_OPEN_MAKER = 4011;
	public static final int REQUEST_TYPE_SET_EDIT_BUTTON = 4012;
	public static final int REQUEST_TYPE_ENTER_DETAILINFO = 5001;
	public static final int REQUEST_TYPE_COMMENT_SUCCESS = 5002;
	public static final int REQUEST_TYPE_ENTER_DETAILINFO_BY_UID = 5003;
	/**添加好友请求类型*/
	public static final int REQUEST_TYPE_ADD_CONTACT = 5000;

	public static final int REQUEST_TYPE_IS_FRIEND = 2001;
	public static final int REQUEST_TYPE_IS_STRANGE = 2002;
	public static final int REQUEST_TYPE_ADD_FRIEND = 2003;

	public static final int REQUEST_TYPE_SELECT_TIME_TYPE = 3000;
	
	/**查看地图*/
	public static final int REQUEST_TYPE_SHOW_LOCATION = 1600;
	/**存储店铺*/
	public static final int REQUEST_TYPE_SELECT_STORES = 1513;
	/**展示大图片*/
	public static final int REQUEST_TYPE_SHOW_BIG_IMAGE = 1507;
	/**关闭大图*/
	public static final int REQUEST_TYPE_CLOSE_BIGPHOTO = 7002;
	/**进入到wjtr页面*/
	public static final int SELECT_INTEREST_INTO_NEXT = 10000;
	
	public static final int REQUEST_TYPE_IS_LOCATION = 7003;
	public static final int REQUEST_TYPE_SET_RED=7005;
	
	private String citysJson; // 城市列表
	private final String CHAT_TYPE_GROUP_STRING = "group";
	/**
	 * Compared against the type argument of goToSet; only this exact value selects the settings
	 * target.
	 */
	private final String JUMPTO_SETTINGS_STRING = "set";
	public final static int REQUEST_TYPE_SAVE_IMAGE = 1502;        // 保存图片
	public final static int REQUEST_TYPE_PHONE = 1503;        // 拨打电话
	public final static int REQUEST_TYPE_LARGE_IMAGE = 8001;        // 大图
	public final static int REQUEST_TYPE_LOCATION_ADDRESS = 8002;        // 保存位置几点
	public final static int REQUEST_TYPE_EDIT_ACTIVITY = 7004;//编辑活动
	public final static int REQUEST_TYPE_OPEN_BIGPHOTO = 7001;//打开大图
	public final static int REQUEST_TYPE_END_ACTIVITY = 7006;//结束活动
	public final static int REQUEST_TYPE_GET_PROJECT_INFO = 11000;//项目案例详情
	public final static int REQUEST_TYPE_GET_AVTIVITY_INFO = 12000;//活动详情
	public final static int REQUEST_TYPE_GET_ROADSHOW_INFO = 13000;//路演详情
			
	public final static int REQUEST_TYPE_CHAT = 1505;        //进入对话页面
	public final static int REQUEST_TYPE_JUMPTO_LOGIN_OR_SETTINGS = 1506;  //跳转至登录或设置
	public final static int REQUEST_TYPE_SELECT_PROJECT_PHASE = 1509; //选择项目阶段
	public final static int REQUEST_TYPE_SELECT_IMAGE = 1510;        // 选择图片
	public final static int REQUEST_TYPE_SELECT_CITY = 1511;        // 选城市
	/**
	 * Posted by both goBack forms and by gobackReload; arg1 holds the parsed step, which is 0 for
	 * the no-argument forms.
	 */
	public final static int REQUEST_TYPE_GOBACK = 1512;        // 返回并刷新
	public final static int REQUEST_TYPE_SEARCH = 1514;        // 搜索
	
	public final static int REQUEST_TYPE_ACTIVITY_APPLY = 30001;	//报名活动
	public final static int REQUEST_TYPE_GOTO_GROUP_CHAT = 30002;	//打开活动聊天室
	public final static int REQUEST_TYPE_SET_LIVE_CHAT_HEIGHT = 30003; // 设置直播聊天室高度
	public final static int REQUEST_TYPE_HIDE_SHOW_CHAT = 30007; // 隐藏聊天室
	public final static int REQUEST_TYPE_BUY_TICKET = 30008; // 购票
	public final static int REQUEST_TYPE_GOTO_MORE_LIVE_LIST = 30004; //更多直播列表
	public final static int REQUEST_TYPE_GOTO_MORE_ACTIVITY_LIST = 30000; //更多活动列表
	public final static int REQUEST_TYPE_GOTO_USER_ACTIVITY_LIST = 30006; //用户活动列表
	
	public final static int REQUEST_TYPE_OPPORTUNITY_DOCK = 30005; //机会对接
	
	
	// 引用到html的类
	private WebView webView;
	// 上下文
	private Context context;
	// 接收各种消息
	private Handler mHandler = null;

	/**
	 * 构造MyObject实例。
	 * @param webView
	 * @param handler
	 * @param context
	 */
	public MyObject(WebView webView, Handler handler,Context context) {
		// The Handler may be null, in which case the methods that post messages only log; the
		// context is needed by opportunityDock's dialog and by getLastVersion.
		this.context = context;
		this.webView = webView;
		mHandler = handler;
	}

	/**
	 * 打开购票界面
	 * @param actTitle
	 * @param price
	 * @param ticketid
	 */
	@JavascriptInterface
	public void buyTicket(String actTitle, String price,
			String ticketid) {
		Zlog.ii("wjsq MyObject buyTicket actTitle:" + actTitle
				+ "price" + price + "ticketid" + ticketid);
		// The array order is title, price, ticket id, and a receiver reading by position depends
		// on that order and length.
		String[] strs = { actTitle, price, ticketid };
		if (mHandler != null) {
			mHandler.obtainMessage(REQUEST_TYPE_BUY_TICKET, 0, 0, strs).sendToTarget();
		}
	}
	
	/**
	 * 打开更多活动列表
	 * @param nowActivityId 当前活动编号
	 */
	@JavascriptInterface
	public void gotoMoreActivityList(String nowActivityId) {
		Zlog.ii("wjsq MyObject gotoMoreActivityList:" + nowActivityId);
		if (mHandler != null) {
			// The current activity id goes in obj as sent, null or empty included; no check is
			// made here.
			mHandler.obtainMessage(REQUEST_TYPE_GOTO_MORE_ACTIVITY_LIST, 0, 0,
					nowActivityId).sendToTarget();
		}
	}
	
	/**
	 * 虚拟活动报名
	 * @param activityId 活动编号
	 * @param ovoId ovo编号
	 * @param actName 活动名称
	 */
	@JavascriptInterface
	public void ActivityApply(String activityId, String ovoId,
			String actName) {
		Zlog.ii("wjsq MyObject ActivityApply:activityId--" + activityId
				+ ",ovoId--" + ovoId + ",actName--" + actName);
		// Nothing is sent for a null or empty activityId, and actName is only logged.
		// Concatenating with "" turns a null ovoId into the string "null", so slot 1 always holds
		// a String.
		if (mHandler != null && !TextUtils.isEmpty(activityId)) {
			String[] str = { activityId, ""+ovoId };
			mHandler.obtainMessage(REQUEST_TYPE_ACTIVITY_APPLY, 0, 0, str)
					.sendToTarget();
		}
	}
	
	
	/**
	 * 进入电台聊天室-查看群信息
	 */
	@JavascriptInterface
	public void GotoGroupChat(String jsondata) {
		Zlog.ii("wjsq MyObject GotoGroupChat:" + jsondata);
		// fastjson parses the page's JSON text; a key absent from the object reads as null through
		// getString.
		JSONObject json = JSONObject.parseObject(jsondata);
		String groupChatId = json.getString("chatid");
		String followflag = json.getString("followflag");
		String act_namei = json.getString("act_namei");
		// The list is built before the checks; its order chatid, followflag, act_namei is what the
		// receiver sees at indexes 0 to 2, and null entries are kept.
		List<String> list = new ArrayList<>();
		list.add(groupChatId);
		list.add(followflag);
		list.add(act_namei);
		// An empty or missing chatid suppresses the message, so followflag and act_namei alone
		// never trigger anything.
		if (mHandler != null && !TextUtils.isEmpty(groupChatId)) {
			mHandler.obtainMessage(REQUEST_TYPE_GOTO_GROUP_CHAT, 0, 0, list).sendToTarget();
		}
	}

	/**
	 * 设置直播聊天室高度
	 */
	@JavascriptInterface
	public void setLiveChatHeight(String height,String chatId) {
		Zlog.ii("wjsq MyObject setLiveChatHeight:" + height + " " + chatId);
		if (mHandler != null) {
			String[] str = { height, chatId };
			// This obtainMessage overload sets only what and obj, leaving arg1 and arg2 at 0;
			// height stays a string for the receiver to interpret.
			mHandler.obtainMessage(REQUEST_TYPE_SET_LIVE_CHAT_HEIGHT, str)
					.sendToTarget();
		}
	}

	/**
	 * 隐藏聊天室
	 */
	@JavascriptInterface
	public void hideChatRoom() {
		Zlog.ii("wjtr MyObject hideChatRoom:");
		if (mHandler != null) {
			// Posts the code alone, with obj null.
			mHandler.obtainMessage(REQUEST_TYPE_HIDE_SHOW_CHAT).sendToTarget();
		}
	}
	
	
	/**
	 * 进入更多直播页面
	 */
	@JavascriptInterface
	public void gotoMoreLiveList(String nowLiveId) {
		Zlog.ii("wjsq MyObject gotoMoreLiveList:" + nowLiveId);
		if (mHandler != null) {
			mHandler.obtainMessage(REQUEST_TYPE_GOTO_MORE_LIVE_LIST, 0, 0,
					nowLiveId).sendToTarget();
		}
	}

	@JavascriptInterface
	@SuppressLint("InlinedApi")
	public void opportunityDock(String jsondata) {
		Zlog.ii("wjsq MyObject opportunityDock:" + jsondata);
		// When applyFlag is "1" the request is refused locally with a modal notice and nothing is
		// posted; any other value, a missing flag included, forwards opportunityId provided it is
		// non-empty.
		JSONObject json = JSONObject.parseObject(jsondata);
      	String opportunityId = json.getString("opportunityId");
		String flag = json.getString("applyFlag");
		if ("1".equals(flag)) {
			try{
				// The dialog is built and shown with the stored context directly from this method;
				// any exception while doing so is logged and swallowed, so the page receives no
				// error.
				CustomDialog.Builder builder = new CustomDialog.Builder(context,5);
				builder.setTitle("提示");
				builder.setMessage("申请对接24小时后才能再次申请！");
				builder.setNegativeButton(R.string.ok,
						new DialogInterface.OnClickListener() {
					
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
				builder.setCancelable(false);
				builder.create().show();
			}catch(Exception e){
				Zlog.ii("opportunityDock Exception" + e.getMessage());
			}
		} else {
			if (mHandler != null && !TextUtils.isEmpty(opportunityId)) {
				mHandler.obtainMessage(REQUEST_TYPE_OPPORTUNITY_DOCK, 0, 0,
						opportunityId).sendToTarget();
			}
		}
	}
	
	
	/**
	 * 主办方活动列表或用户详情
	 */
	@JavascriptInterface
	public void gotoActivityList(String organizerId,String is_organizer) {
		Zlog.ii("wjsq MyObject gotoActivityList:" + organizerId +",is_organizer"
				+is_organizer);
		// organizerId must be non-empty and not "0". Then is_organizer "1" opens the user activity
		// list, any other non-empty value opens the user detail by uid, and an empty or null
		// is_organizer sends nothing. Example: ("42","1") posts 30006, ("42","0") posts 5003, and
		// ("0","1") posts nothing.
		if (mHandler != null && !TextUtils.isEmpty(organizerId) && !"0".equals(organizerId)) {
			if(!TextUtils.isEmpty(is_organizer)){
			if("1".equals(is_organizer)){
			mHandler.obtainMessage(REQUEST_TYPE_GOTO_USER_ACTIVITY_LIST, 0, 0,
					organizerId).sendToTarget();
			}else {
				mHandler.obtainMessage(REQUEST_TYPE_ENTER_DETAILINFO_BY_UID, 0, 0,
						organizerId).sendToTarget();
			}
			}
		}
	}
	
	
	/**
	 * 拿到位置几点
	 * 
	 * @param address
	 */
	@JavascriptInterface
	public void locationAddress(String address) {
		Zlog.ii("wjtr MyObject locationAddress:" + address);
		// Null or empty addresses are dropped.
		if (mHandler != null && !TextUtils.isEmpty(address)) {
			mHandler.obtainMessage(REQUEST_TYPE_LOCATION_ADDRESS, 0, 0, address)
					.sendToTarget();
		}
	}

	/**
	 * 添加好友
	 * 
	 * @param username
	 * @param reason
	 */
	@JavascriptInterface
	public void addContact(String username,String reason) {
		Zlog.ii("wjtr MyObject addContact:" + username + reason);
		// A null reason is replaced by an empty string; username is passed as given, null
		// included.
		String[] str = { username, reason == null ? "" : reason + "" };
		if (mHandler != null) {
			mHandler.obtainMessage(REQUEST_TYPE_ADD_CONTACT, 0, 0, str)
					.sendToTarget();
		}
	}

	/**
	 * 选择兴趣后进入下一步
	 */
	@JavascriptInterface
	public void gowjtr() {
		if (mHandler != null) {
			// sendEmptyMessage posts only the code, with no arguments.
			mHandler.sendEmptyMessage(SELECT_INTEREST_INTO_NEXT);
		}
	}

	/**
	 * 根据关键字标签搜索
	 * 
	 * @param keyword
	 */
	@JavascriptInterface
	public void favorSearch(String keyword) {
		Zlog.i("wjtr", "wjtr MyObject favorSearch keyword="
				+ keyword);
		if (mHandler != null) {
			// keyword is forwarded unchecked, so null or empty keywords reach the receiver.
			mHandler.obtainMessage(REQUEST_TYPE_SEARCH, 0, 0, keyword)
					.sendToTarget();
		}
	}

	/**
	 * 用户需要重新登录
	 */
	@JavascriptInterface
	public void userReLogin() {
		
	}

	@JavascriptInterface
	public void showLocation() {
		Zlog.i("wjtr", "wjtr MyObject 989");
		if (mHandler != null) {
			mHandler.obtainMessage(REQUEST_TYPE_SHOW_LOCATION, 0, 0, null)
					.sendToTarget();
		}
	}

	@JavascriptInterface
	public void storesInfo(String param) {
		Zlog.i("wjtr", "wjtr MyObject storesInfo param=" + param);
		if (mHandler != null) {
			// param is forwarded as raw text and is not parsed here.
			mHandler.obtainMessage(REQUEST_TYPE_SELECT_STORES, 0, 0, param)
					.sendToTarget();
		}
	}
	
	@JavascriptInterface
	public void showImg(int imgIndex,String[] imgArr){
		Zlog.i("wjtr", "wjtr MyObject showImg imgIndex="+imgIndex + "imgArr="+imgArr );
		// This requires a non-empty array and a handler. The index is clamped into range and sent
		// in arg1 with the array in obj: with three images, -1 becomes 0 and 5 becomes 2, so the
		// receiver gets a valid index into imgArr.
		if(imgArr!=null&&imgArr.length>0 && mHandler != null){
			if(imgIndex < 0){
				imgIndex = 0;
			}else if(imgIndex >= imgArr.length){
				imgIndex = imgArr.length -1;
			}
			mHandler.obtainMessage(REQUEST_TYPE_SHOW_BIG_IMAGE, imgIndex, 0, imgArr).sendToTarget();
		}
	}
	
	
	@JavascriptInterface
	public String getLastVersion(){
		Zlog.i("wjtr", "wjtr MyObject getLastVersion");
		// Unlike the other bridge methods this one answers synchronously: the version name goes
		// back to the calling script as the return value, or null when no context was given.
		if(context != null){
			Zlog.i("wjtr", "wjtr MyObject getLastVersion="+Utils.getVersionName(context));
			return Utils.getVersionName(context);
		}else{
			return null;
		}
	}

	/**
	 * 添加好友
	 * 
	 * @param username
	 */
	@JavascriptInterface
	public void addFriend(String username) {
		Zlog.i("wjtr", "wjtr MyObject addFriend username="
				+ username);
		// A null username is dropped here, but an empty string is still forwarded.
		if (username != null && mHandler != null) {
			mHandler.obtainMessage(REQUEST_TYPE_ADD_FRIEND, 0, 0, username)
					.sendToTarget();
		}
	}
	
	@JavascriptInterface
	public void goToSet(String type) {
		Zlog.i("wjtr", "wjtr MyObject goToSet type="
				+ type);
		// The target defaults to login: only the exact string "set" switches arg1 to
		// JUMPTO_SETTINGS (1), while null, "" or any other value gives JUMPTO_LOGIN (0). equals is
		// called on the constant, so a null type cannot throw.
		int jumpto = JUMPTO_LOGIN;
		if (JUMPTO_SETTINGS_STRING.equals(type)) {
			jumpto = JUMPTO_SETTINGS;
		}
		if (mHandler != null) {
			mHandler.obtainMessage(REQUEST_TYPE_JUMPTO_LOGIN_OR_SETTINGS,
					jumpto, 0, null).sendToTarget();
		}
	}
	
	@JavascriptInterface
	public void uploadPhoto(){
		Zlog.i("wjtr", "wjtr uploadPhoto uploadPhoto");
		if (mHandler != null) {
			mHandler.obtainMessage(REQUEST_TYPE_SELECT_IMAGE,
					0, 0, null).sendToTarget();
		}
	}
	
	@JavascriptInterface
	public void selectCity(String type){
		Zlog.i("wjtr", "wjtr selectCity type:"+type);
		if (mHandler != null) {
			// type is forwarded unchanged in obj.
			mHandler.obtainMessage(REQUEST_TYPE_SELECT_CITY,
					0, 0, type).sendToTarget();
		}
	}
	
	@JavascriptInterface
	public void goBack(){
		if (mHandler != null) {
			// A plain back request with arg1 0 and obj null, the same message the two-argument
			// goBack produces for goBack("", null).
			mHandler.obtainMessage(REQUEST_TYPE_GOBACK,
					0, 0, null).sendToTarget();
		}
	}
	@JavascriptInterface
	public void gobackReload(){
		// Posts the same message as goBack(); no separate reload flag is sent.
		goBack();
	}
	
	/**
	 * 时间类型，历史还是flag
	 * @param pama
	 */
	@JavascriptInterface
	public void timetype(String pama){
		Zlog.i("wjtr", "MyObject timetype pama:" + pama);
		if(mHandler != null){
			mHandler.obtainMessage(REQUEST_TYPE_SELECT_TIME_TYPE, 0, 0, pama).sendToTarget();
		}
	}
	
	/**
	 * 需求发布
	 */
	@JavascriptInterface
	public void publicActivity(){
		Zlog.i("wjtr", "MyObject publicActivity");
		if(null != mHandler){
			// Carries no payload; only the code 4001 tells the receiver what was asked.
			mHandler.obtainMessage(REQUEST_TYPE_PUBLIC_ACTIVITY,0,0,null).sendToTarget();
		}
	}
	
	/**
	 * 编辑项目
	 */
	
	@JavascriptInterface
	public void editProject(String type,String data){
		Zlog.i("wjtr", "MyObject editProject type = "+type);
		if(null != mHandler){
			// Both editProject overloads post REQUEST_TYPE_EDIT_PROJECT with a map keyed type and
			// data. This one has no memberId key, so a receiver can tell the two apart with
			// containsKey("memberId").
			Map<String,String> map = new HashMap<>();
			map.put("type", type);
			map.put("data", data);
			mHandler.obtainMessage(REQUEST_TYPE_EDIT_PROJECT,0,0,map).sendToTarget();
		}
	}
	@JavascriptInterface
	public void editProject(String type,String data,String memberId){
		Zlog.i("wjtr", "MyObject editProjectMember memberId = "+memberId);
		if(null != mHandler){
			// Adds memberId to the same keys; a null memberId is stored as a null value under that
			// key, since HashMap allows it.
			Map<String,String> map = new HashMap<>();
			map.put("type", type);
			map.put("data", data);
			map.put("memberId", memberId);
			mHandler.obtainMessage(REQUEST_TYPE_EDIT_PROJECT,0,0,map).sendToTarget();
		}
	}
	/**
	 * 发布项目
	 */
	@JavascriptInterface
	public void publishProject(){
		Zlog.i("wjtr", "MyObject publishProject");
		if(null != mHandler){
			mHandler.obtainMessage(REQUEST_TYPE_NEW_PROJECT,0,0,null).sendToTarget();
		}
	}
	
	
	@JavascriptInterface
	public void showUserDetail(String userName){
		Zlog.i("wjtr", "MyObject showUserDetail:"+userName);
		if(null != mHandler){
			// userName is forwarded unchecked, null included.
			mHandler.obtainMessage(REQUEST_TYPE_ENTER_DETAILINFO,0,0,userName).sendToTarget();
		}
	}
	
	/**
	 * 活动报名
	 */
	@JavascriptInterface
	public void applyActivity(String activityId){
		Zlog.i("wjtr", "wjtr MyObject applyActivity activityId="+activityId);
		if(null != mHandler){
			// The one-argument form posts REQUEST_TYPE_APPLY_ACTIVITY (4006) with the bare id. The
			// four-argument applyActivity posts APPLY_ACTIVITY (9003) with a map, so the two reach
			// different receiver cases.
			mHandler.obtainMessage(REQUEST_TYPE_APPLY_ACTIVITY,0,0,activityId).sendToTarget();
		}
	}

	@JavascriptInterface
	public void goBack(String step,String refresh){
		Zlog.i("wjtr", "wjtr MyObject goBack step="+step+ "; refresh="+refresh);
		if (mHandler != null) {
			// step is parsed into arg1: null or empty gives 0 and "2" gives 2. Text that is not an
			// integer makes Integer.parseInt throw NumberFormatException before any message is
			// sent. refresh goes in obj unchanged.
			int stepnum = 0;
			if(!TextUtils.isEmpty(step)){
				stepnum = Integer.parseInt(step);
			}
			mHandler.obtainMessage(REQUEST_TYPE_GOBACK,
					stepnum, 0, refresh).sendToTarget();
		}
	}

	/**
	 * 关闭活动报名页面
	 */
	@JavascriptInterface
	public void finish(){
		Zlog.i("wjtr", "wjtr MyObject finish");
		if (mHandler != null) {
			mHandler.obtainMessage(REQUEST_TYPE_FINISH, 0, 0, null).sendToTarget();
		}
	}
	
	@JavascriptInterface
	public void setEditButton(boolean show){
		Zlog.i("wjtr", "wjtr MyObject setEditButton");
		if (mHandler != null) {
			// The boolean is autoboxed into obj as a Boolean, not sent in arg1.
			mHandler.obtainMessage(REQUEST_TYPE_SET_EDIT_BUTTON, 0, 0, show).sendToTarget();
		}
	}
	
	@JavascriptInterface
	public void commentSuccess(){
		Zlog.i("wjtr", "wjtr MyObject commentSuccess");
		if (mHandler != null) {
			mHandler.obtainMessage(REQUEST_TYPE_COMMENT_SUCCESS, 0, 0, null).sendToTarget();
		}
	}
	@JavascriptInterface
	public void isLoaction(int number){
		Zlog.i("wjtr", "wjtr MyObject isLoaction");
		if (mHandler != null) {
			// number travels boxed as an Integer in obj, while arg1 stays 0.
			mHandler.obtainMessage(REQUEST_TYPE_IS_LOCATION, 0, 0, number).sendToTarget();
		}
	}
	
	
	/**
	 * 加红点的接口
	 *
	 * @param data
	 */
	@JavascriptInterface
	public void setRed(boolean data) {
		Zlog.i("wjtr", "wjtr MyObject setRed, data:" + data);
		if (mHandler != null) {
			// The flag goes in obj as a boxed Boolean, as in setEditButton.
			mHandler.obtainMessage(REQUEST_TYPE_SET_RED, 0, 0, data).sendToTarget();
		}
	}
	
	@JavascriptInterface
	public void applyOvoService(String type) {
		Zlog.i("wjtr", "wjsq MyObject applyOvoService, type:" + type);
		if (mHandler != null) {
			mHandler.obtainMessage(APPLY_OVO_SERVICE, 0, 0, type).sendToTarget();
		}
	}
	
	@JavascriptInterface
	public void relation(String subjects) {
		Zlog.i("wjtr", "wjsq MyObject relation, subjects:" + subjects);
		if (mHandler != null) {
			mHandler.obtainMessage(RELATION, 0, 0, subjects).sendToTarget();
		}
	}
	
	@JavascriptInterface
	public void setPageTitle(String title) {
		Zlog.i("wjtr", "wjsq MyObject setPageTitle title=" + title);
		if (mHandler != null) {
			// The title goes in obj; null or empty titles are not filtered.
			mHandler.obtainMessage(SET_TITLE, 0, 0, title).sendToTarget();
		}
	}
	
	@JavascriptInterface
	public void applyActivity(String id, String subject, 
							  String time, String data) {
		Zlog.i("wjtr", "wjsq MyObject applyActivity id=" + id +
				",subject=" + subject + ",time=" + time +
				",data=" + data);
		if (mHandler != null) {
			// The map is keyed id, subject, time and data, and null arguments are kept as null
			// values.
			Map<String,String> map = new HashMap<>();
			map.put("id", id);
			map.put("subject", subject);
			map.put("time", time);
			map.put("data", data);
			mHandler.obtainMessage(APPLY_ACTIVITY, 0, 0, map).sendToTarget();
		}
	}
	
	@JavascriptInterface
	public void openActivityTrailerList() {
		Zlog.i("wjtr", "wjsq MyObject openActivityTrailerList");
		if (mHandler != null) {
			// obj is the Integer 0 rather than null.
			mHandler.obtainMessage(OPEN_ACTIVITY_TRAILER_LIST, 0, 0, 0).sendToTarget();
		}
	}
	
	@JavascriptInterface
	public void intention(String type, String data) {
		Zlog.i("wjtr", "wjsq MyObject intention type:" + type
				+ ",data:" + data);
		if (mHandler != null) {
			// The map is keyed type and data, the same shape as the two-argument editProject but
			// under the INTENTION code.
			Map<String,String> map = new HashMap<>();
			map.put("type", type);
			map.put("data", data);
			mHandler.obtainMessage(INTENTION, 0, 0, map).sendToTarget();
		}
	}
	
	@JavascriptInterface
	public void setFavourite(String state) {
		Zlog.i("wjtr", "wjsq MyObject setFavourite state" + state);
		if (mHandler != null) {
			// state stays a string; it is not converted to a boolean here.
			mHandler.obtainMessage(SET_FAVOURITE, 0, 0, state).sendToTarget();
		}
	}
	
	@JavascriptInterface
	public void share(String data) {
		Zlog.i("wjtr", "wjsq MyObject share" + data);
		if (mHandler != null) {
			// data is passed through as the page supplied it and is not parsed here.
			mHandler.obtainMessage(SHARE, 0, 0, data).sendToTarget();
		}
	}
	@JavascriptInterface
	public void setScreeningType(String type) {
		Zlog.i("wjtr", "wjsq setScreeningType type" + type);
		if (mHandler != null) {
			mHandler.obtainMessage(SET_SCREENING_TYPE, 0, 0, type).sendToTarget();
		}
	}
	
	@JavascriptInterface
	public void applyInstitution() {
		Zlog.i("wjtr", "wjsq applyInstitution");
		if (mHandler != null) {
			mHandler.obtainMessage(APPLY_INSTITUTION, 0, 0, null).sendToTarget();
		}
	}
	
	@JavascriptInterface
	public void showUserinfo(String uid) {
		Zlog.i("wjtr", "wjsq showUserinfo: uid=" + uid);
		if (mHandler != null) {
			mHandler.obtainMessage(SHOW_USERINFO, 0, 0, uid).sendToTarget();
		}
	}
	
	@JavascriptInterface
	public void showUserinfolist(String type, String id,
							  String num) {
		Zlog.i("wjtr", "wjsq showUserinfolist: type=" + type +
				",id=" + id + ",num=" + num);
		if (mHandler != null) {
			// The map is keyed type, id and num, all strings; num is not converted to a number
			// here.
			Map<String,String> map = new HashMap<>();
			map.put("type", type);
			map.put("id", id);
			map.put("num", num);
			mHandler.obtainMessage(SHOW_USERINFO_LIST, 0, 0, map).sendToTarget();
		}
	}
	
	@JavascriptInterface
	public void openWonderfulActivityList() {
		Zlog.i("wjtr", "wjsq openWonderfulActivityList");
		if (mHandler != null) {
			mHandler.obtainMessage(OPEN_WONDERFUL_ACTIVITY_LIST, 0, 0, null).sendToTarget();
		}
	}
	
	@JavascriptInterface
	public void openOvoMakerList() {
		Zlog.i("wjtr", "wjsq openOvoMakerList");
		if (mHandler != null) {
			mHandler.obtainMessage(OPEN_OVO_MAKER_LIST, 0, 0, null).sendToTarget();
		}
	}
	@JavascriptInterface
	public void openProjectList() {
		Zlog.i("wjtr", "wjsq openProjectList");
		if (mHandler != null) {
			mHandler.obtainMessage(OPEN_PROJECT_LIST, 0, 0, null).sendToTarget();
		}
	}
	@JavascriptInterface
	public void publishActivity() {
		Zlog.i("wjtr", "wjsq publishActivity");
		if (mHandler != null) {
			mHandler.obtainMessage(PUBLISH_ACTIVITY, 0, 0, null).sendToTarget();
		}
	}
	
	@JavascriptInterface
	public void createInstitutionCode(String code) {
		Zlog.i("wjtr", "wjsq createInstitutionCode, code=" + code);
		if (mHandler != null) {
			// code is forwarded unchanged in obj.
			mHandler.obtainMessage(CREATE_INSTITUTION_CODE, 0, 0, code).sendToTarget();
		}
	}


	/**
	 * 设置页面的关注数/粉丝数接口
	 * @param count
	 */
	@JavascriptInterface
	public void setCount(String count){
		Zlog.i("wjtr", "wjtr MyObject setCount"+count);
		if (mHandler != null) {
			// count stays the page's string and is not parsed as a number.
			mHandler.obtainMessage(SET_COUNT, 0, 0, count).sendToTarget();
		}
	}
	
	/**
	 * 直播页：开始播放直播（9022）
	 */
	@JavascriptInterface
	public void playLive(String url, String height, String liveTitle, String liveId, String unit, String num) {
		Zlog.i("wjtr", "wjsq MyObject playLive liveId=" + liveId);
		if (mHandler != null) {
			// Posts the literal code 9022 named in the Javadoc rather than a named constant. The
			// map holds url, height, liveTitle, liveId, unit and num, and only liveId is logged.
			Map<String, String> map = new HashMap<>();
			map.put("url", url);
			map.put("height", height);
			map.put("liveTitle", liveTitle);
			map.put("liveId", liveId);
			map.put("unit", unit);
			map.put("num", num);
			mHandler.obtainMessage(9022, 0, 0, map).sendToTarget();
		}
	}

	/**
	 * 直播页：打赏、送花（9020）
	 */
	@JavascriptInterface
	public void reward(String id, String type) {
		Zlog.i("wjtr", "wjsq MyObject reward id=" + id + ",type=" + type);
		if (mHandler != null) {
			// Uses the literal code 9020 with a map keyed id and type.
			Map<String, String> map = new HashMap<>();
			map.put("id", id);
			map.put("type", type);
			mHandler.obtainMessage(9020, 0, 0, map).sendToTarget();
		}
	}

	/**
	 * 跳转到发布（8008）
	 */
	@JavascriptInterface
	public void publish(String id, String type, String isText) {
		Zlog.i("wjtr", "wjsq MyObject publish id=" + id + ",type=" + type);
		if (mHandler != null) {
			// Uses the literal code 8008 with a map keyed id, type and isText; isText stays a
			// string, not a boolean, and is not logged.
			Map<String, String> map = new HashMap<>();
			map.put("id", id);
			map.put("type", type);
			map.put("isText", isText);
			mHandler.obtainMessage(8008, 0, 0, map).sendToTarget();
		}
	}
}
