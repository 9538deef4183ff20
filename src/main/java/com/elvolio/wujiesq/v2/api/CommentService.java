/*
 * Retrofit endpoints for reading and posting comments. Both add methods post to the same path and
 * differ only in the extra form field, which Retrofit leaves out when it is null.
 */
package com.elvolio.wujiesq.v2.api;

import com.elvolio.wujiesq.pojo.BaseBean;
import com.elvolio.wujiesq.pojo.Comment;
import com.elvolio.wujiesq.pojo.CommentInfo;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import rx.Observable;

/**
 * Comments on a live (type "Live"): the list after max_id, and a new comment or gift ("flower").
 */
public interface CommentService {
    /**
     * Every filter is a string field. A null max_id, first, order or source is left out of the
     * form rather than sent empty.
     */
    @FormUrlEncoded
    @POST("api/comment/list")
    Observable<BaseBean<Comment>> getComments(@Field("type") String type, @Field("target_id") String targetId, @Field("uid") String uid,
                                              @Field("max_id") String maxId, @Field("first") String first, @Field("order") String order,
                                              @Field("source") String source);

    @FormUrlEncoded
    @POST("api/comment/add")
    Observable<BaseBean<CommentInfo>> addComment(@Field("uid") String uid, @Field("type") String type, @Field("target_id") String targetId,
                                                 @Field("content") String content);

    /**
     * The same request as addComment plus the form field. With form null, the two methods send
     * identical bodies.
     */
    @FormUrlEncoded
    @POST("api/comment/add")
    Observable<BaseBean<CommentInfo>> addCommentWithForm(@Field("uid") String uid, @Field("type") String type, @Field("target_id") String targetId,
                                                         @Field("content") String content, @Field("form") String form);
}
