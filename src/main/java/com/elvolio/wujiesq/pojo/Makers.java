/*
 * Holds one record of fourteen string fields and four boolean flags, each with a plain getter and
 * setter, and passes between screens as Serializable or as Parcelable. The Parcel constructor and
 * writeToParcel handle the strings first and then the four flags, in the same fixed order. Each
 * flag travels as a single byte, 1 for true and 0 for false. CREATOR lets the platform rebuild
 * instances from a Parcel.
 */
package com.elvolio.wujiesq.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class Makers implements Serializable, Parcelable {
    /**
     * Declaring the Parcel constructor stops Java from adding a default constructor, so this one
     * is needed to create an empty record and fill it through the setters.
     */
    public Makers() {
    }

    private String id;
    private String name;
    private String subject;
    private String description;
    private String address;
    private String zone;
    private String alpha;
    private String avatar;
    private String logo;
    private String nickname;
    private String tel;
    private String uid;
    private String groupid;
    /**
     * Unlike the flags below, is_member is a string, so it is parcelled with writeString and any
     * test of it has to compare text.
     */
    private String is_member;
    private boolean is_checked;
    private boolean is_live_way;
    private boolean is_recommended;
    /**
     * selected is parcelled along with the other fields, so a tick set before passing survives
     * into the rebuilt copy.
     */
    private boolean selected;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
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

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getZone() {
        return zone;
    }

    public void setZone(String zone) {
        this.zone = zone;
    }

    public String getAlpha() {
        return alpha;
    }

    public void setAlpha(String alpha) {
        this.alpha = alpha;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getTel() {
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getGroupid() {
        return groupid;
    }

    public void setGroupid(String groupid) {
        this.groupid = groupid;
    }

    public String getIs_member() {
        return is_member;
    }

    public void setIs_member(String is_member) {
        this.is_member = is_member;
    }

    /**
     * The bean-style is prefix added to the field name is_checked gives isIs_checked; if the field
     * is renamed, keep this method in step with setIs_checked.
     */
    public boolean isIs_checked() {
        return is_checked;
    }

    public void setIs_checked(boolean is_checked) {
        this.is_checked = is_checked;
    }

    public boolean isIs_live_way() {
        return is_live_way;
    }

    public void setIs_live_way(boolean is_live_way) {
        this.is_live_way = is_live_way;
    }

    public boolean isIs_recommended() {
        return is_recommended;
    }

    public void setIs_recommended(boolean is_recommended) {
        this.is_recommended = is_recommended;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    /**
     * Must read in the same order that writeToParcel writes. A Parcel stores no field names, so a
     * mismatch shifts every later value into the wrong field, and the four bytes only line up if
     * all fourteen strings come before them.
     */
    protected Makers(Parcel in) {
        id = in.readString();
        name = in.readString();
        subject = in.readString();
        description = in.readString();
        address = in.readString();
        zone = in.readString();
        alpha = in.readString();
        avatar = in.readString();
        logo = in.readString();
        nickname = in.readString();
        tel = in.readString();
        uid = in.readString();
        groupid = in.readString();
        is_member = in.readString();
        // Any nonzero byte reads as true, while writeToParcel writes only 1 or 0.
        is_checked = in.readByte() != 0;
        is_live_way = in.readByte() != 0;
        is_recommended = in.readByte() != 0;
        selected = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
        dest.writeString(subject);
        dest.writeString(description);
        dest.writeString(address);
        dest.writeString(zone);
        dest.writeString(alpha);
        dest.writeString(avatar);
        dest.writeString(logo);
        dest.writeString(nickname);
        dest.writeString(tel);
        dest.writeString(uid);
        dest.writeString(groupid);
        dest.writeString(is_member);
        // Each boolean goes out as one byte: is_checked true becomes 1 and false becomes 0,
        // matching the != 0 test used when reading back.
        dest.writeByte((byte) (is_checked ? 1 : 0));
        dest.writeByte((byte) (is_live_way ? 1 : 0));
        dest.writeByte((byte) (is_recommended ? 1 : 0));
        dest.writeByte((byte) (selected ? 1 : 0));
    }

    @Override
    public int describeContents() {
        // Zero because no field holds a file descriptor.
        return 0;
    }

    /**
     * Must stay public static final and named CREATOR so the platform can find it when
     * unparcelling.
     */
    public static final Creator<Makers> CREATOR = new Creator<Makers>() {
        @Override
        public Makers createFromParcel(Parcel in) {
            return new Makers(in);
        }

        @Override
        public Makers[] newArray(int size) {
            // Returns an array of nulls of the requested length, as the Creator contract expects.
            return new Makers[size];
        }
    };
}
