/*
 * Hosts an activity's detail page in a WebView created at runtime. The screen has loading
 * progress, an offline/error layout, sharing and a favourite toggle on the toolbar. onCreate reads
 * the URL and title from the intent, then builds and configures the WebView and loads currentUrl.
 * The WebViewClient drives the progress bar and the error layout, and link handling goes to the
 * base class. favouriteState holds the value reported by onFavouriteState; the favourite button
 * sends the opposite state to the server, and a successful reply flips the icon and posts the
 * change on RxBus.
 */
package com.elvolio.wujiesq.v2.myactivity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.ums.agent.UmsJsBridge;
import com.elvolio.wujiesq.R;
import com.elvolio.wujiesq.WjsqApplication;
import com.elvolio.wujiesq.databinding.ActivityDetailBinding;
import com.elvolio.wujiesq.config.ApiUrls;
import com.elvolio.wujiesq.pojo.BaseBean;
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

public class ActivityDetailActivity extends BaseWebActivity implements View.OnClickListener {
    protected String title; // 记录webview标题
    private WebView webView;
    private ActivityDetailBinding binding;

    /**
     * Holds "0" or another value set by onFavouriteState, and stays null until that method runs.
     */
    private String favouriteState;

    @SuppressLint("SetJavaScriptEnabled")
    private void configureWebView(WebView webView) {
        final WebSettings settings = webView.getSettings();
        settings.setDefaultTextEncodingName("UTF-8");//设置默认为utf-8
        settings.setJavaScriptEnabled(true);//设置js可用
        settings.setSaveFormData(false);//设置不保存用户输入的数据
        // With LOAD_NO_CACHE every load goes to the network. The app cache limit set below is
        // 1024*1024*8 = 8,388,608 bytes.
        settings.setAppCacheEnabled(false);
        settings.setAppCachePath(context.getDir("cache", Context.MODE_PRIVATE)
                .getPath());
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        settings.setAppCacheMaxSize(1024 * 1024 * 8);

        // DOM storage and the database are enabled for page scripts, and the database lives in a
        // private app directory.
        settings.setDomStorageEnabled(true);
        settings.setDatabaseEnabled(true);
        settings.setDatabasePath(context.getDir("database", Context.MODE_PRIVATE).getPath());

        // Exposes two Java objects to page scripts under the names myObject and jsUmsAgent.
        // MyObject also receives messageHandler from the base class.
        webView.addJavascriptInterface(new MyObject(webView, messageHandler, context), "myObject");
        webView.addJavascriptInterface(new UmsJsBridge(context), "jsUmsAgent");

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                binding.progressBar.setVisibility(View.GONE);
                // The layout's click listener is bound only after a page finishes, so clicks
                // routed through the binding reach onClick from that point on.
                binding.setClickListener(ActivityDetailActivity.this);

            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                binding.progressBar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                // 如果出错了，显示自定义的布局
                ActivityDetailActivity.this.webView.setVisibility(View.GONE);
                binding.errorLayout.setVisibility(View.VISIBLE);
                binding.progressBar.setVisibility(View.GONE);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Link handling is delegated to shouldOverrideUrlLoading2 in the base class.
                return ActivityDetailActivity.this.shouldOverrideUrlLoading2(view, url);
            }
        });

        webView.setWebChromeClient(new
                                           WebChromeClient() {
                                               @Override
                                               public void onProgressChanged(WebView view, int
                                                       newProgress) {
                                                   super.onProgressChanged(view, newProgress);
                                                   // WebView reports newProgress from 0 to 100, which
                                                   // maps directly onto the bar.
                                                   binding.progressBar.setProgress(newProgress);
                                               }
                                           }
        );
    }

    /**
     * Runs only after the server call succeeds. It flips the local state and icon, then posts the
     * id and the new state on RxBus under "reswardedbyshared_favourite" for subscribers.
     */
    private void toggleFavourite(String id, BaseBean baseBean) {
        // 切换收藏状态
        if ("0".equals(favouriteState)) {
            favouriteState = "1";
            binding.toolbar.setRightIcons(R.drawable.icon_collected_red, -1);
        } else {
            favouriteState = "0";
            binding.toolbar.setRightIcons(R.drawable.icon_act_detail_collection_black, -1);
        }

        Map<String, Object> params = new HashMap<>();
        params.put("id", id);
        params.put("state", favouriteState);
        RxBus.getInstance().post("reswardedbyshared_favourite", params);
    }

    private void showFavouriteError(Throwable throwable) {
        Zlog.e("act_favourite: " + throwable.getMessage());
        ToastUtils.showTextToast(context, "收藏失败");
    }

    @Override
    protected void onShare(Object command) {
        super.onShare(command);
        // The helper is created on the first share command, using currentUrl as it is at that
        // moment, and is reused afterwards.
        if (lifecycleHelper == null) {
            lifecycleHelper = new PageLifecycleHelper(context, currentUrl, binding.toolbar, binding.headerLayout);
        }
        lifecycleHelper.handle(command);
    }

    @Override
    protected void onFavouriteState(String command) {
        // Any command other than "0", including null, shows the favourited icon.
        if (TextUtils.equals(command, "0")) {
            binding.toolbar.setRightIcons(R.drawable.icon_act_detail_collection_black, -1);
        } else {
            binding.toolbar.setRightIcons(R.drawable.icon_collected_red, -1);
        }
        favouriteState = command;
    }

    @Override
    protected boolean isWebReady() {
        // Switches between the WebView and the error layout on every call, so it serves both as
        // the offline check and as the view toggle.
        if (!ApiUrls.isNetworkAvailable(context)) {
            webView.setVisibility(View.GONE);
            binding.errorLayout.setVisibility(View.VISIBLE);
            return false;
        } else {
            webView.setVisibility(View.VISIBLE);
            binding.errorLayout.setVisibility(View.GONE);
        }
        return true;
    }

    @Override
    protected void reloadPage() {
        // The null check covers calls after onDestroy has released the WebView.
        if (isWebReady() && webView != null) {
            webView.loadUrl(currentUrl);
        }
    }

    @Override
    protected WebView getWebView() {
        return webView;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_left:
                goBack();
                break;
            case R.id.iv_right_two:
                webView.loadUrl("javascript:showShare()");
                break;
            case R.id.iv_right:
                // The state sent is the inverse of the current one: "0" sends 1, while "1" or a
                // still-null state sends 0.
                boolean isFavourite = "0".equals(favouriteState);
                int state = isFavourite ? 1 : 0;
                // The activity id comes from the id query parameter of the page URL.
                String id = UrlBuilder.parseQuery(currentUrl).get("id");
                // The request runs on an io thread, and the callbacks run on the main thread,
                // where the toolbar can be updated.
                ApiClient.getInstance().favouriteService.toggleFavourite(WjsqApplication.getInstance().userId, id, "activity",
                        state)
                        .subscribeOn(rx.schedulers.Schedulers.io())
                        .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                        .subscribe(baseBean -> toggleFavourite(id, baseBean), throwable -> showFavouriteError(throwable));
                break;
            case R.id.txt_loadagain:
                reloadPage();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_detail);
        Intent intent = getIntent();
        currentUrl = intent.getStringExtra("url");
        appendUidParam();
        updateApiVersion();
        title = intent.getStringExtra("title");
        // The WebView is built in code with match_parent size and placed in ly_webview; onDestroy
        // destroys it.
        webView = new WebView(context);
        LinearLayout ly_webview = findViewById(R.id.ly_webview);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout
                .LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        webView.setLayoutParams(layoutParams);
        ly_webview.addView(webView);

        // Called before loading to show the error layout when offline; the URL is loaded
        // regardless.
        isWebReady();
        configureWebView(webView);
        webView.loadUrl(currentUrl);
    }

    @Override
    protected void onDestroy() {
        // After destroy the field is nulled, so reloadPage skips the released WebView.
        super.onDestroy();
        if (webView != null) {
            webView.clearCache(true);
            webView.removeAllViews();
            webView.destroy();
            webView = null;
        }
    }
}
