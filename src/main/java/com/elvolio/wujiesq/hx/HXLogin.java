/*
 * Wraps chat-account login, logout and registration, and refreshes friend and group details, all
 * routed through one shared Handler. loginHX, logout and registHX first hand the stored context
 * and mHandler to HXUtils, whose results come back as HX_UTILS_SERVER messages; a successful
 * registration leads straight into loginHX. updateFriend and the updateGroup variants collect user
 * names or group ids, on a background thread where they read the SDK, and pass them to
 * WjsqHttpPost with the same handler. The 5009 and 5013 branches of that handler store list
 * payloads as user or group records in the application's DbLibs and broadcast change actions.
 */
package com.elvolio.wujiesq.hx;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMGroup;
import com.hyphenate.easeui.domain.EaseUser;
import com.hyphenate.exceptions.HyphenateException;
import com.elvolio.wujiesq.WjsqApplication;
import com.elvolio.wujiesq.db.DbLibs;
import com.elvolio.wujiesq.http.WjsqHttpPost;
import com.elvolio.wujiesq.hx.domain.GroupInfor;
import com.elvolio.wujiesq.pojo.UserInfor;
import com.elvolio.wujiesq.util.HttpReturnListener;
import com.elvolio.wujiesq.util.Utils;
import com.elvolio.wujiesq.util.Zlog;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

/**
 * Lazily created singleton whose context is static, so every caller shares whichever context was
 * supplied most recently.
 */
public class HXLogin {
    private static Context mContext;
    private static HXLogin hxLogin;

    /**
     * Every call, even after the instance exists, replaces mContext, which later feeds HXUtils
     * handler registration and the login and logout failure toasts.
     */
    public static HXLogin getInstance(Context context) {
        mContext = context;
        if (hxLogin == null) {
            hxLogin = new HXLogin();
        }
        return hxLogin;
    }

    /**
     * 环信登录接口封装
     */
    public void loginHX(String uid) {
        // Registering the handler before the call makes the login result arrive in mHandler; the
        // password is not supplied but derived from uid by HXUtils.
        HXUtils.getInstance().setHandler(mContext, mHandler);
        HXUtils.getInstance().loginHX(uid, HXUtils.getInstance().getHXPassword(uid));
    }

    /**
     * 环信登出接口封装
     */
    public void logout(String uid) {
        // The handler is set first so the logout result reaches the HX_SERVER_LOGOUT branches
        // below, which broadcast hx_loginout_succeed on success.
        HXUtils.getInstance().setHandler(mContext, mHandler);
        HXUtils.getInstance().loginout();
    }

    /**
     * 环信注册接口封装
     */
    public void registHX(String uid) {
        // Uses the same uid-derived password as loginHX, so the register-success branch can log in
        // by passing only the string carried in msg.obj.
        HXUtils.getInstance().setHandler(mContext, mHandler);
        HXUtils.getInstance().registerHX(uid, HXUtils.getInstance().getHXPassword(uid));//       环信账号    密码
    }

    //加载联系人列表的接口封装
    public void updateFriend() {
        // The contact scan runs on a new thread; the request itself is then issued from that
        // thread through WjsqHttpPost.
        new Thread(new Runnable() {
            @Override
            public void run() {
                List<String> usernames = new ArrayList<String>();
                // When not logged in, nothing is requested and no broadcast follows.
                if(HXHelper.getInstance().isLoggedIn()){
                    //获取此用户的username
                    Map<String, EaseUser> contactsMap = HXHelper.getInstance().getContactList();
                    // A Hashtable is cloned so the loop below walks a private shallow copy while
                    // the contact store may change elsewhere.
                    if (contactsMap instanceof Hashtable<?, ?>) {
                        //noinspection unchecked
                        contactsMap = (Map<String, EaseUser>) ((Hashtable<String, EaseUser>) contactsMap).clone();
                    }
                    if (contactsMap != null) {
                        // The lock is the application object, so it only excludes other code that
                        // also synchronizes on WjsqApplication.getInstance().
                        synchronized (WjsqApplication.getInstance()) {
                            for (Map.Entry<String, EaseUser> entry : contactsMap.entrySet()) {
                                // Entries under these four reserved keys are skipped; every other
                                // entry contributes its username.
                                if (!entry.getKey().equals("item_new_friends")
                                        && !entry.getKey().equals("item_groups")
                                        && !entry.getKey().equals("item_chatroom")
                                        && !entry.getKey().equals("item_robots")) {
                                    EaseUser user = entry.getValue();
                                    usernames.add(user.getUsername());
                                }
                            }
                        }
                        // Called even with an empty list, for example when the map holds only
                        // reserved keys.
                        loadFriendinforList(usernames);
                    }
                }
            }
        }).start();
    }

