package com.elvolio.wujiesq.v2.api;

import com.elvolio.wujiesq.pojo.BaseBean;
import com.elvolio.wujiesq.pojo.RedPackage;
import com.elvolio.wujiesq.v2.pojo.AgentDetail;
import com.elvolio.wujiesq.v2.pojo.BaseInvitation;
import com.elvolio.wujiesq.v2.pojo.BrandAndAgentComment;
import com.elvolio.wujiesq.v2.pojo.Contract;
import com.elvolio.wujiesq.v2.pojo.Message;

import java.util.List;
import java.util.Map;

import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import rx.Observable;

/**
 * The message centre, and what an agent's messages lead to: inspection invitations, contracts,
 * the investor's answers to them, and the review of an agent.
 */
public interface MessageService {
    @FormUrlEncoded
    @POST("api/message/counts")
    Observable<BaseBean<List<Message>>> getMessages(@Field("uid") String uid);

    /**
     * Marks one type (1 official, 2 activity, 3 live, 4 comment replies) read, or all when type is
     * left out.
     */
    @FormUrlEncoded
    @POST("api/message/mark-read")
    Observable<BaseBean<String>> markRead(@Field("uid") String uid, @Field("type") String type);

    /**
     * The investor's answer to an agent's message: the fields of a MessageAction.
     */
    @FormUrlEncoded
    @POST("api/message/action")
    Observable<BaseBean<String>> submitAction(@Field("uid") String uid, @FieldMap Map<String, String> action);

    @FormUrlEncoded
    @POST("api/inspect/detail")
    Observable<BaseBean<BaseInvitation>> getInvitation(@Field("uid") String uid, @Field("id") String id);

    @FormUrlEncoded
    @POST("api/inspect/accept")
    Observable<BaseBean<Map<String, String>>> acceptInvitation(@Field("uid") String uid, @Field("id") String id);

    @FormUrlEncoded
    @POST("api/contract/detail")
    Observable<BaseBean<Contract>> getContract(@Field("uid") String uid, @Field("id") String id);

    /**
     * The order number to pay for a contract.
     */
    @FormUrlEncoded
    @POST("api/contract/order")
    Observable<BaseBean<String>> getContractOrder(@Field("uid") String uid, @Field("id") String id);

    @FormUrlEncoded
    @POST("api/contract/red-packages")
    Observable<BaseBean<List<RedPackage>>> getContractFunds(@Field("uid") String uid, @Field("contract_id") String contractId);

    @FormUrlEncoded
    @POST("api/agent/detail")
    Observable<BaseBean<AgentDetail>> getAgentDetail(@Field("uid") String uid, @Field("agent_id") String agentId, @Field("brand_id") String brandId);

    /**
     * Sends the fields of a BrandAndAgentComment; replies the new comment's id.
     */
    @FormUrlEncoded
    @POST("api/agent/comment-submit")
    Observable<BaseBean<String>> submitComment(@FieldMap Map<String, String> comment);

    @FormUrlEncoded
    @POST("api/agent/comment-detail")
    Observable<BaseBean<BrandAndAgentComment>> getComment(@Field("agent_id") String agentId, @Field("brand_id") String brandId,
                                                          @Field("customer_id") String customerId);

    /**
     * Takes the cash back earned by a review; replies the text to show.
     */
    @FormUrlEncoded
    @POST("api/agent/comment-cash-back")
    Observable<BaseBean<String>> receiveCashBack(@Field("uid") String uid, @Field("comment_id") String commentId);
}
