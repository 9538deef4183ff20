/*
 * Holds one commission entry as four strings: title, description, the number and its unit. The
 * number is kept as text apart from its unit, so a caller combines them for display and parses num
 * itself before any arithmetic.
 */
package com.elvolio.wujiesq.v2.pojo;

import java.io.Serializable;

public class Commission implements Serializable {
    private String title;
    private String description;
    private String num;
    private String unit;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }
}
