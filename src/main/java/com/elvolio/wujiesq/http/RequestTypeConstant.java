/*
 * Gathers the integer type codes that tag each kind of server request, one per call such as login,
 * activity lists, group chats, tickets, live shows and messages, plus two return types (1000,
 * 1001) and the server's success marker. Codes fall into loose numeric bands (1xxx, 2xxx, 3001,
 * 4200, 5xxx, 6xxx, 7000–7001, 8001) but are not listed in order, so a new code must be checked
 * against the whole class; as it stands no two int constants share a value. The success marker is
 * the String "0", not an int, so it must be compared with equals. Version lookup has two separate
 * codes, 2022 and 8001.
 */
package com.elvolio.wujiesq.http;

/**
 * 功能：请求数据时的type类型
 */
public class RequestTypeConstant {
    /**
     * 登录结果
     */
    public static final int REQUEST_TYPE_LOGIN = 2000;
    /**
     * 2001 sits beside the plain login code 2000 and belongs to the 2000–2004 run of login and
     * account codes.
     */
    public static final int REQUEST_TYPE_AUTH_LOGIN = 2001;
    /**
     * 发送验证码
     */
    public static final int REQUEST_TYPE_VERIFY_CODE = 2002;
    /**
     * 校验验证码
     */
    public static final int REQUEST_TYPE_CHECK_VERIFY = 2003;
    // 修改密码
    public static final int REQUEST_TYPE_REVISE_PWD = 2004;
    /**
     * 活动列表
     */
    public static final int REQUEST_TYPE_ACT_LIST = 2100;
    /**
     * 用户名校验
     */
    public static final int REQUEST_TYPE_USERNAME_EXIST = 2010;
    /**
     * 用户注册
     */
    public static final int REQUEST_TYPE_REGIST = 2011;
    // 报名欧聊群
    public static final int REQUEST_TYPE_APPLY_OVO = 2009;
    /**
     * 欧聊群列表
     */
    public static final int REQUEST_TYPE_GET_OVO_LIST = 2005;
    /**
     * 城市列表
     */
    public static final int REQUEST_TYPE_CITY_LIST = 2006;
    /**
     * 行业数据
     */
    public static final int REQUEST_TYPE_INDUSTRY_DATA = 2007;
    /**
     * 获取欧聊群详情
     */
    public static final int REQUEST_TYPE_GET_OVO_DETAIL = 2008;
    // 获取活动备忘录
    public static final int REQUEST_TYPE_GET_ACTIVITY_REMIND = 6003;
    /**
     * 用户昵称校验
     */
    public static final int REQUEST_NICKNAME_EXIST = 2026;
    /**
     * 设置收藏
     */
    public static final int REQUEST_SET_FAVORITE = 2027;
    /**
     * 获取欧聊群聊列表
     */
    public static final int REQUEST_TYPE_GET_OVOGROUPCHAT_LIST = 5001;
    /**
     * 获取欧聊群详情会员列表 行业分布
     */
    public static final int REQUEST_TYPE_GET_OVO_MEMBER_INDUSTRY_LIST = 5020;
    /**
     * 获取欧聊群会员列表
     */
    public static final int REQUEST_TYPE_GET_OVO_MEMBER_LIST = 5002;
    /**
     * 获取用户积分
     */
    public static final int REQUEST_TYPE_GET_SCORE = 5003;
    /**
     * 获取积分变更日志
     */
    public static final int REQUEST_TYPE_GET_SCORELOG_LIST = 5004;
    /**
     * 视频类型列表
     */
    public static final int REQUEST_TYPE_GET_VIDEO_TYPE_LIST = 5005;
    /**
     * 视频列表
     */
    public static final int REQUEST_TYPE_GET_VIDEO_LIST = 5006;
    /**
     * 广告列表
     */
    public static final int REQUEST_TYPE_GET_AD_LIST = 5007;
    /**
     * 获取用户详情
     */
    public static final int REQUEST_TYPE_GET_USER_DETAIL = 5008;
    /**
     * 获取用户简要信息
     */
    public static final int REQUEST_TYPE_GET_USER_BASIC = 5009;
    /**
     * 常用联系人接口
     */
    public static final int REQUEST_TYPE_GET_RECOMMEND_USER = 5010;
    /**
     * 5011 to 5013 cover creating, altering and fetching a group chat, filling the gap between
     * 5010 and 5014 in the 5001–5020 band.
     */
    public static final int REQUEST_TYPE_CREATE_GROUP_CHAT = 5011;
    public static final int REQUEST_TYPE_ALTER_GROUP_CHAT = 5012;
    public static final int REQUEST_TYPE_GET_GROUP_CHAT = 5013;

    /**获取好友列表*/
    public static final int REQUEST_TYPE_GET_FRIEND_LIST = 5014;
    /**删除群组*/
    public static final int REQUEST_TYPE_DELETE_GROUP = 5015;
    /**添加或删除群成员*/
    public static final int REQUEST_TYPE_ADDORDEL_MEMEBER = 5016;
    /**退出群组*/
    public static final int REQUEST_TYPE_EXIT_GROUP = 5017;
    /**
     * 备注和标签
     */
    public static final int REQUEST_TYPE_SET_REMARK = 5018;
    /**
     * 获取报名活动列表
     */
    public static final int REQUEST_TYPE_APPLY_ACTIVITY_LIST = 5019;

