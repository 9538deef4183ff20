/*
 * Holds one pool record as eleven plain strings, covering ids, subject, type, content, contact
 * names, investment info and timestamps. Each field has a getter and setter that do no checks, and
 * the class is Serializable so a whole record can be passed on.
 */
package com.elvolio.wujiesq.pojo;

import java.io.Serializable;

public class ApplyPoolInfo implements Serializable {
    private String id;
    private String subject;
    /**
     * type is free text; no set of allowed values is enforced here.
     */
    private String type;
    private String content;
    private String remark;
    private String realname;
    private String company_name;
    /**
     * investinfo is a single string, not a structured object.
     */
    private String investinfo;
    /**
     * can_send is a string rather than a boolean, so any test of it has to compare text.
     */
    private String can_send;
    /**
     * Both timestamps are strings, so nothing here parses them or checks that updated_at is not
     * earlier than created_at.
     */
    private String created_at;
    private String updated_at;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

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

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getRealname() {
        return realname;
    }

    public void setRealname(String realname) {
        this.realname = realname;
    }

    public String getCompany_name() {
        return company_name;
    }

    public void setCompany_name(String company_name) {
        this.company_name = company_name;
    }

    public String getInvestinfo() {
        return investinfo;
    }

    public void setInvestinfo(String investinfo) {
        this.investinfo = investinfo;
    }

    public String getCan_send() {
        return can_send;
    }

    public void setCan_send(String can_send) {
        this.can_send = can_send;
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
}
