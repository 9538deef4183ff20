/*
 * Holds a push payload as three strings, type, style and value, with plain accessors; this class
 * never inspects or combines them, so interpreting value is left to the code that reads it.
 */
package com.elvolio.wujiesq.pojo;

import java.io.Serializable;

public class PushInfo implements Serializable {
    private String type;
    private String style;
    private String value;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getStyle() {
        return style;
    }

    public void setStyle(String style) {
        this.style = style;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
