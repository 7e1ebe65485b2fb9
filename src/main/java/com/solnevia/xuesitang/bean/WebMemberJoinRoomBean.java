/*
 * Holds a record of a member joining a room and passes it between Android components as a
 * Parcelable. The record has avatar text and URL, end type, nickname and two numeric user ids.
 * writeToParcel and the Parcel constructor handle the same six fields in the same order. CREATOR
 * calls that constructor when the platform rebuilds the object, so the write side and the read
 * side must change together.
 */
package com.solnevia.xuesitang.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class WebMemberJoinRoomBean implements Parcelable {
    public String avatar_text;
    public String avatar_url;
    public String endtype;
    public String nick;
    public long user_id;

    /**
     * Separate from user_id. Each has its own parcel slot, getter and setter, and toString prints
     * only user_id.
     */
    public long UserID;

    public WebMemberJoinRoomBean() {
    }

    public String getAvatar_text() {
        return avatar_text;
    }

    public String getAvatar_url() {
        return avatar_url;
    }

    public String getEndtype() {
        return endtype;
    }

    public String getNick() {
        return nick;
    }

    public long getUserID() {
        return UserID;
    }

    public long getUser_id() {
        return user_id;
    }

    public void setAvatar_text(String avatar_text) {
        this.avatar_text = avatar_text;
    }

    public void setAvatar_url(String avatar_url) {
        this.avatar_url = avatar_url;
    }

    public void setEndtype(String endtype) {
        this.endtype = endtype;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public void setUserID(long userID) {
        UserID = userID;
    }

    public void setUser_id(long user_id) {
        this.user_id = user_id;
    }

    @Override
    public String toString() {
        return "WebMemberJoinRoomBean{" +
                "avatar_text='" + avatar_text + '\'' +
                ", avatar_url='" + avatar_url + '\'' +
                ", endtype='" + endtype + '\'' +
                ", nick='" + nick + '\'' +
                ", user_id=" + user_id +
                '}';
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order is the parcel format: the four strings first, then user_id, then UserID.
        // Reordering here without the same change in the Parcel constructor would load each value
        // into the wrong field.
        dest.writeString(this.avatar_text);
        dest.writeString(this.avatar_url);
        dest.writeString(this.endtype);
        dest.writeString(this.nick);
        dest.writeLong(this.user_id);
        dest.writeLong(this.UserID);
    }

    /**
     * Reads in exactly the order writeToParcel wrote: the four strings, then the two longs, with
     * user_id before UserID.
     */
    public WebMemberJoinRoomBean(Parcel in) {
        this.avatar_text = in.readString();
        this.avatar_url = in.readString();
        this.endtype = in.readString();
        this.nick = in.readString();
        this.user_id = in.readLong();
        this.UserID = in.readLong();
    }

    public static final Creator<WebMemberJoinRoomBean> CREATOR = new Creator<WebMemberJoinRoomBean>() {
        @Override
        public WebMemberJoinRoomBean createFromParcel(Parcel source) {
            return new WebMemberJoinRoomBean(source);
        }

        @Override
        public WebMemberJoinRoomBean[] newArray(int size) {
            return new WebMemberJoinRoomBean[size];
        }
    };
}
