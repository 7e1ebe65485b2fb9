/*
 * Holds five string values for a login request and makes them Parcelable. writeToParcel and the
 * Parcel constructor, called through CREATOR, move the fields in the same order: open_id, nick,
 * union_id, access_token, avatar. Because all five are strings, reordering one side alone silently
 * swaps values between fields instead of raising an error.
 */
package com.solnevia.xuesitang.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class ReqWeChatLoginBean implements Parcelable {
    public String open_id;
    public String nick;
    public String union_id;
    public String access_token;
    public String avatar;

    public String getAccess_token() {
        return access_token;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getNick() {
        return nick;
    }

    public String getOpen_id() {
        return open_id;
    }

    public String getUnion_id() {
        return union_id;
    }

    public void setAccess_token(String access_token) {
        this.access_token = access_token;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public void setOpen_id(String open_id) {
        this.open_id = open_id;
    }

    public void setUnion_id(String union_id) {
        this.union_id = union_id;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so the content mask is zero.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.open_id);
        dest.writeString(this.nick);
        dest.writeString(this.union_id);
        dest.writeString(this.access_token);
        dest.writeString(this.avatar);
    }

    public ReqWeChatLoginBean() {
    }

    /**
     * Must mirror writeToParcel slot for slot.
     */
    public ReqWeChatLoginBean(Parcel in) {
        this.open_id = in.readString();
        this.nick = in.readString();
        this.union_id = in.readString();
        this.access_token = in.readString();
        this.avatar = in.readString();
    }

    /**
     * The Parcelable contract requires this public static field under exactly this name.
     */
    public static final Parcelable.Creator<ReqWeChatLoginBean> CREATOR = new Parcelable.Creator<ReqWeChatLoginBean>() {
        @Override
        public ReqWeChatLoginBean createFromParcel(Parcel source) {
            return new ReqWeChatLoginBean(source);
        }

        @Override
        public ReqWeChatLoginBean[] newArray(int size) {
            return new ReqWeChatLoginBean[size];
        }
    };
}
