/*
 * Same shape as PayInfo, an order number plus a str field, except that str here is a structured
 * PayParam object rather than plain text.
 */
package com.elvolio.wujiesq.pojo;

import com.elvolio.wujiesq.pay.PayParam;

public class PayInfoWx {
    private String order_no;
    private PayParam str;

    public String getOrder_no() {
        return order_no;
    }

    public PayParam getStr() {
        return str;
    }

    public void setOrder_no(String order_no) {
        this.order_no = order_no;
    }

    public void setStr(PayParam str) {
        this.str = str;
    }
}
