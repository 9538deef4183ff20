/*
 * Shows a video detail page in a WebView. The URL comes from the "url" extra and passes through
 * appendUidParam and updateApiVersion before loading, and page scripts call back through the
 * myObject and jsUmsAgent bridges. The toolbar favourite button sends a favourite request, flips
 * favouriteState and posts the new state on RxBus, and the share button runs the page's showShare
 * script. When the page offers a custom view, it is moved into a separate full-screen container in
 * landscape; back or the hide callback returns to portrait. Back outside full screen runs the
 * page's formSave and clean scripts before leaving.
 */
package com.elvolio.wujiesq.v2.video;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebStorage;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.elvolio.wujiesq.R;
import com.elvolio.wujiesq.WjsqApplication;
import com.elvolio.wujiesq.databinding.ActivityVideoDetailBinding;
import com.elvolio.wujiesq.config.ApiUrls;
import com.elvolio.wujiesq.pojo.BaseBean;
import com.elvolio.wujiesq.util.CustomDialog;
import com.elvolio.wujiesq.util.RxBus;
import com.elvolio.wujiesq.util.Zlog;
import com.elvolio.wujiesq.util.ToastUtils;
import com.elvolio.wujiesq.v2.api.ApiClient;
import com.elvolio.wujiesq.v2.util.PageLifecycleHelper;
import com.elvolio.wujiesq.web.BaseWebActivity;
import com.elvolio.wujiesq.web.MyObject;
import com.elvolio.wujiesq.web.UrlBuilder;

import java.util.HashMap;
import java.util.Map;

