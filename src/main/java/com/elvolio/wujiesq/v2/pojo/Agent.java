/*
 * Holds one agent's profile, can be passed between Android components as a Parcelable, and sorts
 * by a pinyin key. Two values are derived lazily and then cached in their fields: getRongId builds
 * a chat id from id, and getPinyin builds the sort key from nickname. Because compareTo goes
 * through getPinyin, sorting fills in both sides' keys on first use. writeToParcel and the Parcel
 * constructor must keep the same field order.
 */
package com.elvolio.wujiesq.v2.pojo;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.elvolio.wujiesq.util.PinYinUtil;

public class Agent implements Parcelable,Comparable<Agent>{
    private String id;
    private String rongId;
    private String avatar;
    private String nickname;
    private String gender;
    private String pinyin;
    private String city;
    private String isPub;
    private String brandName;
    private String username;
    /**
     * On the first call with rongId null, builds "agent" plus id and caches it, so a later setId
     * does not change it. With id "12" it yields "agent12"; with id null, string concatenation
     * yields "agentnull".
     */
    public String getRongId() {
        if(rongId==null){
            rongId = "agent"+id;
        }
        return rongId;
    }

    public void setRongId(String rongId) {
        this.rongId = rongId;
    }



    /**
     * Orders by getPinyin, which fills in missing keys first. Keys starting with '#' sort before
     * capital letters because '#' is 0x23 and 'A' is 0x41, so agents whose key doesn't start with
     * A–Z come first.
     */
    @Override
    public int compareTo(Agent agent) {
        return getPinyin().compareTo(agent.getPinyin());
    }
    public String getId() {
        return id;
    }

    public String getAvatar() {
        return avatar;
    }
    public String getNickname() {
        return nickname;
    }
    public String getGender() {
        return gender;
    }
    public String getCity() {
        return city;
    }
    public String getIsPub() {
        return isPub;
    }
    public String getBrandName() {
        return brandName;
    }
    public String getUsername() {
        return username;
    }
    public void setId(String id) {
        this.id = id;
    }
    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }
    public void setNickname(String nickname) {
        this.nickname = nickname;
    }
    public void setGender(String gender) {
        this.gender = gender;
    }
    public void setCity(String city) {
        this.city = city;
    }
    public void setIsPub(String isPub) {
        this.isPub = isPub;
    }
    public void setBrandName(String brandName) {
        this.brandName = brandName;
    }
    public void setUsername(String username) {
        this.username = username;
    }
    /**
     * Computes the key only when pinyin is null or empty, then caches it, so changing nickname
     * later has no effect unless pinyin is cleared through setPinyin. An empty nickname gives "#".
     * Otherwise the converted name gets a "#" prefix whenever its first character is outside
     * 'A'..'Z': a result of "zhang" becomes "#zhang", while "ZHANG" stays as it is.
     */
    public String getPinyin() {
        if(TextUtils.isEmpty(pinyin)){
            if(TextUtils.isEmpty(nickname)){
                this.pinyin = "#";
            } else {
                this.pinyin = PinYinUtil.getPinyin(nickname);
                if(pinyin.charAt(0)<'A' || pinyin.charAt(0)>'Z'){
                    this.pinyin = "#"+this.pinyin;
                }
            }
        }
        return pinyin;
    }
    public void setPinyin(String pinyin) {
        this.pinyin = pinyin;
    }
    /**
     * Leaves rongId and pinyin null so their getters derive them on demand; the level fields stay
     * null and relative stays 0.
     */
    public Agent(String id, String avatar, String nickname
            , String gender, String city, String isPub
            , String brandName, String username) {
        this.id = id;
        this.avatar = avatar;
        this.nickname = nickname;
        this.gender = gender;
        this.city = city;
        this.isPub = isPub;
        this.brandName = brandName;
        this.username = username;
    }
    public String getLevel() {
        return level;
    }

    public String getLevel_title() {
        return level_title;
    }

    public int getRelative() {
        return relative;
    }

    public String getLevel_num() {
        return level_num;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public void setLevel_title(String level_title) {
        this.level_title = level_title;
    }

    public void setRelative(int relative) {
        this.relative = relative;
    }

    public void setLevel_num(String level_num) {
        this.level_num = level_num;
    }

    private String level;// 是 string 会员等级
    private String level_title;// 是 string 会员等级名称
    private int relative; // 是 int 0不相关 1可以评论
    private String level_num;

    public String getRealname() {
        return realname;
    }

    public void setRealname(String realname) {
        this.realname = realname;
    }

    private String realname;

    public String getIs_public_realname() {
        return is_public_realname;
    }

    public void setIs_public_realname(String is_public_realname) {
        this.is_public_realname = is_public_realname;
    }

    private String is_public_realname;

    public String getZone() {
        return zone;
    }

    public void setZone(String zone) {
        this.zone = zone;
    }

    private String zone;






    /**
     * Reads fields in exactly the order writeToParcel wrote them, including the single readInt for
     * relative in thirteenth place; reordering either side shifts every later value.
     */
    protected Agent(Parcel in) {
        id = in.readString();
        rongId = in.readString();
        avatar = in.readString();
        nickname = in.readString();
        gender = in.readString();
        pinyin = in.readString();
        city = in.readString();
        isPub = in.readString();
        brandName = in.readString();
        username = in.readString();
        level = in.readString();
        level_title = in.readString();
        relative = in.readInt();
        level_num = in.readString();
        zone = in.readString();
    }

    /**
     * Android uses this static CREATOR to rebuild an Agent from a Parcel; newArray only allocates
     * an array filled with nulls.
     */
    public static final Creator<Agent> CREATOR = new Creator<Agent>() {
        @Override
        public Agent createFromParcel(Parcel in) {
            return new Agent(in);
        }

        @Override
        public Agent[] newArray(int size) {
            return new Agent[size];
        }
    };

    /**
     * Returns zero because no file descriptors are written.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the cached rongId and pinyin, which may still be null; the receiving copy then
     * derives them again on its first getter call.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(rongId);
        dest.writeString(avatar);
        dest.writeString(nickname);
        dest.writeString(gender);
        dest.writeString(pinyin);
        dest.writeString(city);
        dest.writeString(isPub);
        dest.writeString(brandName);
        dest.writeString(username);
        dest.writeString(level);
        dest.writeString(level_title);
        dest.writeInt(relative);
        dest.writeString(level_num);
        dest.writeString(zone);
    }
}
