/*
 * Holds one activity record as twenty-two string fields, each with a plain getter and setter. The
 * record can be passed between screens either as Serializable or as Parcelable. The Parcel
 * constructor and writeToParcel read and write every field as a string in the same fixed order,
 * and CREATOR ties the two together for the platform.
 */
package com.elvolio.wujiesq.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class Activitys implements Serializable, Parcelable {
    /**
     * Declaring the Parcel constructor stops Java from adding a default constructor, so this one
     * is needed to create an empty record and fill it through the setters.
     */
    public Activitys() {
    }

    private String id;
    private String subject;
    private String description;
    private String list_img;
    /**
     * Begin and end times are kept as text, so nothing here checks their format or that begin
     * comes before end.
     */
    private String begin_time;
    private String end_time;
    private String address;
    private String act_name;
    private String chat;
    private String city;
    private String now_city;
    private String now_maker_id;
    /**
     * maker_ids is a single string, not a list, and is stored separately from now_maker_id.
     */
    private String maker_ids;
    private String created_at;
    /**
     * is_recommend is a string rather than a boolean, so it is stored and parcelled as text.
     */
    private String is_recommend;
    /**
     * min_price and price are strings; no number check, and no ordering between the two, is
     * enforced here.
     */
    private String min_price;
    private String price;
    private String view;
    private String name;
    private String phone;
    private String type;
    private String uid;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getList_img() {
        return list_img;
    }

    public void setList_img(String list_img) {
        this.list_img = list_img;
    }

    public String getBegin_time() {
        return begin_time;
    }

    public void setBegin_time(String begin_time) {
        this.begin_time = begin_time;
    }

    public String getEnd_time() {
        return end_time;
    }

    public void setEnd_time(String end_time) {
        this.end_time = end_time;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getAct_name() {
        return act_name;
    }

    public void setAct_name(String act_name) {
        this.act_name = act_name;
    }

    public String getChat() {
        return chat;
    }

    public void setChat(String chat) {
        this.chat = chat;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getNow_city() {
        return now_city;
    }

    public void setNow_city(String now_city) {
        this.now_city = now_city;
    }

    public String getNow_maker_id() {
        return now_maker_id;
    }

    public void setNow_maker_id(String now_maker_id) {
        this.now_maker_id = now_maker_id;
    }

    public String getMaker_ids() {
        return maker_ids;
    }

    public void setMaker_ids(String maker_ids) {
        this.maker_ids = maker_ids;
    }

    public String getCreated_at() {
        return created_at;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public String getIs_recommend() {
        return is_recommend;
    }

    public void setIs_recommend(String is_recommend) {
        this.is_recommend = is_recommend;
    }

    public String getMin_price() {
        return min_price;
    }

    public void setMin_price(String min_price) {
        this.min_price = min_price;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getView() {
        return view;
    }

    public void setView(String view) {
        this.view = view;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    /**
     * Reads the fields back in exactly the order writeToParcel wrote them. A Parcel stores no
     * field names, so any field that is added, removed or moved must change in both places;
     * otherwise every later value lands in the wrong field.
     */
    protected Activitys(Parcel in) {
        // readString gives back null where null was written, so unset fields stay null after the
        // round trip.
        id = in.readString();
        subject = in.readString();
        description = in.readString();
        list_img = in.readString();
        begin_time = in.readString();
        end_time = in.readString();
        address = in.readString();
        act_name = in.readString();
        chat = in.readString();
        city = in.readString();
        now_city = in.readString();
        now_maker_id = in.readString();
        maker_ids = in.readString();
        created_at = in.readString();
        is_recommend = in.readString();
        min_price = in.readString();
        price = in.readString();
        view = in.readString();
        name = in.readString();
        phone = in.readString();
        type = in.readString();
        uid = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Every field goes out through writeString, and a null field is allowed and written as a
        // null string.
        dest.writeString(id);
        dest.writeString(subject);
        dest.writeString(description);
        dest.writeString(list_img);
        dest.writeString(begin_time);
        dest.writeString(end_time);
        dest.writeString(address);
        dest.writeString(act_name);
        dest.writeString(chat);
        dest.writeString(city);
        dest.writeString(now_city);
        dest.writeString(now_maker_id);
        dest.writeString(maker_ids);
        dest.writeString(created_at);
        dest.writeString(is_recommend);
        dest.writeString(min_price);
        dest.writeString(price);
        dest.writeString(view);
        dest.writeString(name);
        dest.writeString(phone);
        dest.writeString(type);
        dest.writeString(uid);
    }

    @Override
    public int describeContents() {
        // Zero because no field holds a file descriptor.
        return 0;
    }

    /**
     * The platform looks up this field to rebuild single instances and arrays when unparcelling,
     * so it must stay public static final and named CREATOR.
     */
    public static final Creator<Activitys> CREATOR = new Creator<Activitys>() {
        @Override
        public Activitys createFromParcel(Parcel in) {
            return new Activitys(in);
        }

        @Override
        public Activitys[] newArray(int size) {
            // Returns an array of nulls of the requested length, as the Creator contract expects.
            return new Activitys[size];
        }
    };
}
