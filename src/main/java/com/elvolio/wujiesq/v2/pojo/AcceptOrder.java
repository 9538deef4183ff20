/*
 * Holds three string identifiers for an agent, a brand and a consumer, with plain getters and
 * setters; nothing is validated, so each field stays null until its setter runs.
 */
package com.elvolio.wujiesq.v2.pojo;

public class AcceptOrder {
    //    agent_id	代理人id
    private String agent_id;
    //    brand_id	品牌id
    private String brand_id;
    //    uid	消费者id
    private String uid;

    public String getAgent_id() {
        return agent_id;
    }

    public String getBrand_id() {
        return brand_id;
    }

    public String getUid() {
        return uid;
    }

    public void setAgent_id(String agent_id) {
        this.agent_id = agent_id;
    }

    public void setBrand_id(String brand_id) {
        this.brand_id = brand_id;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }
}
