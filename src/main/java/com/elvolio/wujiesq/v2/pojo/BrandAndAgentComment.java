/*
 * Holds one comment that links a brand and an agent: the agent's profile, the brand's title and
 * logo, the comment text, images, three int scores and an int level. Most getters pass fields
 * through. Two reshape their output on each read without touching the stored value: the comment
 * text goes through Utils.cleanText, and the creation time is turned from a seconds string into a
 * yyyy/MM/dd date via DateUtil.
 */
package com.elvolio.wujiesq.v2.pojo;

import com.elvolio.wujiesq.util.DateUtil;
import com.elvolio.wujiesq.util.Utils;

public class BrandAndAgentComment {
    /**
     * The int fields default to 0 when never set, so a 0 score cannot be told apart from a missing
     * one.
     */
    private int ability_score;
    private String agent_avatar;
    private String agent_city;
    private String agent_gender;
    private String agent_id;
    private String agent_level;
    private String agent_nickname;
    private String brand_comment_content;
    private String brand_created_at;
    private String brand_id;
    private String brand_level;
    private String brand_logo;
    private String brand_title;
    /**
     * Of the two text fields, only brand_comment_content is cleaned on read; content is returned
     * raw.
     */
    private String content;
    private String contract_id;
    private String customer_id;
    /**
     * Returned by getImages as the same array, and null when never set.
     */
    private String[] images;
    private String is_anonymous;
    private int level;
    private int service_score;
    private int timely_score;

    public int getAbility_score() {
        return ability_score;
    }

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

    public String getAgent_nickname() {
        return agent_nickname;
    }

    public String getBrand_comment_content() {
        // Only the returned value goes through Utils.cleanText. The field keeps the text as
        // received.
        return Utils.cleanText(brand_comment_content);
    }

    /**
     * Reparses the stored string on every call, and the field itself keeps the raw value.
     */
    public String getBrand_created_at() {
        try {
            // The stored value is taken as seconds and scaled to milliseconds before formatting,
            // so "1500000000" becomes 1500000000000. Numbers above Long.MAX_VALUE / 1000 wrap
            // around in the multiplication instead of failing.
            return DateUtil.long2string(Long.valueOf(brand_created_at) * 1000, "yyyy/MM/dd");
        } catch (NumberFormatException e) {
            return brand_created_at;
        }
    }

    public String getBrand_id() {
        return brand_id;
    }

    public String getBrand_level() {
        return brand_level;
    }

    public String getBrand_logo() {
        return brand_logo;
    }

    public String getBrand_title() {
        return brand_title;
    }

    public String getContent() {
        return content;
    }

    public String getContract_id() {
        return contract_id;
    }

    public String getCustomer_id() {
        return customer_id;
    }

    public String[] getImages() {
        return images;
    }

    /**
     * Kept as a String flag, and no method here interprets it.
     */
    public String getIs_anonymous() {
        return is_anonymous;
    }

    public int getLevel() {
        return level;
    }

    public int getService_score() {
        return service_score;
    }

    public int getTimely_score() {
        return timely_score;
    }

    public void setAbility_score(int ability_score) {
        this.ability_score = ability_score;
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

    public void setAgent_nickname(String agent_nickname) {
        this.agent_nickname = agent_nickname;
    }

    public void setBrand_comment_content(String brand_comment_content) {
        this.brand_comment_content = brand_comment_content;
    }

    public void setBrand_created_at(String brand_created_at) {
        this.brand_created_at = brand_created_at;
    }

    public void setBrand_id(String brand_id) {
        this.brand_id = brand_id;
    }

    public void setBrand_level(String brand_level) {
        this.brand_level = brand_level;
    }

    public void setBrand_logo(String brand_logo) {
        this.brand_logo = brand_logo;
    }

    public void setBrand_title(String brand_title) {
        this.brand_title = brand_title;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setContract_id(String contract_id) {
        this.contract_id = contract_id;
    }

    public void setCustomer_id(String customer_id) {
        this.customer_id = customer_id;
    }

    public void setImages(String[] images) {
        this.images = images;
    }

    public void setIs_anonymous(String is_anonymous) {
        this.is_anonymous = is_anonymous;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setService_score(int service_score) {
        this.service_score = service_score;
    }

    public void setTimely_score(int timely_score) {
        this.timely_score = timely_score;
    }
}
