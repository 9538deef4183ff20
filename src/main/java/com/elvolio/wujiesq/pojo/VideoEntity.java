/*
 * Describes one video as eleven string fields, each with a plain getter and setter and no
 * conversion. It is Serializable without a declared serialVersionUID, so its saved form is tied to
 * the field names.
 */
package com.elvolio.wujiesq.pojo;

import java.io.Serializable;

public class VideoEntity implements Serializable {
    private String id;
    private String subject;
    private String description;
    private String type;
    /**
     * image and small_image are two separate strings, and nothing links them, so either may be set
     * without the other.
     */
    private String image;
    private String small_image;
    /**
     * video_url is held as given, with no format check.
     */
    private String video_url;
    /**
     * is_recommend is text, not a boolean; callers compare its value themselves.
     */
    private String is_recommend;
    /**
     * count and view are both strings, so sorting or adding them needs parsing first; compared as
     * text, "10" sorts before "9".
     */
    private String count;
    private String view;
    private String created_at;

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

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getSmall_image() {
        return small_image;
    }

    public void setSmall_image(String small_image) {
        this.small_image = small_image;
    }

    public String getVideo_url() {
        return video_url;
    }

    public void setVideo_url(String video_url) {
        this.video_url = video_url;
    }

    public String getIs_recommend() {
        return is_recommend;
    }

    public void setIs_recommend(String is_recommend) {
        this.is_recommend = is_recommend;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public String getView() {
        return view;
    }

    public void setView(String view) {
        this.view = view;
    }

    public String getCreated_at() {
        return created_at;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }
}
