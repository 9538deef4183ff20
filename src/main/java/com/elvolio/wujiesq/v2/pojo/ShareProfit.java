/*
 * Holds five string values, brands, live, maker, payed and total, with plain getters and setters.
 * Nothing here parses or adds them, so total is whatever value was set and is not checked against
 * the other four.
 */
package com.elvolio.wujiesq.v2.pojo;

@SuppressWarnings("unused")
public class ShareProfit {
    private String brands;
    private String live;
    private String maker;
    private String payed;
    private String total;

    public String getBrands() {
        return brands;
    }

    public String getLive() {
        return live;
    }

    public String getMaker() {
        return maker;
    }

    public String getPayed() {
        return payed;
    }

    public String getTotal() {
        return total;
    }

    public void setBrands(String brands) {
        this.brands = brands;
    }

    public void setLive(String live) {
        this.live = live;
    }

    public void setMaker(String maker) {
        this.maker = maker;
    }

    public void setPayed(String payed) {
        this.payed = payed;
    }

    public void setTotal(String total) {
        this.total = total;
    }
}
