/*
 * Holds one hot search term in contents, the text HotSearchAdapter puts on each row.
 */
package com.elvolio.wujiesq.v2.pojo;

import java.io.Serializable;

public class HotSearch implements Serializable {
    private String contents;

    public String getContents() {
        return contents;
    }

    public void setContents(String contents) {
        this.contents = contents;
    }
}
