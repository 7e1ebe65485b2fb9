/*
 * Holds the details used when joining a room. These are the room code, nickname, end type, avatar
 * URL, company id and name, chairman flag, title and user id. writeToParcel flattens all nine
 * fields in one fixed order, and the Parcel constructor reads them back in that order. CREATOR
 * calls that constructor, so any new field must be added at the same position in both places.
 */
package com.solnevia.xuesitang.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class WebRoomJoinBean implements Parcelable {
    /**
     * 课室号
     */
    public String room_code;
    /**
     * 用户昵称
     */
    public String nick;
    /**
     * 固定参数： android
     */
    public String endtype = "android";
    /**
     * 头像 url
     */
    public String avatar_url;
    /**
     * 用户所属公司 id
     */
    public long corp_id;
    /**
     * 用户所属公司名称
     */
    public String corp_name;
    /**
     * 是否是课室创建者
     */
    public boolean is_chairman;

    /**
     * title and user_id are declared below their accessors. Both are parceled but left out of
     * toString.
     */
    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public long getUser_id() {
        return user_id;
    }

    public void setUser_id(long user_id) {
        this.user_id = user_id;
    }

    /**
     * 课室标题
     */
    public String title;
    /**
     * 用户ID
     */
    public long user_id;

    /**
     * Leaves endtype at "android" from its initialiser. Every other field keeps its Java default:
     * null, 0 or false.
     */
    public WebRoomJoinBean() {
    }

    public String getAvatar_url() {
        return avatar_url;
    }

    public long getCorp_id() {
        return corp_id;
    }

    public String getCorp_name() {
        return corp_name;
    }

    public String getEndtype() {
        return endtype;
    }

    public String getNick() {
        return nick;
    }

    public String getRoom_code() {
        return room_code;
    }

    public boolean isIs_chairman() {
        return is_chairman;
    }

    public void setAvatar_url(String avatar_url) {
        this.avatar_url = avatar_url;
    }

    public void setCorp_id(long corp_id) {
        this.corp_id = corp_id;
    }

    public void setCorp_name(String corp_name) {
        this.corp_name = corp_name;
    }

    public void setEndtype(String endtype) {
        this.endtype = endtype;
    }

    public void setIs_chairman(boolean is_chairman) {
        this.is_chairman = is_chairman;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public void setRoom_code(String room_code) {
        this.room_code = room_code;
    }

    @Override
    public String toString() {
        return "WebRoomJoinBean{" +
                "room_code='" + room_code + '\'' +
                ", nick='" + nick + '\'' +
                ", endtype='" + endtype + '\'' +
                ", avatar_url='" + avatar_url + '\'' +
                ", corp_id=" + corp_id +
                ", corp_name='" + corp_name + '\'' +
                ", is_chairman=" + is_chairman +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.room_code);
        dest.writeString(this.nick);
        dest.writeString(this.endtype);
        dest.writeString(this.avatar_url);
        dest.writeLong(this.corp_id);
        dest.writeString(this.corp_name);
        // The boolean travels as one byte, 1 for true and 0 for false. The constructor turns any
        // non-zero byte back into true.
        dest.writeByte(this.is_chairman ? (byte) 1 : (byte) 0);
        // user_id and title come after the boolean, at the very end of the parcel.
        dest.writeLong(this.user_id);
        dest.writeString(this.title);
    }

    /**
     * The field initialiser first sets endtype to "android", then readString overwrites it with
     * whatever was parceled. The nine values are read in writeToParcel's order.
     */
    public WebRoomJoinBean(Parcel in) {
        this.room_code = in.readString();
        this.nick = in.readString();
        this.endtype = in.readString();
        this.avatar_url = in.readString();
        this.corp_id = in.readLong();
        this.corp_name = in.readString();
        this.is_chairman = in.readByte() != 0;
        this.user_id = in.readLong();
        this.title = in.readString();
    }

    public static final Creator<WebRoomJoinBean> CREATOR = new Creator<WebRoomJoinBean>() {
        @Override
        public WebRoomJoinBean createFromParcel(Parcel source) {
            return new WebRoomJoinBean(source);
        }

        @Override
        public WebRoomJoinBean[] newArray(int size) {
            return new WebRoomJoinBean[size];
        }
    };
}
