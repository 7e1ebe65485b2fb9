/*
 * Holds seven public fields, a token, a force flag, four strings and a long user_id, with
 * accessors, and carries them through Android Parcels. writeToParcel and the Parcel constructor
 * walk the same fixed order, and CREATOR is the entry point the framework uses to rebuild
 * instances.
 */
package com.solnevia.xuesitang.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class WebConnectBean implements Parcelable {
    public String token;
    public boolean force;
    public String device;
    public String device_os;
    public String app_version;
    public String wechat_version;
    public long user_id;

    /**
     * A bean built this way has null strings, force false and user_id 0 until the setters or
     * fields are filled.
     */
    public WebConnectBean() {

    }

    public String getApp_version() {
        return app_version;
    }

    public String getDevice() {
        return device;
    }

    public String getDevice_os() {
        return device_os;
    }

    public String getToken() {
        return token;
    }

    public long getUser_id() {
        return user_id;
    }

    public String getWechat_version() {
        return wechat_version;
    }

    public boolean isForce() {
        return force;
    }

    public void setApp_version(String app_version) {
        this.app_version = app_version;
    }

    public void setDevice(String device) {
        this.device = device;
    }

    public void setDevice_os(String device_os) {
        this.device_os = device_os;
    }

    public void setForce(boolean force) {
        this.force = force;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setUser_id(long user_id) {
        this.user_id = user_id;
    }

    public void setWechat_version(String wechat_version) {
        this.wechat_version = wechat_version;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.token);
        // The boolean is stored as a byte, 1 for true and 0 for false; the reading side treats any
        // non-zero byte as true.
        dest.writeByte(this.force ? (byte) 1 : (byte) 0);
        dest.writeString(this.device);
        dest.writeString(this.device_os);
        dest.writeString(this.app_version);
        dest.writeString(this.wechat_version);
        dest.writeLong(this.user_id);
    }

    /**
     * Reads token, force, device, device_os, app_version, wechat_version, user_id in the order
     * they were written; a new field must go into the same position on both sides, or every later
     * value shifts.
     */
    public WebConnectBean(Parcel in) {
        this.token = in.readString();
        this.force = in.readByte() != 0;
        this.device = in.readString();
        this.device_os = in.readString();
        this.app_version = in.readString();
        this.wechat_version = in.readString();
        this.user_id = in.readLong();
    }

    public static final Creator<WebConnectBean> CREATOR = new Creator<WebConnectBean>() {
        @Override
        public WebConnectBean createFromParcel(Parcel source) {
            return new WebConnectBean(source);
        }

        @Override
        public WebConnectBean[] newArray(int size) {
            return new WebConnectBean[size];
        }
    };
}
