/*
 * Carries an activity message as eleven string fields, each with a plain getter and setter that
 * neither checks nor converts the value. It implements Serializable without declaring
 * serialVersionUID, so renaming, adding or removing a field changes the computed version and stops
 * objects saved earlier from being read back.
 */
package com.elvolio.wujiesq.pojo;

import java.io.Serializable;

public class MsgActivity implements Serializable {
    private String activity_id;
    private String type;
    private String title;
    private String subject;
    private String content;
    private String remark;
    private String list_img;
    /**
     * begin_time is stored exactly as given, with no date parsing or time zone applied.
     */
    private String begin_time;
    /**
     * price is kept as text, and nothing here checks that it holds a number, so callers parse it
     * themselves and must cope with a null or non-numeric value.
     */
    private String price;
    private String ovo;
    private String zone_id;

    public String getActivity_id() {
        return activity_id;
    }

    public void setActivity_id(String activity_id) {
        this.activity_id = activity_id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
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

    public String getList_img() {
        return list_img;
    }

    public void setList_img(String list_img) {
        this.list_img = list_img;
    }

    public String getBegin_time() {
        return begin_time;
    }

    public void setBegin_time(String begin_time) {
        this.begin_time = begin_time;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getOvo() {
        return ovo;
    }

    public void setOvo(String ovo) {
        this.ovo = ovo;
    }

    public String getZone_id() {
        return zone_id;
    }

    public void setZone_id(String zone_id) {
        this.zone_id = zone_id;
    }
}
