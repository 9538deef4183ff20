/*
 * Holds one guest's profile as five strings: id, name, title, avatar and description. It is a
 * plain Serializable bean, so it can be put into an Intent or Bundle extra; no field is validated
 * and any may be null until set.
 */
package com.elvolio.wujiesq.v2.pojo;

import java.io.Serializable;

public class Guest implements Serializable {
    private String id;
    private String name;
    private String title;
    private String avatar;
    private String description;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
