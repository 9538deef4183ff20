/*
 * Holds an order number and a single string payload named str, each with a plain getter and
 * setter.
 */
package com.elvolio.wujiesq.pojo;

public class PayInfo {
    private String order_no;
    private String str;

    public String getOrder_no() {
        return order_no;
    }

    public String getStr() {
        return str;
    }

    public void setOrder_no(String order_no) {
        this.order_no = order_no;
    }

    public void setStr(String str) {
        this.str = str;
    }
}
