/*
 * Holds four String values for a message action: action, action_id, action_type and remark. Each
 * has a getter and setter that pass the value through unchanged, with no validation or default, so
 * a value that was never set stays null.
 */
package com.elvolio.wujiesq.v2.pojo;

public class MessageAction {
    private String action;
    private String action_id;
    private String action_type;
    private String remark;

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public String getAction_id() {
        return action_id;
    }

    public void setAction_id(String action_id) {
        this.action_id = action_id;
    }

    public String getAction_type() {
        return action_type;
    }

    public void setAction_type(String action_type) {
        this.action_type = action_type;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}