public class VideoDetailActivity extends BaseWebActivity implements View.OnClickListener {
    private ActivityVideoDetailBinding binding;
    /**
     * Custom view currently shown full screen, or null when none is; showCustomView sets it and
     * hideCustomView clears it.
     */
    private View fullScreenView = null;
    /**
     * Last favourite state as text: "0" counts as not favourited and any other value as
     * favourited. It stays null until onFavouriteState or a toggle sets it.
     */
    private String favouriteState;
    /**
     * WebView callback for the shown custom view; hideCustomView tells it the view is hidden.
     */
    private WebChromeClient.CustomViewCallback customViewCallback;
    /**
     * Custom view offered while another was already full screen; it is only recorded, never
     * displayed.
     */
    private View smallCustomView = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_video_detail);
        currentUrl = getIntent().getStringExtra("url");
        // appendUidParam and updateApiVersion run before loadUrl, so any change they make to
        // currentUrl is in the loaded page. Here isWebReady only toggles the WebView and error
        // layout, and its result is not used.
        appendUidParam();
        updateApiVersion();
        isWebReady();
        configureWebView(binding.webView);
        binding.webView.loadUrl(currentUrl);
    }

    @Override
    protected void onShare(Object message) {
        // The helper is created on the first share message and reused afterwards, keeping the
        // currentUrl of that moment.
        if (lifecycleHelper == null)
            lifecycleHelper = new PageLifecycleHelper(context, currentUrl, binding.toolbar, binding.headerView);
        lifecycleHelper.handle(message);
    }

    @Override
    protected void onFavouriteState(String message) {
        // "0" shows icon_collect_black; any other value, null included, shows icon_collected_red.
        if (TextUtils.equals(message, "0"))
            binding.toolbar.setRightIcons(R.drawable.icon_collect_black, -1);
        else
            binding.toolbar.setRightIcons(R.drawable.icon_collected_red, -1);

        favouriteState = message;
    }

    /**
     * Runs on the main thread after the request succeeds. The response is not inspected and the
     * local state is simply flipped ("0" becomes "1", anything else becomes "0"), then the id and
     * new state are posted on RxBus under reswardedbyshared_favourite.
     */
    private void onFavouriteToggled(String videoId, BaseBean response) {
        if ("0".equals(favouriteState)) {
            favouriteState = "1";
            binding.toolbar.setRightIcons(R.drawable.icon_collected_red, -1);
        } else {
            favouriteState = "0";
            binding.toolbar.setRightIcons(R.drawable.icon_collect_black, -1);
        }
        Map<String, String> data = new HashMap<>();
        data.put("id", videoId);
        data.put("state", favouriteState);
        RxBus.getInstance().post("reswardedbyshared_favourite", data);
    }

    /**
     * Logs the error and shows a toast; favouriteState and the icon stay as they were.
     */
    private void onFavouriteError(Throwable error) {
        Zlog.e("video_favourite: " + error.getMessage());
        ToastUtils.showTextToast(context, "收藏失败");
    }

    @Override
    protected boolean isWebReady() {
        // With a network the WebView is shown and the error layout hidden, and without one the
        // reverse; the boolean tells reloadPage whether to load.
        if (ApiUrls.isNetworkAvailable(context)) {
            binding.webView.setVisibility(View.VISIBLE);
            binding.layoutError.setVisibility(View.GONE);
            return true;
        } else {
            binding.webView.setVisibility(View.GONE);
            binding.layoutError.setVisibility(View.VISIBLE);
            return false;
        }
    }

    @Override
    protected void reloadPage() {
        // Reloads currentUrl only when the network check passes; otherwise the error layout stays
        // visible.
        if (isWebReady() && binding.webView != null) {
            binding.webView.loadUrl(currentUrl);
        }
    }

    @Override
    protected WebView getWebView() {
        return binding.webView;
    }

    @SuppressLint("SetJavaScriptEnabled")
    protected void configureWebView(WebView webView) {
        WebSettings webSeting = webView.getSettings();
        webSeting.setDefaultTextEncodingName("UTF-8");
        webSeting.setJavaScriptEnabled(true);// 设置支持javascript脚本
        webSeting.setSaveFormData(false);// 不保存表单数据

        webSeting.setAppCacheEnabled(false);
        // Cache and database files go in app-private directories, and LOAD_NO_CACHE makes pages
        // load from the network instead of the cache. The app cache cap is 1024 × 1024 × 8 =
        // 8,388,608 bytes.
        String cacheDirPath = context.getDir("cache", Context.MODE_PRIVATE).getPath();
        webSeting.setAppCachePath(cacheDirPath);
        webSeting.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSeting.setAppCacheMaxSize(1024 * 1024 * 8);

        webSeting.setDomStorageEnabled(true);
        webSeting.setDatabaseEnabled(true);
        String databasePath = context.getDir("database", Context.MODE_PRIVATE).getPath();
        webSeting.setDatabasePath(databasePath);

        // Page scripts reach the app through the name myObject, an object built with this
        // activity's messageHandler, and through jsUmsAgent for the UMS bridge.
        MyObject jso = new MyObject(webView, messageHandler, context);
        webView.addJavascriptInterface(jso, "myObject");

        webView.addJavascriptInterface(new com.ums.agent.UmsJsBridge(context), "jsUmsAgent");

        webSeting.setJavaScriptCanOpenWindowsAutomatically(true);
        webSeting.setPluginState(WebSettings.PluginState.ON);
        webSeting.setAllowFileAccess(true);// 允许访问文件
        webSeting.setLoadWithOverviewMode(true);// 缩放至屏幕的大小

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Delegates to shouldOverrideUrlLoading2; a false result lets the WebView load the
                // URL itself.
                return shouldOverrideUrlLoading2(view, url);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // The binding's click listener is attached only here, so onClick receives nothing
                // from the layout until a page has finished loading.
                binding.setClickListener(VideoDetailActivity.this);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                // A load error shows the same state isWebReady sets when there is no network:
                // WebView hidden, error layout shown.
                binding.webView.setVisibility(View.GONE);
                binding.layoutError.setVisibility(View.VISIBLE);
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onExceededDatabaseQuota(String url, String databaseIdentifier, long quota, long estimatedDatabaseSize, long totalQuota, WebStorage.QuotaUpdater quotaUpdater) {
                // Grants twice the estimated size; for example, an estimate of 5 MB yields a 10 MB
                // quota.
                quotaUpdater.updateQuota(estimatedDatabaseSize * 2);
            }

            @Override
            public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
                //用javascript控制客户端使其在弹出框点击确定后再执行之前的操作
                CustomDialog.AlertDialogBuilder builder = new CustomDialog.AlertDialogBuilder(view.getContext());
                builder.setTitle("提示");
                builder.setMessage(message);
                // Returning true below tells the WebView this dialog handles the alert; with
                // cancelling disabled, this button is the only path that confirms the JsResult.
                builder.setPositiveButton("确定", (dialog, which) -> {
                    dialog.dismiss();
                    result.confirm();
                });
                builder.setCancelable(false);
                builder.create().show();
                return true;
            }

            @Override
            public void onShowCustomView(View view, CustomViewCallback callback) {
                // Moves the view into the full-screen container before the default handling runs.
                showCustomView(view, 1, callback);
                super.onShowCustomView(view, callback);
            }

            @Override
            public void onHideCustomView() {
                super.onHideCustomView();
                // Default handling runs first, then the view is removed and portrait restored.
                hideCustomView();
            }
        });
        // Sets the window's hardware acceleration flag on API level 14 and above.
        if (getSdkVersion() >= 14)
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED, WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.txt_loadagain:
                reloadPage();
                break;
            case R.id.ll_left:
                handleBackPressed();
                break;
            case R.id.iv_right:
                // Sends 1 (favourite) when the state is "0" and 0 otherwise, with the video id
                // read from the id query value of currentUrl. The request runs on the io scheduler
                // and its result is handled on the main thread.
                boolean favourite = "0".equals(favouriteState);
                String videoId = UrlBuilder.parseQuery(currentUrl).get("id");
                ApiClient.getInstance().favouriteService.favourite(WjsqApplication.getInstance().uid, videoId, "video", favourite ? 1 : 0).subscribeOn(rx.schedulers.Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribe(bean -> onFavouriteToggled(videoId, bean), this::onFavouriteError);
                break;
            case R.id.iv_right_two:
                // Leaves sharing to the page's own showShare script.
                binding.webView.loadUrl("javascript:showShare()");
                break;

        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        Zlog.d("wjtr", "VideoPlayActivity onKeyDown");
        // Every back key press goes through handleBackPressed.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            handleBackPressed();
        }
        return false;
    }

    private void handleBackPressed() {
        // Landscape means a video is shown full screen; leave that first.
        if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            Zlog.d("wjtr", "VideoPlayActivity onKeyDown KEYCODE_BACK");
            hideCustomView();
        } else {
            // The page's formSave and clean scripts are queued before goBack leaves the screen.
            binding.webView.loadUrl("javascript:formSave()");
            binding.webView.loadUrl("javascript:clean()");
            goBack();
        }
    }

    public void showCustomView(View view, int requestedOrientation, WebChromeClient.CustomViewCallback callback) {
        // A second custom view offered during full screen is refused at once through its callback
        // and only remembered in smallCustomView.
        if (fullScreenView != null) {
            callback.onCustomViewHidden();
            smallCustomView = view;
            return;
        }
        if (getSdkVersion() < 14)
            return;
        if (view == null) {
            return;
        }
        // The view goes into flVideoContainer, the normal content is hidden and the full-screen
        // layer is brought to the front before the screen rotates to landscape.
        binding.flVideoContainer.addView(view);

        fullScreenView = view;
        customViewCallback = callback;
        binding.layoutContent.setVisibility(View.INVISIBLE);
        binding.layoutFullscreen.setVisibility(View.VISIBLE);
        binding.layoutFullscreen.bringToFront();

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

        enterFullscreen();

    }

    final void hideCustomView() {
        Zlog.d("wjtr", "VideoPlayActivity onHideCustomView");
        // Content is made visible even when no full-screen view exists, so a hide call in that
        // state still shows the page.
        binding.layoutContent.setVisibility(View.VISIBLE);

        if (fullScreenView == null) {
            return;
        }
        // Removing the view and clearing fullScreenView lets a later showCustomView use the
        // container again.
        fullScreenView.setVisibility(View.GONE);
        binding.flVideoContainer.removeView(fullScreenView);
        fullScreenView = null;

        binding.layoutFullscreen.setVisibility(View.GONE);
        try {
            // Exceptions from the callback are swallowed, so orientation and the full-screen state
            // below are still restored.
            customViewCallback.onCustomViewHidden();
        } catch (Exception e) {
        }

        if (smallCustomView != null) {
            Zlog.d("wjtr", "VideoPlayActivity onHideCustomView mCustomViewSmall.invalidate");
        }

        // Back in portrait, handleBackPressed will leave the page instead of exiting full screen.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        exitFullscreen();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The WebView is paused here and resumed in onResume, following the activity's lifecycle.
        binding.webView.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        binding.webView.onResume();
    }
}
