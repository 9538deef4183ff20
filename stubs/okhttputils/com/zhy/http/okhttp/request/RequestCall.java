// Stand-in for okhttputils' com.zhy.http.okhttp.request.RequestCall.
package com.zhy.http.okhttp.request;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/** A built request; execute runs it on OkHttp's dispatcher and reports to the callback on the main thread. */
public class RequestCall {
    private final Request request;
    private long connTimeOut, readTimeOut, writeTimeOut;

    /**
     * The call wraps an okhttp3 Request as given, unlike okhttputils, where a RequestCall is made
     * from that library's own OkHttpRequest by its request builders.
     */
    public RequestCall(Request request) {
        this.request = request;
    }

    public RequestCall connTimeOut(long connTimeOut) {
        this.connTimeOut = connTimeOut;
        return this;
    }

    public RequestCall readTimeOut(long readTimeOut) {
        this.readTimeOut = readTimeOut;
        return this;
    }

    public RequestCall writeTimeOut(long writeTimeOut) {
        this.writeTimeOut = writeTimeOut;
        return this;
    }

    @SuppressWarnings("unchecked")
    public <T> void execute(final Callback<T> callback) {
        final OkHttpUtils utils = OkHttpUtils.getInstance();
        OkHttpClient client = utils.getOkHttpClient();
        // Only the timeouts set above zero change here, and the others keep the shared client's
        // values; okhttputils instead fills each unset one with its ten-second default once any
        // one is set.
        if (connTimeOut > 0 || readTimeOut > 0 || writeTimeOut > 0) {
            OkHttpClient.Builder b = client.newBuilder();
            if (connTimeOut > 0) b.connectTimeout(connTimeOut, TimeUnit.MILLISECONDS);
            if (readTimeOut > 0) b.readTimeout(readTimeOut, TimeUnit.MILLISECONDS);
            if (writeTimeOut > 0) b.writeTimeout(writeTimeOut, TimeUnit.MILLISECONDS);
            client = b.build();
        }
        Call call = client.newCall(request);
        if (callback == null) {
            call.enqueue(new okhttp3.Callback() {
                public void onFailure(Call c, IOException e) {
                }

                public void onResponse(Call c, Response response) {
                    response.close();
                }
            });
            return;
        }
        callback.onBefore(request);
        call.enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(final Call c, final IOException e) {
                utils.getDelivery().post(() -> {
                    callback.onError(c, e);
                    callback.onAfter();
                });
            }

            @Override
            public void onResponse(final Call c, Response response) {
                try {
                    if (c.isCanceled()) {
                        throw new IOException("request canceled");
                    }
                    if (!response.isSuccessful()) {
                        throw new IOException("HTTP " + response.code());
                    }
                    final T result = callback.parseNetworkResponse(response);
                    utils.getDelivery().post(() -> {
                        callback.onResponse(result);
                        callback.onAfter();
                    });
                } catch (final Exception e) {
                    utils.getDelivery().post(() -> {
                        callback.onError(c, e);
                        callback.onAfter();
                    });
                } finally {
                    response.close();
                }
            }
        });
    }
}