    //我关注的主办方列表
    public static final int REQUEST_TYPE_GET_MY_FOLLOW_ORGANIZER_LIST = 5100;
    //关注主办方
    public static final int REQUEST_TYPE_FOLLOW_ORGANIZER = 5101;
    //主办方活动列表
    public static final int REQUEST_TYPE_GET_ORGANIZER_ACT_LIST = 5102;
    //商机列表
    public static final int REQUEST_TYPE_GET_BUSINESS_CHANCE_LIST = 5103;
    //获取主办方详情
    public static final int REQUEST_TYPE_GET_ORGANIZER_DETAIL = 5104;
    //获取商机详情
    public static final int REQUEST_TYPE_GET_BUSINESS_CHANCE_DETAIL = 5105;
    //商机申请
    public static final int REQUEST_TYPE_APPLY_BUSINESS_CHANCE = 5106;
    //我的收藏列表
    public static final int REQUEST_TYPE_GET_FAVORITE_LIST = 5107;
    //申请列表
    public static final int REQUEST_TYPE_GET_USER_APPLY_LIST = 5108;
    //商务回复
    public static final int REQUEST_TYPE_REMIND_REPLY = 5109;
    //收藏处理
    public static final int REQUEST_TYPE_FAVORITE_DEAL = 5110;


    //卡券列表
    public static final int REQUEST_TYPE_GET_MY_TICKET = 2013;
    /**
     * 直播
     */
    public static final int REQUEST_TYPE_TODAY_LIVE = 1211;
    /**
     * 订阅列表
     */
    public static final int REQUEST_TYPE_GET_SUBSCRIBE_LIST = 4200;
    /**
     * 获取未读消息
     */
    public static final int REQUEST_TYPE_NOREAD_MSG = 2017;
    //获取直播预约
    public static final int REQUEST_TYPE_GET_LIVE_REMIND = 6004;
    /**
     * 2014 pairs with the ticket list at 2013 and deletion at 2016; logout takes 2015 between
     * them, so the ticket codes are not contiguous.
     */
    public static final int REQUEST_TYPE_GET_TICKET_DETAIL = 2014;
    /**
     * 退出登录
     */
    public static final int REQUEST_TYPE_LOGIN_OUT = 2015;
    public static final int REQUEST_TYPE_DELETE_TICKET = 2016;
    /**
     * 上传会员充值卡信息
     */
    public static final int REQUEST_TYPE_UPLOAD_ECARDINFO = 2018;
    /**
     * 直播列表
     */
    public static final int REQUEST_TYPE_GET_LIVE_LIST = 1212;
    /**
     * 2019 and 2020 are video playback and live info codes in the 2xxx band, while the live list
     * and subscription codes sit at 1211 to 1213.
     */
    public static final int REQUEST_TYPE_GET_VIDEO_PLAYBACK = 2019;
    public static final int REQUEST_TYPE_GET_LIVE_INFO = 2020;
    /**
     * 获取订单详情
     */
    public static final int REQUEST_TYPE_GET_ORDER_DETAIL = 2021;
    /**
     * 获取系统版本信息
     */
    public static final int REQUEST_TYPE_GET_VERSION = 2022;
    /**
     * 修改用户信息
     */
    public static final int REQUEST_TYPE_EDIT_USERINFO = 2023;
    /**
     * 获取员工ecard信息
     */
    public static final int REQUEST_TYPE_ECARD_INFO = 2024;
    /**
     * 绑卡
     */
    public static final int REQUEST_TYPE_BING = 2025;
    /**
     * 直播订阅
     */
    public static final int REQUEST_TYPE_LIVE_SUBSCRIBE = 1213;
    /**
     * 活动签到
     */
    public static final int WJSQ_ACTIVITY_SIGN = 2028;
    /**
     * 获取通知数据
     */
    public static final int REQUEST_TYPE_GET_MESSAGE_CENTER = 6001;
    /**
     * 获取官方公告数据
     */
    public static final int REQUEST_TYPE_GET_OFFICIAL_MSG = 6002;
    /**
     * 获取评论回复
     */
    public static final int REQUEST_TYPE_GET_COMMEND_REPLY = 6005;
    /**
     * 设置为已读
     */
    public static final int REQUEST_TYPE_READ_MESSAGE = 6006;
    /**
     * 提交意见反馈
     */
    public static final int REQUEST_TYPE_SUBMIT_FEEDBACK = 3001;

    //发布商机
    public static final int REQUEST_TYPE_PUBLISH_CHANCE = 1610;
    /**
     * 2222 lies inside the 2200–2230 activity and order range but is a search code, so new
     * activity codes must avoid it.
     */
    public static final int REQUEST_TYPE_ALL_SEARCH = 2222;
    //获取活动详情
    public static final int REQUEST_TYPE_ACTIVITY_GET_DETAIL = 2201;
    //提交活动订单
    public static final int REQUEST_TYPE_SUBMIT_TICKET_ORDER = 2200;
    //提交直播订单
    public static final int REQUEST_TYPE_SUBMIT_LIVE_ORDER = 2202;
    //获取门票列表
    public static final int REQUEST_TYPE_ACTIVITY_TICKETS = 2230;
    //活动报名
    public static final int REQUEST_TYPE_ACTIVITY_APPLY = 1160;
    //活动申请检查
    public static final int REQUEST_TYPE_ACTIVITY_CHECK_AND_APPLY = 7001;
    //订单提交和支付
    public static final int REQUEST_TYPE_ORDER_PAY = 7000;
    //活动提醒
    public static final int REQUEST_TYPE_ACTIVITY_REMIND = 2012;
    //获取版本
    public static final int REQUEST_TYPE_GET_VERTION = 8001;


    /**
     * string type已经初始化的type 直接in页处理
     */
    public static final int RETURN_INITJSON_DATA = 1000;

    /**
     * string type已经初始化的type 直接in页处理
     */
    public static final int RETURN_JSON_MESSAGE = 1001;

    /**
     * 服务器返回访问成功标识
     */
    public static final String STR_SERVER_RETURN_OK = "0";


}
