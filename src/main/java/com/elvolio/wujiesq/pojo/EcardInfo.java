/*
 * Holds one business card's fields as thirteen plain strings: personal details, three contact
 * numbers, an email, address details, and the business_card and newcardImg values. Each field has
 * a getter and setter that do no checks, and the class is Serializable so a whole card can be
 * passed on.
 */
package com.elvolio.wujiesq.pojo;

import java.io.Serializable;

public class EcardInfo implements Serializable {
    private String name;
    /**
     * gender is free text; no allowed values are enforced here.
     */
    private String gender;
    private String job;
    private String institution;
    /**
     * mobile, phone and fax are three separate strings, none of them checked for format.
     */
    private String mobile;
    private String phone;
    /**
     * email is stored as given and not validated.
     */
    private String email;
    private String fax;
    private String address;
    /**
     * postcode is a string, so leading zeros are kept.
     */
    private String postcode;
    private String zone;
    private String business_card;
    /**
     * newcardImg and business_card are independent fields; setting one does not touch the other.
     */
    private String newcardImg;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getJob() {
        return job;
    }

    public void setJob(String job) {
        this.job = job;
    }

    public String getInstitution() {
        return institution;
    }

    public void setInstitution(String institution) {
        this.institution = institution;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getFax() {
        return fax;
    }

    public void setFax(String fax) {
        this.fax = fax;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getPostcode() {
        return postcode;
    }

    public void setPostcode(String postcode) {
        this.postcode = postcode;
    }

    public String getZone() {
        return zone;
    }

    public void setZone(String zone) {
        this.zone = zone;
    }

    public String getBusiness_card() {
        return business_card;
    }

    public void setBusiness_card(String business_card) {
        this.business_card = business_card;
    }

    public String getNewcardImg() {
        return newcardImg;
    }

    public void setNewcardImg(String newcardImg) {
        this.newcardImg = newcardImg;
    }
}
