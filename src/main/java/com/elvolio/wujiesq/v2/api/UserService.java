/*
 * Retrofit declarations of the account endpoints, each returning an rx Observable of the server's
 * BaseBean wrapper that sends its form-encoded POST when subscribed. Some calls identify the user
 * by token and others by uid, so callers must pass whichever one the parameter names. Paged lists
 * take page and page_size. Withdrawal submission and withdrawal detail both yield the nested
 * WithdrawalLog.Log type, so a new request and a listed one share a shape.
 */
package com.elvolio.wujiesq.v2.api;

import com.elvolio.wujiesq.pojo.BaseBean;
import com.elvolio.wujiesq.pojo.City;
import com.elvolio.wujiesq.pojo.Score;
import com.elvolio.wujiesq.v2.pojo.Brand;
import com.elvolio.wujiesq.v2.pojo.Currency;
import com.elvolio.wujiesq.v2.pojo.RedPackageTypes;
import com.elvolio.wujiesq.v2.pojo.ScoreInfo;
import com.elvolio.wujiesq.v2.pojo.SignIn;
import com.elvolio.wujiesq.v2.pojo.UserEx;
import com.elvolio.wujiesq.v2.pojo.Video;
import com.elvolio.wujiesq.v2.pojo.WithdrawalLog;

import java.util.List;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import rx.Observable;

/**
 * The user's account: points, balance and withdrawals, red packets, favourites, counters, push id.
 */
public interface UserService {
    /**
     * Sends the push client id and its platform together with uid.
     */
    @FormUrlEncoded
    @POST("api/push/bind-client")
    Observable<BaseBean<String>> bindClientId(@Field("uid") String uid, @Field("platform") String platform, @Field("client_id") String clientId);

    @FormUrlEncoded
    @POST("api/user/ex")
    Observable<BaseBean<UserEx>> getUserEx(@Field("token") String token);

    @FormUrlEncoded
    @POST("api/user/sign-in")
    Observable<BaseBean<SignIn>> signIn(@Field("token") String token);

    @FormUrlEncoded
    @POST("api/user/score-url")
    Observable<BaseBean<String>> getScoreUrl(@Field("token") String token);

    /**
     * Returns the balance as the older pojo Score type, while getScoreLog returns the v2
     * ScoreInfo.
     */
    @FormUrlEncoded
    @POST("api/user/score-balance")
    Observable<BaseBean<Score>> getScore(@Field("uid") String uid);

    @FormUrlEncoded
    @POST("api/user/score-log")
    Observable<BaseBean<ScoreInfo>> getScoreLog(@Field("uid") String uid, @Field("page") int page, @Field("page_size") int pageSize);

    /**
     * getDuibaUrl and getScoreStore post the same uid field to the same path, so both return the
     * same URL string.
     */
    @FormUrlEncoded
    @POST("api/user/duiba-url")
    Observable<BaseBean<String>> getDuibaUrl(@Field("uid") String uid);

    @FormUrlEncoded
    @POST("api/user/duiba-url")
    Observable<BaseBean<String>> getScoreStore(@Field("uid") String uid);

    /**
     * This counter keys on uid under api/user, while getUnreadMessageCount keys on token under
     * api/message; both return the count as a string.
     */
    @FormUrlEncoded
    @POST("api/user/unread-count")
    Observable<BaseBean<String>> getUnreadCount(@Field("uid") String uid);

    @FormUrlEncoded
    @POST("api/message/unread-count")
    Observable<BaseBean<String>> getUnreadMessageCount(@Field("token") String token);

    @FormUrlEncoded
    @POST("api/user/invite-code")
    Observable<BaseBean<String>> fillInviteCode(@Field("uid") String uid, @Field("code") String code);

    @FormUrlEncoded
    @POST("api/user/balance")
    Observable<BaseBean<Currency>> getBalance(@Field("uid") String uid);

    /**
     * The Java parameter holderName goes out as the realname field, and amount is sent as text
     * exactly as the caller formats it.
     */
    @FormUrlEncoded
    @POST("api/withdrawal/submit")
    Observable<BaseBean<WithdrawalLog.Log>> submitWithdrawal(@Field("uid") String uid, @Field("amount") String amount, @Field("realname") String holderName,
                                                            @Field("account") String account, @Field("type") String type, @Field("bank_name") String bankName);

    @FormUrlEncoded
    @POST("api/withdrawal/list")
    Observable<BaseBean<WithdrawalLog>> getWithdrawalLog(@Field("uid") String uid, @Field("page") int page, @Field("page_size") int pageSize);

    @FormUrlEncoded
    @POST("api/withdrawal/detail")
    Observable<BaseBean<WithdrawalLog.Log>> getWithdrawalDetail(@Field("uid") String uid, @Field("id") String id);

    /**
     * The int status is sent unchanged beside page and page_size, so the caller chooses which set
     * of red packets to list.
     */
    @FormUrlEncoded
    @POST("api/user/red-packages")
    Observable<BaseBean<RedPackageTypes>> getRedPackages(@Field("uid") String uid, @Field("status") int status, @Field("page") int page, @Field("page_size") int pageSize);

    /**
     * The cdk code is sent as given, and the reply is a plain string.
     */
    @FormUrlEncoded
    @POST("api/user/red-package-exchange")
    Observable<BaseBean<String>> exchangeRedPackage(@Field("uid") String uid, @Field("cdk") String cdk);

    /**
     * getCollectList and getCollectVideoList post to the same favourites path. The model field
     * chooses what is listed, so the caller must pass a model that matches the element type: Brand
     * here, Video in the other. Only this one sends type.
     */
    @FormUrlEncoded
    @POST("api/user/favorites")
    Observable<BaseBean<List<Brand>>> getCollectList(@Field("uid") String uid, @Field("page") int page, @Field("page_size") int pageSize,
                                                     @Field("model") String model, @Field("type") String type, @Field("keyword") String keyword);

    @FormUrlEncoded
    @POST("api/user/favorites")
    Observable<BaseBean<List<Video>>> getCollectVideoList(@Field("uid") String uid, @Field("page") int page, @Field("page_size") int pageSize,
                                                          @Field("model") String model, @Field("keyword") String keyword);

    /**
     * The brand id goes out as the id field, and the action string is passed through as given.
     */
    @FormUrlEncoded
    @POST("api/brand/collect")
    Observable<BaseBean<String>> collect(@Field("id") String brandId, @Field("uid") String uid, @Field("action") String action);

    /**
     * Because the field is declared as pics[], Retrofit sends one pics[] field for each array
     * element.
     */
    @FormUrlEncoded
    @POST("api/live/publish")
    Observable<BaseBean<String>> publish(@Field("token") String token, @Field("content_type") String contentType, @Field("target_id") String targetId,
                                         @Field("content") String content, @Field("pics[]") String[] pics, @Field("type") String type);

    /**
     * There are no arguments and no form fields, so the request is a plain POST.
     */
    @POST("api/zone/cities")
    Observable<BaseBean<List<City>>> getCities();
}
