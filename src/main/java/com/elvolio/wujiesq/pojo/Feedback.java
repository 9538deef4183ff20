/*
 * Carries one feedback message with the sender's uid, nickname and phone, all plain strings behind
 * getters and setters that do no checks. The class is Serializable so it can be passed whole.
 */
package com.elvolio.wujiesq.pojo;

import java.io.Serializable;

public class Feedback implements Serializable {
    private String uid;
    private String nickname;
    private String tel;
    /**
     * content has no length limit or emptiness check here.
     */
    private String content;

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

    public String getTel() {
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
