/*
 * Holds one detail record as plain strings, two string arrays and a nested Order, filled through
 * setters and read through getters. Most getters return their field untouched. A few derive
 * display values. The comment, count_zan and view counts fall back to "0" when empty. Cities are
 * joined with single spaces, and the name gets a fixed indent. Status codes "0", "1" and "2" map
 * to three labels. No getter parses a number, so any text stored in a field comes back as is.
 */
package com.elvolio.wujiesq.v2.pojo;

import android.text.TextUtils;

public class OrderDetail {
    private String author;
    private String begin_time;
    private String begin_time_format;
    private String category_name;
    /**
     * Array fields are stored and returned by reference, with no copy in the setter or getter, so
     * changes a caller makes to the array show up here.
     */
    private String[] cities;
    private String count_comment;
    private String count_zan;
    private String detail;
    private String goods_league;
    private String goods_name;
    private String id;
    private String image;
    private String investment_arrange;
    private String[] keywords;
    private String length;
    private String list_img;
    private String logo;
    private String min_price;
    private String name;
    private Order orderInfo;
    private String record_at;
    private String status;
    private String summary;
    private String treaty;
    private String view;

    @SuppressWarnings("unused")
    public String getAuthor() { return author; }

    @SuppressWarnings("unused")
    public String getBegin_time() { return begin_time; }

    @SuppressWarnings("unused")
    public String getBegin_time_format() { return begin_time_format; }

    @SuppressWarnings("unused")
    public String getCategory_name() { return category_name; }

    @SuppressWarnings("unused")
    public String[] getCities() { return cities; }

    /**
     * Joins the cities with one space between entries and none at the ends; a null array gives "".
     * For {"A", "B"} the loop builds "A B " and the final substring drops the trailing space,
     * giving "A B".
     */
    @SuppressWarnings("unused")
    public String getCitiesString() {
        if (cities == null) {
            return "";
        }
        StringBuilder builder = new StringBuilder();
        for (String city : cities) {
            builder.append(city);
            builder.append(" ");
        }
        // The length check covers an empty array: the builder stays empty and substring(0, -1)
        // would throw, so "" is returned instead. An empty element still adds its separator, so
        // {"", "B"} gives " B".
        return builder.length() == 0 ? "" : builder.substring(0, builder.length() - 1);
    }

    /**
     * TextUtils.isEmpty is true for both null and "", so a missing or blank count shows as "0";
     * any other text, numeric or not, passes through unchanged.
     */
    @SuppressWarnings("unused")
    public String getCount_comment() {
        return TextUtils.isEmpty(count_comment) ? "0" : count_comment;
    }

    /**
     * Same null-or-empty fallback to "0" as getCount_comment, applied to count_zan.
     */
    @SuppressWarnings("unused")
    public String getCount_zan() {
        return TextUtils.isEmpty(count_zan) ? "0" : count_zan;
    }

    @SuppressWarnings("unused")
    public String getDetail() { return detail; }

    @SuppressWarnings("unused")
    public String getGoods_league() { return goods_league; }

    @SuppressWarnings("unused")
    public String getGoods_name() { return goods_name; }

    @SuppressWarnings("unused")
    public String getId() { return id; }

    @SuppressWarnings("unused")
    public String getImage() { return image; }

    @SuppressWarnings("unused")
    public String getInvestment_arrange() { return investment_arrange; }

    @SuppressWarnings("unused")
    public String[] getKeywords() { return keywords; }

    @SuppressWarnings("unused")
    public String getLength() { return length; }

    @SuppressWarnings("unused")
    public String getList_img() { return list_img; }

    @SuppressWarnings("unused")
    public String getLogo() { return logo; }

    @SuppressWarnings("unused")
    public String getMin_price() { return min_price; }

    @SuppressWarnings("unused")
    public String getName() { return name; }

    /**
     * Prefixes three ideographic (full-width) spaces as a text indent; a null name gives the
     * spaces followed by "null", since string concatenation turns null into that text.
     */
    @SuppressWarnings("unused")
    public String getNameWithSpace() { return "　　　" + name; }

