/*
 * Helpers for web URLs: build strips the scheme and host, and the other methods hand page tags and
 * query parameters to WebUtiles.
 */
package com.elvolio.wujiesq.web;

import java.util.Arrays;
import java.util.Map;

/**
 * 网页地址的拆解（基于WebUtiles）
 */
public class UrlBuilder {

    /**
     * 去掉协议和域名，只留路径和参数，用来与当前页面地址比较（contains）
     */
    public static String build(String url) {
        if (url == null) {
            return null;
        }
        int scheme = url.indexOf("://");
        int path = url.indexOf('/', scheme < 0 ? 0 : scheme + 3);
        return scheme < 0 || path < 0 ? url : url.substring(path + 1);
    }

    public static String getPageTag(String url) {
        return WebUtiles.getPageTagByUrl(url);
    }

    /**
     * 不在本应用页面表里的页面
     */
    public static boolean isExternalPage(String pageTag) {
        // Compares with equals against WebUtiles.mPageTagList, so a null tag or any tag not in
        // that list counts as external.
        return !Arrays.asList(WebUtiles.mPageTagList).contains(pageTag);
    }

    public static Map<String, String> parseParams(String url) {
        return WebUtiles.getParameterByUrl(url);
    }

    /**
     * These three aliases all return parseParams(url).
     */
    public static Map<String, String> getParams(String url) { return parseParams(url); }
    public static Map<String, String> getUrlParams(String url) { return parseParams(url); }
    public static Map<String, String> parseQuery(String url) { return parseParams(url); }
}
