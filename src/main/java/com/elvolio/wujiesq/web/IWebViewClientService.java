package com.elvolio.wujiesq.web;

import android.graphics.Bitmap;
import android.webkit.WebView;

/**
 * Receives WebViewClient page callbacks. shouldOverrideUrlLoading returns true when the
 * implementer has handled the URL itself, or false to let the WebView load it.
 */
public interface IWebViewClientService {
	/**
	 * <p>
	 * 页面加载完成
	 * </p>
	 * 
	 * @param view
	 * @param url
	 */
	public void onPageFinished(WebView view, String url);

	/**
	 * <p>
	 * 页面加载开始
	 * </p>
	 * 
	 * @param view
	 * @param url
	 * @param favicon
	 */
	public void onPageStarted(WebView view, String url, Bitmap favicon);

	/**
	 * <p>
	 * 报错信息
	 * </p>
	 * 
	 * @param view
	 * @param errorCode
	 * @param description
	 * @param failingUrl
	 */
	public void onReceivedError(WebView view, int errorCode, String description, String failingUrl);

	/**
	 * <p>
	 * 网页链接事件的请求事务处理、页面之间跳转由业务系统来单独处理
	 * </p>
	 * 
	 * @param view
	 * @param url
	 */
	public boolean shouldOverrideUrlLoading(WebView view, String url);
}
