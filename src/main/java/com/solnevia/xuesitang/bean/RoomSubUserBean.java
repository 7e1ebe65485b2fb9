/*
 * Holds one room user's identity, contact details, role flags, timing and sorting text, and passes
 * it between Android components as a Parcelable. writeToParcel and the Parcel constructor share
 * one fixed field sequence that differs from the declaration order. CREATOR is how Android calls
 * that constructor. toString prints only some of the fields.
 */
package com.solnevia.xuesitang.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 子用户
 */

public class RoomSubUserBean implements Parcelable {


    /**
     * device_type, attendant_time and endtype are plain strings; nothing in this class parses or
     * validates them.
     */
    public String device_type;
    public String attendant_time;
    public String endtype;

    /**
     * pinyin and pinyin_index are only stored. Nothing here derives them from name or nick, so
     * they stay null until something sets them.
     */
    public String pinyin;
    public boolean is_assistant;//是否是助教
    public long user_id;//用户ID
    public String name;//用户名
    public String nick;//用户昵称
    public String avatar_url;
    public String region;
    public String phone;
    /**
     * A long here, whereas the room duration in RoomDetailBean is an int; this class applies no
     * unit to it.
     */
    public long duration;
    public String pinyin_index;//拼音首字母
    public boolean is_creator;
    public boolean is_host;


    /**
     * Like every accessor in this class, these read and write the public field directly and add no
     * checks over field access.
     */
    public boolean isIs_creator() {
        return is_creator;
    }

    public void setIs_creator(boolean is_creator) {
        this.is_creator = is_creator;
    }

    public boolean isIs_host() {
        return is_host;
    }

    public void setIs_host(boolean is_host) {
        this.is_host = is_host;
    }

    public String getDevice_type() {
        return device_type;
    }

    public void setDevice_type(String device_type) {
        this.device_type = device_type;
    }

    public String getAttendant_time() {
        return attendant_time;
    }

    public void setAttendant_time(String attendant_time) {
        this.attendant_time = attendant_time;
    }

    public boolean isIs_assistant() {
        return is_assistant;
    }

    public void setIs_assistant(boolean is_assistant) {
        this.is_assistant = is_assistant;
    }

    public String getEndtype() {
        return endtype;
    }

    public void setEndtype(String endtype) {
        this.endtype = endtype;
    }

    public long getUser_id() {
        return user_id;
    }

    public void setUser_id(long user_id) {
        this.user_id = user_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNick() {
        return nick;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public String getAvatar_url() {
        return avatar_url;
    }

    public void setAvatar_url(String avatar_url) {
        this.avatar_url = avatar_url;
    }

    public String getRegion() {
        return region;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public String getPinyin() {
        return pinyin;
    }

    public void setPinyin(String pinyin) {
        this.pinyin = pinyin;
    }

    public String getPinyin_index() {
        return pinyin_index;
    }

    public void setPinyin_index(String pinyin_index) {
        this.pinyin_index = pinyin_index;
    }

    /**
     * The text covers only user_id, name, avatar_url, region, phone, pinyin and pinyin_index.
     * nick, the role flags, the device, time and duration fields are left out, so two users
     * differing only in those print identically.
     */
    @Override
    public String toString() {
        return "RoomSubUserBean{" +
                "user_id=" + user_id +
                ", name='" + name + '\'' +
                ", avatar_url='" + avatar_url + '\'' +
                ", region='" + region + '\'' +
                ", phone='" + phone + '\'' +
                ", pinyin='" + pinyin + '\'' +
                ", pinyin_index='" + pinyin_index + '\'' +
                '}';
    }


    /**
     * Returning 0 declares that the flattened form holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The sequence below is the wire format. is_assistant is written third, between attendant_time
     * and endtype, although it is declared after endtype, and the constructor reads it third as
     * well.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.device_type);
        dest.writeString(this.attendant_time);
        // Booleans go out as one byte, 1 or 0. For example, is_host = false writes 0, which reads
        // back as 0 != 0, so false.
        dest.writeByte(this.is_assistant ? (byte) 1 : (byte) 0);
        dest.writeString(this.endtype);
        dest.writeLong(this.user_id);
        dest.writeString(this.name);
        dest.writeString(this.nick);
        dest.writeString(this.avatar_url);
        dest.writeString(this.region);
        dest.writeString(this.phone);
        dest.writeLong(this.duration);
        dest.writeString(this.pinyin);
        dest.writeString(this.pinyin_index);
        dest.writeByte(this.is_creator ? (byte) 1 : (byte) 0);
        dest.writeByte(this.is_host ? (byte) 1 : (byte) 0);
    }

    /**
     * Leaves every field at its default (null, 0 or false) for later filling through setters or
     * field writes.
     */
    public RoomSubUserBean() {
    }

    /**
     * Must mirror writeToParcel type for type. Reading a long where a string was written, or
     * skipping a flag byte, misaligns every field after it.
     */
    public RoomSubUserBean(Parcel in) {
        this.device_type = in.readString();
        this.attendant_time = in.readString();
        this.is_assistant = in.readByte() != 0;
        this.endtype = in.readString();
        this.user_id = in.readLong();
        this.name = in.readString();
        this.nick = in.readString();
        this.avatar_url = in.readString();
        this.region = in.readString();
        this.phone = in.readString();
        this.duration = in.readLong();
        this.pinyin = in.readString();
        this.pinyin_index = in.readString();
        this.is_creator = in.readByte() != 0;
        this.is_host = in.readByte() != 0;
    }

    /**
     * Android finds this static CREATOR by name when unparcelling. newArray only allocates empty
     * slots.
     */
    public static final Parcelable.Creator<RoomSubUserBean> CREATOR = new Parcelable.Creator<RoomSubUserBean>() {
        @Override
        public RoomSubUserBean createFromParcel(Parcel source) {
            return new RoomSubUserBean(source);
        }

        @Override
        public RoomSubUserBean[] newArray(int size) {
            return new RoomSubUserBean[size];
        }
    };
}
