/*
 * Retrofit endpoints that list a user's favourites and set one item's favourite state. The three
 * update methods send identical requests to the same path under different names.
 */
package com.elvolio.wujiesq.v2.api;

import com.elvolio.wujiesq.pojo.BaseBean;
import com.elvolio.wujiesq.v2.pojo.Activity;

import java.util.List;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import rx.Observable;

/**
 * Favourites: state 1 adds the item to the user's favourites, 0 removes it.
 */
public interface FavoriteService {
    /**
     * Items come back typed as Activity whatever model is sent. A null model or keyword is left
     * out of the form.
     */
    @FormUrlEncoded
    @POST("api/user/favorites")
    Observable<BaseBean<List<Activity>>> getFavorites(@Field("uid") String uid, @Field("page") int page, @Field("page_size") int pageSize,
                                                      @Field("model") String model, @Field("keyword") String keyword);

    @FormUrlEncoded
    @POST("api/user/favorite-update")
    Observable<BaseBean<String>> updateFavorite(@Field("uid") String uid, @Field("id") String id, @Field("model") String model, @Field("state") int state);

    /**
     * Same path and fields as updateFavorite, so swapping one call for the other changes nothing
     * on the wire.
     */
    @FormUrlEncoded
    @POST("api/user/favorite-update")
    Observable<BaseBean<String>> toggleFavourite(@Field("uid") String uid, @Field("id") String id, @Field("model") String model, @Field("state") int state);

    @FormUrlEncoded
    @POST("api/user/favorite-update")
    Observable<BaseBean<String>> favourite(@Field("uid") String uid, @Field("id") String id, @Field("model") String model, @Field("state") int state);
}
