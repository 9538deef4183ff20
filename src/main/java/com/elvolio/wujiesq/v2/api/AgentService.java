/*
 * Retrofit endpoints for agent data. Each is a form POST that carries the user's uid, and each is
 * answered as a BaseBean whose message holds the payload. ApiClient creates one proxy and exposes
 * it as both agentApi and agentService.
 */
package com.elvolio.wujiesq.v2.api;

import com.elvolio.wujiesq.pojo.BaseBean;
import com.elvolio.wujiesq.v2.pojo.Agent;
import com.elvolio.wujiesq.v2.pojo.ContractNum;
import com.elvolio.wujiesq.v2.pojo.Inviter;
import com.elvolio.wujiesq.v2.pojo.MyAgent;

import java.util.List;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import rx.Observable;

/**
 * The investor's agents, the agent who invited them, and their contract counters.
 */
public interface AgentService {
    @FormUrlEncoded
    @POST("api/agent/mine")
    Observable<BaseBean<MyAgent>> getMyAgents(@Field("uid") String uid);

    /**
     * Returns the flat Agent list that MyAgentPresenter shows.
     */
    @FormUrlEncoded
    @POST("api/agent/list")
    Observable<BaseBean<List<Agent>>> getAgents(@Field("uid") String uid);

    /**
     * Also sends agent_id to name the agent; the reply is only a text.
     */
    @FormUrlEncoded
    @POST("api/agent/public-phone")
    Observable<BaseBean<String>> publicPhone(@Field("agent_id") String agentId, @Field("uid") String uid);

    @FormUrlEncoded
    @POST("api/agent/inviter")
    Observable<BaseBean<Inviter>> getInviter(@Field("uid") String uid);

    /**
     * ContractHomePresenter reads this for the contract home counters.
     */
    @FormUrlEncoded
    @POST("api/contract/count")
    Observable<BaseBean<ContractNum>> getContractNum(@Field("uid") String uid);
}
