/*
 * Holds one comment as seven strings, uid, nickname, avatar, title, content, url and created_at,
 * each with a plain getter and setter.
 */
package com.elvolio.wujiesq.pojo;

import java.io.Serializable;

public class WjsqComments implements Serializable {
    private String uid;
    /**
     * nickname and avatar are held on each comment object; nothing here looks them up from uid, so
     * they stay exactly as set.
     */
    private String nickname;
    private String avatar;
    private String title;
    private String content;
    private String url;
    /**
     * created_at is stored as text with no parsing, so ordering by it depends on its string
     * format.
     */
    private String created_at;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getCreated_at() {
        return created_at;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }
}
