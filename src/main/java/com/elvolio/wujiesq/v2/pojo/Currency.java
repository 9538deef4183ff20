/*
 * Wraps a single currency string with a getter and setter and no checks on the value.
 */
package com.elvolio.wujiesq.v2.pojo;

import java.io.Serializable;

public class Currency implements Serializable {
    private String currency;

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }
}
