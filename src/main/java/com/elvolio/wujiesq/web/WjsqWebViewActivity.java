/*
 * Hosts one web page inside a WebView that is added to the layout at run time, and routes the
 * page's link clicks to native screens or to new instances of this screen. onCreate picks a
 * layout, builds the views and title bar in initView, then posts a load message to mHandler, so
 * the first load happens after onCreate returns. Every load goes through judNetWorkConnect, which
 * swaps between the WebView and the error layout. A registered broadcast can also trigger a
 * reload, and onResume rewrites the uid query parameter in mWebUrl and reloads when the logged-in
 * uid has changed.
 */
package com.elvolio.wujiesq.web;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.elvolio.wujiesq.v2.video.VideoDetailActivity;
import com.elvolio.wujiesq.R;
import com.elvolio.wujiesq.WjsqApplication;
import com.elvolio.wujiesq.http.NetUtil;
import com.elvolio.wujiesq.http.WjsqHttpPost;
import com.elvolio.wujiesq.me.setting.NewManGuideActivity;
import com.elvolio.wujiesq.opportunity.BusinessChanceListActivity;
import com.elvolio.wujiesq.ovo.OvoActivity;
import com.elvolio.wujiesq.util.DialogUtil;
import com.elvolio.wujiesq.util.Utils;
import com.elvolio.wujiesq.util.Zlog;
import com.elvolio.wujiesq.widget.WjsqTitleLinearLayout;

import java.lang.reflect.Field;
import java.util.Map;

public class WjsqWebViewActivity extends BaseWebViewActivity {

