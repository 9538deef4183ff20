/*
 * Holds one application's ids, nickname, company name, phone and remark as plain strings, each
 * with a getter and setter. The class is Serializable so a whole record can be passed between
 * screens.
 */
package com.elvolio.wujiesq.pojo;

import java.io.Serializable;

public class ApplyBusinessChance implements Serializable {
    private String uid;
    /**
     * opportunity_id and maker_id stay strings, so no numeric check is done on them here.
     */
    private String opportunity_id;
    private String maker_id;
    private String nickname;
    private String company_name;
    private String tel;
    /**
     * remark has no default value and stays null until it is set.
     */
    private String remark;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getOpportunity_id() {
        return opportunity_id;
    }

    public void setOpportunity_id(String opportunity_id) {
        this.opportunity_id = opportunity_id;
    }

    public String getMaker_id() {
        return maker_id;
    }

    public void setMaker_id(String maker_id) {
        this.maker_id = maker_id;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getCompany_name() {
        return company_name;
    }

    public void setCompany_name(String company_name) {
        this.company_name = company_name;
    }

    public String getTel() {
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}
