/*
 * Holds one ticket as twenty-two string fields covering its activity, time and place, company and
 * job text, a maker, an order and a ticket code. Every field has a plain getter and setter that
 * store and return the value unchanged, with no parsing and no checks across fields. The class is
 * Serializable without a declared serialVersionUID, so changing any field alters the computed
 * version and stops older serialized tickets from loading.
 */
package com.elvolio.wujiesq.pojo;

import java.io.Serializable;

public class Tickets implements Serializable {
    private String id;
    /**
     * activity_id is stored apart from id; nothing here checks that either is set or that the two
     * agree.
     */
    private String activity_id;
    private String subject;
    private String type;
    private String price;
    private String list_img;
    private String begin_time;
    private String address;
    private String intro;
    private String company;
    private String job;
    private String group_chat_id;
    /**
     * is_check and is_over are strings rather than booleans, so callers compare their text, and a
     * null passes through unchanged.
     */
    private String is_check;
    private String is_over;
    /**
     * left is held as text; any counting or arithmetic on it needs parsing by the caller, which
     * must also cope with null.
     */
    private String left;
    private String maker_id;
    private String maker_subject;
    private String maker_desc;
    private String order_status;
    /**
     * order_lefttime is a string, so counting it down means parsing it first; this class fixes no
     * unit for it.
     */
    private String order_lefttime;
    /**
     * qrcode is stored as plain text, not as an image; rendering it is up to the caller.
     */
    private String qrcode;
    /**
     * ticket_no is kept separate from id and qrcode, and nothing here checks that it is set.
     */
    private String ticket_no;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getActivity_id() {
        return activity_id;
    }

    public void setActivity_id(String activity_id) {
        this.activity_id = activity_id;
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

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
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

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getIntro() {
        return intro;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public String getCompany() {
        return company;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public String getJob() {
        return job;
    }

    public void setJob(String job) {
        this.job = job;
    }

    public String getGroup_chat_id() {
        return group_chat_id;
    }

    public void setGroup_chat_id(String group_chat_id) {
        this.group_chat_id = group_chat_id;
    }

    public String getIs_check() {
        return is_check;
    }

    public void setIs_check(String is_check) {
        this.is_check = is_check;
    }

    public String getIs_over() {
        return is_over;
    }

    public void setIs_over(String is_over) {
        this.is_over = is_over;
    }

    public String getLeft() {
        return left;
    }

    public void setLeft(String left) {
        this.left = left;
    }

    public String getMaker_id() {
        return maker_id;
    }

    public void setMaker_id(String maker_id) {
        this.maker_id = maker_id;
    }

    public String getMaker_subject() {
        return maker_subject;
    }

    public void setMaker_subject(String maker_subject) {
        this.maker_subject = maker_subject;
    }

    public String getMaker_desc() {
        return maker_desc;
    }

    public void setMaker_desc(String maker_desc) {
        this.maker_desc = maker_desc;
    }

    public String getOrder_status() {
        return order_status;
    }

    public void setOrder_status(String order_status) {
        this.order_status = order_status;
    }

    public String getOrder_lefttime() {
        return order_lefttime;
    }

    public void setOrder_lefttime(String order_lefttime) {
        this.order_lefttime = order_lefttime;
    }

    public String getQrcode() {
        return qrcode;
    }

    public void setQrcode(String qrcode) {
        this.qrcode = qrcode;
    }

    public String getTicket_no() {
        return ticket_no;
    }

    public void setTicket_no(String ticket_no) {
        this.ticket_no = ticket_no;
    }
}
