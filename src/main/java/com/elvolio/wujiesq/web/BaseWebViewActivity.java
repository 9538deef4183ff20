/*
 * Hosts an in-app web page and turns the page's script requests into native actions, as an
 * abstract base for concrete web screens. onCreate checks the page address. initWebView then
 * enables JavaScript and storage, copies the native session cookie into the WebView and registers
 * the script bridge, whose messages arrive on jsHandler. jsHandler opens screens, handles
 * favourites, sharing, group chat, live chat and ticket purchase, keeping shared values in
 * mBaseInfor and related fields. Every network, payment and HX login reply lands on mHandler,
 * which ends the waiting state and moves the flow on. Share results go through shareHandler to a
 * short-lived notification.
 */
package com.elvolio.wujiesq.web;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebStorage;
import android.webkit.WebView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.alibaba.fastjson.JSON;
import com.elvolio.wujiesq.BaseActivity;
import com.elvolio.wujiesq.R;
import com.elvolio.wujiesq.WjsqApplication;
import com.elvolio.wujiesq.chat.ChatActivity;
import com.elvolio.wujiesq.chat.PickContactNoCheckboxActivity;
import com.elvolio.wujiesq.chat.UserDetailInfoActivity;
import com.elvolio.wujiesq.http.RequestTypeConstant;
import com.elvolio.wujiesq.http.WjsqHttpPost;
import com.elvolio.wujiesq.hx.HXGroupUtils;
import com.elvolio.wujiesq.hx.HXHelper;
import com.elvolio.wujiesq.hx.HXLogin;
import com.elvolio.wujiesq.hx.HXUtils;
import com.elvolio.wujiesq.v2.main.MainActivity;
import com.elvolio.wujiesq.me.follow.OrganizerActivity;
import com.elvolio.wujiesq.myactivity.ActApplySuccessActivity;
import com.elvolio.wujiesq.myactivity.ActListActivity;
import com.elvolio.wujiesq.myactivity.BaiduMapDetails;
import com.elvolio.wujiesq.myactivity.BuyTicketApplyActivity;
import com.elvolio.wujiesq.opportunity.IntentionActivity;
import com.elvolio.wujiesq.pay.PayUtil;
import com.elvolio.wujiesq.pay.ShowPayDialog;
import com.elvolio.wujiesq.playback.PlayBackActivity;
import com.elvolio.wujiesq.pojo.Activitys;
import com.elvolio.wujiesq.pojo.UserInfor;
import com.elvolio.wujiesq.util.ConnectionOutTimeProcess;
import com.elvolio.wujiesq.util.CustomDialog;
import com.elvolio.wujiesq.util.DialogUtil;
import com.elvolio.wujiesq.util.HttpReturnListener;
import com.elvolio.wujiesq.util.ToastUtils;
import com.elvolio.wujiesq.util.Utils;
import com.elvolio.wujiesq.util.Zlog;
import com.elvolio.wujiesq.widget.WjsqSharePopupWindow;
import com.elvolio.wujiesq.widget.WjsqTitleLinearLayout;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.cookie.store.CookieStore;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Cookie;

import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Subclasses supply the layout and must assign wjsq_tll and shareMengceng before the page can
 * trigger favourites or sharing, because the handlers below use both directly; they also implement
 * the three abstract hooks at the end of the class.
 */
