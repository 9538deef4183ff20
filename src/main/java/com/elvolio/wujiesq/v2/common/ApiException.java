package com.elvolio.wujiesq.v2.common;

/**
 * A reply of the server whose status is not success; the message is the server's text.
 */
public class ApiException extends RuntimeException {
    public ApiException(String message) {
        super(message);
    }
}
