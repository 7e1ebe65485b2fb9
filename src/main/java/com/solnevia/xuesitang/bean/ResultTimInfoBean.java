/*
 * Holds four string values from a result and makes them Parcelable. writeToParcel writes user_id,
 * user_sig, sdk_app_id and account_type in that order. The Parcel constructor, reached through
 * CREATOR, reads them back in the same order. Since all four are strings, changing the order on
 * one side alone would silently exchange values instead of failing.
 */
package com.solnevia.xuesitang.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class ResultTimInfoBean implements Parcelable {
    public String user_id;
    public String user_sig;
    public String sdk_app_id;
    public String account_type;

    public String getAccount_type() {
        return account_type;
    }

    public String getSdk_app_id() {
        return sdk_app_id;
    }

    public String getUser_id() {
        return user_id;
    }

    public String getUser_sig() {
        return user_sig;
    }

    public void setAccount_type(String account_type) {
        this.account_type = account_type;
    }

    public void setSdk_app_id(String sdk_app_id) {
        this.sdk_app_id = sdk_app_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public void setUser_sig(String user_sig) {
        this.user_sig = user_sig;
    }

    @Override
    public int describeContents() {
        // Zero, as no file descriptors are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.user_id);
        dest.writeString(this.user_sig);
        dest.writeString(this.sdk_app_id);
        dest.writeString(this.account_type);
    }

    public ResultTimInfoBean() {
    }

    /**
     * Each readString returns null wherever a null was written.
     */
    public ResultTimInfoBean(Parcel in) {
        this.user_id = in.readString();
        this.user_sig = in.readString();
        this.sdk_app_id = in.readString();
        this.account_type = in.readString();
    }

    /**
     * Android requires this public static field named CREATOR to rebuild instances from a Parcel.
     */
    public static final Parcelable.Creator<ResultTimInfoBean> CREATOR = new Parcelable.Creator<ResultTimInfoBean>() {
        @Override
        public ResultTimInfoBean createFromParcel(Parcel source) {
            return new ResultTimInfoBean(source);
        }

        @Override
        public ResultTimInfoBean[] newArray(int size) {
            return new ResultTimInfoBean[size];
        }
    };
}
