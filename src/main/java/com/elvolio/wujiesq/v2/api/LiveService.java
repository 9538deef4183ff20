/*
 * Retrofit endpoints for the live hall, a single live, and its subscription. Each sends the user's
 * uid and is answered as a BaseBean payload.
 */
package com.elvolio.wujiesq.v2.api;

import com.elvolio.wujiesq.pojo.BaseBean;
import com.elvolio.wujiesq.v2.pojo.Live;

import java.util.List;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import rx.Observable;

/**
 * Lives: the hall's lists (status "living" or "finished"), one live, and subscribing (1) or
 * unsubscribing (0).
 */
public interface LiveService {
    /**
     * state is an int field, so 1 and 0 reach the server as the text "1" and "0"; the reply is
     * only a text.
     */
    @FormUrlEncoded
    @POST("api/live/subscription")
    Observable<BaseBean<String>> subscribeLive(@Field("uid") String uid, @Field("live_id") String liveId, @Field("state") int state);

    /**
     * Paged by page and page_size within the chosen status.
     */
    @FormUrlEncoded
    @POST("api/live/hall")
    Observable<BaseBean<List<Live>>> getLives(@Field("uid") String uid, @Field("status") String status, @Field("page") int page,
                                              @Field("page_size") int pageSize);

    @FormUrlEncoded
    @POST("api/live/info")
    Observable<BaseBean<Live>> getLive(@Field("id") String id, @Field("uid") String uid);
}
