package com.elvolio.wujiesq.v2.api;

import com.elvolio.wujiesq.pojo.BaseBean;
import com.elvolio.wujiesq.v2.pojo.Distribution;
import com.elvolio.wujiesq.v2.pojo.DistributionDetail;
import com.elvolio.wujiesq.v2.pojo.ShareProfit;
import com.google.gson.JsonObject;

import java.util.List;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import rx.Observable;

/**
 * Sharing for reward: share links of content (type activity, brand, live or video), the content
 * to share, the user's share profit, and the distribution records of what was shared.
 */
public interface ShareService {
    @FormUrlEncoded
    @POST("api/share/url")
    Observable<BaseBean<String>> getShareUrl(@Field("uid") String uid, @Field("id") String id, @Field("type") String type);

    @FormUrlEncoded
    @POST("api/share/url")
    Observable<BaseBean<String>> getSharedUrl(@Field("uid") String uid, @Field("id") String id, @Field("type") String type);

    @FormUrlEncoded
    @POST("api/share/timeline-url")
    Observable<BaseBean<String>> getShareToTimelineUrl(@Field("uid") String uid, @Field("id") String id, @Field("type") String type);

    @FormUrlEncoded
    @POST("api/share/profit")
    Observable<BaseBean<ShareProfit>> getShareProfit(@Field("uid") String uid);

    /**
     * Items of several kinds; each carries its kind in "type".
     */
    @FormUrlEncoded
    @POST("api/share/items")
    Observable<BaseBean<List<JsonObject>>> getShareItems(@Field("uid") String uid, @Field("page") int page, @Field("page_size") int pageSize);

    @FormUrlEncoded
    @POST("api/distribution/records")
    Observable<BaseBean<List<Distribution>>> getDistributions(@Field("uid") String uid, @Field("page") int page, @Field("page_size") int pageSize);

    @FormUrlEncoded
    @POST("api/distribution/detail")
    Observable<BaseBean<DistributionDetail>> getDistributionDetail(@Field("uid") String uid, @Field("content") String content,
                                                                   @Field("content_id") String contentId);

    /**
     * One distribution record with what it earned, and the records under it page by page.
     */
    @FormUrlEncoded
    @POST("api/distribution/record-detail")
    Observable<BaseBean<DistributionDetail>> getRecordDetail(@Field("uid") String uid, @Field("id") String id);

    @FormUrlEncoded
    @POST("api/distribution/record-children")
    Observable<BaseBean<List<Distribution>>> getRecordChildren(@Field("uid") String uid, @Field("id") String id, @Field("page") int page,
                                                               @Field("page_size") int pageSize);
}
