/*
 * Pairs an action string with a long user_id, both public with accessors, and carries them through
 * Android Parcels, rebuilt through CREATOR.
 */
package com.solnevia.xuesitang.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class WebHandUpBean implements Parcelable {

    public String action;
    public long user_id;

    /**
     * Defaults leave action null and user_id 0.
     */
    public WebHandUpBean() {
    }

    public String getAction() {
        return action;
    }

    public long getUser_id() {
        return user_id;
    }

    public void setAction(String action) {
        this.action = action;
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
        // action goes first and user_id second, matching the read order in the Parcel constructor;
        // both sides must change together if a field is added.
        dest.writeString(this.action);
        dest.writeLong(this.user_id);
    }

    public WebHandUpBean(Parcel in) {
        this.action = in.readString();
        this.user_id = in.readLong();
    }

    public static final Parcelable.Creator<WebHandUpBean> CREATOR = new Parcelable.Creator<WebHandUpBean>() {
        @Override
        public WebHandUpBean createFromParcel(Parcel source) {
            return new WebHandUpBean(source);
        }

        @Override
        public WebHandUpBean[] newArray(int size) {
            return new WebHandUpBean[size];
        }
    };
}
