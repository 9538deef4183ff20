/*
 * Version record holding version, comment, download url, force and upgrade strings. It is created
 * either empty or through a constructor that takes five strings.
 */
package com.elvolio.wujiesq.pojo;

public class Version {
    private String version, comment, downurl, force,upgrade;

    public Version(){

    }

    /**
     * Sets version, comment, downurl and force from the matching parameters and leaves upgrade
     * null, so upgrade comes only from setUpgrade. The parameter order differs from the field
     * order, with comment passed fifth.
     */
    public Version(String version,String name,String downurl,String force,String comment){
        this.version = version;
        this.comment = comment;
        this.downurl = downurl;
        this.force = force;
    }

    public String getComment() {
        return comment;
    }

    public String getDownurl() {
        return downurl;
    }

    public String getForce() {
        return force;
    }

    public String getUpgrade() {
        return upgrade;
    }

    public String getVersion() {
        return version;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public void setDownurl(String downurl) {
        this.downurl = downurl;
    }

    public void setForce(String force) {
        this.force = force;
    }

    public void setUpgrade(String upgrade) {
        this.upgrade = upgrade;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
