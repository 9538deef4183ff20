// Stand-in for okhttputils' com.zhy.http.okhttp.builder.GetBuilder.
package com.zhy.http.okhttp.builder;

import com.zhy.http.okhttp.request.RequestCall;

public class GetBuilder extends OkHttpRequestBuilder<GetBuilder> {
    @Override
    public RequestCall build() {
        // This stub does not add params to the url, unlike okhttputils, whose GetBuilder appends
        // them as a query string.
        return new RequestCall(requestBuilder().get().build());
    }
}
