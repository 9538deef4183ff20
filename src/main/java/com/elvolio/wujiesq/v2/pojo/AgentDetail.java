/*
 * Holds one agent's details together with brand data, all as strings, with a getter and setter per
 * field. Nothing is parsed or validated here: every field is null until its setter runs, setters
 * accept null or empty values, and getters return exactly what was stored. Flags such as
 * is_comment and is_public_realname stay text, so callers compare their values themselves.
 */
package com.elvolio.wujiesq.v2.pojo;

public class AgentDetail {
    //    agent_avatar	代理人头像
    private String agent_avatar;
    //    agent_city	品牌城市
    private String agent_city;
    //    agent_gender	性别
    private String agent_gender;
    //    agent_id	代理人id
    private String agent_id;
    //    agent_level	代理人等级
    private String agent_level;
    //    agent_level_id	代理人等级id
    private String agent_level_id;
    //    agent_nickname	昵称
    private String agent_nickname;
    //    agent_realname	真实名姓
    private String agent_realname;
    //    brand_id	品牌id
    private String brand_id;
    //    brand_logo	品牌logo
    private String brand_logo;
    //    brand_title	品牌名称
    private String brand_title;
    //    is_comment	是否可以评论
    private String is_comment;
    //    is_public_realname	是否公开真实姓名
    private String is_public_realname;

    /**
     * Getters do no null or default handling; a field that was never set returns null.
     */
    public String getAgent_avatar() {
        return agent_avatar;
    }

    public String getAgent_city() {
        return agent_city;
    }

    public String getAgent_gender() {
        return agent_gender;
    }

    public String getAgent_id() {
        return agent_id;
    }

    public String getAgent_level() {
        return agent_level;
    }

    /**
     * The level id is kept apart from agent_level, and nothing here keeps the two consistent.
     */
    public String getAgent_level_id() {
        return agent_level_id;
    }

    public String getAgent_nickname() {
        return agent_nickname;
    }

    public String getAgent_realname() {
        return agent_realname;
    }

    public String getBrand_id() {
        return brand_id;
    }

    public String getBrand_logo() {
        return brand_logo;
    }

    public String getBrand_title() {
        return brand_title;
    }

    /**
     * Returns the raw flag text; this class defines no boolean view of it, so a null value reaches
     * the caller unchanged.
     */
    public String getIs_comment() {
        return is_comment;
    }

    /**
     * Also raw text; deciding whether to show agent_realname is left to callers that compare this
     * value.
     */
    public String getIs_public_realname() {
        return is_public_realname;
    }

    public void setAgent_avatar(String agent_avatar) {
        this.agent_avatar = agent_avatar;
    }

    public void setAgent_city(String agent_city) {
        this.agent_city = agent_city;
    }

    public void setAgent_gender(String agent_gender) {
        this.agent_gender = agent_gender;
    }

    public void setAgent_id(String agent_id) {
        this.agent_id = agent_id;
    }

    public void setAgent_level(String agent_level) {
        this.agent_level = agent_level;
    }

    public void setAgent_level_id(String agent_level_id) {
        this.agent_level_id = agent_level_id;
    }

    public void setAgent_nickname(String agent_nickname) {
        this.agent_nickname = agent_nickname;
    }

    public void setAgent_realname(String agent_realname) {
        this.agent_realname = agent_realname;
    }

    public void setBrand_id(String brand_id) {
        this.brand_id = brand_id;
    }

    public void setBrand_logo(String brand_logo) {
        this.brand_logo = brand_logo;
    }

    public void setBrand_title(String brand_title) {
        this.brand_title = brand_title;
    }

    public void setIs_comment(String is_comment) {
        this.is_comment = is_comment;
    }

    public void setIs_public_realname(String is_public_realname) {
        this.is_public_realname = is_public_realname;
    }
}
