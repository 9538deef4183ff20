/*
 * Hosts a CustomWebView under a data-bound title bar and fades the bar's background in as the page
 * scrolls. onCreate reads the "url" and "title" extras and creates the web view. It then installs
 * the scroll listener and click handler, adds the view to its container, applies the settings and
 * JavaScript bridges, and loads the URL. The client callbacks keep the progress bar in step with
 * loading. reloadPage and getWebView give the base activity access to the same view and URL.
 */
package com.elvolio.wujiesq.web;

import android.annotation.SuppressLint;
import android.databinding.DataBindingUtil;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.ums.agent.UmsJsBridge;
import com.gyf.barlibrary.ImmersionBar;
import com.elvolio.wujiesq.R;
import com.elvolio.wujiesq.databinding.ActivityWebWithImageTitleBinding;

/**
 * currentUrl and context are inherited from BaseWebActivity; currentUrl must be set before
 * setupScrollListener runs, since that method reads it.
 */
public class WebWithImageTitleActivity extends BaseWebActivity implements View.OnClickListener {
    private ActivityWebWithImageTitleBinding binding;
    private String title;
    private CustomWebView webView;
    /**
     * Clamped scroll offset last used to compute the title bar alpha, from 0 up to the fade
     * distance.
     */
    private int scrollY = 0;

    @SuppressLint("SetJavaScriptEnabled")
    private void configureWebView(WebView webView) {
        WebSettings websettings = webView.getSettings();
        websettings.setDefaultTextEncodingName("UTF-8");
        websettings.setJavaScriptEnabled(true);
        websettings.setSaveFormData(false);
        websettings.setAppCacheEnabled(false);
        websettings.setAppCachePath(this.context.getDir("cache", 0).getPath());
        websettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        // 8388608 bytes is 8 × 1024 × 1024, or 8 MiB.
        websettings.setAppCacheMaxSize(8388608L);
        websettings.setDomStorageEnabled(true);
        websettings.setDatabaseEnabled(true);
        websettings.setDatabasePath(this.context.getDir("database", 0).getPath());
        // Page scripts can call these two objects by the global names "myObject" and "jsUmsAgent".
        webView.addJavascriptInterface(new MyObject(webView, this.messageHandler, this.context), "myObject");
        webView.addJavascriptInterface(new UmsJsBridge(this.context), "jsUmsAgent");
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true stops the WebView from loading the requested URL itself, so link
                // navigation inside the page does not change the page.
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                WebWithImageTitleActivity.this.binding.progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                WebWithImageTitleActivity.this.binding.progressBar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                // After an error the whole web view is hidden, not just the progress bar.
                WebWithImageTitleActivity.this.webView.setVisibility(View.GONE);
                WebWithImageTitleActivity.this.binding.progressBar.setVisibility(View.GONE);
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                WebWithImageTitleActivity.this.binding.progressBar.setProgress(newProgress);

            }
        });
    }


    // Fades the title bar background in as the page scrolls down
    private void setupScrollListener() {
        webView.setOnScrollChangedCallback(new CustomWebView.OnScrollChangedCallback() {
                                               private int lastScrollY = 0;
                                               // Fade distance of 170 dp converted to pixels; at a
                                               // density of 3 this is 510 px.
                                               private int maxScroll = com.scwang.smartrefresh.layout.util.DensityUtil.dp2px(170.0F);
                                               // Masking with 0xffffff drops the color's alpha byte
                                               // so a computed alpha can be ORed into bits 24–31.
                                               private int titleColor = ContextCompat.getColor(WebWithImageTitleActivity.this.context, R.color.packet_red) & 0xffffff;

                                               @Override
                                               public void onScrollChanged(int l, int t, int oldl, int oldt) {
                                                   // Once the previous offset has reached the fade
                                                   // distance, the bar stays at its last color until
                                                   // the user scrolls back above it. Example: with
                                                   // maxScroll 510 and t = 255, the alpha is 255 × 255
                                                   // / 510 = 127, so the bar is about half opaque.
                                                   if (lastScrollY < maxScroll) {
                                                       t = Math.min(maxScroll, t);
                                                       scrollY = t > maxScroll ? maxScroll : t;
                                                       binding.titleBar.setBackgroundColor(((scrollY * 255 / maxScroll) << 24) | titleColor);
                                                   }
                                                   lastScrollY = t;
                                               }
                                           }

        );
        // For the page matching this built address, the title bar also shows right-hand text in
        // the white title color.
        if (currentUrl.contains(UrlBuilder.build("https://api.app.example/webapp/fudai/detail/_v021300"))){
            binding.titleBar.setRightType(1);
            int txtColor=getResources().getColor(R.color.wjsq_title_txt_white);
            binding.titleBar.setRightText("示例应用红包",txtColor);
        }
    }

    private static boolean isEnabled(View view) {
        // Always true, so every long press is consumed and the WebView's own long-press handling
        // never runs.
        return true;
    }

    private void bindClickListener() {
        binding.titleBar.setOnClickListener(this);
    }

    @Override
    protected boolean isWebReady() {
        // Always reports false to the base class.
        return false;
    }

    @Override
    protected void reloadPage() {
        if(webView != null){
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
            // Only a click whose view id is ll_left closes the screen; any other id is ignored.
            case R.id.ll_left:
                finish();
                break;
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_web_with_image_title);
        initImmersionBar();
        currentUrl = getIntent().getStringExtra("url");
        title = getIntent().getStringExtra("title");
        // The web view is created in code, and then added to binding.webContainer, so binding must
        // already be set by setContentView above.
        webView = new CustomWebView(context);
        webView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        webView.setOnLongClickListener(view -> isEnabled(view));
        setupScrollListener();
        bindClickListener();
        binding.webContainer.addView(webView);
        configureWebView(webView);
        // Loading comes last, so the clients and bridges set in configureWebView are already in
        // place for the first page.
        webView.loadUrl(currentUrl);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (binding != null) {
            binding.unbind();
        }
    }

    protected void initImmersionBar(){
        // Pads the title bar under a transparent status bar and lets the layout adjust when the
        // soft keyboard opens.
        ImmersionBar.with(this)
                .titleBar(binding.titleBar)
                .statusBarColor(R.color.transparent)
                .keyboardEnable(true)
                .navigationBarWithKitkatEnable(false)
                .init();
    }
}
