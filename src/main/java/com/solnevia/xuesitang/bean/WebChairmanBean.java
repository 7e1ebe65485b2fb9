/*
 * Holds two int values, down and up, with accessors and carries them through Android Parcels. Both
 * are 0 after the no-argument constructor.
 */
package com.solnevia.xuesitang.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class WebChairmanBean implements Parcelable {
    public int down;
    public int up;

    public WebChairmanBean() {
    }

    public int getDown() {
        return down;
    }

    public int getUp() {
        return up;
    }

    public void setDown(int down) {
        this.down = down;
    }

    public void setUp(int up) {
        this.up = up;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // down is written before up and the Parcel constructor reads them in that same order;
        // changing the order on one side only would swap the two values after a round trip.
        dest.writeInt(this.down);
        dest.writeInt(this.up);
    }

    public WebChairmanBean(Parcel in) {
        this.down = in.readInt();
        this.up = in.readInt();
    }

    public static final Parcelable.Creator<WebChairmanBean> CREATOR = new Parcelable.Creator<WebChairmanBean>() {
        @Override
        public WebChairmanBean createFromParcel(Parcel source) {
            return new WebChairmanBean(source);
        }

        @Override
        public WebChairmanBean[] newArray(int size) {
            return new WebChairmanBean[size];
        }
    };
}
