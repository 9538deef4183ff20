/*
 * Retrofit declarations of the video endpoints, each an rx Observable of the server's BaseBean
 * wrapper that posts when subscribed. getVideos and getSelectionVideos share the api/video/page
 * path and differ only in sending type_id and order or sending selection.
 */
package com.elvolio.wujiesq.v2.api;

import com.elvolio.wujiesq.pojo.BaseBean;
import com.elvolio.wujiesq.v2.pojo.Special;
import com.elvolio.wujiesq.v2.pojo.Video;
import com.elvolio.wujiesq.v2.pojo.VideoType;

import java.util.List;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import rx.Observable;

/**
 * Videos and courses: types, lists (by type and order, or by selection "is_recommend"/"is_hot"),
 * one video, specials, and removing a video from the favourites.
 */
public interface VideoService {
    /**
     * There are no fields, so the request is not form-encoded.
     */
    @POST("api/video/types")
    Observable<BaseBean<List<VideoType>>> getVideoTypes();

    @FormUrlEncoded
    @POST("api/video/page")
    Observable<BaseBean<List<Video>>> getVideos(@Field("uid") String uid, @Field("page") int page, @Field("page_size") int pageSize,
                                                @Field("type_id") String typeId, @Field("order") String order);

    /**
     * Uses the same path as getVideos but sends selection in place of type_id and order.
     */
    @FormUrlEncoded
    @POST("api/video/page")
    Observable<BaseBean<List<Video>>> getSelectionVideos(@Field("uid") String uid, @Field("page") int page, @Field("page_size") int pageSize,
                                                         @Field("selection") String selection);

    /**
     * Takes id first and uid second, the reverse of getVideos and deleteFavorite; both are
     * Strings, so swapped arguments still compile.
     */
    @FormUrlEncoded
    @POST("api/video/info")
    Observable<BaseBean<Video>> getVideo(@Field("id") String id, @Field("uid") String uid);

    @FormUrlEncoded
    @POST("api/video/specials")
    Observable<BaseBean<List<Special>>> getSpecials(@Field("page") int page, @Field("page_size") int pageSize);

    @FormUrlEncoded
    @POST("api/video/special")
    Observable<BaseBean<Special>> getSpecial(@Field("id") String id);

    /**
     * Posts to the user favourites path rather than a video path, so what changes depends on the
     * model and the int state the caller passes.
     */
    @FormUrlEncoded
    @POST("api/user/favorite-update")
    Observable<BaseBean<String>> deleteFavorite(@Field("uid") String uid, @Field("id") String id, @Field("model") String model, @Field("state") int state);
}
