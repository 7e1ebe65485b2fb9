/*
 * Holds five public String fields with getter and setter pairs and carries them through Android
 * Parcels. writeToParcel writes the fields in one fixed order, the Parcel constructor reads them
 * back in that same order, and CREATOR is what the framework calls to rebuild an instance or
 * allocate an array.
 */
package com.solnevia.xuesitang.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class WeChatBean implements Parcelable {
    public String name;
    public String access_token;
    public String unionid;
    public String openid;
    public String iconurl;

    public WeChatBean() {
    }

    public String getAccess_token() {
        return access_token;
    }

    public String getIconurl() {
        return iconurl;
    }

    public String getName() {
        return name;
    }

    public String getOpenid() {
        return openid;
    }

    public String getUnionid() {
        return unionid;
    }

    public void setAccess_token(String access_token) {
        this.access_token = access_token;
    }

    public void setIconurl(String iconurl) {
        this.iconurl = iconurl;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOpenid(String openid) {
        this.openid = openid;
    }

    public void setUnionid(String unionid) {
        this.unionid = unionid;
    }

    @Override
    public String toString() {
        // Each value is wrapped in single quotes and a null field prints as the text null, so a
        // fresh instance gives WeChatBean{name='null', access_token='null', and so on.
        return "WeChatBean{" +
                "name='" + name + '\'' +
                ", access_token='" + access_token + '\'' +
                ", unionid='" + unionid + '\'' +
                ", openid='" + openid + '\'' +
                ", iconurl='" + iconurl + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order name, access_token, unionid, openid, iconurl must match the Parcel constructor
        // exactly, because Parcel reads are positional and a swap on one side would put one string
        // into another field.
        dest.writeString(this.name);
        dest.writeString(this.access_token);
        dest.writeString(this.unionid);
        dest.writeString(this.openid);
        dest.writeString(this.iconurl);
    }

    public WeChatBean(Parcel in) {
        this.name = in.readString();
        this.access_token = in.readString();
        this.unionid = in.readString();
        this.openid = in.readString();
        this.iconurl = in.readString();
    }

    public static final Parcelable.Creator<WeChatBean> CREATOR = new Parcelable.Creator<WeChatBean>() {
        @Override
        public WeChatBean createFromParcel(Parcel source) {
            return new WeChatBean(source);
        }

        @Override
        public WeChatBean[] newArray(int size) {
            // The returned array has the requested length with every slot null.
            return new WeChatBean[size];
        }
    };
}