    //加载群列表的接口封装
    public void updateGroup(final boolean isFromServer) {

        // The boolean picks the source: true queries the server, false reads the groups the SDK
        // already holds locally.
        new Thread(new Runnable() {

            @Override
            public void run() {

                List<String> list = new ArrayList<String>();
                try {
                    List<EMGroup> allGroups = null;
                    if (isFromServer) {
                        // The server query can throw HyphenateException; the catch below then
                        // prints the trace and no group request is made.
                        allGroups = EMClient.getInstance().groupManager().getJoinedGroupsFromServer();
                    } else {
                        allGroups = EMClient.getInstance().groupManager().getAllGroups();
                    }
                    for (int i = 0; i < allGroups.size(); ++i) {
                        String groupId = allGroups.get(i).getGroupId();
                        list.add(groupId);
                    }
                    updateGroupList(list);
                } catch (HyphenateException e) {
                    e.printStackTrace();
                }

            }
        }).start();

    }

    //加载本地群列表的接口封装
    public void updateGroup() {

        // Same as updateGroup(false) but without a catch, since getAllGroups declares no checked
        // exception.
        new Thread(new Runnable() {

            @Override
            public void run() {

                List<String> list = new ArrayList<String>();

                List<EMGroup> allGroups = EMClient.getInstance().groupManager().getAllGroups();

                for (int i = 0; i < allGroups.size(); ++i) {
                    String groupId = allGroups.get(i).getGroupId();
                    list.add(groupId);

                }

                updateGroupList(list);

            }
        }).start();

    }

    //加载单个群信息的接口封装
    public void updateGroup(String groudid) {

        // Runs on the caller's thread and wraps the single id in a list so the same
        // getGroupChatInfor request as updateGroupList is used.
        List<String> list = new ArrayList<String>();
        list.add(groudid);
        WjsqHttpPost.getInstance().getGroupChatInfor(WjsqApplication.getInstance(), mHandler, list);

    }

    //加载群信息列表的接口封装
    public void updateGroupList(List<String> gidList) {

        // Passes mHandler, so whatever the request posts back is dispatched by the switch below.
        WjsqHttpPost.getInstance().getGroupChatInfor(WjsqApplication.getInstance(), mHandler, gidList);

    }

    //加载单个好友信息的接口封装
    public void loadFriendinfor(String usernames) {
        List<String> list = new ArrayList<String>();
        list.add(usernames);
        // Sends the application's logged-in uid along with a one-name list; updateFriend uses the
        // list form below.
        WjsqHttpPost.getInstance().getUserBasic(WjsqApplication.getInstance(), mHandler, WjsqApplication.getInstance().uid, list);

    }

    //加载好友信息列表的接口封装
    public void loadFriendinforList(List<String> usernames) {

        WjsqHttpPost.getInstance().getUserBasic(WjsqApplication.getInstance(), mHandler, WjsqApplication.getInstance
                ().uid, usernames);

    }

