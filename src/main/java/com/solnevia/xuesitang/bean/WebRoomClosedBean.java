/*
 * Holds the details of a closed room and makes them Parcelable: a reason, a room code and an
 * integer test-room duration. writeToParcel and the Parcel constructor pass the three fields in
 * the same order, and CREATOR calls the constructor.
 */
package com.solnevia.xuesitang.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class WebRoomClosedBean implements Parcelable {
    public String reason;
    public String room_code;

    public int getTest_room_availble_duration() {
        return test_room_availble_duration;
    }

    public void setTest_room_availble_duration(int test_room_availble_duration) {
        this.test_room_availble_duration = test_room_availble_duration;
    }

    /**
     * Carried as an int and written last with writeInt, then read last with readInt. This class
     * does not fix its units.
     */
    public int test_room_availble_duration;

    public String getReason() {
        return reason;
    }

    public String getRoom_code() {
        return room_code;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public void setRoom_code(String room_code) {
        this.room_code = room_code;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.reason);
        dest.writeString(this.room_code);
        dest.writeInt(this.test_room_availble_duration);
    }

    public WebRoomClosedBean() {
    }

    /**
     * The order must match writeToParcel: reason, then room_code, then the int.
     */
    public WebRoomClosedBean(Parcel in) {
        this.reason = in.readString();
        this.room_code = in.readString();
        this.test_room_availble_duration = in.readInt();
    }

    public static final Creator<WebRoomClosedBean> CREATOR = new Creator<WebRoomClosedBean>() {
        @Override
        public WebRoomClosedBean createFromParcel(Parcel source) {
            return new WebRoomClosedBean(source);
        }

        @Override
        public WebRoomClosedBean[] newArray(int size) {
            return new WebRoomClosedBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }
}
