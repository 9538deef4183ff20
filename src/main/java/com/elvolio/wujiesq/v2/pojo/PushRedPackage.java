/*
 * Carries a uid and an array of red_packets strings through plain getters and setters; the array
 * is stored and returned by reference, not copied.
 */
package com.elvolio.wujiesq.v2.pojo;

@SuppressWarnings("unused")
public class PushRedPackage {
    private String[] red_packets;
    private String uid;

    public String[] getRed_packets() {
        return red_packets;
    }

    public String getUid() {
        return uid;
    }

    public void setRed_packets(String[] red_packets) {
        this.red_packets = red_packets;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }
}