    @SuppressWarnings("unused")
    public Order getOrderInfo() { return orderInfo; }

    @SuppressWarnings("unused")
    public String getRecord_at() { return record_at; }

    @SuppressWarnings("unused")
    public String getStatus() {
        return status;
    }

    /**
     * Maps the status code to a label: "0" gives 未开始 (not started), "1" gives 进行中 (in progress),
     * "2" gives 已结束 (ended). Any other value, including null, yields "". Each comparison calls
     * equals on the literal, never on status, so a null status cannot throw.
     */
    @SuppressWarnings("unused")
    public String getStatusText() {
        if ("0".equals(status)) {
            return "未开始";
        } else if ("1".equals(status)) {
            return "进行中";
        } else if ("2".equals(status)) {
            return "已结束";
        }
        return "";
    }

    @SuppressWarnings("unused")
    public String getSummary() { return summary; }

    @SuppressWarnings("unused")
    public String getTreaty() { return treaty; }

    /**
     * Same null-or-empty fallback to "0" as the two count getters.
     */
    @SuppressWarnings("unused")
    public String getView() {
        return TextUtils.isEmpty(view) ? "0" : view;
    }

    @SuppressWarnings("unused")
    public void setAuthor(String author) { this.author = author; }

    @SuppressWarnings("unused")
    public void setBegin_time(String begin_time) { this.begin_time = begin_time; }

    @SuppressWarnings("unused")
    public void setBegin_time_format(String begin_time_format) {
        this.begin_time_format = begin_time_format;
    }

    @SuppressWarnings("unused")
    public void setCategory_name(String category_name) {
        this.category_name = category_name;
    }

    @SuppressWarnings("unused")
    public void setCities(String[] cities) { this.cities = cities; }

    @SuppressWarnings("unused")
    public void setCount_comment(String count_comment) {
        this.count_comment = count_comment;
    }

    @SuppressWarnings("unused")
    public void setCount_zan(String count_zan) { this.count_zan = count_zan; }

    @SuppressWarnings("unused")
    public void setDetail(String detail) { this.detail = detail; }

    @SuppressWarnings("unused")
    public void setGoods_league(String goods_league) {
        this.goods_league = goods_league;
    }

    @SuppressWarnings("unused")
    public void setGoods_name(String goods_name) { this.goods_name = goods_name; }

    @SuppressWarnings("unused")
    public void setId(String id) { this.id = id; }

    @SuppressWarnings("unused")
    public void setImage(String image) { this.image = image; }

    @SuppressWarnings("unused")
    public void setInvestment_arrange(String investment_arrange) {
        this.investment_arrange = investment_arrange;
    }

    @SuppressWarnings("unused")
    public void setKeywords(String[] keywords) { this.keywords = keywords; }

    @SuppressWarnings("unused")
    public void setLength(String length) { this.length = length; }

    @SuppressWarnings("unused")
    public void setList_img(String list_img) { this.list_img = list_img; }

    @SuppressWarnings("unused")
    public void setLogo(String logo) { this.logo = logo; }

    @SuppressWarnings("unused")
    public void setMin_price(String min_price) { this.min_price = min_price; }

    @SuppressWarnings("unused")
    public void setName(String name) { this.name = name; }

    @SuppressWarnings("unused")
    public void setOrderInfo(Order orderInfo) {
        this.orderInfo = orderInfo;
    }

    @SuppressWarnings("unused")
    public void setRecord_at(String record_at) { this.record_at = record_at; }

    @SuppressWarnings("unused")
    public void setStatus(String status) { this.status = status; }

    @SuppressWarnings("unused")
    public void setSummary(String summary) { this.summary = summary; }

    @SuppressWarnings("unused")
    public void setTreaty(String treaty) { this.treaty = treaty; }

    @SuppressWarnings("unused")
    public void setView(String view) { this.view = view; }

    /**
     * True only when status is exactly "1", the code getStatusText labels 进行中; null or any other
     * value gives false.
     */
    @SuppressWarnings("unused")
    public boolean underway() {
        return "1".equals(status);
    }
}
