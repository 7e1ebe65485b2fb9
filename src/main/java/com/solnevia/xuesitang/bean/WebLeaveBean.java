/*
 * Pairs a room_code string with a long user_id, both public with accessors, and carries them
 * through Android Parcels, rebuilt through CREATOR.
 */
package com.solnevia.xuesitang.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class WebLeaveBean implements Parcelable {
    public String room_code;
    public long user_id;

    /**
     * Defaults leave room_code null and user_id 0.
     */
    public WebLeaveBean() {
    }

    public String getRoom_code() {
        return room_code;
    }

    public long getUser_id() {
        return user_id;
    }

    public void setRoom_code(String room_code) {
        this.room_code = room_code;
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
        // room_code is written before user_id and read back in that order by the Parcel
        // constructor; changing the order on one side only would misalign the two reads.
        dest.writeString(this.room_code);
        dest.writeLong(this.user_id);
    }

    public WebLeaveBean(Parcel in) {
        this.room_code = in.readString();
        this.user_id = in.readLong();
    }

    public static final Parcelable.Creator<WebLeaveBean> CREATOR = new Parcelable.Creator<WebLeaveBean>() {
        @Override
        public WebLeaveBean createFromParcel(Parcel source) {
            return new WebLeaveBean(source);
        }

        @Override
        public WebLeaveBean[] newArray(int size) {
            return new WebLeaveBean[size];
        }
    };
}
