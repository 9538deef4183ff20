/*
 * Base class for screens that host a WebView. It turns commands from the page, which arrive as
 * Handler messages, into native screens or into hooks that subclasses override, and it decides how
 * each link click is handled. It also keeps currentUrl carrying the app's current uid. Subclasses
 * supply the WebView, isWebReady and reloadPage, and set currentUrl and lifecycleHelper, which the
 * base class reads in its broadcast, bus, resume and link-routing paths. onCreate registers a
 * reload broadcast receiver and three bus listeners, onDestroy unregisters the receiver, and
 * onResume rewrites the uid parameter and reloads the page when the uid differs.
 */
package com.elvolio.wujiesq.web;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.webkit.WebView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.elvolio.wujiesq.BaseActivity;
import com.elvolio.wujiesq.R;
import com.elvolio.wujiesq.WjsqApplication;
import com.elvolio.wujiesq.brand.BuyGoodsActivity;
import com.elvolio.wujiesq.chat.UserDetailInfoActivity;
import com.elvolio.wujiesq.util.RxBus;
import com.elvolio.wujiesq.util.CustomDialog;
import com.elvolio.wujiesq.util.Utils;
import com.elvolio.wujiesq.util.Zlog;
import com.elvolio.wujiesq.v2.brand.BrandListActivity;
import com.elvolio.wujiesq.v2.live.PublishPicActivity;
import com.elvolio.wujiesq.v2.myactivity.ActListActivity;
import com.elvolio.wujiesq.v2.myactivity.BaiduMapDetails;
import com.elvolio.wujiesq.v2.user.order.OrderDetailActivity;
import com.elvolio.wujiesq.v2.util.PageLifecycleHelper;
import com.elvolio.wujiesq.v2.util.WebLauncher;
import com.elvolio.wujiesq.v2.video.VideoListActivity;

import java.util.Map;

public abstract class BaseWebActivity extends BaseActivity {

