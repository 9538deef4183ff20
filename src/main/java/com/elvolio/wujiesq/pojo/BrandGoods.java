/*
 * Holds one brand product's ids, names, logo, category, detail, investment range, keywords and
 * price. Every field is a string except keywords, which is a string array. Each field has a getter
 * and setter that do no checks, and the class is Serializable.
 */
package com.elvolio.wujiesq.pojo;

import java.io.Serializable;

public class BrandGoods implements Serializable {
    private String brand_id;
    private String name;
    private String goods_title;
    private String code;
    private String logo;
    private String category_name;
    private String detail;
    /**
     * The investment bounds are strings, so nothing here checks that either one is a number or
     * that min is at most max.
     */
    private String investment_min;
    private String investment_max;
    /**
     * investment_arrange is separate text and is not derived from the min and max values.
     */
    private String investment_arrange;
    /**
     * A String array; Java serialization accepts it because arrays of serializable elements are
     * serializable.
     */
    private String[] keywords;
    private String price;

    public String getBrand_id() {
        return brand_id;
    }

    public void setBrand_id(String brand_id) {
        this.brand_id = brand_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getGoods_title() {
        return goods_title;
    }

    public void setGoods_title(String goods_title) {
        this.goods_title = goods_title;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getCategory_name() {
        return category_name;
    }

    public void setCategory_name(String category_name) {
        this.category_name = category_name;
    }

    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public String getInvestment_min() {
        return investment_min;
    }

    public void setInvestment_min(String investment_min) {
        this.investment_min = investment_min;
    }

    public String getInvestment_max() {
        return investment_max;
    }

    public void setInvestment_max(String investment_max) {
        this.investment_max = investment_max;
    }

    public String getInvestment_arrange() {
        return investment_arrange;
    }

    public void setInvestment_arrange(String investment_arrange) {
        this.investment_arrange = investment_arrange;
    }

    public String[] getKeywords() {
        // Returns the stored array itself, not a copy, so changes made through the result show up
        // in this object.
        return keywords;
    }

    public void setKeywords(String[] keywords) {
        // Keeps the passed array by reference, so later changes by the caller show up here.
        this.keywords = keywords;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }
}
