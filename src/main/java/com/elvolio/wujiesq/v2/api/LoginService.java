/*
 * Retrofit endpoints for the sign-in flow: send an SMS code, check it or sign in with it, sign in
 * with a third-party id, bind that id to a phone, and update the profile. The three sign-in calls
 * answer with a UserInfor in message.
 */
package com.elvolio.wujiesq.v2.api;

import com.elvolio.wujiesq.pojo.BaseBean;
import com.elvolio.wujiesq.pojo.UserInfor;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import rx.Observable;

/**
 * Sign-in by SMS code or by a QQ/WeChat id. A third-party id that no phone is bound to yet
 * answers success with no user.
 */
public interface LoginService {
    @FormUrlEncoded
    @POST("api/sms/send-code")
    Observable<BaseBean<String>> sendVerifyCode(@Field("phone") String phone, @Field("country_code") String countryCode, @Field("type") String type);

    /**
     * Only checks the code and answers text. smsLogin sends the same code, phone and type and
     * answers with the signed-in user instead.
     */
    @FormUrlEncoded
    @POST("api/sms/check-code")
    Observable<BaseBean<String>> verifyCode(@Field("code") String code, @Field("phone") String phone, @Field("type") String type);

    @FormUrlEncoded
    @POST("api/login/sms")
    Observable<BaseBean<UserInfor>> smsLogin(@Field("code") String code, @Field("phone") String phone, @Field("type") String type);

    /**
     * outh_id is sent as given. bindLogin takes the same outh_id and type together with a phone
     * and country code.
     */
    @FormUrlEncoded
    @POST("api/login/auth")
    Observable<BaseBean<UserInfor>> authLogin(@Field("type") String type, @Field("outh_id") String outhId);

    @FormUrlEncoded
    @POST("api/login/auth-bind")
    Observable<BaseBean<UserInfor>> bindLogin(@Field("phone") String phone, @Field("country_code") String countryCode,
                                              @Field("outh_id") String outhId, @Field("type") String type);

    /**
     * Any null argument is left out of the form, so a partial update sends only the fields that
     * are set.
     */
    @FormUrlEncoded
    @POST("api/user/profile-update")
    Observable<BaseBean<String>> updateProfile(@Field("uid") String uid, @Field("avatar") String avatar, @Field("nickname") String nickname,
                                               @Field("gender") String gender);
}
