/*
 * A serializable record of one received invitation, stored and read back by the invitation DAO.
 */
package com.elvolio.wujiesq.hx.domain;

import java.io.Serializable;

public class InviteMessage implements Serializable {
    /**
     * Set from the row id on save, or -1 when the insert failed.
     */
    private int id;
    private String from;
    private String reason;
    /**
     * Null for a friend invitation; the DAO deletes by that rule.
     */
    private String groupId;
    private String groupName;
    /**
     * A long, stored in an INTEGER column.
     */
    private long time;
    /**
     * Stored as-is in an INTEGER column; no values are defined here.
     */
    private int status;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
