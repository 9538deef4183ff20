/*
 * Models a ticket offered for sign-up, with the server fields kept as strings plus three
 * client-side flags. It is Serializable, so the whole object, flags included, can be passed
 * between components. getIntro is the only getter with logic: it falls back to remark when intro
 * is empty. The other members only store and return values.
 */
package com.elvolio.wujiesq.v2.pojo;

import android.text.TextUtils;

import java.io.Serializable;

public class SignUpTicket implements Serializable {


    /**
     * type : 1
     * id : 13
     * name : test01
     * price : 50.00
     * remark : ww01
     * num : 1
     * left : 100
     * is_over : 0
     * maker_id : 3
     * maker_subject : test-正式
     * begin_time : 2018/2/1
     * address : 北京市,北京市,昌平区
     * activity_id : 0
     * is_recommend : 0
     * score_price : 免费
     */

    private String type;
    /**
     * Ids, counts and flags such as is_over and is_recommend are text like "0" or "1", so callers
     * compare strings, not numbers.
     */
    private String id;
    private String name;
    private String price;
    private String remark;
    private String num;
    private String left;
    private String is_over;
    private String maker_id;
    private String maker_subject;
    private String begin_time;
    /**
     * Not in the sample payload. getIntro uses remark in its place when this is null or empty.
     */
    private String intro;
    private String address;
    private String activity_id;
    private String is_recommend;
    /**
     * The sample value is the text 免费, so this field holds display text as well as numbers.
     */
    private String score_price;

    /**
     * None of these three flags is in the sample payload. They default to false and change only
     * through setChecked, setLive and setLocale.
     */
    private boolean isChecked;//门票是否已经选中
    private boolean isLive;//是否直播的门票
    private boolean isLocale;//是否线下的门票

    public String getActivity_id() {
        return activity_id;
    }

    public String getAddress() {
        return address;
    }

    public String getBegin_time() {
        return begin_time;
    }

    public String getId() {
        return id;
    }

    public String getIntro() {
        // TextUtils.isEmpty treats both null and "" as empty, so either one falls back to remark.
        // For example, intro "" with remark "ww01" returns "ww01". remark itself may still be
        // null.
        if (TextUtils.isEmpty(intro)) {
            return remark;
        }
        return intro;
    }

    public String getIs_over() {
        return is_over;
    }

    public String getIs_recommend() {
        return is_recommend;
    }

    public String getLeft() {
        return left;
    }

    public String getMaker_id() {
        return maker_id;
    }

    public String getMaker_subject() {
        return maker_subject;
    }

    public String getName() {
        return name;
    }

    public String getNum() {
        return num;
    }

    public String getPrice() {
        return price;
    }

    public String getRemark() {
        return remark;
    }

    public String getScore_price() {
        return score_price;
    }

    public String getType() {
        return type;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public boolean isLive() {
        return isLive;
    }

    public boolean isLocale() {
        return isLocale;
    }

    public void setActivity_id(String activity_id) {
        this.activity_id = activity_id;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setBegin_time(String begin_time) {
        this.begin_time = begin_time;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public void setIs_over(String is_over) {
        this.is_over = is_over;
    }

    public void setIs_recommend(String is_recommend) {
        this.is_recommend = is_recommend;
    }

    public void setLeft(String left) {
        this.left = left;
    }

    public void setLive(boolean live) {
        isLive = live;
    }

    public void setLocale(boolean locale) {
        isLocale = locale;
    }

    public void setMaker_id(String maker_id) {
        this.maker_id = maker_id;
    }

    public void setMaker_subject(String maker_subject) {
        this.maker_subject = maker_subject;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setScore_price(String score_price) {
        this.score_price = score_price;
    }

    public void setType(String type) {
        this.type = type;
    }



}
