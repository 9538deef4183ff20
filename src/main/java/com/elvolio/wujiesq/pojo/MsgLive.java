/*
 * Carries a live-session message as nine string fields behind plain getters and setters that
 * neither validate nor convert. It is Serializable with no declared serialVersionUID, so its saved
 * form is tied to these exact fields.
 */
package com.elvolio.wujiesq.pojo;

import java.io.Serializable;

public class MsgLive implements Serializable {
    private String live_id;
    private String type;
    private String title;
    private String subject;
    private String content;
    private String list_img;
    private String begin_time;
    /**
     * price, like every other field, stays text here; turning it into a number is left to the
     * caller.
     */
    private String price;
    /**
     * is_over is a string, not a boolean, so callers compare its text, and a null value passes
     * through unchanged.
     */
    private String is_over;

    public String getLive_id() {
        return live_id;
    }

    public void setLive_id(String live_id) {
        this.live_id = live_id;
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

    public String getIs_over() {
        return is_over;
    }

    public void setIs_over(String is_over) {
        this.is_over = is_over;
    }
}
