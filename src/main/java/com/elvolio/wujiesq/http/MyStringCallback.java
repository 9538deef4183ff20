/*
 * Turns each HTTP reply into at most one Handler message. Network errors, unparsable bodies, a
 * false status, an empty message, and a successful message (raw or parsed through the
 * TypeReference) each end in a single call to send. The request type given at construction becomes
 * the message's what, so one Handler can tell several requests apart.
 */
package com.elvolio.wujiesq.http;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.elvolio.wujiesq.util.Zlog;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

/**
 * 解析服务器返回的 {status, message}，交给页面的Handler：
 * what = 请求类型，arg1 = NetUtil.SERVER_RETURN_OK / ERROR / NULL，obj = 解析出的对象或提示文字
 */
public class MyStringCallback<T> extends StringCallback {

    private final int requestType;
    private final int returnType;
    private final Handler handler;
    private final TypeReference<T> typeReference;
    private final String url;

    public MyStringCallback(int requestType, int returnType, Handler handler, TypeReference<T> typeReference, String url) {
        this.requestType = requestType;
        this.returnType = returnType;
        this.handler = handler;
        this.typeReference = typeReference;
        this.url = url;
    }

    @Override
    public void onError(Call call, Exception e) {
        Zlog.e("httppost error " + url + " : " + e.getMessage());
        // The exception itself is only logged; the page receives a fixed text.
        send(NetUtil.SERVER_RETURN_ERROR, "网络连接失败，请稍后重试");
    }

    @Override
    public void onResponse(String response) {
        Zlog.ii("httppost return " + url + " : " + response);
        JSONObject json;
        try {
            // A body that throws while parsing is treated like a null result, so both cases share
            // the error branch below.
            json = JSON.parseObject(response);
        } catch (Exception e) {
            json = null;
        }
        if (json == null) {
            send(NetUtil.SERVER_RETURN_ERROR, "服务器返回数据有误");
            return;
        }
        String message = json.getString("message");
        // A missing status reads as false with fastjson, so the server's message becomes the error
        // text.
        if (!json.getBooleanValue("status")) {
            send(NetUtil.SERVER_RETURN_ERROR, message);
            return;
        }
        // Empty results, including the literal strings [] and {}, are reported as NULL rather than
        // OK, with the message passed along.
        if (TextUtils.isEmpty(message) || "[]".equals(message) || "{}".equals(message)) {
            send(NetUtil.SERVER_RETURN_NULL, message);
            return;
        }
        // Unless the return type is RETURN_INITJSON_DATA and a TypeReference was given, the
        // message string is delivered unparsed.
        if (returnType != RequestTypeConstant.RETURN_INITJSON_DATA || typeReference == null) {
            send(NetUtil.SERVER_RETURN_OK, message);
            return;
        }
        try {
            // A parse failure here is logged with the URL and reported as an error with the
            // generic text, so the page gets either a fully parsed object or an error.
            send(NetUtil.SERVER_RETURN_OK, JSON.parseObject(message, typeReference));
        } catch (Exception e) {
            Zlog.e("httppost parse " + url + " : " + e.getMessage());
            send(NetUtil.SERVER_RETURN_ERROR, "服务器返回数据有误");
        }
    }

    private void send(int result, Object obj) {
        // With no Handler the result is dropped without any message.
        if (handler == null) {
            return;
        }
        // obtainMessage takes a pooled Message whose what is already set to the request type.
        Message msg = handler.obtainMessage(requestType);
        msg.arg1 = result;
        msg.obj = obj;
        handler.sendMessage(msg);
    }
}
