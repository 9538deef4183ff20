/*
 * Shares page content through OnekeyShare. share parses a JSON object with title, content, img and
 * url, shows the overlay and opens the panel. handle and show feed share from a command object or
 * from a URL. dismiss, update and onResume all hide the overlay again.
 */
package com.elvolio.wujiesq.v2.util;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import cn.sharesdk.onekeyshare.OnekeyShare;

/**
 * 页面的分享：网页(JS)或页面给出分享内容json {title, content, img, url}，弹出分享面板，
 * 分享期间显示遮罩，回到页面时收起
 */
public class PageLifecycleHelper {

    private final Context context;
    private final String mark;
    private final View anchor;
    private final View overlay;
    /**
     * When set, show shares this JSON instead of building one from the URL.
     */
    private String shareJson;

    public PageLifecycleHelper(Context context, String mark, View anchor, View overlay) {
        this(context, mark, anchor, overlay, false);
    }

    public PageLifecycleHelper(Context context, String mark, View anchor, View overlay, boolean fullScreen) {
        this.context = context;
        this.mark = mark;
        this.anchor = anchor;
        this.overlay = overlay;
    }

    /**
     * 网页发来的分享命令
     */
    public void handle(Object command) {
        if (command != null) {
            // The command is shared through its toString, so that text must be the share JSON.
            share(command.toString());
        }
    }

    public void setShareJson(String json) {
        shareJson = json;
    }

    /**
     * 分享一个网址（页面的分享标记作标题）；之前设置过分享内容时用那份内容
     */
    public void show(String url) {
        if (!TextUtils.isEmpty(shareJson)) {
            share(shareJson);
            return;
        }
        // The JSON is built from mark as the title and the given url. With no content or img,
        // those fields are read as null in share.
        JSONObject json = new JSONObject();
        json.put("title", mark);
        json.put("url", url);
        share(json.toJSONString());
    }

    public void share(String data) {
        JSONObject json;
        try {
            json = JSON.parseObject(data);
        } catch (Exception e) {
            json = null;
        }
        // Unparseable data, a null parse result, or a missing or empty url all end here with a
        // toast, before the overlay is shown.
        if (json == null || TextUtils.isEmpty(json.getString("url"))) {
            Toast.makeText(context, "分享失败", Toast.LENGTH_SHORT).show();
            return;
        }
        OnekeyShare oks = new OnekeyShare();
        oks.setTitle(json.getString("title"));
        oks.setTitleUrl(json.getString("url"));
        oks.setText(json.getString("content"));
        oks.setImageUrl(json.getString("img"));
        oks.setUrl(json.getString("url"));
        if (overlay != null) {
            overlay.setVisibility(View.VISIBLE);
        }
        oks.show(context);
    }

    public void dismiss() {
        if (overlay != null) {
            overlay.setVisibility(View.GONE);
        }
    }

    /**
     * 回到页面（分享结束）时收起遮罩
     */
    public void update() {
        dismiss();
    }

    public void onResume() {
        dismiss();
    }
}
