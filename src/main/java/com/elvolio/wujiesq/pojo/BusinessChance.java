/*
 * Holds one business opportunity record as eighteen string fields, each with a plain getter and
 * setter. The accessors store and return values exactly as given, including null. Serializable
 * lets a whole record be passed between screens.
 */
package com.elvolio.wujiesq.pojo;

import java.io.Serializable;

public class BusinessChance implements Serializable {
    private String id;
    private String subject;
    /**
     * description and content are separate fields, and neither is derived from the other here.
     */
    private String description;
    /**
     * industry is a single string, not a link to another record.
     */
    private String industry;
    private String address;
    private String dapartment;
    private String attract_invest_way;
    private String park_attr;
    /**
     * park_attr, park_level and park_type are free strings; no set of allowed values is enforced.
     */
    private String park_level;
    private String park_type;
    /**
     * recommend is text, not a boolean.
     */
    private String recommend;
    /**
     * favorite_count and view are strings, so any arithmetic on them needs a parse first.
     */
    private String favorite_count;
    private String view;
    /**
     * created_at is stored as received, with no date parsing.
     */
    private String created_at;
    private String uid;
    private String name;
    /**
     * phone is kept as given, with no format check.
     */
    private String phone;
    private String content;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getIndustry() {
        return industry;
    }

    public void setIndustry(String industry) {
        this.industry = industry;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getDapartment() {
        return dapartment;
    }

    public void setDapartment(String dapartment) {
        this.dapartment = dapartment;
    }

    public String getAttract_invest_way() {
        return attract_invest_way;
    }

    public void setAttract_invest_way(String attract_invest_way) {
        this.attract_invest_way = attract_invest_way;
    }

    public String getPark_attr() {
        return park_attr;
    }

    public void setPark_attr(String park_attr) {
        this.park_attr = park_attr;
    }

    public String getPark_level() {
        return park_level;
    }

    public void setPark_level(String park_level) {
        this.park_level = park_level;
    }

    public String getPark_type() {
        return park_type;
    }

    public void setPark_type(String park_type) {
        this.park_type = park_type;
    }

    public String getRecommend() {
        return recommend;
    }

    public void setRecommend(String recommend) {
        this.recommend = recommend;
    }

    public String getFavorite_count() {
        return favorite_count;
    }

    public void setFavorite_count(String favorite_count) {
        this.favorite_count = favorite_count;
    }

    public String getView() {
        return view;
    }

    public void setView(String view) {
        this.view = view;
    }

    public String getCreated_at() {
        return created_at;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
