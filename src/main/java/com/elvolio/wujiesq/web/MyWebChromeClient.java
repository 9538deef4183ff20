/*
 * Hands the WebView's browser-chrome events to an IWebChromeClientService supplied at
 * construction: page title, load progress, database quota overruns, and entering or leaving a
 * full-screen custom view. Each override passes its arguments through unchanged and adds no logic,
 * so all behavior lives in the service.
 */
package com.elvolio.wujiesq.web;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebStorage;
import android.webkit.WebView;

public class MyWebChromeClient
        extends WebChromeClient
{
    /**
     * Assigned once in the constructor and read by every callback, so one service receives all
     * chrome events of the WebViews this client is attached to.
     */
    private IWebChromeClientService service;

    public MyWebChromeClient(IWebChromeClientService sv)
    {
        service = sv;
    }

    public void onReceivedTitle(WebView webView, String title)
    {
        service.onReceivedTitle(webView, title);
    }

    public void onProgressChanged(WebView webView, int newProgress)
    {
        service.onProgressChanged(webView, newProgress);
    }

    public void onExceededDatabaseQuota(String url, String databaseIdentifier, long currentQuota, long estimatedSize,
                                        long totalUsedQuota, WebStorage.QuotaUpdater quotaupdater)
    {
        service.onExceededDatabaseQuota(url, databaseIdentifier, currentQuota, estimatedSize, totalUsedQuota,
                quotaupdater);
    }

    public void onShowCustomView(View view, int requestedOrientation,
                                 WebChromeClient.CustomViewCallback customviewcallback)
    {
        service.onShowCustomView(view, requestedOrientation, customviewcallback);
    }

    public void onHideCustomView()
    {
        service.onHideCustomView();
    }
}
