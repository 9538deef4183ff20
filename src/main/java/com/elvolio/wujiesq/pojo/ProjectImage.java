package com.elvolio.wujiesq.pojo;

/**
 * selected is a String, not a boolean, so compare its value rather than testing it as a flag.
 */
public class ProjectImage {
    private String selected, url;

    public String getSelected() {
        return selected;
    }

    public String getUrl() {
        return url;
    }

    public void setSelected(String selected) {
        this.selected = selected;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
