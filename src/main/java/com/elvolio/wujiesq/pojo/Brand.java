/*
 * Plain serializable record for a brand entry, holding only strings and a keyword array, with
 * getters and setters and no logic of its own. The fields carry no serialization annotations, so
 * any name-based mapper matches them exactly as spelled, underscores and case included. Because
 * the class is Serializable, a Brand can be passed whole through Java serialization.
 */
package com.elvolio.wujiesq.pojo;

import java.io.Serializable;

/**
 * No explicit serialVersionUID is declared, so the runtime derives one from the class structure,
 * and adding, removing or renaming fields changes it.
 */
public class Brand implements Serializable {
    private String activity_id;
    /**
     * A flag-like value stored as a string rather than a boolean, so callers must compare its
     * text.
     */
    private String canJoin;
    private String category_name;
    private String code;
    private String collect_time;
    private String id;
    private String investment_arrange;
    /**
     * The investment bounds are kept as strings, so any numeric comparison or range display must
     * parse them first; null or non-numeric values pass through unchanged.
     */
    private String investment_max;
    private String investment_min;
    /**
     * Another flag held as text rather than a boolean; compare it by string value, not truthiness.
     */
    private String isRoadShow;
    /**
     * The getter returns this same array reference, not a copy, so changes made through it alter
     * this Brand.
     */
    private String[] keywords;
    private String logo;
    private String name;
    private String remark;
    private String title;
    private String zone_name;

    public String getActivity_id() {
        return activity_id;
    }

    public String getCanJoin() {
        return canJoin;
    }

    public String getCategory_name() {
        return category_name;
    }

    public String getCode() {
        return code;
    }

    public String getCollect_time() {
        return collect_time;
    }

    public String getId() {
        return id;
    }

    public String getInvestment_arrange() {
        return investment_arrange;
    }

    public String getInvestment_max() {
        return investment_max;
    }

    public String getInvestment_min() {
        return investment_min;
    }

    public String getIsRoadShow() {
        return isRoadShow;
    }

    public String[] getKeywords() {
        return keywords;
    }

    public String getLogo() {
        return logo;
    }

    public String getName() {
        return name;
    }

    public String getRemark() {
        return remark;
    }

    public String getTitle() {
        return title;
    }

    public String getZone_name() {
        return zone_name;
    }

    public void setActivity_id(String activity_id) {
        this.activity_id = activity_id;
    }

    public void setCanJoin(String canJoin) {
        this.canJoin = canJoin;
    }

    public void setCategory_name(String category_name) {
        this.category_name = category_name;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setCollect_time(String collect_time) {
        this.collect_time = collect_time;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setInvestment_arrange(String investment_arrange) {
        this.investment_arrange = investment_arrange;
    }

    public void setInvestment_max(String investment_max) {
        this.investment_max = investment_max;
    }

    public void setInvestment_min(String investment_min) {
        this.investment_min = investment_min;
    }

    public void setIsRoadShow(String isRoadShow) {
        this.isRoadShow = isRoadShow;
    }

    public void setKeywords(String[] keywords) {
        this.keywords = keywords;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setZone_name(String zone_name) {
        this.zone_name = zone_name;
    }
}
