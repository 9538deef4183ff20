/*
 * Retrofit declarations of the search endpoints, each returning an rx Observable that sends its
 * POST when subscribed and yields the server's BaseBean wrapper. The per-kind searches share the
 * uid, keyword, page and page_size fields, and searchBrands also sends brand_type.
 */
package com.elvolio.wujiesq.v2.api;

import com.elvolio.wujiesq.pojo.BaseBean;
import com.elvolio.wujiesq.v2.pojo.Activity;
import com.elvolio.wujiesq.v2.pojo.Brand;
import com.elvolio.wujiesq.v2.pojo.News;
import com.elvolio.wujiesq.v2.pojo.SearchAll;
import com.elvolio.wujiesq.v2.pojo.Video;

import java.util.List;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import rx.Observable;

/**
 * Keyword search: all kinds at once, or one kind page by page; and the hot keywords.
 */
public interface SearchService {
    /**
     * There are no form fields, so the request has no form encoding and the hot keywords come back
     * as a plain string array.
     */
    @POST("api/search/hot")
    Observable<BaseBean<String[]>> getHotSearch();

    /**
     * One call covers every kind at once with no paging fields; the methods below page through one
     * kind each.
     */
    @FormUrlEncoded
    @POST("api/search/all")
    Observable<BaseBean<SearchAll>> searchAll(@Field("uid") String uid, @Field("keyword") String keyword);

    @FormUrlEncoded
    @POST("api/search/activities")
    Observable<BaseBean<List<Activity>>> searchActivities(@Field("uid") String uid, @Field("keyword") String keyword, @Field("page") int page,
                                                          @Field("page_size") int pageSize);

    /**
     * brand_type is the same field name under which BrandListPresenter puts "trench".
     */
    @FormUrlEncoded
    @POST("api/search/brands")
    Observable<BaseBean<List<Brand>>> searchBrands(@Field("uid") String uid, @Field("keyword") String keyword, @Field("brand_type") String brandType,
                                                   @Field("page") int page, @Field("page_size") int pageSize);

    @FormUrlEncoded
    @POST("api/search/videos")
    Observable<BaseBean<List<Video>>> searchVideos(@Field("uid") String uid, @Field("keyword") String keyword, @Field("page") int page,
                                                   @Field("page_size") int pageSize);

    @FormUrlEncoded
    @POST("api/search/news")
    Observable<BaseBean<List<News>>> searchNews(@Field("uid") String uid, @Field("keyword") String keyword, @Field("page") int page,
                                                @Field("page_size") int pageSize);
}
