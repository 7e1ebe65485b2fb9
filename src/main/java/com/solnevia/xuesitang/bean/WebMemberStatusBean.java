/*
 * Holds one member's audio and video status, keyed by user id, and makes it Parcelable.
 * writeToParcel and the Parcel constructor mirror each other, and CREATOR calls that constructor.
 */
package com.solnevia.xuesitang.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class WebMemberStatusBean implements Parcelable {
    public String audio_status;
    public long user_id;
    public String video_status;

    public WebMemberStatusBean() {
    }

    public String getAudio_status() {
        return audio_status;
    }

    public long getUser_id() {
        return user_id;
    }

    public String getVideo_status() {
        return video_status;
    }

    public void setAudio_status(String audio_status) {
        this.audio_status = audio_status;
    }

    public void setUser_id(long user_id) {
        this.user_id = user_id;
    }

    public void setVideo_status(String video_status) {
        this.video_status = video_status;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // user_id goes first, ahead of the two strings, rather than in declaration order. The
        // Parcel constructor reads the long first to match.
        dest.writeLong(this.user_id);
        dest.writeString(this.audio_status);
        dest.writeString(this.video_status);
    }

    /**
     * Rebuilds the bean from a parcel filled by writeToParcel. Reading the strings before the long
     * would mix up the values.
     */
    public WebMemberStatusBean(Parcel in) {
        this.user_id = in.readLong();
        this.audio_status = in.readString();
        this.video_status = in.readString();
    }

    public static final Creator<WebMemberStatusBean> CREATOR = new Creator<WebMemberStatusBean>() {
        @Override
        public WebMemberStatusBean createFromParcel(Parcel source) {
            return new WebMemberStatusBean(source);
        }

        @Override
        public WebMemberStatusBean[] newArray(int size) {
            return new WebMemberStatusBean[size];
        }
    };
}
