/*
 * Carries a verification request as three strings, username, type and code, with plain accessors
 * that store values unchanged and check nothing, not even that code is non-empty.
 */
package com.elvolio.wujiesq.pojo;

import java.io.Serializable;

public class VerifyCode implements Serializable {
    private String username;
    private String type;
    private String code;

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

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
