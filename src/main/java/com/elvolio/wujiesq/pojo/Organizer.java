/*
 * Holds organizer details as six strings and makes them Parcelable so they can travel in an Intent
 * or Bundle. writeToParcel writes the fields in a fixed order, and the Parcel constructor, reached
 * through CREATOR, reads them back in that same order.
 */
package com.elvolio.wujiesq.pojo;

import android.os.Parcel;
import android.os.Parcelable;


public class Organizer implements Parcelable {
    /**
     * No-argument constructor for building an empty organizer and filling it with setters; every
     * field starts as null.
     */
    public Organizer() {
    }

    private String organizer_id;
    private String nickname;
    private String avatar;
    private String description;
    private String likes;
    private String status;

    public String getOrganizer_id() {
        return organizer_id;
    }

    public void setOrganizer_id(String organizer_id) {
        this.organizer_id = organizer_id;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getLikes() {
        return likes;
    }

    public void setLikes(String likes) {
        this.likes = likes;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * Reads the six strings in exactly the order writeToParcel wrote them; a new field has to go
     * at the same position in both methods, or every later value lands in the wrong field.
     */
    protected Organizer(Parcel in) {
        organizer_id = in.readString();
        nickname = in.readString();
        avatar = in.readString();
        description = in.readString();
        likes = in.readString();
        status = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(organizer_id);
        dest.writeString(nickname);
        dest.writeString(avatar);
        dest.writeString(description);
        dest.writeString(likes);
        dest.writeString(status);
    }

    @Override
    public int describeContents() {
        // Zero, because no field holds a file descriptor.
        return 0;
    }

    public static final Creator<Organizer> CREATOR = new Creator<Organizer>() {
        @Override
        public Organizer createFromParcel(Parcel in) {
            return new Organizer(in);
        }

        @Override
        public Organizer[] newArray(int size) {
            return new Organizer[size];
        }
    };
}
