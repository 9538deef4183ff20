package com.elvolio.wujiesq.web;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebStorage;
import android.webkit.WebView;

/**
 * Receives WebChromeClient callbacks: page title, load progress from 0 to 100, entering and
 * leaving fullscreen custom views, and database quota requests. The QuotaUpdater must be answered
 * for the storage request to go on.
 */
public interface IWebChromeClientService {
	/**
	 * <p>
	 * 获取WebView标题
	 * </p>
	 * 
	 * @param view
	 * @param title
	 */
	void onReceivedTitle(WebView view, String title);

	/**
	 * <p>
	 * 获取到WebView的Loading进度
	 * </p>
	 * 
	 * @param view
	 * @param newProgress
	 */
	void onProgressChanged(WebView view, int newProgress);

	/**
	 * <p>
	 * 隐藏全屏显示
	 * </p>
	 */
	void onHideCustomView();

	/**
	 * <p>
	 * 显示全屏显示(自定OnView,及其View所象征的回调接口)
	 * </p>
	 * 
	 * @param view
	 * @param requestedOrientation
	 * @param callback
	 */
	void onShowCustomView(View view, int requestedOrientation, WebChromeClient.CustomViewCallback callback);

	/**
	 * <p>
	 * 更新数据库配额.PS:此方法用来设置WebView相关的配置项
	 * </p>
	 * 
	 * @param url
	 * @param databaseIdentifier
	 * @param currentQuota
	 * @param estimatedSize
	 * @param totalUsedQuota
	 * @param quotaUpdater
	 */
	void onExceededDatabaseQuota(String url, String databaseIdentifier, long currentQuota, long estimatedSize,
			long totalUsedQuota, WebStorage.QuotaUpdater quotaUpdater);
}
