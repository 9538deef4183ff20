/*
 * Groups the values for a password request, uid, username, type, password and newpassword, as five
 * strings with plain getters and setters that store each value unchanged. Nothing here checks that
 * any field is set, that the two password fields differ or that they are non-empty; every such
 * rule is left to whoever fills the object before it is used or serialized.
 */
package com.elvolio.wujiesq.pojo;

import java.io.Serializable;

public class Password implements Serializable {
    private String uid;
    private String username;
    private String type;
    private String password;
    private String newpassword;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getNewpassword() {
        return newpassword;
    }

    public void setNewpassword(String newpassword) {
        this.newpassword = newpassword;
    }
}
