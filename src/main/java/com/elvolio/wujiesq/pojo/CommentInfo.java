/*
 * Single-field holder for a flower count, kept as a string, with one getter and setter.
 */
package com.elvolio.wujiesq.pojo;

public class CommentInfo {
    private String flowerCount;

    public String getFlowerCount() {
        return flowerCount;
    }

    public void setFlowerCount(String flowerCount) {
        this.flowerCount = flowerCount;
    }
}
