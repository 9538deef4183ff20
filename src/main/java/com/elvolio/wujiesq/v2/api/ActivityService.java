package com.elvolio.wujiesq.v2.api;

import com.elvolio.wujiesq.pojo.BaseBean;
import com.elvolio.wujiesq.v2.pojo.Activity;
import com.elvolio.wujiesq.v2.pojo.BaseSignUp;
import com.elvolio.wujiesq.v2.pojo.SignUpTicket;
import com.elvolio.wujiesq.v2.pojo.Ticket;

import java.util.List;
import java.util.Map;

import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import rx.Observable;

/**
 * Activities, signing up for one (paid, free or by points) and the user's tickets. A sign-up
 * replies the new order number or sign-up id.
 */
public interface ActivityService {
    @FormUrlEncoded
    @POST("api/activity/page")
    Observable<BaseBean<List<Activity>>> getActivities(@Field("uid") String uid, @Field("page") int page, @Field("page_size") int pageSize);

    @FormUrlEncoded
    @POST("api/activity/acting")
    Observable<BaseBean<List<Activity>>> getActingActivities(@Field("uid") String uid);

    @FormUrlEncoded
    @POST("api/activity/info")
    Observable<BaseBean<Activity>> getActivity(@Field("id") String id, @Field("uid") String uid);

    /**
     * The activity (or live) with its tickets and areas, and the user and inviting agent.
     */
    @FormUrlEncoded
    @POST("api/activity/sign-up-info")
    Observable<BaseBean<BaseSignUp>> getSignUpInfo(@Field("uid") String uid, @Field("activity_id") String activityId, @Field("agent_id") String agentId);

    @FormUrlEncoded
    @POST("api/activity/ticket-types")
    Observable<BaseBean<List<SignUpTicket>>> getActivityTickets(@Field("activity_id") String activityId);

    @FormUrlEncoded
    @POST("api/activity/sign-up")
    Observable<BaseBean<String>> signUp(@Field("uid") String uid, @Field("activity_id") String activityId, @Field("company") String company,
                                        @Field("job") String job, @Field("ticket_id") String ticketId, @Field("maker_id") String makerId,
                                        @Field("cost") String cost, @Field("product") String product, @Field("body") String body,
                                        @Field("pay_way") String payWay, @Field("name") String name, @Field("tel") String tel,
                                        @Field("score_num") String scoreNum);

    /**
     * Sign-up paid with points: the fields of a ScoreSignUpParameters.
     */
    @FormUrlEncoded
    @POST("api/activity/sign-up-score")
    Observable<BaseBean<String>> signUpByScore(@FieldMap Map<String, String> parameters);

    /**
     * status "mine" for paid tickets, "undone" for unpaid ones.
     */
    @FormUrlEncoded
    @POST("api/user/tickets")
    Observable<BaseBean<List<Ticket>>> getTickets(@Field("uid") String uid, @Field("status") String status, @Field("page") int page,
                                                  @Field("page_size") int pageSize);
}
