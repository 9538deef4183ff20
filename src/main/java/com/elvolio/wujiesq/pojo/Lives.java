/*
 * Holds one live session's id, subject, list image, start time, stream URL, status, subscribe
 * value and view value, all as plain strings. The getters and setters do no checks, and the class
 * is Serializable so a whole record can be passed on.
 */
package com.elvolio.wujiesq.pojo;

import java.io.Serializable;

public class Lives implements Serializable {
    private String id;
    private String subject;
    private String list_img;
    /**
     * begin_time is text and is not parsed here.
     */
    private String begin_time;
    private String live_url;
    /**
     * status and subscribe are strings, so no fixed set of values and no boolean meaning is
     * enforced.
     */
    private String status;
    private String subscribe;
    /**
     * view is a string, so any arithmetic on it needs a parse first.
     */
    private String view;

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

    public String getLive_url() {
        return live_url;
    }

    public void setLive_url(String live_url) {
        this.live_url = live_url;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getSubscribe() {
        return subscribe;
    }

    public void setSubscribe(String subscribe) {
        this.subscribe = subscribe;
    }

    public String getView() {
        return view;
    }

    public void setView(String view) {
        this.view = view;
    }
}
