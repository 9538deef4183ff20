/*
 * Holds one message entry as three strings: its type, content and count. count is text, not a
 * number, so it must be parsed before comparison or arithmetic.
 */
package com.elvolio.wujiesq.v2.pojo;

import java.io.Serializable;

public class Message implements Serializable {
    private String type;
    private String content;
    private String count;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }
}
