/*
 * Retrofit endpoints for browsing brands and for the brand-side services, each answered as a
 * BaseBean whose message holds the typed payload. The list calls are paged with page and
 * page_size. getWaitAccept, getWaitState and cancelWait together cover the wait for an agent.
 */
package com.elvolio.wujiesq.v2.api;

import com.elvolio.wujiesq.pojo.Advertisement;
import com.elvolio.wujiesq.pojo.BaseBean;
import com.elvolio.wujiesq.pojo.BrandCategories;
import com.elvolio.wujiesq.v2.pojo.Brand;
import com.elvolio.wujiesq.v2.pojo.BrandWall;
import com.elvolio.wujiesq.v2.pojo.BrandWallDetail;
import com.elvolio.wujiesq.v2.pojo.News;
import com.elvolio.wujiesq.v2.pojo.WaitAccept;

import java.util.List;
import java.util.Map;

import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import rx.Observable;

/**
 * Brands (brand_type "brand" for franchising, "trench" for channel agency), their news, the brand
 * wall, advertisements, brand entry, the customer-service robot and the wait for an agent.
 */
public interface BrandService {
    @POST("api/brand/categories")
    Observable<BaseBean<List<BrandCategories>>> getCategories();

    @FormUrlEncoded
    @POST("api/brand/list")
    Observable<BaseBean<List<Brand>>> getBrands(@Field("page") int page, @Field("page_size") int pageSize, @Field("keyword") String keyword,
                                                @Field("first_stock_price_min") String minAmount, @Field("first_stock_price_max") String maxAmount,
                                                @Field("categorys1_id") String categoryId, @Field("categorys2_id") String subCategoryId,
                                                @Field("orderby") String orderBy, @Field("brand_type") String brandType);

    /**
     * The same list, filtered by the fields of a BrandFilter.
     */
    @FormUrlEncoded
    @POST("api/brand/list")
    Observable<BaseBean<List<Brand>>> filterBrands(@FieldMap Map<String, String> filter);

    /**
     * Sends no paging fields, only brand_type.
     */
    @FormUrlEncoded
    @POST("api/brand/recommend")
    Observable<BaseBean<List<Brand>>> getRecommendBrands(@Field("brand_type") String brandType);

    @FormUrlEncoded
    @POST("api/brand/detail")
    Observable<BaseBean<Brand>> getBrand(@Field("id") String id, @Field("uid") String uid);

    /**
     * action is sent exactly as given, and the reply is only a text in message.
     */
    @FormUrlEncoded
    @POST("api/brand/collect")
    Observable<BaseBean<String>> collectBrand(@Field("id") String brandId, @Field("uid") String uid, @Field("action") String action);

    @FormUrlEncoded
    @POST("api/user/brands")
    Observable<BaseBean<List<Brand>>> getUserBrands(@Field("uid") String uid, @Field("type") String type, @Field("brand_type") String brandType,
                                                    @Field("page") int page, @Field("page_size") int pageSize);

    /**
     * A brand-entry application. Each detail is a separate form field, and the reply is only a
     * text.
     */
    @FormUrlEncoded
    @POST("api/brand/enter")
    Observable<BaseBean<String>> enterBrand(@Field("uid") String uid, @Field("phone") String phone, @Field("name") String name,
                                            @Field("brand_name") String brandName, @Field("category_id") String categoryId,
                                            @Field("describe") String describe);

    /**
     * Advertisements for one named position, typed with the older com.elvolio.wujiesq.pojo
     * Advertisement.
     */
    @FormUrlEncoded
    @POST("api/ad/position-list")
    Observable<BaseBean<List<Advertisement>>> getAds(@Field("position") String position);

    /**
     * brand_id narrows the news to one brand; a null brand_id is left out of the form.
     */
    @FormUrlEncoded
    @POST("api/news/list")
    Observable<BaseBean<List<News>>> getNews(@Field("page") int page, @Field("page_size") int pageSize, @Field("brand_id") String brandId);

    @FormUrlEncoded
    @POST("api/news/info")
    Observable<BaseBean<News>> getNewsDetail(@Field("id") String id, @Field("uid") String uid);

    /**
     * Each page comes back as one BrandWall object rather than a bare list.
     */
    @FormUrlEncoded
    @POST("api/brand/wall")
    Observable<BaseBean<BrandWall>> getBrandWall(@Field("page") int page, @Field("page_size") int pageSize);

    /**
     * Looks up a single wall entry by id, with no uid field.
     */
    @FormUrlEncoded
    @POST("api/brand/wall-detail")
    Observable<BaseBean<BrandWallDetail>> getBrandWallDetail(@Field("id") String id);

    /**
     * Sends a question about one item, named by source and source_id, along with its type and
     * content; the answer arrives as text in message.
     */
    @FormUrlEncoded
    @POST("api/brand/customer-service")
    Observable<BaseBean<String>> requestReply(@Field("source") String source, @Field("source_id") String sourceId, @Field("type") String type,
                                              @Field("content") String content);

    /**
     * The user's wait for an agent on one brand; getWaitState reports whether an agent has taken
     * the request.
     */
    @FormUrlEncoded
    @POST("api/brand/wait-accept")
    Observable<BaseBean<WaitAccept>> getWaitAccept(@Field("uid") String uid, @Field("brand_id") String brandId);

    /**
     * The id of the agent who took the user's open request, empty while nobody has.
     */
    @FormUrlEncoded
    @POST("api/brand/wait-state")
    Observable<BaseBean<String>> getWaitState(@Field("uid") String uid);

    /**
     * Cancels the wait by send_investor_id alone, with no uid field.
     */
    @FormUrlEncoded
    @POST("api/brand/wait-cancel")
    Observable<BaseBean<String>> cancelWait(@Field("send_investor_id") String investorId);
}
