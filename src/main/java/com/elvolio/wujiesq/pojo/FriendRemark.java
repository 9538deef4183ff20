/*
 * Holds a friend's uid, remark, tag and intro as strings, plus a string array of phone numbers,
 * each with a plain getter and setter; the class is Serializable.
 */
package com.elvolio.wujiesq.pojo;

import java.io.Serializable;

public class FriendRemark implements Serializable {
    private String uid;
    private String remark;
    private String tag;
    private String friend_intro;
    /**
     * The getter and setter share this array by reference, not by copy, so edits made through
     * either side show up in both.
     */
    private String[] friend_tel;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getFriend_intro() {
        return friend_intro;
    }

    public void setFriend_intro(String friend_intro) {
        this.friend_intro = friend_intro;
    }

    public String[] getFriend_tel() {
        return friend_tel;
    }

    public void setFriend_tel(String[] friend_tel) {
        this.friend_tel = friend_tel;
    }
}
