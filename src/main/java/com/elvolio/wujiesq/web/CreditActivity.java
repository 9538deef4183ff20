/*
 * Hosts a web page under a plain title bar and loads it from the intent extra "url". The title
 * bar's colors come from the extras "navColor" and "titleColor". Page scripts call the Bridge
 * registered as "duiba_app", and each Bridge method moves to the main thread before forwarding to
 * the static creditsListener. The same listener is also told when a page finishes loading. The
 * title text starts as a fixed default and is replaced by each non-empty page title, and Back
 * steps through page history before it closes the activity.
 */
package com.elvolio.wujiesq.web;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elvolio.wujiesq.util.Utils;

/**
 * 积分商城网页：标题栏颜色取navColor/titleColor，页面通过JS接口duiba_app回调登录、复制券码、分享、刷新
 */
public class CreditActivity extends Activity {

    /**
     * 商城页面的回调，各方法默认什么也不做；旧名字的方法默认转给新名字
     */
    public interface CreditWebListener {
        /**
         * The Bridge calls onLoginClick, which by default forwards to onLoginRedirect, so a
         * listener may implement either one. Overriding onLoginClick means onLoginRedirect is no
         * longer reached unless the override calls it.
         */
        default void onLoginClick(WebView webView, String currentUrl) { onLoginRedirect(webView, currentUrl); }
        default void onLoginRedirect(WebView webView, String redirectUrl) {}
        /**
         * Same pairing as above: copyCode reaches onCopyCode, which falls through to onCopyCoupon
         * unless overridden.
         */
        default void onCopyCode(WebView webView, String code) { onCopyCoupon(webView, code); }
        default void onCopyCoupon(WebView webView, String code) {}
        /**
         * Same pairing: share reaches onShareClick, which falls through to onShare unless
         * overridden.
         */
        default void onShareClick(WebView webView, String url, String thumbnail, String title, String subtitle) { onShare(webView, url, thumbnail, title, subtitle); }
        default void onShare(WebView webView, String url, String thumbnail, String title, String subtitle) {}
        /**
         * These two have no forwarding partner, so an unoverridden call does nothing.
         */
        default void onLocalRefresh(WebView webView, String result) {}
        default void onLoadFinished(WebView webView, String url) {}
    }

    /**
     * Static, so it is shared by every instance of this activity and must be set before the page
     * calls back. When it is null, copyCode still fills the clipboard but no one is notified.
     */
    public static CreditWebListener creditsListener;

    private WebView webView;
    private TextView titleView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        titleView = new TextView(this);
        titleView.setGravity(Gravity.CENTER);
        titleView.setTextSize(18);
        // The bar is 48dp tall, converted to pixels by Utils.dip2px.
        titleView.setHeight(Utils.dip2px(this, 48));
        // A missing, empty or unparseable extra falls back to a white background here and to black
        // text on the next line.
        titleView.setBackgroundColor(parseColor(getIntent().getStringExtra("navColor"), Color.WHITE));
        titleView.setTextColor(parseColor(getIntent().getStringExtra("titleColor"), Color.BLACK));
        titleView.setText("积分商城");
        root.addView(titleView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        webView = new WebView(this);
        // JavaScript must be on, or the page could not reach the interface registered on the next
        // line.
        webView.getSettings().setJavaScriptEnabled(true);
        // Page scripts reach the Bridge methods under this name, e.g. duiba_app.copyCode(code).
        webView.addJavascriptInterface(new Bridge(), "duiba_app");
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                if (creditsListener != null) {
                    creditsListener.onLoadFinished(view, url);
                }
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                // Empty titles are skipped, so the bar keeps the previous text, starting with the
                // default.
                if (!TextUtils.isEmpty(title)) {
                    titleView.setText(title);
                }
            }
        });
        // Height 0 with weight 1 makes the WebView take all the space left below the title bar.
        root.addView(webView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);
        webView.loadUrl(getIntent().getStringExtra("url"));
    }

    private static int parseColor(String color, int defColor) {
        try {
            // Color.parseColor throws IllegalArgumentException for text it cannot read, e.g. "#12"
            // (neither 7 nor 9 characters), and that is caught below so the default is used.
            return TextUtils.isEmpty(color) ? defColor : Color.parseColor(color);
        } catch (IllegalArgumentException e) {
            return defColor;
        }
    }

    @Override
    public void onBackPressed() {
        // Back first walks the page history inside the WebView, and only closes the activity when
        // there is none left.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        // Destroys the WebView together with the activity so its page and scripts stop.
        webView.destroy();
        super.onDestroy();
    }

    /**
     * 页面脚本调用的接口，回调切回主线程
     */
    private class Bridge {
        @JavascriptInterface
        public void login() {
            runOnUiThread(() -> {
                // The URL is read when the runnable runs on the main thread, not when the script
                // called login.
                if (creditsListener != null) creditsListener.onLoginClick(webView, webView.getUrl());
            });
        }

        @JavascriptInterface
        public void copyCode(final String code) {
            runOnUiThread(() -> {
                // Copies the code to the system clipboard under the label "code" before notifying
                // the listener, so the copy happens even with no listener.
                ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                cm.setPrimaryClip(ClipData.newPlainText("code", code));
                if (creditsListener != null) creditsListener.onCopyCode(webView, code);
            });
        }

        @JavascriptInterface
        public void share(final String url, final String thumbnail, final String title, final String subtitle) {
            runOnUiThread(() -> {
                // All four share fields are passed through as the script gave them, possibly null.
                if (creditsListener != null) creditsListener.onShareClick(webView, url, thumbnail, title, subtitle);
            });
        }

        @JavascriptInterface
        public void localRefresh(final String result) {
            runOnUiThread(() -> {
                // The result string is passed through unchanged.
                if (creditsListener != null) creditsListener.onLocalRefresh(webView, result);
            });
        }
    }
}
