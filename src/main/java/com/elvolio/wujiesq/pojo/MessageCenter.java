/*
 * Holds one message-center entry as four strings, type, content, count and created_at, each stored
 * and returned unchanged by its own getter and setter. It is Serializable with no declared
 * serialVersionUID, so its stored form depends on these exact field names.
 */
package com.elvolio.wujiesq.pojo;

import java.io.Serializable;

public class MessageCenter implements Serializable {
    private String type;
    private String content;
    private String count;
    private String created_at;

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

    public String getCreated_at() {
        return created_at;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }
}
