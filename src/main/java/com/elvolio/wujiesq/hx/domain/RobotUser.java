/*
 * Chat user whose username is lowercased before reaching the EaseUser base.
 */
package com.elvolio.wujiesq.hx.domain;

import com.hyphenate.easeui.domain.EaseUser;

public class RobotUser extends EaseUser {

    public RobotUser(String username) {
        super(username.toLowerCase());
    }

}
