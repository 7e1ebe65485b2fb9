/*
 * Pairs a status string with a long user_id, both public with accessors, and carries them through
 * Android Parcels, rebuilt through CREATOR.
 */
package com.solnevia.xuesitang.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class WebHandResultUpBean implements Parcelable {

    public String status;
    public long user_id;

    /**
     * Defaults leave status null and user_id 0.
     */
    public WebHandResultUpBean() {
    }

    public String getStatus() {
        return status;
    }

    public long getUser_id() {
        return user_id;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setUser_id(long user_id) {
        this.user_id = user_id;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // status is written first and user_id second, and the Parcel constructor reads them in
        // that same order; reading the long first would misread the string's bytes as the id.
        dest.writeString(this.status);
        dest.writeLong(this.user_id);
    }

    public WebHandResultUpBean(Parcel in) {
        this.status = in.readString();
        this.user_id = in.readLong();
    }

    public static final Parcelable.Creator<WebHandResultUpBean> CREATOR = new Parcelable.Creator<WebHandResultUpBean>() {
        @Override
        public WebHandResultUpBean createFromParcel(Parcel source) {
            return new WebHandResultUpBean(source);
        }

        @Override
        public WebHandResultUpBean[] newArray(int size) {
            return new WebHandResultUpBean[size];
        }
    };
}
