/*
 * Holds one video category as five string fields with plain getters and setters and no logic;
 * is_hot is kept as a string, so any flag meaning is left to callers, and every field stays null
 * until its setter is called.
 */
package com.elvolio.wujiesq.v2.pojo;

public class VideoType {
    private String big_image;
    private String code;
    private String id;
    private String is_hot;
    private String subject;

    public String getBig_image() {
        return big_image;
    }

    public String getCode() {
        return code;
    }

    public String getId() {
        return id;
    }

    public String getIs_hot() {
        return is_hot;
    }

    public String getSubject() {
        return subject;
    }

    public void setBig_image(String big_image) {
        this.big_image = big_image;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIs_hot(String is_hot) {
        this.is_hot = is_hot;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }
}