    /**
     * Reloads only when the action matches and currentUrl contains the "url" extra as a substring,
     * so a short fragment matches every page that includes it; currentUrl must already be set when
     * such a broadcast arrives.
     */
    private BroadcastReceiver reloadReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String ACTION_NAME = "com.elvolio.wujiesq.reload.webview";
            if (ACTION_NAME.equals(intent.getAction())) {
                if (currentUrl.contains(intent.getStringExtra("url"))) {
                    reloadPage();
                }
            }
        }
    };
    /**
     * Dispatches on message.what, and the type of message.obj depends on the case: an Integer for
     * 9023 and 9024, a String for the favourite, title, user, location and share cases, and a Map
     * of strings for 9020, 9021, 9022 and 8008. Returning false lets the Handler's own
     * handleMessage run after this callback.
     */
    protected Handler messageHandler = new Handler(new Handler.Callback() {
        @SuppressLint("InlinedApi")
        @Override
        public boolean handleMessage(Message message) {
            Intent i;
            switch (message.what) {
                case MyObject.REQUEST_TYPE_GOBACK:
                    finish();
                    break;
                case 9023:
                    // The cast unboxes an Integer, so a null obj throws here.
                    int size = (int) message.obj;
                    onTabSelected(size);
                    break;
                case 9024:
                    int videoTabShown = (int) message.obj;
                    onVideoTabShown(videoTabShown);
                    break;
                case MyObject.SET_FAVOURITE:
                    String data = (String) message.obj;
                    onFavouriteState(data);
                    break;
                case 9020:
                    @SuppressWarnings("unchecked")
                    Map<String, String> map1 = (Map<String, String>) message.obj;
                    // Keys missing from the map reach onReward as null.
                    String shopId = map1.get("id");
                    String shopType = map1.get("type");

                    onReward(shopId, shopType);
                    break;
                case 9021:
                    @SuppressWarnings("unchecked")
                    Map<String, String> map2 = (Map<String, String>) message.obj;
                    // The map's "id" and "type" become the purchase screen's goods_id and type
                    // extras.
                    String goods_id = map2.get("id");
                    String goodsType = map2.get("type");
                    Intent intent2 = new Intent(context, BuyGoodsActivity.class);
                    intent2.putExtra("goods_id", goods_id);
                    intent2.putExtra("type", goodsType);
                    context.startActivity(intent2);
                    break;
                case 9022:
                    @SuppressWarnings("unchecked")
                    Map<String, String> map3 = (Map<String, String>) message.obj;
                    // All six values are passed to handleLiveCommand unchanged, and any missing
                    // key arrives as null; the subclass decides what to do with them.
                    final String url = map3.get("url");
                    final String height = map3.get("height");
                    final String liveTitle = map3.get("liveTitle");
                    final String liveId = map3.get("liveId");
                    final String unit = map3.get("unit");
                    final String num = map3.get("num");
                    handleLiveCommand(url, height, liveTitle, liveId, unit, num);
                    break;
                case MyObject.SET_TITLE:
                    String scoreDetailUrl = (String) message.obj;
                    // The string is forwarded as-is; the base class ignores it unless
                    // handleSecondStringCommand is overridden.
                    handleSecondStringCommand(scoreDetailUrl);
                    break;
                case MyObject.REQUEST_TYPE_GOTO_MORE_ACTIVITY_LIST:
                    Intent intent4 = new Intent();
                    intent4.setClass(context, ActListActivity.class);
                    startActivity(intent4);
                    break;
                case MyObject.REQUEST_TYPE_GOTO_MORE_LIVE_LIST://视频列表
                    Intent intent3 = new Intent();
                    intent3.setClass(context, VideoListActivity.class);
                    startActivity(intent3);
                    break;
                case MyObject.REQUEST_TYPE_ENTER_DETAILINFO:
                    String r = (String) message.obj;
                    Intent intent = new Intent();
                    intent.setClass(context, UserDetailInfoActivity.class);
                    intent.putExtra("username", r);
                    startActivity(intent);
                    break;
                case MyObject.REQUEST_TYPE_ENTER_DETAILINFO_BY_UID:
                    String uID = (String) message.obj;
                    Intent uidIntent = new Intent();
                    uidIntent.setClass(context, UserDetailInfoActivity.class);
                    uidIntent.putExtra("uid", uID);
                    startActivity(uidIntent);
                    break;
                case MyObject.REQUEST_TYPE_LOCATION_ADDRESS:
                    String mapString = (String) message.obj;
                    // obj must be a JSON object string. Its act_name, address and description
                    // fields are copied into the map screen's ovo_name, ovo_address and
                    // ovo_description extras, and a missing field gives a null extra.
                    JSONObject mapData = JSON.parseObject(mapString);

                    Intent i1 = new Intent();
                    i1.setClass(context, BaiduMapDetails.class);
                    i1.putExtra("ovo_name", mapData.getString("act_name"));
                    i1.putExtra("ovo_address", mapData.getString("address"));
                    i1.putExtra("ovo_description", mapData.getString("description"));
                    startActivity(i1);
                    break;
                case 8008://跳转到发布
                    @SuppressWarnings("unchecked")
                    Map<String, String> map = (Map<String, String>) message.obj;
                    String id = map.get("id");
                    String type2 = map.get("type");
                    String isText = map.get("isText");
                    i = new Intent(context, PublishPicActivity.class);
                    i.putExtra("id", id);
                    i.putExtra("type", type2);
                    i.putExtra("isText", isText);

                    // Request code 40 is matched in onActivityResult, which refreshes the page
                    // after a successful publish.
                    startActivityForResult(i, 40);

                    break;
                case MyObject.SHARE:
                    onShare(message.obj);
                    break;
            }

            return false;
        }
    });

    /**
     * Starts a direct call with the whole tel URL as the intent data; dialog and which only match
     * the button listener's signature.
     */
    private void callPhone(String number, DialogInterface dialog, int which) {
        Intent phoneIntent = new Intent("android.intent.action.CALL");
        phoneIntent.setData(Uri.parse(number));
        context.startActivity(phoneIntent);
    }

    /**
     * Parses the legacy string form of the SDK level and returns 0 when it is not a number.
     */
    protected static int getSdkVersion() {
        try {
            return Integer.valueOf(Build.VERSION.SDK);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * This hook and those that follow do nothing here, so a command sent to a subclass that does
     * not override them is silently dropped.
     */
    protected void onShare(Object commandObj) {
    }

    protected void onFavouriteState(String favouriteState) {
    }

    protected void onReward(String id, String type) {
    }

    protected void handleLiveCommand(final String url, final String height, final String liveTitle, final String liveId, final String unit, final String num) {
    }

    /**
     * Updated on both resume and pause when a subclass has set it.
     */
    protected PageLifecycleHelper lifecycleHelper;
    /**
     * Set by subclasses. It is rewritten by link routing, appendUidParam, updateApiVersion and
     * onResume, and it is read by the reload and finish triggers.
     */
    protected String currentUrl;

    /**
     * Every path returns true, so the WebView never navigates on its own here, and a URL loads
     * only through an explicit wb.loadUrl. URLs that do not match the host check, or that arrive
     * while isWebReady is false, are consumed without any action.
     */
    protected boolean shouldOverrideUrlLoading2(WebView wb, String url) {
        //对tel的处理 开始
        if (url.startsWith("tel")) {
            // tel links ask for confirmation first and show the number with "tel:" removed; the
            // call starts only on the positive button.
            new CustomDialog.AlertDialogBuilder(context).setMessage(
                    "是否拨打" + url.replace("tel:", "") + "？").setTitle(
                    "提示").setCancelable(true).setPositiveButton(
                    context.getResources().getString(R.string.ensure),
                    (dialog, which) -> callPhone(url, dialog, which)).setNegativeButton(context.getResources()
                    .getString(R.string.cancel), (dialog, which) -> dialog.cancel()).show();
            return true;
        }

        // The https scheme is stripped so that the host check matches both http and https links to
        // that host.
        if (url.contains("https://api.brandhub.example/".replace("https://", "")) || url.contains("wjsq") || url.contains("alipay")) {
            Zlog.i("wjsq", "shouldOverrideUrlLoading url:" + url);
            String pagetag = UrlBuilder.getPageTag(url);
            String pagetagOld = UrlBuilder.getPageTag(currentUrl);
            if (isWebReady()) {
                // While the current page's tag is "8888", every matching link loads inline and
                // becomes the new currentUrl.
                if ("8888".equals(pagetagOld)) {
                    Zlog.i("wjsq", "wjsqWebViewActivity shouldOverrideUrlLoading pagetagOld:" + pagetagOld);
                    wb.loadUrl(url);
                    currentUrl = url;
                    return true;
                } else {
                    // Clicking the URL already shown reloads it inline and leaves currentUrl
                    // unchanged.
                    if (currentUrl != null && currentUrl.equals(url)) {
                        wb.loadUrl(url);
                        return true;
                    } else if (currentUrl == null || currentUrl.equals(url) || !url.contains("brandhub.example/webapp/activity/detail/_v020502")) {
                        // Pages whose tag UrlBuilder treats as external skip the scheme handling
                        // and go straight to WebLauncher.
                        if (pagetag == null || !UrlBuilder.isExternalPage(pagetag)) {
                            // wjsq links open native screens, and a wjsq link matching none of the
                            // three known forms is still consumed with no action.
                            if (url.contains("wjsq")) {
                                if (url.contains("wjsq://newuser")) {
                                    Intent brandIntent = new Intent(context, WjsqWebViewActivity.class);
                                    brandIntent.putExtra("url", "https://api.brandhub.example/webapp/protocol/guide/_v021300");
                                    brandIntent.putExtra("title", "新手指导");
                                    startActivity(brandIntent);

                                } else if (url.contains("wjsq://brandlist")) {
                                    Intent brandIntent = new Intent(context, BrandListActivity.class);
                                    startActivity(brandIntent);
                                } else if (url.contains("wjsq://orderdetail")) {
                                    Map<String, String> map1;
                                    // The order number comes from the link's query parameters; if
                                    // order_no is absent, a null extra is passed.
                                    map1 = UrlBuilder.getParams(url);
                                    String order_no = map1.get("order_no");
                                    Intent intent = new Intent(context, OrderDetailActivity.class);
                                    intent.putExtra("order_no", order_no);
                                    startActivity(intent);
                                }
                                return true;
                            }

                            // Links to the two listed https hosts, and any link whose scheme is
                            // neither http nor https, are handed to the system instead of the
                            // WebView.
                            if (url.contains("https://ds.alipay.com/") || url.contains("https://t.alipayobjects.com/") || (!url.startsWith("http:") && !url.startsWith("https:"))) {
                                if (!url.contains("https://t.alipayobjects.com/")) {
                                    try {
                                        // The parsed intent gets the BROWSABLE category and has
                                        // its component and selector cleared, so only apps that
                                        // accept browsable links can receive it. A request code of
                                        // -1 asks for no result.
                                        if (url.startsWith("intent://")) {
                                            Intent intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                                            intent.addCategory("android.intent.category.BROWSABLE");
                                            intent.setComponent(null);
                                            intent.setSelector(null);
                                            startActivityIfNeeded(intent, -1);
                                        } else {
                                            Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(url));
                                            startActivity(intent);
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        try {
                                            Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(url));
                                            startActivity(intent);
                                        } catch (Exception e1) {
                                        }
                                    }
                                } else {
                                    try {
                                        Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(url));
                                        startActivity(intent);
                                    } catch (Exception e1) {
                                    }
                                }
                                return true;
                            }
                        }
                        // All remaining matching links open through WebLauncher with an empty
                        // third argument.
                        WebLauncher.open(context, url, "");
                        return true;
                    } else {
                        wb.loadUrl(url);
                        currentUrl = url;
                        return true;
                    }
                }
            }
        }

        return true;
    }

    protected abstract boolean isWebReady();

    protected abstract void reloadPage();

    protected void handleSecondStringCommand(String commandStr) {
    }

    protected void onTabSelected(int commandInt) {
    }

    protected void onVideoTabShown(int commandInt) {
    }

    protected abstract WebView getWebView();

    /**
     * Finishes after the base back handling and posts an "ads" event with an empty payload on
     * RxBus.
     */
    @Override
    protected void goBack() {
        super.goBack();
        finish();
        RxBus.getInstance().post("ads", "");

    }

    /**
     * Makes currentUrl carry the app's uid without reloading. When getParams returns null the
     * parameter is added after '?', otherwise after '&'. For example, "p?x=1&uid=5" with app uid 7
     * becomes "p?x=1&uid=7", and "p" becomes "p?uid=7". A matching uid leaves the URL untouched.
     */
    protected void appendUidParam() {
        String preString = "&";
        String postString = WjsqApplication.getInstance().uid;
        String uid = null;

        Map<String, String> map;
        map = UrlBuilder.getParams(currentUrl);
        if (map == null) {
            preString = "?";
        } else {
            uid = map.get("uid");
        }
        if (uid == null) {
            currentUrl += preString + "uid=" + postString;
        } else if (uid.equals(postString)) {
            return;
        } else {
            currentUrl = currentUrl.replace("uid=" + uid, "uid=" + postString);
        }
    }

    // 把地址中的页面版本号换成 _v021300，_v020502 版本保持不变
    protected void updateApiVersion() {
        String baseUrl;
        String requestParam;
        // A URL with no '?' keeps an empty query part. Otherwise the part before the first '?' is
        // the base, and the part before any second '?' is the query. Splitting with -1 keeps an
        // empty query, so "h/p?" gives "h/p/_v021300?".
        if (!currentUrl.contains("?")) {
            baseUrl = currentUrl;
            requestParam = "";
        } else {
            baseUrl = currentUrl.split("[?]")[0];
            requestParam = "?" + currentUrl.split("[?]", -1)[1];
        }

        if (!baseUrl.endsWith("/_v021300")) {
            // For example, "h/p/_v020100?a=1" has a last segment starting with "_v", so it becomes
            // "h/p/_v021300?a=1", while "h/p?a=1" gains a new segment and becomes
            // "h/p/_v021300?a=1".
            String[] urls = baseUrl.split("[/]");
            if (urls.length > 0) {
                if (urls[urls.length - 1].startsWith("_v")) {
                    if (!urls[urls.length - 1].equals("_v020502")) {
                        currentUrl = (baseUrl.replace("/" + urls[urls.length - 1], "/_v021300")) + requestParam;
                    }
                } else {
                    currentUrl = baseUrl + "/_v021300" + requestParam;
                }
            } else {
                // A base made only of slashes splits into an empty array and takes this branch.
                currentUrl = baseUrl + "/_v021300" + requestParam;
            }

        }

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        IntentFilter f = new IntentFilter();
        f.addAction("com.elvolio.wujiesq.reload.webview");
        // Paired with the unregister in onDestroy. That call is wrapped in a try, so a failed
        // unregistration does not stop destruction.
        registerReceiver(reloadReceiver, f);

        // The bus payload is a URL fragment for the second and third events. The first event
        // finishes every open web screen, and the other two act only on screens whose currentUrl
        // contains the fragment.
        rxManager.on("finish_webview", this::finishWithArg);
        rxManager.on("finish_webview_with_url", this::finishIfMatchesUrl);
        rxManager.on("reload_webview", this::reloadIfMatchesUrl);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            unregisterReceiver(reloadReceiver);
        } catch (Exception e) {
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, android.view.KeyEvent event) {
        // Only the first press of back, with repeat count 0, is handled, so holding the key does
        // not repeat goBack, and the event is consumed.
        if ((KeyEvent.KEYCODE_BACK == keyCode) && (event.getRepeatCount() == 0)) {
            goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (lifecycleHelper != null) {
            lifecycleHelper.update();
        }
        // Same uid sync as appendUidParam, except that the page reloads whenever the URL changed.
        // The app uid must be non-null, since equals is called on it. For example, a URL without a
        // uid gains "uid=7" and reloads, while "uid=7" with app uid 7 returns early with no
        // reload.
        String preString = "&";
        String postString = WjsqApplication.getInstance().uid;
        String uid = null;
        Map<String, String> map;
        map = UrlBuilder.getParams(currentUrl);
        if (map == null) {
            preString = "?";
        } else {
            uid = map.get("uid");
        }
        if (postString.equals(uid)) {
            return;
        } else if (uid == null) {
            currentUrl += preString + "uid=" + postString;
            reloadPage();
        } else if (!uid.equals(postString)) {
            currentUrl = currentUrl.replace("uid=" + uid, "uid=" + postString);
            reloadPage();
        }

    }

    private void reloadIfMatchesUrl(Object commandObj) {
        // All three bus handlers expect a String payload and cast it directly.
        String url = (String) commandObj;
        if (currentUrl.contains(url)) {
            reloadPage();
        }
    }

    private void finishIfMatchesUrl(Object commandObj) {
        String url = (String) commandObj;
        if (currentUrl.contains(url)) {
            finish();
        }
    }

    private void finishWithArg(Object commandObj) {
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Cancelled or failed results are ignored. For request 40, data and its extras must be
        // non-null.
        if (resultCode != RESULT_OK) {
            return;
        }

        switch (requestCode) {
            case 40:
                String type = data.getExtras().getString("type");

                // Calls the page's Refresh() JavaScript function, and also calls getHotNum() when
                // the published type is "Activity".
                getWebView().loadUrl("javascript:Refresh()");

                if ("Activity".equals(type)) {
                    getWebView().loadUrl("javascript:getHotNum()");
                }

                break;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (lifecycleHelper != null) {
            lifecycleHelper.update();
        }
    }

    protected void enterFullscreen() {
        WindowManager.LayoutParams attrs = getWindow().getAttributes();
        // OR-ing sets only the fullscreen bit and keeps the other window flags. Setting the
        // attributes again applies the change.
        attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
        getWindow().setAttributes(attrs);
    }

    protected void exitFullscreen(){
        WindowManager.LayoutParams attrs = getWindow().getAttributes();
        // AND-ing with the inverted mask clears only the fullscreen bit.
        attrs.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
        getWindow().setAttributes(attrs);
    }
}