    /**
     * Created while the singleton is constructed, so this constructor binds it to the Looper of
     * the thread that first calls getInstance, and every branch runs there.
     */
    Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // The outer switch selects the source: HX_UTILS_SERVER for account operations, 5009
            // and 5013 for results unwrapped by Utils.doHttpRetrue into success, error or null
            // callbacks.
            switch (msg.what) {
                case HXUtils.HX_UTILS_SERVER:
                    switch (msg.arg1) {
                        case HXUtils.HX_SERVER_REGISTER_SUCCEED:
                            if (msg.obj != null) {
                                String objs = (String) msg.obj;
                                Zlog.toastShow(WjsqApplication.getInstance(), "注册成功!");
                                loginHX(objs);
                            }
                            break;
                        case HXUtils.HX_SERVER_REGISTER_FAILED:
                            if (msg.obj != null) {
                                String objs = (String) msg.obj;
                                Zlog.toastShow(WjsqApplication.getInstance(), objs);
                            }
                            break;
                        case HXUtils.HX_SERVER_LOGIN_SUCCEED:
                            Zlog.toastShow(WjsqApplication.getInstance(), "登陆成功！");
                            break;
                        case HXUtils.HX_SERVER_LOGIN_FAILED:
                            if (msg.obj != null) {
                                String objs = (String) msg.obj;
                                // Failure toasts use mContext, the last context passed to
                                // getInstance, while success toasts use the application.
                                Zlog.toastShow(mContext,objs);
                            }
                            break;
                        case HXUtils.HX_SERVER_LOGOUT_SUCCEED:
                            // Logout success is announced only by broadcast; no toast is shown.
                            Intent intent = new Intent("hx_loginout_succeed");
                            WjsqApplication.getInstance().sendBroadcast(intent);
                            break;
                        case HXUtils.HX_SERVER_LOGOUT_FAILED:
                            if (msg.obj != null) {
                                String objs = (String) msg.obj;
                                Zlog.toastShow(mContext,objs);
                            }
                            break;
                    }
                    break;
                case 5009:

                    Utils.doHttpRetrue(msg, WjsqApplication.getInstance(), new HttpReturnListener() {
                        @Override
                        public void onSuccess(Message msg, Context context) {

                            // Only a List payload is saved; anything else ends the branch without
                            // writes or broadcasts.
                            if (msg.obj != null && msg.obj instanceof List<?>) {

                                // Elements must be UserInfor; the cast is unchecked, so a mismatch
                                // would only surface as ClassCastException inside saveFriend.
                                List<UserInfor> userList = (List<UserInfor>) msg.obj;

                                saveFriend(userList);

                                // Broadcasts are sent after the database writes, so any receiver
                                // reading the database sees the saved rows.
                                Intent intent = new Intent("new_msg_reflash");
                                WjsqApplication.getInstance().sendBroadcast(intent);

                                Intent intent1 = new Intent("action_contact_changed");
                                WjsqApplication.getInstance().sendBroadcast(intent1);
                            }

                        }

                        @Override
                        public void onError(Message msg, Context context) {
                            // Error and null results are only logged, with no retry and no
                            // broadcast.
                            if (msg.obj != null) {
                                String objs = (String) msg.obj;
                                Zlog.i("zyl init:", "zyl init 13141:" + objs);
                            }

                        }

                        @Override
                        public void onNull(Message msg, Context context) {
                            if (msg.obj != null) {
                                String objs = (String) msg.obj;
                                Zlog.i("zyl init:", "zyl init 13141:" + objs);
                            }

                        }
                    });
                    break;

                case 5013:

                    Utils.doHttpRetrue(msg, WjsqApplication.getInstance(), new HttpReturnListener() {
                        @Override
                        public void onSuccess(Message msg, Context context) {

                            if (msg.obj != null && msg.obj instanceof List<?>) {

                                // Same precondition as the user branch: elements must be
                                // GroupInfor, and only a List payload is stored and announced.
                                List<GroupInfor> groupList = (List<GroupInfor>) msg.obj;

                                saveGroup(groupList);

                                Intent intent = new Intent("action_group_changed");
                                WjsqApplication.getInstance().sendBroadcast(intent);
                            }

                        }

                        @Override
                        public void onError(Message msg, Context context) {
                            if (msg.obj != null) {
                                String objs = (String) msg.obj;
                                Zlog.i("zyl init:", "zyl init 13141:" + objs);
                            }

                        }

                        @Override
                        public void onNull(Message msg, Context context) {
                            if (msg.obj != null) {
                                String objs = (String) msg.obj;
                                Zlog.i("zyl init:", "zyl init 13141:" + objs);
                            }

                        }
                    });

                    break;
            }
            // Returning false lets the Handler also run its own handleMessage, which does nothing
            // for a plain Handler.
            return false;
        }
    });

    /**
     * 工具函数
     */
    private void saveFriend(List<UserInfor> userList) {

        DbLibs g_dblib = WjsqApplication.getInstance().g_dblib;
        for (int i = 0; i < userList.size(); i++) {

            UserInfor userInfo = userList.get(i);
            // setUserInfoHearder is applied before each upsert, so the stored row includes
            // whatever it sets on the record.
            HXUtils.getInstance().setUserInfoHearder(userInfo);
            g_dblib.insertOrUpdateUserInfor(userInfo);
        }

        Intent intent = new Intent("action_contact_changed");
        WjsqApplication.getInstance().sendBroadcast(intent);

    }

    /**
     * 工具函数
     */
    private void saveGroup(List<GroupInfor> groupList) {

        // Upserts each group record and, unlike saveFriend, broadcasts nothing itself, leaving
        // action_group_changed to the caller.
        DbLibs g_dblib = WjsqApplication.getInstance().g_dblib;
        for (int i = 0; i < groupList.size(); i++) {

            GroupInfor groupInfor = groupList.get(i);
            g_dblib.insertOrUpdateGroupinfo(groupInfor);
        }
    }
}
