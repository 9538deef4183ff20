/*
 * Models a ticket the user holds or has ordered, with the order, payment and activity fields kept
 * as strings. Besides plain accessors, getPrice builds a display price: it chooses between the
 * score price and the money price and adds a points suffix or a currency sign. Five boolean title
 * flags are absent from the sample payload and change only through their setters. Being
 * Serializable, the ticket can be passed whole between components.
 */
package com.elvolio.wujiesq.v2.pojo;

import android.text.TextUtils;

import java.io.Serializable;

public class Ticket implements Serializable {


    /**
     * activity_ticket_id : 2
     * ticket_id : 2
     * ticket_type : 2
     * is_over : 0
     * begin_time : 2017/10/10 10:57:25
     * maker_id : 28
     * subject : test03
     * maker_subject : 东方卫视
     * price : 30.00
     * online_money : 0.00
     * order_status : 1
     * ticket_status : 0
     * address : f
     * is_check : 0
     * pay_way : 3
     * score_price : 免费
     * video_id : 479
     * activity_id : 72
     * live_id : 19
     */

    private String activity_ticket_id;
    private String ticket_id;
    private String ticket_type;
    private String is_over;
    private String begin_time;
    private String maker_id;
    private String subject;
    private String maker_subject;
    private String price;
    private String online_money;
    private String order_status;
    private String ticket_status;
    private String address;
    /**
     * order_no and order_lefttime are not in the sample payload and stay null unless set.
     */
    private String order_no;
    private String is_check;
    private String order_lefttime;
    private String pay_way;
    private String score_price;
    private String video_id;
    private String activity_id;
    private String live_id;
    private String ticket_url;

    private String[] city;//城市信息
    private String tel;//电话
    private String group;//集合时间
    private String surplus_time;//剩余时间

    /**
     * All title flags default to false. leftThirdTitle has no right-side counterpart, and each
     * flag has its own isXxx getter and setter.
     */
    private boolean leftFisrtTitle;
    private boolean rightFisrtTitle;
    private boolean leftSecondTitle;
    private boolean rightSecondTitle;
    private boolean leftThirdTitle;



    public String getActivity_id() {
        return activity_id;
    }

    public String getActivity_ticket_id() {
        return activity_ticket_id;
    }

    public String getAddress() {
        return address;
    }

    public String getBegin_time() {
        return begin_time;
    }

    public String[] getCity() {
        return city;
    }

    public String getGroup() {
        return group;
    }

    public String getIs_check() {
        return is_check;
    }

    public String getIs_over() {
        return is_over;
    }


    public String getLive_id() {
        return live_id;
    }

    public String getMaker_id() {
        return maker_id;
    }

    public String getMaker_subject() {
        return maker_subject;
    }

    public String getOnline_money() {
        return online_money;
    }

    public String getOrder_lefttime() {
        return order_lefttime;
    }

    public String getOrder_no() {
        return order_no;
    }

    public String getOrder_status() {
        return order_status;
    }

    public String getPay_way() {
        return pay_way;
    }

    /**
     * The only read of the price field; no getter returns price unchanged. score_price is checked
     * first and price second, so the result is display text, not the raw value.
     */
    public String getPrice() {
        // A score price of 免费 wins outright and is returned as it is.
        if ("免费".equals(score_price)) {
            return score_price;
        }
        // A null, empty or "0" score price means the ticket costs money. For example, score_price
        // "0" with price "30.00" gives "￥30.00", while a price of 免费 is returned without a sign.
        if (TextUtils.isEmpty(score_price)||"0".equals(score_price)) {
            if ("免费".equals(price)) {
                return price;
            } else {
                // A null price yields the text "￥null", since string concatenation prints null.
                return "￥" + price;
            }
        } else {
            // Any other score price is a points cost, e.g. "50" gives "50积分".
            return score_price + "积分";
        }
    }

    public String getScore_price() {
        return score_price;
    }

    public String getSubject() {
        return subject;
    }

    public String getSurplus_time() {
        return surplus_time;
    }

    public String getTel() {
        return tel;
    }

    public String getTicket_id() {
        return ticket_id;
    }

    public String getTicket_name() {
        return ticket_name;
    }

    /**
     * Declared after its getter, and field order has no effect in Java. Like ticket_url, it is not
     * in the sample payload.
     */
    private String ticket_name;

    public String getTicket_status() {
        return ticket_status;
    }

    public String getTicket_type() {
        return ticket_type;
    }

    public String getVideo_id() {
        return video_id;
    }

    public boolean isLeftFisrtTitle() {
        return leftFisrtTitle;
    }

    public boolean isLeftSecondTitle() {
        return leftSecondTitle;
    }

    public boolean isLeftThirdTitle() {
        return leftThirdTitle;
    }

    public boolean isRightFisrtTitle() {
        return rightFisrtTitle;
    }

    public boolean isRightSecondTitle() {
        return rightSecondTitle;
    }

    public void setActivity_id(String activity_id) {
        this.activity_id = activity_id;
    }

    public void setActivity_ticket_id(String activity_ticket_id) {
        this.activity_ticket_id = activity_ticket_id;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setBegin_time(String begin_time) {
        this.begin_time = begin_time;
    }

    public void setCity(String[] city) {
        this.city = city;
    }

    public void setGroup(String group) {
        this.group = group;
    }

    public void setIs_check(String is_check) {
        this.is_check = is_check;
    }

    public void setIs_over(String is_over) {
        this.is_over = is_over;
    }

    public void setLeftFisrtTitle(boolean leftFisrtTitle) {
        this.leftFisrtTitle = leftFisrtTitle;
    }

    public void setLeftSecondTitle(boolean leftSecondTitle) {
        this.leftSecondTitle = leftSecondTitle;
    }

    public void setLeftThirdTitle(boolean leftThirdTitle) {
        this.leftThirdTitle = leftThirdTitle;
    }

    public void setLive_id(String live_id) {
        this.live_id = live_id;
    }

    public void setMaker_id(String maker_id) {
        this.maker_id = maker_id;
    }

    public void setMaker_subject(String maker_subject) {
        this.maker_subject = maker_subject;
    }

    public void setOnline_money(String online_money) {
        this.online_money = online_money;
    }

    public void setOrder_lefttime(String order_lefttime) {
        this.order_lefttime = order_lefttime;
    }

    public void setOrder_no(String order_no) {
        this.order_no = order_no;
    }

    public void setOrder_status(String order_status) {
        this.order_status = order_status;
    }

    public void setPay_way(String pay_way) {
        this.pay_way = pay_way;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setRightFisrtTitle(boolean rightFisrtTitle) {
        this.rightFisrtTitle = rightFisrtTitle;
    }

    public void setRightSecondTitle(boolean rightSecondTitle) {
        this.rightSecondTitle = rightSecondTitle;
    }

    public void setScore_price(String score_price) {
        this.score_price = score_price;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public void setSurplus_time(String surplus_time) {
        this.surplus_time = surplus_time;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public void setTicket_id(String ticket_id) {
        this.ticket_id = ticket_id;
    }

    public void setTicket_name(String ticket_name) {
        this.ticket_name = ticket_name;
    }

    public void setTicket_status(String ticket_status) {
        this.ticket_status = ticket_status;
    }

    public void setTicket_type(String ticket_type) {
        this.ticket_type = ticket_type;
    }

    public void setVideo_id(String video_id) {
        this.video_id = video_id;
    }

    public String getTicket_url() {
        return ticket_url;
    }

    public void setTicket_url(String ticket_url) {
        this.ticket_url = ticket_url;
    }
}
