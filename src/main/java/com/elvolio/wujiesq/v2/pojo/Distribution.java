/*
 * Holds one record tied to a piece of content: its kind and id, a currency, scores, a unit, a
 * source and a validity flag. It is Serializable so that instances can pass through Java
 * serialization. Two helpers read string codes: getContentText turns the content kind into a
 * Chinese label, and valid reports whether is_valid equals "1".
 */
package com.elvolio.wujiesq.v2.pojo;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the JVM computes one from the class shape, and any change to
 * fields or methods alters it.
 */
public class Distribution  implements Serializable{
    private String content;
    private String content_id;
    private String content_name;
    private String currency;
    private String id;
    /**
     * A primitive flag set through setFirst, and false until set.
     */
    private boolean isFirst;
    private String is_valid;
    /**
     * Kept as raw text; unlike BrandAndAgentComment, no getter here formats the time.
     */
    private String min_created_at;
    private String nickname;
    private String num;
    private String scores;
    private String source;
    private String type;
    private String unit;

    public String getContent() {
        return content;
    }

    /**
     * Matches exactly five lowercase keys: activity, live, news, video and brand. Any other value,
     * a different case or null yields the empty string.
     */
    public String getContentText() {
        if ("activity".equals(content)) {
            return "活动";
        } else if ("live".equals(content)) {
            return "直播";
        } else if ("news".equals(content)) {
            return "资讯";
        } else if ("video".equals(content)) {
            return "视频";
        } else if ("brand".equals(content)) {
            return "品牌";
        }
        return "";
    }

    public String getContent_id() {
        return content_id;
    }

    public String getContent_name() {
        return content_name;
    }

    public String getCurrency() {
        return currency;
    }

    public String getId() {
        return id;
    }

    public String getIs_valid() {
        return is_valid;
    }

    public String getMin_created_at() {
        return min_created_at;
    }

    public String getNickname() {
        return nickname;
    }

    public String getNum() {
        return num;
    }

    public String getScores() {
        return scores;
    }

    public String getSource() {
        return source;
    }

    public String getType() {
        return type;
    }

    public String getUnit() {
        return unit;
    }

    public boolean isFirst() {
        return isFirst;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setContent_id(String content_id) {
        this.content_id = content_id;
    }

    public void setContent_name(String content_name) {
        this.content_name = content_name;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public void setFirst(boolean first) {
        isFirst = first;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIs_valid(String is_valid) {
        this.is_valid = is_valid;
    }

    public void setMin_created_at(String min_created_at) {
        this.min_created_at = min_created_at;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public void setScores(String scores) {
        this.scores = scores;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    /**
     * Only the exact string "1" counts as valid; "0", "true", null or " 1" all give false.
     */
    public boolean valid() {
        return "1".equals(is_valid);
    }
}
