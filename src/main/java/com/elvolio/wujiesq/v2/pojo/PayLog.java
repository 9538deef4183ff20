/*
 * Holds one payment record: the amount, pay_way and pay_at, all as strings. The amount is not
 * parsed here, so summing or formatting it is left to the caller.
 */
package com.elvolio.wujiesq.v2.pojo;

import java.io.Serializable;

public class PayLog implements Serializable {
    private String amount;
    private String pay_way;
    private String pay_at;

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getPay_way() {
        return pay_way;
    }

    public void setPay_way(String pay_way) {
        this.pay_way = pay_way;
    }

    public String getPay_at() {
        return pay_at;
    }

    public void setPay_at(String pay_at) {
        this.pay_at = pay_at;
    }
}
