/*
 * Routes WebView page events (load start, load finish, load error) and URL-loading decisions to an
 * IWebViewClientService given at construction, passing arguments through unchanged.
 */
package com.elvolio.wujiesq.web;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class MyWebViewClient
        extends WebViewClient
{
    private IWebViewClientService service;

    public MyWebViewClient(IWebViewClientService sv)
    {
        service = sv;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon)
    {
        service.onPageStarted(view, url, favicon);
    }

    @Override
    public void onPageFinished(WebView view, String url)
    {
        service.onPageFinished(view, url);
    }

    @Override
    public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl)
    {
        service.onReceivedError(webView, errorCode, description, failingUrl);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView webview, String url)
    {
        return service.shouldOverrideUrlLoading(webview, url);
    }
}
