/*
 * Holds shared string keys, message texts, regular expressions, table names and integer request
 * codes. Code that writes a value under one of these keys and code that reads it must use the same
 * constant. If a value has been persisted, changing it here leaves earlier entries under the old
 * string unreachable.
 */
package com.elvolio.wujiesq.util;

public class Constants {
	/**
	 * These first three are plain static, not final, so they can be reassigned at run time, unlike
	 * the rest.
	 */
	public static String BROADCAST_FINISH = "com.elvolio.broadcast.finish";
	public static String ACTIONBAR_FINISH = "com.elvolio.wujiesq.finish";
	public static String EXIT_LOGIN = "exit_login";
	public static final String MAIN_FINISH = "com.elvolio.wujiesq.main.finish";
	public static final String IS_FIRST_START = "is_first_start";

	// 登陆回调参数
	public class LoginResultCode {
		public static final int FOLLOW = 100; // 关注
		public static final int APPLIES_POOL = 101; // 活动
	}

	/**
	 * The key string is "type", not "uid", so it matches whatever reads or writes "type".
	 */
	public static final String FRIENDREMARK_UID = "type";
	public static final String FRIENDREMARK_TELEPHONESTRING = "telephonestring";
	public static final String FRIENDREMARK_DESCSELF = "descSelf";
	public static final String FRIENDREMARK_REMARK = "remark";
	public static final String FRIENDREMARK_TAG = "tag";
	public static final String INITIALLETTER = "initialletter";
	
	public static final String ISSETREMIND = "issetremind";
	// 可复用参数
	public static final String _ID = "id";// 可能是普通id 或者用户的id
	public static final String UID = "uid";
	public static final String SUBJECT = "subject";
	public static final String USERNAME = "username";
	public static final String NICKNAME = "nickname";
	public static final String REALNAME = "realname";
	public static final String GENDER = "gender";
	public static final String POSITION = "position";
	public static final String INDUSTRY = "industry";
	public static final String INDUSTRYSTR = "industryStr";
	public static final String INDUSTRYIDSTR = "industryIdStr";
	public static final String ZONE = "zone";
	public static final String QRCODE = "qrcode";
	public static final String QRCODE_URL = "qrcode_url";
	/**
	 * Exactly 11 digits starting with 1: "13800000000" matches, but a 10-digit or 12-digit string
	 * does not.
	 */
	public static final String PHONEL_REGEX = "^1\\d{10}$";
	/**
	 * Six to sixteen ASCII letters or digits, nothing else: "abc123" matches, "abc12" is too short
	 * and "abc_123" fails on the underscore.
	 */
	public static final String PWD_REGEX = "^[a-z0-9A-Z]{6,16}$";
	public static final String BEFORE_ACCOUNT = "beforeAccount";
	public static final String BEFORE_PWD = "before_pwd";
	public static final int AVATAR_SIZE = 300;
	public static final String AUTH_LOGIN_ID = "auth_login_id";
	public static final String AVATAR = "avatar";
	public static final String SIGN = "sign";

	/**
	 * The existing comments call this the unique field for parsing data and the next two flags for
	 * saving cards.
	 */
	public static final String EXIST_CARD = "exist_card";// 解析数据的唯一标志字段
	public static final String CARD_SAVED = "card_saved";//保存名片更新名片夹的标志
	public static final String CONTACT_COUNT = "contact_count";// 判断名片有没有保存handler的标志

	/**
	 * User-facing text, as with FAILED_TO_SERVER below, not a key.
	 */
	public static final String BIND_TO_MOBILE = "请先绑定手机号";

	/**
	 * The three code-type values are the strings passed on for binding, password reset and
	 * registration.
	 */
	public static final String BIND_CODE_TYPE = "outh_register";
	public static final String FORGET_CODE_TYPE = "forget_password";
	public static final String REGIST_CODE_TYPE = "register";

	// 保存在本地的标志
	public static final String IS_LOGIN = "isLogin";

	// 服务器返回结果
	public static final String FAILED_TO_SERVER = "访问服务器失败";

