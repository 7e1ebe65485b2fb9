/*
 * Pairs a long user_id with an operation string, both public with accessors, carries them through
 * Android Parcels and prints them with toString.
 */
package com.solnevia.xuesitang.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class WebMemberControlBean implements Parcelable {

    public long user_id;
    public String operation;

    public WebMemberControlBean() {
    }

    public String getOperation() {
        return operation;
    }

    public long getUser_id() {
        return user_id;
    }

    public void setOperation(String operation) {
        this.operation = operation;
    }

    public void setUser_id(long user_id) {
        this.user_id = user_id;
    }

    @Override
    public String toString() {
        // user_id prints unquoted and operation quoted, so user_id 5 with operation x gives
        // WebMemberControlBean{user_id=5, operation='x'}, and a null operation prints as 'null'.
        return "WebMemberControlBean{" +
                "user_id=" + user_id +
                ", operation='" + operation + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Here the long comes before the string, the reverse of the other two-field beans; the
        // Parcel constructor reads user_id then operation to match.
        dest.writeLong(this.user_id);
        dest.writeString(this.operation);
    }

    public WebMemberControlBean(Parcel in) {
        this.user_id = in.readLong();
        this.operation = in.readString();
    }

    public static final Parcelable.Creator<WebMemberControlBean> CREATOR = new Parcelable.Creator<WebMemberControlBean>() {
        @Override
        public WebMemberControlBean createFromParcel(Parcel source) {
            return new WebMemberControlBean(source);
        }

        @Override
        public WebMemberControlBean[] newArray(int size) {
            return new WebMemberControlBean[size];
        }
    };
}
