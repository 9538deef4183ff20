/*
 * Maps one lucky-bag record from JSON. Gson SerializedName annotations bind each snake_case key to
 * a differently named field, for example red_id to id and min_consume to fullValue. The getters
 * and setters only store and return values. The inner AgentInfo holds the nickname and tel read
 * from the nested use_agent object.
 */
package com.elvolio.wujiesq.v2.pojo;

import com.google.gson.annotations.SerializedName;

public class LuckyBag {

    /**
     * Gson matches the annotation value, not the field name, so a Java field can be renamed safely
     * as long as its SerializedName value stays the same.
     */
    @SerializedName(value = "brand_name")
    private String brandName;
    @SerializedName(value = "brand_logo")
    private String logo;
    @SerializedName(value = "red_id")
    private String id;
    @SerializedName(value = "red_name")
    private String name;
    /**
     * The red_support_type key fills description, so the getter's name does not reveal the source
     * key; check the annotation before relying on what getDescription holds.
     */
    @SerializedName(value = "red_support_type")
    private String description;
    /**
     * min_consume arrives as a String in fullValue, and no numeric conversion happens here.
     */
    @SerializedName(value = "min_consume")
    private String fullValue;
    @SerializedName(value = "red_expire_at")
    private String expiredTime;
    @SerializedName(value = "red_limit")
    private String quota;
    @SerializedName(value = "agent_get_red_id")
    private String relativeId;
    @SerializedName(value = "expire_status")
    private String expiredStatus;

    /**
     * use_agent is a nested object; if the JSON lacks that key, agent keeps its default of null
     * and getAgent returns null.
     */
    @SerializedName(value = "use_agent")
    private AgentInfo agent;

    public String getBrandName() {
        return brandName;
    }

    public void setBrandName(String brandName) {
        this.brandName = brandName;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getFullValue() {
        return fullValue;
    }

    public void setFullValue(String fullValue) {
        this.fullValue = fullValue;
    }

    public String getExpiredTime() {
        return expiredTime;
    }

    public void setExpiredTime(String expiredTime) {
        this.expiredTime = expiredTime;
    }

    public String getQuota() {
        return quota;
    }

    public void setQuota(String quota) {
        this.quota = quota;
    }

    public String getRelativeId() {
        return relativeId;
    }

    public void setRelativeId(String relativeId) {
        this.relativeId = relativeId;
    }

    public String getExpiredStatus() {
        return expiredStatus;
    }

    public void setExpiredStatus(String expiredStatus) {
        this.expiredStatus = expiredStatus;
    }

    public AgentInfo getAgent() {
        return agent;
    }

    public void setAgent(AgentInfo agent) {
        this.agent = agent;
    }

    /**
     * AgentInfo is an inner, non-static class, so creating one by hand needs an enclosing LuckyBag
     * instance, as in bag.new AgentInfo().
     */
    public class AgentInfo {
        @SerializedName(value = "agent_nickname")
        private String nickname;

        @SerializedName(value = "agent_tel")
        private String tel;

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public String getTel() {
            return tel;
        }

        public void setTel(String tel) {
            this.tel = tel;
        }
    }
}
