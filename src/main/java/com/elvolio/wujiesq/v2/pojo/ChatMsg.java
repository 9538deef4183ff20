/*
 * Holds one chat message: the send flag as an int, the avatar and the text content, each with a
 * plain getter and setter and no checks on any value.
 */
package com.elvolio.wujiesq.v2.pojo;

import java.io.Serializable;

public class ChatMsg implements Serializable {
    private int send;
    private String avatar;
    private String content;

    public int getSend() {
        return send;
    }

    public void setSend(int send) {
        this.send = send;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