public abstract class BaseWebViewActivity extends BaseActivity implements
        IWebViewClientService, IWebChromeClientService {

    public static final String WEB_ACTIVITY_CANCEL = "web_cancel";
    /**
     * Intent extra key under which callers pass the page address; onCreate reads it into mWebUrl,
     * and initWebView later uses that value for the session cookie.
     */
    public final static String WEBVIEW_URL = "url";
    public final static String WEBVIEW_TITLE = "title";
    /**
     * Message codes for shareHandler: toast text, share outcome from the ShareSDK callback, and
     * delayed cancel of the result notification.
     */
    private static final int MSG_TOAST = 10;
    private static final int MSG_ACTION_CCALLBACK = 20;
    private static final int MSG_CANCEL_NOTIFY = 30;
    protected final int REQUEST_CODE_LOAD_WEB_URL = 6001;
    protected WebView mWebView = null;
    protected String mWebUrl;
    /**
     * Key in mBaseInfor for the favourite state, held as the string "0" (not favourited) or any
     * other value (favourited), as reported by the page.
     */
    protected final String FAVOURITE_STATE = "favourite_state";
    /**
     * Scratch map shared by the handlers: FAVOURITE_STATE, plus the ticket flow keys act_title,
     * price and ticket_id written by jsHandler, order_id written after the order reply, and
     * ticket_id read again on payment success.
     */
    protected Map<String, Object> mBaseInfor = new HashMap<>();
    protected WjsqHttpPost mHttpPost;
    /**
     * Created in onCreate, but mHandler sets it to null after dismissing it, so later flows either
     * recreate it (ticket purchase) or skip showing it when it is null.
     */
    private Dialog mProgressDialog;
    private CookieManager mCookieManager;
    protected PayUtil mPayUtil;
    /**
     * The two values the page sent for the live chat height, kept so mHandler can call
     * setChatHeight once a pending HX login succeeds.
     */
    private String[] chat;
    /**
     * Tells mHandler which flow to resume after HX login: "0" resumes the live chat height, "1"
     * resumes entering the group chat.
     */
    private String hxLoginType = "0";

    /**
     * Started before each request and stopped by mHandler on any reply; it is given mHandler, so
     * its messages reach the same handler as the replies.
     */
    private ConnectionOutTimeProcess mOutTimeProcess;

    /**
     * groupId and asList are stored by the join-group request so addMembersSucceed can use them
     * when the reply arrives.
     */
    private String groupId;
    private List<String> asList;
    private WjsqHttpPost httpPost;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mProgressDialog = DialogUtil.getProgressDialog(this);
        mOutTimeProcess = new ConnectionOutTimeProcess(mHandler);
        // A missing extra leaves this null, and the startsWith check below needs a non-null value.
        mWebUrl = getIntent().getStringExtra(WEBVIEW_URL);

        // Only addresses under this prefix are allowed; any other page closes the screen. finish()
        // only schedules the close, so the rest of the subclass's onCreate still runs.
        if (!mWebUrl.startsWith("http://api.app.example/"))// 不合法的请求
            finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The share popup is dismissed whenever the screen resumes or pauses, so it never stays
        // open over another screen or reappears stale.
        hideSharePopupwindow();
    }

    @Override
    protected void onPause() {
        super.onPause();
        hideSharePopupwindow();
    }

    @SuppressLint("SetJavaScriptEnabled")
    protected void initWebView(WebView webView) {
        // The sync manager must exist before setCookie calls
        // CookieSyncManager.getInstance().sync().
        CookieSyncManager.createInstance(this);
        mCookieManager = CookieManager.getInstance();
        mCookieManager.setAcceptCookie(true);

        WebSettings webSettings = webView.getSettings();
        webSettings.setDefaultTextEncodingName("UTF-8");
        // JavaScript is required for the page to call the myObject bridge registered below.
        webSettings.setJavaScriptEnabled(true);// 支持js
        webSettings.setSaveFormData(false);
        webSettings.setAppCacheEnabled(false);
        String dir = getDir("cache", Context.MODE_PRIVATE).getPath();
        webSettings.setAppCachePath(dir);
        // LOAD_CACHE_ELSE_NETWORK serves any cached copy, even an expired one, and only goes to
        // the network when nothing is cached.
        webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        // 1024 * 1024 * 8 = 8,388,608 bytes, i.e. an 8 MB application cache limit.
        webSettings.setAppCacheMaxSize(1024 * 1024 * 8);
        webSettings.setDomStorageEnabled(true);// 设置可以使用localStorage
        // 应用可以有数据库
        webSettings.setDatabaseEnabled(true);
        String datadir = getDir("database", Context.MODE_PRIVATE).getPath();
        webSettings.setDatabasePath(datadir);

        // 注册供页面js调用的本地接口，消息交给jsHandler处理
        MyObject mMyObject = new MyObject(webView, jsHandler, this);
        // Page scripts reach the bridge through the name "myObject", so renaming it here breaks
        // every page that calls it.
        webView.addJavascriptInterface(mMyObject, "myObject");

        // Runs last because setCookie needs mCookieManager from above; the page should be loaded
        // only after initWebView so the session cookie is already in place.
        setCookie(mWebUrl);
    }

    /**
     * Copies the session cookie held by the OkHttp cookie store into the WebView cookie store, so
     * the page sees the same login session as the native HTTP calls. For a cookie laravel_session
     * with value v and domain h it sets "laravel_session=v; domain=h" for the given url. A null
     * url or no such cookie leaves the WebView cookies unchanged.
     */
    protected void setCookie(String url) {
        if (url != null) {
            CookieStore s = OkHttpUtils.getInstance().getCookieStore();
            Cookie sessionCookie = null;
            // The loop does not break, so with duplicate cookies of that name the last one in the
            // store wins.
            for (Cookie c : s.getCookies()) {
                if ("laravel_session".equals(c.name())) {
                    sessionCookie = c;
                }
            }
            if (sessionCookie != null) {
                String cookieString = sessionCookie.name() + "="
                        + sessionCookie.value() + "; domain="
                        + sessionCookie.domain();

                Zlog.i("wjtr", "WjtrWebViewActivity setCookie cookie:"
                        + sessionCookie.name() + "; domain=" + sessionCookie.domain());

                mCookieManager.setCookie(url, cookieString);
                // Flushes the new cookie so the WebView uses it on its next request.
                CookieSyncManager.getInstance().sync();
            }else{
                Zlog.i("wjtr", "WjtrWebViewActivity sessionCookie is null!!!!!");
            }

        }
    }

    /**
     * Receives the messages the myObject bridge posts: msg.what chooses the action and msg.obj
     * carries a payload whose type depends on the case (String, String[], List or JSON text).
     * Because it is created as a field, it runs on the thread that built the activity.
     */
    private Handler jsHandler = new Handler(new Handler.Callback() {

        @SuppressLint("InlinedApi")
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case MyObject.REQUEST_TYPE_ENTER_DETAILINFO:
                    String userName = (String) msg.obj;
                    Intent in = new Intent();
                    in.setClass(BaseWebViewActivity.this,
                            UserDetailInfoActivity.class);
                    in.putExtra("username", userName);
                    startActivity(in);
                    break;
                case MyObject.REQUEST_TYPE_ENTER_DETAILINFO_BY_UID:
                    String uid = (String) msg.obj;
                    Intent in2 = new Intent();
                    in2.setClass(BaseWebViewActivity.this,
                            UserDetailInfoActivity.class);
                    in2.putExtra("uid", uid);
                    startActivity(in2);
                    break;
                // The page reports the current favourite state; for example "1" shows the filled
                // icon and stores "1", which mWebHandler later flips after a successful toggle.
                case MyObject.SET_FAVOURITE:
                    String state = (String) msg.obj;
                    if (TextUtils.equals(state, "0")) {
                        wjsq_tll.changeImage(R.drawable.ico_collect_white, 1);
                    } else {
                        wjsq_tll.changeImage(R.drawable.ico_collected_white, 1);
                    }
                    mBaseInfor.put(FAVOURITE_STATE, state);
                    break;
                // The payload is JSON text parsed into an Activitys object; if parsing yields
                // null, nothing opens.
                case MyObject.REQUEST_TYPE_LOCATION_ADDRESS:// 百度地图详情
                    String data = (String) msg.obj;
                    Activitys activity = JSON.parseObject(data, Activitys.class);
                    if (activity != null) {
                        Intent mapIntent = new Intent();
                        mapIntent.setClass(BaseWebViewActivity.this,
                                BaiduMapDetails.class);
                        mapIntent.putExtra("ovo_name", activity.getAct_name());
                        mapIntent.putExtra("ovo_address", activity.getAddress());
                        mapIntent.putExtra("ovo_description",
                                activity.getDescription());
                        BaseWebViewActivity.this.startActivity(mapIntent);

                    }
                    break;
                // The payload is JSON object text with optional keys url, title, img, header and
                // content; a null payload, a null parse result or any parse error shows the
                // failure toast and stops.
                case MyObject.SHARE:// 分享
                    String stitle = null;
                    String surl = null;
                    String simage = null;
                    String header = null;
                    String content = null;
                    if (msg.obj == null) {
                        Toast.makeText(BaseWebViewActivity.this, "分享失败", Toast.LENGTH_SHORT)
                                .show();
                        break;
                    }
                    try {
                        // If the text is valid JSON but not an object, the cast throws, and the
                        // catch below turns that into the failure toast.
                        JSONObject object = (JSONObject) new JSONTokener(
                                msg.obj.toString()).nextValue();
                        if (object == null) {
                            Toast.makeText(BaseWebViewActivity.this, "分享失败", Toast.LENGTH_SHORT)
                                    .show();
                            break;
                        }
                        if (object.has("url")) {
                            surl = object.getString("url");
                        }
                        if (object.has("title")) {
                            stitle = object.getString("title");
                        }
                        if (object.has("img")) {
                            simage = object.getString("img");
                        }
                        if (object.has("header")) {
                            header = object.getString("header");
                        }
                        if (object.has("content")) {
                            content = object.getString("content");
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(BaseWebViewActivity.this, "分享失败", Toast.LENGTH_SHORT)
                                .show();
                        break;
                    }
                    Zlog.ii("devA  share:jiad");
                    // Missing keys get defaults: header gets a fixed caption and the rest become
                    // empty strings. For example, {"title":"A"} shares title "A" with an empty
                    // url.
                    if (header == null)
                        header = "来自无界商圈的分享";
                    if (stitle == null)
                        stitle = "";
                    if (content == null)
                        content = "";
                    if (simage == null)
                        simage = "";
                    if (surl == null)
                        surl = "";

                    // Argument order matters: header becomes the popup's "type" and content
                    // becomes its "smallTtitle".
                    showSharePopupwindow(header, stitle, content, simage, surl);

                    break;
                case MyObject.REQUEST_TYPE_GOTO_MORE_ACTIVITY_LIST:
                    Intent intent = new Intent();
                    intent.setClass(BaseWebViewActivity.this,
                            ActListActivity.class);
                    BaseWebViewActivity.this.startActivity(intent);
                    break;
                case MyObject.REQUEST_TYPE_ACTIVITY_APPLY:
                    // Expected as {activity_id, maker_id}; a shorter array or an empty entry just
                    // leaves that extra out.
                    String[] str = (String[]) msg.obj;
                    Intent intent2 = new Intent();
                    intent2.setClass(BaseWebViewActivity.this,
                            BuyTicketApplyActivity.class);
                    if (str.length >= 1) {
                        if (!TextUtils.isEmpty(str[0]))
                            intent2.putExtra("activity_id", str[0]);
                    }
                    if (str.length >= 2) {
                        if (!TextUtils.isEmpty(str[1]))
                            intent2.putExtra("maker_id", str[1]);
                    }
                    // The intent goes through the login helper instead of startActivity directly.
                    Utils.isLogin2Activity(BaseWebViewActivity.this, intent2);

                    break;
                case MyObject.REQUEST_TYPE_GOTO_GROUP_CHAT:

                    // Expected as [groupId, follow flag, groupName]; the id and name go into
                    // fields because the confirm dialog and the HX login reply need them later.
                    List<String> list = (List<String>) msg.obj;
                    groupId = list.get(0);
                    String followflag = list.get(1);
                    groupName = list.get(2);

                    // A flag of "-1" (not signed up) only shows a notice; any other value asks
                    // whether to enter the group chat.
                    if (followflag.equals("-1")) {// 未报名
                        CustomDialog.Builder builder = new CustomDialog.Builder(
                                BaseWebViewActivity.this,5);
                        builder.setTitle("提示");
                        builder.setCancelable(false);
                        builder.setMessage("请先报名");
                        builder.setNegativeButton(R.string.ok,
                                new DialogInterface.OnClickListener() {

                                    @Override
                                    public void onClick(DialogInterface dialog,
                                                        int which) {
                                        dialog.dismiss();
                                    }
                                });
                        builder.create().show();
                    } else {
                        CustomDialog.Builder builder = new CustomDialog.Builder(
                                BaseWebViewActivity.this,5);

                        builder.showDialog("是否进入群聊？", "", "否", "是",
                                new DialogInterface.OnClickListener() {

                                    @Override
                                    public void onClick(DialogInterface dialog,
                                                        int which) {
                                        dialog.cancel();
                                    }
                                },
                                new DialogInterface.OnClickListener() {

                                    @Override
                                    public void onClick(DialogInterface dialog,
                                                        int which) {
                                        dialog.cancel();
                                        // On "yes": if the user is logged in and already logged in
                                        // to HX, the chat opens at once; otherwise hxLoginType "1"
                                        // makes mHandler call gotoGroupChat after login succeeds.
                                        if (Utils
                                                .isLogin2Activity(BaseWebViewActivity.this)) {
                                            if (HXHelper.getInstance()
                                                    .isLoggedIn()) {
                                                gotoGroupChat(groupId, groupName);
                                            } else {
                                                hxLoginType = "1";
                                                loginHX(WjsqApplication.getInstance().uid);
                                            }
                                        }
                                    }
                                });

                    }

                    break;
                case MyObject.REQUEST_TYPE_SET_LIVE_CHAT_HEIGHT:
                    if (msg.obj != null) {
                        // Stored before the login checks so mHandler can use chat[0] and chat[1]
                        // once a pending HX login finishes.
                        chat = (String[]) msg.obj;
                        Zlog.ii("devA msg.obj:" + chat[0] + " " + chat[1]);

                        if (Utils.isLogin2Activity(BaseWebViewActivity.this)) {
                            if (HXHelper.getInstance().isLoggedIn()) {
                                setChatHeight(chat[0], chat[1]);
                            } else {
                                // "0" tells mHandler to resume with setChatHeight after the HX
                                // login reply.
                                hxLoginType = "0";
                                loginHX(WjsqApplication.getInstance().uid);
                            }
                        }

                    }
                    break;

                case MyObject.REQUEST_TYPE_GOTO_MORE_LIVE_LIST:
                    Intent playIntent = new Intent();
                    playIntent.setClass(BaseWebViewActivity.this,
                            PlayBackActivity.class);
                    BaseWebViewActivity.this.startActivity(playIntent);
                    break;

                case MyObject.REQUEST_TYPE_OPPORTUNITY_DOCK:// 创建意向订单
                    String opportunityId = (String) msg.obj;
                    Intent intentionIntent = new Intent();
                    intentionIntent.setClass(BaseWebViewActivity.this,
                            IntentionActivity.class);
                    intentionIntent.putExtra("opportunity_id", opportunityId);
                    Utils.isLogin2Activity(BaseWebViewActivity.this, intentionIntent);
                    break;
                case MyObject.REQUEST_TYPE_GOTO_USER_ACTIVITY_LIST:// 组织者介绍
                    String organizerId = (String) msg.obj;
                    Intent organizerIntent = new Intent();
                    organizerIntent.setClass(BaseWebViewActivity.this,
                            OrganizerActivity.class);
                    organizerIntent.putExtra("organizer_id", organizerId);
                    BaseWebViewActivity.this.startActivity(organizerIntent);
                    break;

                case MyObject.REQUEST_TYPE_HIDE_SHOW_CHAT:// 显示隐藏聊天窗口
                    showHideChat();
                    break;

                case MyObject.REQUEST_TYPE_BUY_TICKET:
                    // Ticket purchase requires login; if the user is not logged in, the request is
                    // dropped.
                    if (!Utils.isLogin2Activity(BaseWebViewActivity.this))
                        break;
                    String[] strs = (String[]) msg.obj;
                    // Expected as [title, price, ticket id]; arrays with fewer than three entries
                    // are ignored.
                    if (strs != null && strs.length >= 3) {
                        // strs: 标题、价格、票id
                        mBaseInfor.put("act_title", strs[0]);
                        mBaseInfor.put("price", strs[1]);
                        mBaseInfor.put("ticket_id", strs[2]);

                        // mHandler may have set the dialog to null after an earlier reply, so it
                        // is recreated before showing.
                        if (mProgressDialog == null) {
                            mProgressDialog = DialogUtil
                                    .getProgressDialog(BaseWebViewActivity.this);
                        }
                        mProgressDialog.show();
                        if (mOutTimeProcess == null) {
                            mOutTimeProcess = new ConnectionOutTimeProcess(
                                    mHandler);
                        }
                        mOutTimeProcess.start();
                        String type = "video";
                        // Orders are typed "live" when WebUtiles.getUrlIsLive accepts the page
                        // address and "video" otherwise.
                        if (WebUtiles.getUrlIsLive(mWebUrl)) {
                            type = "live";
                        }
                        // The reply arrives on mHandler as REQUEST_TYPE_SUBMIT_LIVE_ORDER, which
                        // stores the order id and opens the payment choice.
                        WjsqHttpPost.getInstance().submitLiveOrder(
                                WjsqApplication.getInstance().uid, strs[2],
                                strs[1], strs[0], strs[0], type,
                                BaseWebViewActivity.this, mHandler);
                    }
                    break;
                default:
                    break;
            }
            return false;
        }
    });

    /**
     * Opens the group chat directly when the local HX group list already has the user as a member;
     * otherwise it asks the server to add the user, and addMembersSucceed opens the chat after the
     * reply.
     */
    private void gotoGroupChat(String groupId, String groupName) {
        boolean groupMember = HXGroupUtils.getInstance()
                .isGroupMember(groupId);
        if (groupMember) {
            HXLogin.getInstance(this).updateGroup(groupId);
            // 进入聊天页面
            Intent intent = new Intent(this, ChatActivity.class);
            intent.putExtra("chatType", 2);
            intent.putExtra("groupId", groupId);
            intent.putExtra("groupName", groupName);
            startActivity(intent);
        } else {
            addMembersToGroup(groupId);
        }
    }

    /**
     * Called from mHandler after a successful join reply; it looks up each uid in asList in the
     * local database, then opens the chat using the groupId and groupName fields set earlier.
     */
    public void addMembersSucceed() {
        List<UserInfor> userInforsList = new ArrayList<UserInfor>();
        for (int i = 0; i < asList.size(); i++) {
            UserInfor userInforByUid = WjsqApplication.getInstance().g_dblib
                    .getUserInforByUid(asList.get(i));
            userInforsList.add(userInforByUid);
        }
        Intent intent = new Intent(BaseWebViewActivity.this, ChatActivity.class);
        intent.putExtra("chatType", 2);
        intent.putExtra("groupId", groupId);
        intent.putExtra("groupName", groupName);
        startActivity(intent);
    }

    private void addMembersToGroup(String groupId) {
        if (mProgressDialog != null) {
            mProgressDialog.show();
        }
        // The tracker is started only when it is not already running, so a second request does not
        // restart a running timer.
        if (mOutTimeProcess != null && !mOutTimeProcess.running) {
            mOutTimeProcess.start();
        }
        if (httpPost == null) {
            httpPost = WjsqHttpPost.getInstance();
        }
        // The request adds only the current user; the list and id are also stored in fields for
        // addMembersSucceed.
        List<String> asList = new ArrayList<>();
        asList.add(WjsqApplication.getInstance().uid);
        this.asList = asList;
        this.groupId = groupId;
        // The reply comes back on mHandler as REQUEST_TYPE_ADDORDEL_MEMEBER.
        httpPost.addOrDelMember(this, mHandler, groupId, "add", asList);

    }

    /**
     * 处理收藏结果的handler
     */
    protected Handler mWebHandler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case RequestTypeConstant.REQUEST_SET_FAVORITE:
                    switch (msg.arg1) {
                        // Flips from the stored state, not from the server, so the page's last
                        // SET_FAVOURITE message must have set it; for example, "0" becomes "1"
                        // with the filled icon.
                        case 102:// 收藏状态切换成功
                            String state = (String) mBaseInfor
                                    .get(FAVOURITE_STATE);
                            if ("0".equals(state)) {
                                state = "1";
                                wjsq_tll.changeImage(
                                        R.drawable.ico_collected_white, 1);
                            } else {
                                state = "0";
                                wjsq_tll.changeImage(
                                        R.drawable.ico_collect_white, 1);
                            }
                            mBaseInfor.put(FAVOURITE_STATE, state);
                            break;

                        case 100:
                        case 101:
                            Toast.makeText(BaseWebViewActivity.this, "收藏失败", Toast.LENGTH_SHORT).show();
                            break;
                        default:
                            break;
                    }
                    break;
                default:
                    break;
            }
            return false;
        }
    });

    /**
     * Default no-op client callbacks; subclasses override the ones they need.
     */
    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {

    }

    @Override
    public void onPageFinished(WebView view, String url) {

    }

    @Override
    public void onReceivedError(WebView view, int errorCode,
                                String description, String failingUrl) {

    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Returning false lets the WebView load every link itself.
        return false;
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {

    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        Zlog.i("testTimeout", "testTimeout onProgressChanged:" + newProgress);
    }

    @Override
    public void onExceededDatabaseQuota(String url, String databaseIdentifier,
                                        long currentQuota, long estimatedSize, long totalUsedQuota,
                                        WebStorage.QuotaUpdater quotaUpdater) {
        // 扩充数据库的容量
        quotaUpdater.updateQuota(estimatedSize * 2);
    }

    @Override
    public void onShowCustomView(View view, int requestedOrientation,
                                 WebChromeClient.CustomViewCallback callback) {
    }

    @Override
    public void onHideCustomView() {

    }

    /**
     * Dismisses the dialog so no window outlives the activity, and stops the tracker so it cannot
     * post to mHandler afterwards.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
        }
        if (mOutTimeProcess != null && mOutTimeProcess.running) {
            mOutTimeProcess.stop();
        }
    }

    /**
     **********************************************************
     * onTouchListener 的handler
     **********************************************************
     */
    @SuppressLint("ClickableViewAccessibility")
    private View.OnTouchListener touchListener = new View.OnTouchListener() {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Returns false so touches fall through to the popup's normal handling.
            return false;
        }
    };
    /**
     **********************************************************
     * shareListener 的handler
     **********************************************************
     */
    private View.OnClickListener shareListener = new View.OnClickListener() {

        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.ly_share_cancel:
                case R.id.share_cancel://分享取消按钮
                    hideSharePopupwindow();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * OnekeyShare 分享回调
     */
    private PlatformActionListener platformActionListener = new PlatformActionListener() {
        public void onComplete(Platform plat, int action,
                               HashMap<String, Object> res) {
            Message msg = new Message();
            msg.what = MSG_ACTION_CCALLBACK;
            msg.arg1 = 1;
            msg.arg2 = action;
            msg.obj = plat;
            shareHandler.sendMessage(msg);
        }

        public void onError(Platform plat, int action, Throwable t) {
            t.printStackTrace();
            Message msg = new Message();
            msg.what = MSG_ACTION_CCALLBACK;
            msg.arg1 = 2;
            msg.arg2 = action;
            msg.obj = t;
            shareHandler.sendMessage(msg);
        }

        public void onCancel(Platform plat, int action) {
            Message msg = new Message();
            msg.what = MSG_ACTION_CCALLBACK;
            msg.arg1 = 3;
            msg.arg2 = action;
            msg.obj = plat;
            shareHandler.sendMessage(msg);
        }
    };
    private String groupName;
    /**
     * Created on the first share and reused afterwards; each new share only replaces its adapter.
     */
    protected WjsqSharePopupWindow popupWindow;
    /**
     * Overlay shown together with the popup and hidden with it; subclasses must assign it.
     */
    protected View shareMengceng;
    /**
     * Title bar used both for the favourite icon and as the anchor for the share popup; subclasses
     * must assign it.
     */
    protected WjsqTitleLinearLayout wjsq_tll;

    /**
     ************************************************************
     * shareHandler 处理分享信息的handler
     ************************************************************
     */
    private Handler shareHandler = new Handler(new Handler.Callback() {

        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                // Posted by showNotification with the manager in obj and the notification id in
                // arg1.
                case MSG_CANCEL_NOTIFY: {
                    NotificationManager nm = (NotificationManager) msg.obj;
                    if (nm != null) {
                        nm.cancel(msg.arg1);
                    }
                }
                break;
                case MSG_TOAST: {
                    String text = String.valueOf(msg.obj);
                    Toast.makeText(BaseWebViewActivity.this, text,
                            Toast.LENGTH_SHORT).show();
                }
                break;
                case MSG_ACTION_CCALLBACK: {
                    switch (msg.arg1) {
                        case 1: {
                            Zlog.i("wjsq", "WjtrWebViewActivity share 成功");
                            showNotification(2000,
                                    getResources().getString(
                                            R.string.share_completed));
                        }
                        break;
                        case 2: {
                            Zlog.i("wjsq", "WjtrWebViewActivity share 失败");
                            // Errors are told apart by the exception's simple class name, for
                            // example WechatClientNotExistException maps to the "client
                            // unavailable" text; any unknown name gets the generic failure text.
                            String expName = msg.obj.getClass().getSimpleName();
                            if ("WechatClientNotExistException".equals(expName)
                                    || "WechatTimelineNotSupportedException"
                                    .equals(expName)) {
                                showNotification(
                                        2000,
                                        getString(R.string.wechat_client_inavailable));
                            } else if ("GooglePlusClientNotExistException"
                                    .equals(expName)) {
                                showNotification(
                                        2000,
                                        getString(R.string.google_plus_client_inavailable));
                            } else if ("QQClientNotExistException"
                                    .equals(expName)) {
                                showNotification(
                                        2000,
                                        getString(R.string.qq_client_inavailable));
                            } else {
                                showNotification(2000,
                                        getString(R.string.share_failed));
                            }
                        }
                        break;
                        case 3: {
                            Zlog.i("wjsq", "WjtrWebViewActivity share 取消");
                            showNotification(2000,
                                    getString(R.string.share_canceled));
                        }
                        break;
                    }
                }
                break;
                // what 0 only shows the timeout toast.
                case 0:
                    Toast.makeText(BaseWebViewActivity.this,
                            R.string.timeout_try_again, Toast.LENGTH_SHORT)
                            .show();
                    break;
            }
            return false;
        }
    });

    /**
     * Parses the SDK level string and returns 0 when it is not a number; for example, "19" gives
     * 19.
     */
    public static int getPhoneAndroidSDK() {
        int version = 0;
        try {
            version = Integer.valueOf(Build.VERSION.SDK);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return version;
    }

    /**
     * Central reply handler for order, payment, join-group and HX login results. Every message
     * first dismisses and drops the progress dialog and stops the tracker, so any reply, including
     * an unrelated one, ends the waiting state.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            Zlog.ii("BaseWebViewActivity mHandler msg=" + msg.what);
            if (mProgressDialog != null && mProgressDialog.isShowing()) {
                mProgressDialog.dismiss();
                mProgressDialog = null;
            }
            // Assumes onCreate has already created mOutTimeProcess.
            if (mOutTimeProcess.running) {
                mOutTimeProcess.stop();
            }
            switch (msg.what) {
                // Payment result from PayUtil: 101 opens the success screen with the stored
                // ticket_id, 102 and 104 show the payment error, 103 is a user cancel and 105
                // reports a WeChat problem.
                case 100:// PayUtil 支付结果
                    mPayUtil.clear();
                    switch (msg.arg1) {
                        case 101:// 支付成功
                            Intent intent2 = new Intent(BaseWebViewActivity.this,
                                    ActApplySuccessActivity.class);

                            intent2.putExtra("ticket_id", (String) mBaseInfor.get("ticket_id"));
                            startActivity(intent2);
                            break;
                        case 102:
                        case 104:
                            ToastUtils.showTextToast(BaseWebViewActivity.this,
                                    getResources().getString(R.string.pay_err));
                            break;
                        case 103:// 用户取消
                            ToastUtils.showTextToast(BaseWebViewActivity.this,
                                    "用户已取消");
                            break;
                        case 105:
                            ToastUtils.showTextToast(BaseWebViewActivity.this,
                                    "支付失败，请检查微信是否正常");
                            break;
                        default:
                            break;
                    }
                    break;
                // Sent after a payment method is chosen, with the method in arg1; it pays for the
                // order_id stored by the order reply, and PayUtil gets mHandler so its result
                // returns as case 100.
                case 500:// 选择支付方式后发起支付
                    if (mHttpPost == null) {
                        mHttpPost = WjsqHttpPost.getInstance();
                    }
                    int type = msg.arg1;
                    mPayUtil = new PayUtil(BaseWebViewActivity.this, mHandler,
                            type, (String) mBaseInfor
                            .get("order_id"));
                    mPayUtil.pay();
                    break;
                // On success msg.obj is the order id; an empty id stops the flow. Otherwise the id
                // is stored and the payment dialog is shown with the stored price, handing it
                // mHandler for case 500.
                case RequestTypeConstant.REQUEST_TYPE_SUBMIT_LIVE_ORDER:// 提交订单返回
                    Utils.doHttpRetrue(msg, BaseWebViewActivity.this, new HttpReturnListener() {

                        @Override
                        public void onSuccess(Message msg, Context context) {
                            String orderId = (String) msg.obj;
                            if (!TextUtils.isEmpty(orderId)) {
                                mBaseInfor.put("order_id", orderId);
                                ShowPayDialog.showThePayDialog(
                                        BaseWebViewActivity.this,
                                        (String) mBaseInfor.get("price"),
                                        mHandler);
                            }
                        }
                    });
                    break;
                // On a successful join, msg.obj is a List; it broadcasts "action_group_changed" so
                // other screens can refresh, then opens the chat. Error and null results are only
                // logged.
                case RequestTypeConstant.REQUEST_TYPE_ADDORDEL_MEMEBER:// 加入群组返回
                    Utils.doHttpRetrue(msg, WjsqApplication.getInstance(),  new HttpReturnListener() {


                        @Override
                        public void onSuccess(Message msg, Context context) {
                            if (msg.obj != null && msg.obj instanceof List) {
                                List obj = (List) msg.obj; // success
                                Intent intent = new Intent(
                                        "action_group_changed");
                                WjsqApplication.getInstance().sendBroadcast(
                                        intent);
                                addMembersSucceed();
                            }

                        }

                        @Override
                        public void onError(Message msg, Context context) {
                            if (msg.obj != null) {
                                String objs = (String) msg.obj;
                                Zlog.i("devB init:", "devB init 13141:" + objs);
                            }
                        }

                        @Override
                        public void onNull(Message msg, Context context) {
                            if (msg.obj != null) {
                                String objs = (String) msg.obj;
                                Zlog.i("devB init:", "devB init 13141:" + objs);
                            }
                        }


                    });

                    break;

                // After a successful HX login, the flow chosen by hxLoginType resumes; code 20004
                // shows the server text, and other results do nothing.
                case HXUtils.HX_UTILS_SERVER:// 环信登录返回
                    if (msg.arg1 == HXUtils.HX_SERVER_LOGIN_SUCCEED) {
                        if (hxLoginType.equals("0")) {
                            setChatHeight(chat[0], chat[1]);
                        } else if (hxLoginType.equals("1")) {
                            gotoGroupChat(groupId, groupName);
                        }

                    } else if (msg.arg1 == 20004) {
                        if (msg.obj != null) {
                            String objs = (String) msg.obj;
                            Zlog.toastShow(BaseWebViewActivity.this, objs);
                        }

                    }
                    break;
                default:
                    break;
            }
            return false;
        }
    });

    /**
     * Shows the dialog, starts the timer, points HXUtils' replies at mHandler and logs in with the
     * password HXUtils derives from the uid; the result returns as HX_UTILS_SERVER.
     */
    private void loginHX(String uid) {
        if (mProgressDialog != null) {
            mProgressDialog.show();
        }
        if (mOutTimeProcess != null) {
            mOutTimeProcess.start();
        }
        HXUtils instance = HXUtils.getInstance();
        instance.setHandler(MainActivity.instance, mHandler);
        instance.loginHX(uid, instance.getHXPassword(uid));

    }

    /**
     * Caches one grid cell's views so getView does not look them up again on reuse.
     */
    class ViewHolder {
        LinearLayout ly_share;
        ImageView imageView;
        TextView textView;
    }

    @Override
    protected abstract void finishActivity();

    /**
     * Receives the two values the page sent for the live chat height, after login and HX login
     * have both succeeded.
     */
    protected abstract void setChatHeight(String first, String second);

    /**
     * Called whenever the page asks to toggle the chat panel.
     */
    protected abstract void showHideChat();

    /**
     * Builds five share entries in a fixed order and shows them in the popup. The "position"
     * values must match the switch in GridAdapter's click listener. Only entry 0, the in-app
     * friend share, removes the text "is_share=1" from the url; for example, "p?is_share=1&b=2"
     * becomes "p?&b=2".
     */
    private void showSharePopupwindow(String type, String title, String smallTtitle,
                                      String image, String url) {
        Zlog.ii("devA showSharePopupwindow:" + type+" "+title+" "+image+" "+smallTtitle+" "+url);
        List<Map<String, Object>> listMaps = new ArrayList<>();
        String strUrl=url;
        if(url.contains("is_share=1")){
           strUrl=url.replace("is_share=1","");
        }
        Map<String, Object> map = new HashMap<>();
        map.put("position", 0);
        map.put("name", "商圈好友");
        map.put("photo", getResources().getDrawable(R.drawable.share_tourong));
        map.put("title", title);
        map.put("image", image);
        map.put("url", strUrl);
        map.put("smallTtitle", smallTtitle);
        map.put("type", type);
        listMaps.add(map);

        Map<String, Object> map1 = new HashMap<>();
        map1.put("position", 1);
        map1.put("name", "微信");
        map1.put("photo", getResources().getDrawable(R.drawable.logo_wechat));
        map1.put("title", title);
        map1.put("image", image);
        map1.put("url", url);
        map1.put("smallTtitle", smallTtitle);
        map1.put("type", type);
        listMaps.add(map1);

        Map<String, Object> map2 = new HashMap<>();
        map2.put("position", 2);
        map2.put("name", "朋友圈");
        map2.put("photo",
                getResources().getDrawable(R.drawable.logo_wechatmoments));
        map2.put("title", title);
        map2.put("image", image);
        map2.put("url", url);
        map2.put("smallTtitle", smallTtitle);
        map2.put("type", type);
        listMaps.add(map2);

        Map<String, Object> map3 = new HashMap<>();
        map3.put("position", 3);
        map3.put("name", "新浪微博");
        map3.put("photo", getResources().getDrawable(R.drawable.logo_sinaweibo));
        map3.put("title", title);
        map3.put("image", image);
        map3.put("url", url);
        map3.put("smallTtitle", smallTtitle);
        map3.put("type", type);
        listMaps.add(map3);

        Map<String, Object> map4 = new HashMap<>();
        map4.put("position", 4);
        map4.put("name", "复制链接");
        map4.put("photo", getResources().getDrawable(R.drawable.share_copy));
        map4.put("title", title);
        map4.put("image", image);
        map4.put("url", url);
        map4.put("smallTtitle", smallTtitle);
        map4.put("type", type);
        listMaps.add(map4);

        // Screen width and height come from the application object and are passed only when the
        // popup is first created.
        if (popupWindow == null) {
            popupWindow = new WjsqSharePopupWindow(this,
                    WjsqApplication.getInstance().width, WjsqApplication
                    .getInstance().height);
        }
        GridAdapter adapter = new GridAdapter(this, R.layout.share_popup_item,
                listMaps);
        popupWindow.setAdapter(adapter, touchListener, shareListener);
        popupWindow.setAnimationStyle(R.style.sharepopwindow_anim_style);
        popupWindow.setFocusable(true);
        // 允许点击屏幕之外关闭
        popupWindow.setOutsideTouchable(true);
        // 需要设置一下此参数，点击外边可消失
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        WindowManager manager = (WindowManager) getSystemService(WINDOW_SERVICE);
        // Centres the popup horizontally; for example, a 1080-pixel display and an 800-pixel popup
        // give 540 - 400 = 140.
        int xPos = (manager.getDefaultDisplay().getWidth() / 2 - popupWindow
                .getWidth() / 2);
        popupWindow.showAtLocation(wjsq_tll, Gravity.BOTTOM, xPos, 0);
        // The overlay is shown after the popup and is hidden again in hideSharePopupwindow.
        shareMengceng.setVisibility(View.VISIBLE);
    }

    /**
     * Grid adapter over the entry maps; each cell shows the "photo" drawable and the "name" text,
     * and a click runs the action for that cell's position.
     */
    private class GridAdapter extends BaseAdapter {
        List<Map<String, Object>> listMaps;
        private int res;

        public GridAdapter(Context context, int textViewResourceId,
                           List<Map<String, Object>> listMaps) {
            this.listMaps = listMaps;
            res = textViewResourceId;
        }

        @Override
        public int getCount() {
            return listMaps.size();
        }

        @Override
        public Object getItem(int position) {
            return listMaps.get(position);
        }

        @Override
        public long getItemId(final int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView,
                            ViewGroup parent) {
            ViewHolder holder;
            // Inflates and tags a new cell only when no recycled view is offered; otherwise it
            // reuses the holder stored in the tag.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(BaseWebViewActivity.this)
                        .inflate(res, null);
                holder.ly_share = (LinearLayout) convertView
                        .findViewById(R.id.ly_share);
                holder.imageView = (ImageView) convertView
                        .findViewById(R.id.img_share);
                holder.textView = (TextView) convertView
                        .findViewById(R.id.txt_share);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            final Map<String, Object> map = listMaps.get(position);
            holder.imageView.setImageDrawable(((Drawable) map.get("photo")));
            holder.textView.setText(((String) map.get("name")));
            // The listener is replaced on every bind, so a recycled cell always acts for its
            // current position and map.
            holder.ly_share.setOnClickListener(new View.OnClickListener() {

                @SuppressLint("NewApi")
                public void onClick(View v) {

                    switch (position) {
                        case 0:
                            // Fixed order read by the contact picker under "share_wjsq": type,
                            // image, title, subtitle, then the url passed through
                            // Utils.getShareUrl.
                            String[] share_content = new String[]{(String) map.get("type"),(String) map.get("image"),(String) map.get("title"),
                                    (String) map.get("smallTtitle"),Utils.getShareUrl((String) map.get("url"))};
                            Zlog.ii("devA  share_content:" + share_content[0] + " "
                                    + share_content[1] + " " + share_content[2] + " "
                                    + share_content[3] + "  " + share_content[4]);
                            Intent intent = new Intent(
                                    BaseWebViewActivity.this, PickContactNoCheckboxActivity.class);
                            intent.putExtra("share_wjsq", share_content);
                            Utils.isLogin2Activity(BaseWebViewActivity.this, intent);
                            break;

                        case 1:
                            // Positions 1 to 3 map to the WeChat, WeChat Moments and Sina Weibo
                            // platforms in the same order as the entries built in
                            // showSharePopupwindow.
                            setOnekeyShare(Wechat.NAME, map);
                            break;
                        case 2:
                            setOnekeyShare(WechatMoments.NAME, map);
                            break;
                        case 3:
                            setOnekeyShare(SinaWeibo.NAME, map);
                            break;
                        case 4://复制链接
                            ClipboardManager myClipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                            // Copies the entry's url unchanged, including any "is_share=1".
                            String text = (String) listMaps.get(position).get("url");
                            ClipData myClip = ClipData.newPlainText("text", text);
                            myClipboard.setPrimaryClip(myClip);
                            Toast.makeText(BaseWebViewActivity.this,
                                    "已复制到剪贴板", Toast.LENGTH_SHORT).show();
                            break;
                    }
                }
            });
            return convertView;
        }
    }

    /**
     * Safe to call before any share: it does nothing until the popup exists, and once it exists
     * shareMengceng is expected to be assigned.
     */
    private void hideSharePopupwindow() {
        if (popupWindow != null) {

            popupWindow.dismiss();

            shareMengceng.setVisibility(View.GONE);
        }

    }

    /**
     * 创建分享内容
     */
    private void setOnekeyShare(String platform, Map<String, Object> map) {
        // Sends one ShareSDK share to the given platform. The title is "type | title", for example
        // the default caption followed by " | A", and the url doubles as the comment;
        // setSilent(true) shares directly without an edit screen, and the outcome arrives on
        // platformActionListener.
        OnekeyShare oks = new OnekeyShare();
        oks.setAddress("12345678901");

        oks.setPlatform(platform);
        // title标题
        oks.setTitle(((String) map.get("type")) + " | "
                + ((String) map.get("title")));
        // titleUrl跳转链接
        oks.setTitleUrl(((String) map.get("url")));
        // text是分享文本
        oks.setText(((String) map.get("smallTtitle")));
        // imagePath是图片的本地路径
        oks.setImagePath("");

        // The image address passes through Utils.getimageUrl before ShareSDK gets it.
        oks.setImageUrl(Utils.getimageUrl(((String) map.get("image"))));
        oks.setUrl(((String) map.get("url")));
        // comment是我对这条分享的评论
        oks.setComment(((String) map.get("url")));
        // site是分享此内容的网站名称
        oks.setSite("无界商圈");
        // siteUrl是分享此内容的网站地址
        oks.setSiteUrl("http://www.example-app.example");
        // 是否直接分享
        oks.setSilent(true);
        // 分享的商户描述
        oks.setVenueDescription("");
        // 关闭sso授权
        oks.disableSSOWhenAuthorize();
        // 监听回调
        oks.setCallback(platformActionListener);
        // 执行分享
        oks.show(BaseWebViewActivity.this);
    }

    /**
     * 显示分享结果通知，cancelTime 毫秒后自动取消
     */
    private void showNotification(long cancelTime, String text) {
        // Shows a status bar notification with the text, and when cancelTime is positive posts
        // MSG_CANCEL_NOTIFY to remove it after that many milliseconds; a caller passing 2000
        // clears it after two seconds. Any exception is only printed.
        try {
            Context app = getApplicationContext();
            NotificationManager nm = (NotificationManager) app
                    .getSystemService(Context.NOTIFICATION_SERVICE);
            // A fixed id, so the cancel just below and each new notification replace the previous
            // share result.
            final int id = 165191050;
            nm.cancel(id);

            long when = System.currentTimeMillis();
            Notification notification = new Notification(
                    R.drawable.ic_launcher, text, when);
            PendingIntent pi = PendingIntent.getActivity(app, 0, new Intent(), 0);
            notification.setLatestEventInfo(app, "sharesdk test", text, pi);
            // FLAG_AUTO_CANCEL also removes the notification when it is tapped, before the delayed
            // cancel.
            notification.flags = Notification.FLAG_AUTO_CANCEL;
            nm.notify(id, notification);

            if (cancelTime > 0) {
                Message msg = new Message();
                msg.what = MSG_CANCEL_NOTIFY;
                msg.obj = nm;
                msg.arg1 = id;
                shareHandler.sendMessageDelayed(msg, cancelTime);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
