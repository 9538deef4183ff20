/*
 * Order submission payload: buyer uid, amount, payment way, score count and a list of Item lines,
 * plus optional mobile, real name, zone id and address. Three constructors cover the empty case,
 * the core order, and the order with contact and address fields; any field the chosen constructor
 * skips stays null. Every value, including amounts and counts, is a string, so no arithmetic or
 * validation happens here.
 */
package com.elvolio.wujiesq.pojo;

import java.util.List;

public class PostOrderInfo {

    private String uid;
    private String amount;
    private String pay_way;
    private String score_num;
    /**
     * The list is stored as passed, not copied, so later changes to the caller's list show up
     * here.
     */
    private List<Item> items;
    private String mobile;
    private String realname;
    private String zone_id;
    private String address;

    /**
     * Leaves every field null, for setter-based filling or reflective creation.
     */
    public PostOrderInfo() {
    }

    /**
     * Fills only the five core fields; mobile, realname, zone_id and address stay null.
     */
    public PostOrderInfo(String uid, String amount, String pay_way, String score_num, List<Item> items) {
        this.uid = uid;
        this.amount = amount;
        this.pay_way = pay_way;
        this.score_num = score_num;
        this.items = items;
    }

    /**
     * Superset of the five-argument constructor that also sets the four contact and address
     * fields. Argument order matters: all nine are strings, so a swapped pair still compiles.
     */
    public PostOrderInfo(String uid, String amount, String pay_way, String score_num, List<Item> items, String mobile, String realname, String zone_id, String address) {
        this.uid = uid;
        this.amount = amount;
        this.pay_way = pay_way;
        this.score_num = score_num;
        this.items = items;
        this.mobile = mobile;
        this.realname = realname;
        this.zone_id = zone_id;
        this.address = address;
    }

    public String getAddress() {
        return address;
    }

    public String getAmount() {
        return amount;
    }

    public List<Item> getItems() {
        return items;
    }

    public String getMobile() {
        return mobile;
    }

    public String getPay_way() {
        return pay_way;
    }

    public String getRealname() {
        return realname;
    }

    public String getScore_num() {
        return score_num;
    }

    public String getUid() {
        return uid;
    }

    public String getZone_id() {
        return zone_id;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setItems(List<Item> items) {
        this.items = items;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setPay_way(String pay_way) {
        this.pay_way = pay_way;
    }

    public void setRealname(String realname) {
        this.realname = realname;
    }

    public void setScore_num(String score_num) {
        this.score_num = score_num;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setZone_id(String zone_id) {
        this.zone_id = zone_id;
    }

    /**
     * One line of the order: product and fund ids, a quantity, a price, a score price and a type.
     * All are strings, with no check that num or price is numeric.
     */
    public static class Item {

        private String product_id;
        private String fund_id;
        private String num;
        private String price;
        private String score_price;
        private String type;

        public String getFund_id() {
            return fund_id;
        }

        public String getNum() {
            return num;
        }

        public String getPrice() {
            return price;
        }

        public String getProduct_id() {
            return product_id;
        }

        public String getScore_price() {
            return score_price;
        }

        public String getType() {
            return type;
        }

        public void setFund_id(String fund_id) {
            this.fund_id = fund_id;
        }

        public void setNum(String num) {
            this.num = num;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public void setProduct_id(String product_id) {
            this.product_id = product_id;
        }

        public void setScore_price(String score_price) {
            this.score_price = score_price;
        }

        public void setType(String type) {
            this.type = type;
        }
    }
}