    private ProgressBar mWebprogress;
    private LinearLayout mLayoutError;
    private Context context;
    /**
     * What this message code means to mHandler: check the network, then load mWebUrl. onCreate,
     * the reload-again button and the reload broadcast all send it.
     */
    private final int REQUEST_CODE_LOAD_WEB_URL = 6001;
    private String mTitle;
    private Dialog mDialog;
    private WjsqHttpPost mHttpPost;
    private BroadcastReceiver webMessageReceiver;
    /**
     * Set once the receiver is registered in initView, so onDestroy unregisters only a receiver
     * that was actually registered; unregistering one that never was throws
     * IllegalArgumentException.
     */
    private boolean isBrocastRecevie = false;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Any back key press closes the screen at once instead of stepping back through the
            // WebView's history.
            finish();
        }
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        WindowManager windowManager = (WindowManager) this.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        // Hands the application-level WindowManager to the reflective hook; onDestroy passes null
        // to clear it again.
        setConfigCallback(windowManager);
        mTitle = getIntent().getStringExtra("title");
        // mWebUrl must already be set here, because the choice of layout depends on it.
        boolean isTitleTranslate = WebUtiles.getTitleTranslate(mWebUrl);
        if (isTitleTranslate){
            setContentView(R.layout.activity_wjtrwebview_title_translate);
        } else {
            setContentView(R.layout.activity_wjtrwebview);
        }
        context = this;
        shareMengceng = findViewById(R.id.share_mengceng);
        initView();
        // Posted rather than called directly, so the URL loads only after the view setup above has
        // finished and onCreate has returned.
        mHandler.obtainMessage(REQUEST_CODE_LOAD_WEB_URL).sendToTarget();
    }

    @Override
    protected void onResume() {
        super.onResume();
        Map<String, String> params = WebUtiles.getParameterByUrl(mWebUrl);
        String preUid = null;
        String and = "?";
        if (params != null) {
            and = "&";
            preUid = params.get("uid");
        }
        String uid = WjsqApplication.getInstance().uid;

        if (!uid.equals(preUid)) {
            if (preUid == null) {
                mWebUrl = mWebUrl + and + "uid=" + uid;
                mWebView.loadUrl(mWebUrl);
            } else {
                // String.replace swaps every "uid=7" for "uid=42", then the page is reloaded. When
                // the two uids already match, nothing is reloaded.
                mWebUrl = mWebUrl.replace("uid=" + preUid, "uid=" + uid);
                mWebView.loadUrl(mWebUrl);
            }
        }
    }

    private void initView() {
        int resId = -1;
        String titleName = null;
        int titleType = -1;
        //注册网页消息的广播接收者
        IntentFilter iFilter = new IntentFilter();
        iFilter.addAction("web_cancel");
        iFilter.addAction("com.elvolio.wujiesq.reload.webview");
        // The receiver already exists here, because the instance initializer below runs during
        // construction.
        registerReceiver(webMessageReceiver, iFilter);
        isBrocastRecevie = true;

        //		定义的布局
        wjsq_tll = (WjsqTitleLinearLayout) findViewById(R.id.wjtrTitleLinearLayout);
        boolean isTitleTranslate = WebUtiles.getTitleTranslate(mWebUrl);
        if (!isTitleTranslate){
            Zlog.i("wjsq", "wjsqWebViewActivity setBackgroundColor");
            wjsq_tll.setTitleBackground(R.color.wjsq_blue);
        }
        //		web错误显示界面
        mLayoutError = (LinearLayout) findViewById(R.id.ly_net_error);
        //		web进度条
        mWebprogress = (ProgressBar) findViewById(R.id.webprogress);
        mWebprogress.setVisibility(View.GONE);
        TextView txt_loadagain = (TextView) findViewById(R.id.txt_loadagain);
        txt_loadagain.setOnClickListener(listener);
        // 初始化对话框
        mDialog = DialogUtil.getProgressDialog(this);
        //		创建webview，并添加显示
        mWebView = new WebView(context);
        LinearLayout mll = (LinearLayout) findViewById(R.id.ly_webview);
        LinearLayout.LayoutParams mLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        mWebView.setLayoutParams(mLayoutParams);
        mll.addView(mWebView);

        // Must follow the creation of mWebView, since it sets that view's visibility.
        judNetWorkConnect();
        int[] titleResid = WebUtiles.getPageTitleByUrl(mWebUrl);
        // Index 0 holds a title string resource and index 1 a title-bar style code; with a shorter
        // array both stay -1, which falls through to the plain-title default.
        if (titleResid.length >= 2) {
            resId = titleResid[0];
            titleType = titleResid[1];
        }

        Zlog.i("wjsq", "wjsqWebViewActivity initView titleResid:" + resId);
        Zlog.i("wjsq", "wjsqWebViewActivity initView titleType:" + titleType);
        // An explicit "title" extra wins over the URL-derived resource; a resource is used only
        // when its id is positive, otherwise titleName stays null.
        if (TextUtils.isEmpty(mTitle)){
            if (resId > 0){
                titleName = getResources().getString(resId);
            }
        } else {
            titleName = mTitle;
        }
        switch (titleType) {
            case 100:
                //标题栏显示标题样式
                wjsq_tll.setTitle(titleName, listener);
                break;
            case 200:
                //标题栏显示右上角文字样式
                resId = getTitleRightResId(mWebUrl);
                // getString needs a string resource, and getTitleRightResId returns one only for
                // "find_opportunity"; its other results are drawables.
                wjsq_tll.setBackTitleText(titleName, getResources().getString(resId), listener);
                break;
            case 201:
                //标题栏显示右上角图标样式
                resId = getTitleRightResId(mWebUrl);
                wjsq_tll.setBackTitleIco(titleName, resId, listener);
                break;
            case 202:
                //标题栏显示右上角两个图标样式
                String titleRightType = WebUtiles.getRightTypeByUrl(mWebUrl);
                // Only "collect_share" sets the two-icon bar; any other right type leaves the
                // title bar as the layout defined it.
                if ("collect_share".equals(titleRightType)) {
                    wjsq_tll.setBackTitleIcoIco(titleName, R.drawable.ico_collect_white, R.drawable.ico_share_white, listener);
                }
                break;
            default:
                //标题栏显示标题样式
                wjsq_tll.setTitle(titleName, listener);
                break;
        }
        // Runs last, so the clients are installed only after the WebView has been added to the
        // layout.
        initWebView(mWebView);
    }

    private boolean judNetWorkConnect() {
        boolean isConected = false;
        if (!NetUtil.isNetworkConnected(WjsqWebViewActivity.this)) {
            mWebView.setVisibility(View.GONE);
            mLayoutError.setVisibility(View.VISIBLE);
        } else {
            mWebView.setVisibility(View.VISIBLE);
            mLayoutError.setVisibility(View.GONE);
            isConected = true;
        }
        return isConected;
    }

    @Override
    protected void initWebView(WebView webBiew) {
        super.initWebView(webBiew);
        // Both clients receive this activity, which is presumably how the page callbacks further
        // down get invoked.
        webBiew.setWebViewClient(new MyWebViewClient(this));
        webBiew.setWebChromeClient(new MyWebChromeClient(this));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (isBrocastRecevie) {
            // Must run before the activity is gone, or the registered receiver leaks.
            unregisterReceiver(webMessageReceiver);
        }
        if (mWebView != null) {
            mWebView.clearCache(true);
            mWebView.removeAllViews();
            mWebView.destroy();
            mWebView = null;
        }
        // Clears the WindowManager reference stored on the WebView internals in onCreate.
        setConfigCallback(null);
        System.gc();
    }

    @Override
    protected void finishActivity() {
        WjsqWebViewActivity.this.finish();
    }

    /**
     * Returns a drawable for the two share types, a string for "find_opportunity", and -1 for
     * anything else or for a missing type.
     */
    private int getTitleRightResId(String url) {
        int resId = -1;
        String titleRight = WebUtiles.getRightTypeByUrl(url);
        if ("share".equals(titleRight)) {
            resId = R.drawable.ico_share_white;
        } else if ("collect_share".equals(titleRight)) {
            resId = R.drawable.ico_share_white;
        } else if ("find_opportunity".equals(titleRight)) {
            resId = R.string.main_discover_busopport;
        }
        return resId;
    }

    /**
     * Here i is 0 for the first right-hand control and 1 for the second. The index matters only
     * for "collect_share": 0 toggles the favourite, and 1 shares like "share" does.
     */
    private void titleRightClicked(String type, int i) {
        wjsq_tll.setTxtTitlerightDot(false);
        Zlog.i("wjsq", "wjsqWebViewActivity titleRightClicked:" + type + "," + i);
        if ("share".equals(type)) {
            mWebView.loadUrl("javascript:showShare()");
        } else if ("collect_share".equals(type)) {
            // Only a logged-in user can favourite or share; if the check fails, nothing else
            // happens.
            if (Utils.isLogin2Activity(context)) {
                if (i == 0) {
                    String favourite_state = (String) mBaseInfor.get("favourite_state");
                    // Toggles the stored state: "0" becomes "1", and any other value, including
                    // null, becomes "0". The request's reply is delivered to mWebHandler.
                    if ("0".equals(favourite_state)) {
                        favourite_state = "1";
                    } else {
                        favourite_state = "0";
                    }
                    if (this.mHttpPost == null) {
                        mHttpPost = WjsqHttpPost.getInstance();
                    }
                    String favoriteModel = WebUtiles.getFavoriteModel(mWebUrl);
                    String id = WebUtiles.getTagValueByUrl(mWebUrl, "id");
                    mHttpPost.setFavourite(WjsqApplication.getInstance().uid, id, favoriteModel, favourite_state, context, mWebHandler);
                } else {
                    mWebView.loadUrl("javascript:showShare()");
                }
            }
        } else if ("find_opportunity".equals(type)) {
            Intent intent = new Intent();
            intent.setClass(this, BusinessChanceListActivity.class);
            startActivity(intent);
        }
    }

    private View.OnClickListener listener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            String type = null;
            switch (v.getId()) {
                case R.id.ly_titleRight_img:
                case R.id.txt_titleright:
                case R.id.ly_titleRight_station:
                case R.id.img_titleRight_0:
                    // These four ids all count as the first right-hand control; the next group
                    // counts as the second.
                    type = WebUtiles.getRightTypeByUrl(mWebUrl);
                    titleRightClicked(type, 0);
                    break;
                case R.id.img_titleRight:
                case R.id.txt_titleright_2:
                    type = WebUtiles.getRightTypeByUrl(mWebUrl);
                    titleRightClicked(type, 1);
                    break;
                case R.id.ly_titleLeft:
                    //退出这个Activtiy
                    finish();
                    break;

                case R.id.txt_loadagain:
                    Zlog.i("wjsq", "wjsqWebViewActivity OnClickListener loadagain");
                    // The retry button sets the cookie again and then goes through the same
                    // network-checked load as the first load.
                    setCookie(mWebUrl);
                    mHandler.obtainMessage(REQUEST_CODE_LOAD_WEB_URL).sendToTarget();
                    break;
                case R.id.ly_share_cancel:
                case R.id.share_cancel:
                    if (popupWindow != null) {
                        popupWindow.dismiss();
                    }
                    break;
            }
        }
    };

    @Override
    protected void setChatHeight(String height, String chatid) {

    }

    public void setConfigCallback(WindowManager windowManager) {
        try {
            // Uses reflection to follow the chain WebView.mWebViewCore, then its mBrowserFrame, to
            // the static sConfigCallback, and stores the given WindowManager in that callback's
            // mWindowManager. Any missing field throws, the exception is swallowed, and the call
            // does nothing.
            Field field = WebView.class.getDeclaredField("mWebViewCore");
            field = field.getType().getDeclaredField("mBrowserFrame");
            field = field.getType().getDeclaredField("sConfigCallback");
            field.setAccessible(true);
            Object configCallback = field.get(null);
            if (configCallback != null) {
                field = field.getType().getDeclaredField("mWindowManager");
                field.setAccessible(true);
                field.set(configCallback, windowManager);
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        Zlog.i("wjsq", "wjsqWebViewActivity onPageStarted url" + url);
        mWebprogress.setVisibility(View.VISIBLE);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        Zlog.i("wjsq", "wjsqWebViewActivity onPageFinished url" + url);
        mWebprogress.setVisibility(View.GONE);
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
        Zlog.i("wjsq", "wjsqWebViewActivity onReceivedSslError description:" + description);
        // Hides the progress dialog and shows the error layout in place of the page; the
        // reload-again button in that layout starts a new load.
        mDialog.hide();
        mWebView.setVisibility(View.GONE);
        mLayoutError.setVisibility(View.VISIBLE);
        mWebprogress.setVisibility(View.GONE);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Only URLs with the API prefix or the "wjsq:" scheme are handled. The method returns true
        // in every case, so the WebView itself never follows a link, and other URLs, or any URL
        // while offline, are not loaded.
        if (url.startsWith("http://api.appsite.example/") || url.startsWith("wjsq:")) {
            Zlog.i("wjsq", "wjsqWebViewActivity shouldOverrideUrlLoading url:" + url);
            String pagetag = WebUtiles.getPageTagByUrl(url);
            String pagetagOld = WebUtiles.getPageTagByUrl(mWebUrl);
            boolean isConected = judNetWorkConnect();
            if (isConected) {
                // When the current page's tag is "8888", navigation stays in this WebView and the
                // new URL replaces mWebUrl, so later reloads and uid rewrites apply to it.
                if ("8888".equals(pagetagOld)) {
                    Zlog.i("wjsq", "wjsqWebViewActivity shouldOverrideUrlLoading pagetagOld:" + pagetagOld);
                    setCookie(url);
                    view.loadUrl(url);
                    mWebUrl = url;
                } else if (mWebUrl != null && mWebUrl.equals(url)) {
                    setCookie(url);
                    view.loadUrl(url);
                } else if (pagetag != null && WebUtiles.getUrlIsVideo(pagetag)) {
                    Intent in = new Intent();
                    in.putExtra("url", url);
                    in.setClass(this, VideoDetailActivity.class);
                    startActivity(in);
                } else if (url.contains("wjsq")) {
                    if (url.contains("wjsq://newuser")) {
                        Intent intent = new Intent();
                        intent.setClass(this, NewManGuideActivity.class);
                        startActivity(intent);
                    } else {
                        Map<String, String> map = WebUtiles.getParameterByUrl(url);
                        // When the URL has no parameters, maker_id is passed as null.
                        String makerid = map == null ? null : map.get("makerid");
                        Intent intent = new Intent();
                        intent.setClass(this, OvoActivity.class);
                        intent.putExtra("maker_id", makerid);
                        startActivity(intent);
                    }
                } else {
                    // Any other handled link opens in a new instance of this screen, and this
                    // screen stays on the back stack.
                    Intent intent = new Intent();
                    intent.setClass(this, WjsqWebViewActivity.class);
                    intent.putExtra("url", url);
                    startActivity(intent);
                    Zlog.i("lxm :DetailFrament", "lxmDetailFrament 4541:" + 4541);
                }
            }
        }
        return true;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
        // The progress bar is shown in onPageStarted and hidden in onPageFinished; this only moves
        // its value between those calls.
        mWebprogress.setProgress(newProgress);
    }

    @Override
    protected void showHideChat() {

    }

    /**
     * Built with no Looper argument, so it binds to the thread that creates the activity, and
     * messages are handled on that thread.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {

        @SuppressLint("NewApi")
        @Override
        public boolean handleMessage(Message msg) {
            Zlog.ii("wjsq wjsqWebViewActivity handleMessage");
            switch (msg.what) {
                case REQUEST_CODE_LOAD_WEB_URL:
                    boolean isNet = judNetWorkConnect();
                    if (isNet) {
                        mWebView.loadUrl(mWebUrl);
                    }
                    break;
            }
            return false;
        }
    });

    {
        webMessageReceiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                // "web_cancel" is matched but has no effect.
                abortBroadcast();
                String action = intent.getAction();
                if (action != null && "web_cancel".equals(action)) {
                } else if ("com.elvolio.wujiesq.reload.webview".equals(action)) {
                    // Reloads only when the current URL contains the broadcast's "url" extra, for
                    // example when the extra is "id=5" and mWebUrl ends in "?id=5&uid=42". The
                    // reload goes through mHandler, so it checks the network again.
                    if (mWebUrl.contains(intent.getStringExtra("url"))) {
                        setCookie(mWebUrl);
                        mHandler.obtainMessage(REQUEST_CODE_LOAD_WEB_URL).sendToTarget();
                    }
                }
            }
        };
    }

}
