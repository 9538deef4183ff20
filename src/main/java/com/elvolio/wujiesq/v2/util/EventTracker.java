/*
 * Wraps the Umeng MobclickAgent. Every overload, whatever its name, forwards to one of the two
 * track methods, which send the event either with or without a parameter map. buildUrlParams
 * produces the JSON string that such a data argument can carry.
 */
package com.elvolio.wujiesq.v2.util;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

/**
 * 统计事件（友盟）。事件可带一个标签和一段json数据，数据的各字段作为事件参数
 */
public class EventTracker {

    public static void track(Context context, String event) {
        MobclickAgent.onEvent(context, event);
    }

    public static void track(Context context, String event, String label, String data) {
        // The map holds the label under the key label, then every top-level field of data as a
        // string.
        Map<String, String> params = new HashMap<String, String>();
        if (!TextUtils.isEmpty(label)) {
            params.put("label", label);
        }
        if (!TextUtils.isEmpty(data)) {
            try {
                JSONObject json = JSON.parseObject(data);
                // Data fields are put after the label, so a field named label replaces it.
                for (String key : json.keySet()) {
                    params.put(key, json.getString(key));
                }
            } catch (Exception e) {
                params.put("data", data);
            }
        }
        MobclickAgent.onEvent(context, event, params);
    }

    /**
     * These are aliases. The two-argument ones call track(context, event), and the four-argument
     * ones call track(context, event, label, data).
     */
    public static void onEvent(Context context, String event) { track(context, event); }
    public static void trackEvent(Context context, String event) { track(context, event); }
    public static void trackAction(Context context, String event) { track(context, event); }
    public static void trackClick(Context context, String event) { track(context, event); }
    public static void onEvent(Context context, String event, String label, String data) { track(context, event, label, data); }
    public static void trackEvent(Context context, String event, String label, String data) { track(context, event, label, data); }
    public static void trackWithData(Context context, String event, String label, String data) { track(context, event, label, data); }
    public static void trackEventWithData(Context context, String event, String label, String data) { track(context, event, label, data); }
    public static void trackWithExtra(Context context, String event, String label, String data) { track(context, event, label, data); }
    public static void trackWithParams(Context context, String event, String label, String data) { track(context, event, label, data); }
    public static void trackEventWithParams(Context context, String event, String label, String data) { track(context, event, label, data); }
    public static void onEventWithParams(Context context, String event, String label, String data) { track(context, event, label, data); }

    /**
     * 统计归到登录用户
     */
    public static void setUserId(Context context, String userId) {
        // Later events are attributed to this user id through onProfileSignIn.
        MobclickAgent.onProfileSignIn(userId);
    }

    /**
     * 链接的查询参数转成json，作为事件数据
     */
    public static String buildUrlParams(String url) {
        JSONObject json = new JSONObject();
        // A null or empty url gives {}.
        if (!TextUtils.isEmpty(url)) {
            // A URL with no ? but with an & has its first & turned into ?. So page.html&a=1&b=2
            // parses as page.html?a=1&b=2 and gives {"a":"1","b":"2"}.
            Uri uri = Uri.parse(url.contains("?") || !url.contains("&") ? url : url.replaceFirst("&", "?"));
            for (String key : uri.getQueryParameterNames()) {
                json.put(key, uri.getQueryParameter(key));
            }
        }
        return json.toJSONString();
    }
}
