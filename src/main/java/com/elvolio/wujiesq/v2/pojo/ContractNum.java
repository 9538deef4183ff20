/*
 * Holds three contract counts, cancels, completes and waits, as Strings; the fields are declared
 * after the accessors, which Java allows, and nothing here parses or sums them.
 */
package com.elvolio.wujiesq.v2.pojo;

public class ContractNum {
    public String getCancels() {
        return cancels;
    }

    public String getCompletes() {
        return completes;
    }

    public String getWaits() {
        return waits;
    }

    public void setCancels(String cancels) {
        this.cancels = cancels;
    }

    public void setCompletes(String completes) {
        this.completes = completes;
    }

    public void setWaits(String waits) {
        this.waits = waits;
    }

    private String cancels;
    private String completes;
    private String waits;
}