	public static final String IS_HUANXIN = "is_huanxin";

	public static final String MAKER_ID = "maker_id";
	// 本地名片字段
	public static final String CARD_NAME = "card_name";
	public static final String CARD_GENDER = "card_gender";
	public static final String CARD_INSTITUTION = "card_institution";
	public static final String CARD_JOB = "card_job";
	public static final String CARD_BUSINESS_CARD = "card_business_card";
	public static final String CARD_ADDRESS = "card_address";
	public static final String CARD_PHONE = "card_phone";
	public static final String CARD_FAX = "card_fax";
	public static final String CARD_EMAIL = "card_email";
	public static final String CARD_MOBILE = "card_mobile";
	public static final String CARD_ZONE = "card_zone";
	public static final String CARD_POSTCODE = "card_postCode";
	public static final String CARD_NEWCARDIMG = "card_newcardimg";// 第一次网络请求本地没有名片时，获取前后两张名片的纹理

	// 拍照相关
	public static final int PHOTO_REQUEST_TAKEPHOTO = 31;// 拍照
	public static final int PHOTO_REQUEST_GALLERY = 32;// 从相册中选择
	public static final int PHOTO_REQUEST_CUT = 33;// 结果

	public static final int PHOTO_REQUEST_TAKEPHOTO_WITHOUT_CUT = 34;// 拍照 不剪切
	public static final int PHOTO_REQUEST_GALLERY_WITHOUT_CUT = 35;// 相册 不剪切
	public static final int PHOTO_REQUEST_CARD_TAKEPHOTO = 36; // 名片 拍照

	public static final String REFLUSH_UI = "reflush_ui";
	public static final String REFLUSH_MYTICKET_UI = "reflush_myticket_ui";
	/**
	 * The dot-qualified strings here and below are separate from the short keys, so an action and
	 * a key never collide.
	 */
	public static final String NEWFRINEND_MSG_REFRESH = "com.elvolio.wujiesq.newfrinend_msg_refresh";

	/**
	 * Table names, separate from the column-style keys.
	 */
	public static final String TB_USERINFOR_NAME = "tb_userinfor";

	public static final String TB_FRIENDREMARK_NAME = "tb_friendremark";

	// 信任群的相关信息

	public static final String GROUP_IMAGE = "group_image"; 
	public static final String GROUP_TYPE = "group_type"; //是微群 还是活动群 还是 接单 群
	public static final String GROUP_NAME = "group_name";
	public static final String GROUP_DES = "group_des";
	
	public static final String GROUP_NUMBER = "group_number";
	 public static final String USERINFO_PREFIX = "pre_fix";
	 
	 public static final String GROUP_SENDTIME = "group_sendtime";
	 public static final String GROUP_UPDATE_AT = "group_update_at";
	 public static final String GROUP_CREATE_AT = "group_create_at";
	 public static final String GROUP_UID = "group_uid";
	 public static final String GROUP_ID = "group_id";
	 public static final String ACTIVITY_REMIND = "activity_remind";
	 public static final String GROUP_ACTIVTY_ID = "group_activty_id";
	 public static final String GROUP_OPPORTUNITY_ID = "group_opportunity_id";
	 /**
	  * The value spells "tb_group", whatever the constant's name.
	  */
	 public static final String TB_GROUP_NEME = "tb_group";
	 public static final String TB_GROUP_MEMBER = "tb_group_member";
	 
	 //点击链接刷新activity
	 public static final String RELOAD_WEBVIEW= "com.elvolio.wujiesq.reload.webview";
	 
	//群列表刷新
	 public static final String REFRESH_OVO_GROUP_LIST= "com.elvolio.wujiesq.refresh.ovogrouplist";
	 //活动类订单收藏 列表  更新
	public static final String UPDATE_LIST = "com.elvolio.wujiesq.update.list";
	 //结束群详情相关的activity
	 public static final String GROUPDETAIL_FINISH= "com.elvolio.wujiesq.groupdetail.finish";
	 
	 //保存搜索历史
	 public static final String KEYWORD_HISTORY= "keyword_history";
}
