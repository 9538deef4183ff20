/*
 * Generic response wrapper that pairs a boolean status with a payload of type T, so one class
 * serves replies whose message carries any data shape.
 */
package com.elvolio.wujiesq.pojo;

public class BaseBean<T> {
    private boolean status;
    private T message;

    public T getMessage() {
        return message;
    }

    public boolean isStatus() {
        return status;
    }

    public void setMessage(T message) {
        this.message = message;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }
}
