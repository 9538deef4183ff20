/*
 * Holds one cost row of a contract, with Gson reading cost_type into type and cost_limit into
 * limit; both stay Strings and are not interpreted here.
 */
package com.elvolio.wujiesq.v2.pojo;

import com.google.gson.annotations.SerializedName;

public class ContractFeeDetail {
    @SerializedName(value = "cost_limit")
    private String limit;

    @SerializedName(value = "cost_type")
    private String type;

    public String getLimit() {
        return limit;
    }

    public String getType() {
        return type;
    }

    public void setLimit(String limit) {
        this.limit = limit;
    }

    public void setType(String type) {
        this.type = type;
    }
}
