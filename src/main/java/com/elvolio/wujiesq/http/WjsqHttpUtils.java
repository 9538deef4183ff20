/*
 * Sends HTTP traffic through one shared object that wraps OkHttpUtils builders: JSON posts,
 * multipart uploads, file downloads and image loads each deliver their result to the caller's
 * callback. Every request is tagged with the caller's Context, which lets clearTags cancel all
 * requests started for that Context, and clearSession drops every stored cookie.
 */
package com.elvolio.wujiesq.http;

import android.content.Context;
import android.widget.Toast;

import com.elvolio.wujiesq.util.Zlog;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.BitmapCallback;
import com.zhy.http.okhttp.callback.FileCallBack;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;

public class WjsqHttpUtils {
    private static WjsqHttpUtils mHttpUtils;

    private WjsqHttpUtils() {
    }

    /**
     * Builds the instance on the first call and returns that same object afterwards; the class
     * keeps no other state.
     */
    public static WjsqHttpUtils getInstance() {
        if (mHttpUtils == null) {
            mHttpUtils = new WjsqHttpUtils();
        }
        return mHttpUtils;
    }

    /**
     * string post请求
     */
    public synchronized void executeStringHttpPost(Context mContext, String url, StringCallback stringCallback,
                                                   String data) {
        Zlog.ii("httppost :" + url + "  ");
        Zlog.ii("httppost :" + data + "  ");
        // Any exception while building or dispatching is only printed, so the caller learns of it
        // only through its callback, if at all.
        try {
            OkHttpUtils
                    .postString()
                    .url(url)
                    .tag(mContext)
                    .mediaType(MediaType.parse("application/json; charset=utf-8"))
                    .content(data)
                    .build()
                    .execute(stringCallback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 上传文件
     */
    public void uploadFileHttpPost(Context mContext, String url, StringCallback stringCallback, String fileName,
                                   String filePath, String fileType, String mModel) {
        File file = new File(filePath);
        // When the path does not exist only a toast is shown; no request is made and the callback
        // is never called.
        if (!file.exists()) {
            Toast.makeText(mContext, "文件不存在，请修改文件路径", Toast.LENGTH_SHORT).show();
        } else {
            // The form fields filetype and model travel with the file, which goes in the part
            // named mFile.
            Map<String, String> params = new HashMap<String, String>();
            params.put("filetype", fileType);
            params.put("model", mModel);
            OkHttpUtils.post().addFile("mFile", fileName, file).url(url).tag(mContext).params(params).build().execute(
                    stringCallback);
        }
    }


    /**
     * 下载文件
     */
    public void downloadFileHttpPost(Context mContext, String url, FileCallBack fileCallBack) {
        OkHttpUtils.post().url(url).tag(mContext).build().execute(fileCallBack);
    }

    /**
     * 下载图片
     */
    public void downloadImageHttpPost(Context mContext, String url, BitmapCallback bitmapCallback) {
        // Only image loads set timeouts: 20000 ms, that is 20 seconds, for connecting, reading and
        // writing each.
        OkHttpUtils.get().url(url).tag(mContext).build().connTimeOut(20000).readTimeOut(20000).writeTimeOut(20000)
                .execute(bitmapCallback);
    }


    /**
     * 清除tag取消请求
     */
    public void clearTags(Context mContext) {
        OkHttpUtils.getInstance().cancelTag(mContext);
    }

    /**
     * 清除session
     */
    public void clearSession() {
        // Removes all cookies, so the next requests carry no session cookie until the server sets
        // a new one.
        OkHttpUtils.getInstance().getCookieStore().removeAll();
    }

}
