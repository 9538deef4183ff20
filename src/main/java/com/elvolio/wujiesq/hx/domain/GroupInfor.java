/*
 * A serializable holder for one group's data: fourteen text fields and a member list, each with a
 * plain getter and setter. There are no checks and no defaults, so any field may be null until it
 * is set, and counts and times stay as unparsed text.
 */
package com.elvolio.wujiesq.hx.domain;

import com.elvolio.wujiesq.pojo.UserInfor;

import java.io.Serializable;
import java.util.List;

/**
 * Without a declared serialVersionUID the JVM derives one from the class shape, so adding,
 * removing or renaming a field makes previously serialized objects unreadable.
 */
public class GroupInfor implements Serializable {
    private String groupid;
    private String name;
    private String groupname;
    private String description;
    private String image;
    private String owner;
    /**
     * Kept as text like the time fields below; nothing here parses or checks the format.
     */
    private String number;
    private String type;
    private String follow;
    private String activty_id;
    private String opportunity_id;
    private String sendtime;
    private String created_at;
    private String updated_at;
    /**
     * Serializing the group serializes this list too, so each UserInfor in it must itself be
     * serializable or writing fails.
     */
    private List<UserInfor> memberinfo;

    public String getGroupid() {
        return groupid;
    }

    public void setGroupid(String groupid) {
        this.groupid = groupid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getGroupname() {
        return groupname;
    }

    public void setGroupname(String groupname) {
        this.groupname = groupname;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getOwner() {
        return owner;
    }

    public void setOwner(String owner) {
        this.owner = owner;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getFollow() {
        return follow;
    }

    public void setFollow(String follow) {
        this.follow = follow;
    }

    public String getActivty_id() {
        return activty_id;
    }

    public void setActivty_id(String activty_id) {
        this.activty_id = activty_id;
    }

    public String getOpportunity_id() {
        return opportunity_id;
    }

    public void setOpportunity_id(String opportunity_id) {
        this.opportunity_id = opportunity_id;
    }

    public String getSendtime() {
        return sendtime;
    }

    public void setSendtime(String sendtime) {
        this.sendtime = sendtime;
    }

    public String getCreated_at() {
        return created_at;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public String getUpdated_at() {
        return updated_at;
    }

    public void setUpdated_at(String updated_at) {
        this.updated_at = updated_at;
    }

    /**
     * Returns the stored list itself, so changes made through it show in this object.
     */
    public List<UserInfor> getMemberinfo() {
        return memberinfo;
    }

    /**
     * Stores the caller's list without copying it.
     */
    public void setMemberinfo(List<UserInfor> memberinfo) {
        this.memberinfo = memberinfo;
    }
}
