/*
 * Holds one room entry from a creator's list and makes it Parcelable. The entry has a code, title,
 * start time as text, an integer duration, a room URL, the creator's nickname and avatar URL, and
 * open and enroll flags. writeToParcel and the Parcel constructor move the nine fields in one
 * fixed order. CREATOR calls that constructor, so both must change together.
 */
package com.solnevia.xuesitang.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 创建者的会议室记录
 */
public class WebSummaryRoomBean implements Parcelable {
    public String room_code;
    public String title;
    /**
     * Kept as a string and parceled as-is. Nothing here parses it.
     */
    public String start_time;
    /**
     * An int, written with writeInt between start_time and room_url. This class does not fix its
     * units.
     */
    public int duration;

    public boolean isIs_open() {
        return is_open;
    }

    public void setIs_open(boolean is_open) {
        this.is_open = is_open;
    }

    public boolean is_open;

    public String getStart_time() {
        return start_time;
    }

    public void setStart_time(String start_time) {
        this.start_time = start_time;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public String getRoom_url() {
        return room_url;
    }

    public void setRoom_url(String room_url) {
        this.room_url = room_url;
    }

    /**
     * Declared after its accessors, and parceled between duration and creator_nick.
     */
    public String room_url;

    public String getRoom_code() {
        return room_code;
    }

    public void setRoom_code(String room_code) {
        this.room_code = room_code;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCreator_nick() {
        return creator_nick;
    }

    public void setCreator_nick(String creator_nick) {
        this.creator_nick = creator_nick;
    }

    public String getCreator_avatar_url() {
        return creator_avatar_url;
    }

    public void setCreator_avatar_url(String creator_avatar_url) {
        this.creator_avatar_url = creator_avatar_url;
    }

    public String creator_nick;

    public boolean isIs_enroll() {
        return is_enroll;
    }

    public void setIs_enroll(boolean is_enroll) {
        this.is_enroll = is_enroll;
    }

    public boolean is_enroll;

    public String creator_avatar_url;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Strings and the int go first, then the two flags as bytes 1 or 0, with is_open before
        // is_enroll. Swapping the flags here alone would swap their values on read.
        dest.writeString(this.room_code);
        dest.writeString(this.title);
        dest.writeString(this.start_time);
        dest.writeInt(this.duration);
        dest.writeString(this.room_url);
        dest.writeString(this.creator_nick);
        dest.writeString(this.creator_avatar_url);
        dest.writeByte(this.is_open ? (byte) 1 : (byte) 0);
        dest.writeByte(this.is_enroll ? (byte) 1 : (byte) 0);
    }

    /**
     * Leaves every field at its Java default: null strings, zero duration and false flags.
     */
    public WebSummaryRoomBean() {
    }

    /**
     * Reads back in writeToParcel's order. Any non-zero byte becomes true.
     */
    public WebSummaryRoomBean(Parcel in) {
        this.room_code = in.readString();
        this.title = in.readString();
        this.start_time = in.readString();
        this.duration = in.readInt();
        this.room_url = in.readString();
        this.creator_nick = in.readString();
        this.creator_avatar_url = in.readString();
        this.is_open = in.readByte() != 0;
        this.is_enroll = in.readByte() != 0;
    }

    public static final Creator<WebSummaryRoomBean> CREATOR = new Creator<WebSummaryRoomBean>() {
        @Override
        public WebSummaryRoomBean createFromParcel(Parcel source) {
            return new WebSummaryRoomBean(source);
        }

        @Override
        public WebSummaryRoomBean[] newArray(int size) {
            return new WebSummaryRoomBean[size];
        }
    };
}
