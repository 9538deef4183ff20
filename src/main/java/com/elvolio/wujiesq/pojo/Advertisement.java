/*
 * Holds one advertisement's title, image and link URL as plain strings, each with a getter and
 * setter, and is Serializable so a whole record can be passed on.
 */
package com.elvolio.wujiesq.pojo;

import java.io.Serializable;

public class Advertisement implements Serializable {
    private String title;
    private String image;
    private String link_url;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getLink_url() {
        return link_url;
    }

    public void setLink_url(String link_url) {
        this.link_url = link_url;
    }
}
