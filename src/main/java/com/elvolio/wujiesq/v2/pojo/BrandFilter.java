/*
 * Holds the conditions for a brand listing query: two category levels, a first-stock price range,
 * sort order, paging and a user id. Gson maps the renamed fields to snake_case keys such as
 * categorys1_id and page_size.
 */
package com.elvolio.wujiesq.v2.pojo;

import com.google.gson.annotations.SerializedName;

public class BrandFilter {//选择品牌筛选条件
    @SerializedName(value = "categorys1_id")
    private String categoryId;

    @SerializedName(value = "categorys2_id")
    private String categoryId2;

    /**
     * Both price bounds are free-form Strings, and nothing here checks that they are numeric or
     * that the minimum does not exceed the maximum.
     */
    @SerializedName(value = "first_stock_price_max")
    private String firstStockPriceMax;

    @SerializedName(value = "first_stock_price_min")
    private String firstStockPriceMin;

    @SerializedName(value = "orderby")
    private String orderBy;

    /**
     * page and pageSize are ints, so under Gson's default settings they are always written, as 0
     * if never set, while null String fields are left out of the JSON.
     */
    private int page;

    @SerializedName(value = "page_size")
    private int pageSize;
    private String uid;

    public String getCategoryId() {
        return categoryId;
    }

    public String getCategoryId2() {
        return categoryId2;
    }

    public String getFirstStockPriceMax() {
        return firstStockPriceMax;
    }

    public String getFirstStockPriceMin() {
        return firstStockPriceMin;
    }

    public String getOrderBy() {
        return orderBy;
    }

    public int getPage() {
        return page;
    }

    public int getPageSize() {
        return pageSize;
    }

    public String getUid() {
        return uid;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public void setCategoryId2(String categoryId2) {
        this.categoryId2 = categoryId2;
    }

    public void setFirstStockPriceMax(String firstStockPriceMax) {
        this.firstStockPriceMax = firstStockPriceMax;
    }

    public void setFirstStockPriceMin(String firstStockPriceMin) {
        this.firstStockPriceMin = firstStockPriceMin;
    }

    public void setOrderBy(String orderBy) {
        this.orderBy = orderBy;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }
}
