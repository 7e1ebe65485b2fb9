/*
 * Carries an action string and two boolean switches, and can be sent between Android components as
 * a Parcelable. writeToParcel writes action, is_auto_summary and is_local_record in that order,
 * and the Parcel constructor reads them back in the same order; changing one side without the
 * other misreads every later field. Each boolean is stored as one byte, 1 or 0. CREATOR lets
 * Android rebuild instances and typed arrays from a Parcel.
 */
package com.solnevia.xuesitang.bean.board;

import android.os.Parcel;
import android.os.Parcelable;

public class MeetingRecordingNotificationBean implements Parcelable {

    public String action;
    public boolean is_auto_summary;
    public boolean is_local_record;

    public String getAction() {
        return action;
    }

    public boolean isIs_auto_summary() {
        return is_auto_summary;
    }

    public boolean isIs_local_record() {
        return is_local_record;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public void setIs_auto_summary(boolean is_auto_summary) {
        this.is_auto_summary = is_auto_summary;
    }

    public void setIs_local_record(boolean is_local_record) {
        this.is_local_record = is_local_record;
    }


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeString accepts null, so a null action comes back as null from readString.
        dest.writeString(this.action);
        dest.writeByte(this.is_auto_summary ? (byte) 1 : (byte) 0);
        dest.writeByte(this.is_local_record ? (byte) 1 : (byte) 0);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public MeetingRecordingNotificationBean() {
    }

    public MeetingRecordingNotificationBean(Parcel in) {
        this.action = in.readString();
        // Any nonzero byte reads as true, matching the 1 written for true.
        this.is_auto_summary = in.readByte() != 0;
        this.is_local_record = in.readByte() != 0;
    }

    public static final Creator<MeetingRecordingNotificationBean> CREATOR = new Creator<MeetingRecordingNotificationBean>() {
        @Override
        public MeetingRecordingNotificationBean createFromParcel(Parcel source) {
            return new MeetingRecordingNotificationBean(source);
        }

        @Override
        public MeetingRecordingNotificationBean[] newArray(int size) {
            return new MeetingRecordingNotificationBean[size];
        }
    };

}
