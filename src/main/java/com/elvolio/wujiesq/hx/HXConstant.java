/*
 * Defines the string keys used by the chat code built on Hyphenate EaseUI. Because the class
 * extends EaseConstant, the EaseUI keys are also reachable through HXConstant, and a field added
 * here with the same name as an inherited one would hide it.
 */
package com.elvolio.wujiesq.hx;

import com.hyphenate.easeui.EaseConstant;

public class HXConstant extends EaseConstant{
    public static final String NEW_FRIENDS_USERNAME = "item_new_friends";
    public static final String GROUP_USERNAME = "item_groups";
    public static final String CHAT_ROOM = "item_chatroom";
    public static final String CHAT_ROBOT = "item_robots";
    public static final String ACCOUNT_REMOVED = "account_removed";
    public static final String ACCOUNT_CONFLICT = "conflict";
    public static final String MSG_DND = "msg_dnd";

    public static final String HX_LOGIN_SUCCEED = "hx_login_succeed";
    public static final String HX_LOGINOUT_SUCCEED = "hx_loginout_succeed";
    public static final String HX_REFRESH_CONTACTLIST = "hx_refresh_contactlist";//刷新联系人
    public static final String SAVE_CONTACT = "save_contact";//保存联系人
    // 环信常量
    public static final String CONVERSATION_TOP = "conversation_top";
    public static final String FRIEND_BLOCK = "friend_block";
    /**
     * The value is spelled friend_interst, unlike the field name, so anything matching on the raw
     * string must use that spelling.
     */
    public static final String FRIEND_INTREST = "friend_interst";

    public static final String GROUP_ID = "groupId";
    public static final String GROUP_NAME = "groupName";

    /**
     * Names say CHANAGED but the values say changed; code comparing strings sees only the values.
     */
    public static final String ACTION_GROUP_CHANAGED = "action_group_changed";
    public static final String ACTION_CONTACT_CHANAGED = "action_contact_changed";

    public static final String GROUPDETAIL_FINISH = "groupdetail_finish";
    public static final String NEW_MSG_REFLASH = "new_msg_reflash";
    public static final String PICKCONTACT_FINISH = "pickcontact_finish";
    public static final String PICKCONTACTNOCHECK_FINISH = "pickcontactnocheck_finish";

    // 转发消息id
    public static final String FORWARD_MSG_ID = "forward_msg_id";


    public static final String USER_ID = "userId";

    // 机器人消息扩展内容
    /** 是否为机器人回复消息 **/
    public static final String MESSAGE_ATTR_ROBOT_MSGTYPE = "msgtype";
}
