/*
 * Holds a meeting participant's id, nick, avatar URL and host flag. It implements Parcelable so
 * participants can be put into an Intent or Bundle and rebuilt on the other side through CREATOR.
 */
package com.solnevia.xuesitang.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One participant of a meeting, as the participant list shows it.
 */
public class ParticipantBean implements Parcelable {
    private long user_id;
    private String nick;
    private String avatar_url;
    private boolean is_host;

    public ParticipantBean() {
    }

    /**
     * Reads the fields in the exact order writeToParcel writes them: long, string, string, byte. A
     * new field must be added at the same place in both methods, or every later value is read from
     * the wrong slot.
     */
    protected ParticipantBean(Parcel in) {
        user_id = in.readLong();
        nick = in.readString();
        avatar_url = in.readString();
        is_host = in.readByte() != 0;
    }

    public static final Creator<ParticipantBean> CREATOR = new Creator<ParticipantBean>() {
        @Override
        public ParticipantBean createFromParcel(Parcel in) {
            return new ParticipantBean(in);
        }

        @Override
        public ParticipantBean[] newArray(int size) {
            return new ParticipantBean[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(user_id);
        dest.writeString(nick);
        dest.writeString(avatar_url);
        // The boolean is stored as a byte, 1 for host and 0 otherwise. On reading, any non-zero
        // byte counts as true.
        dest.writeByte((byte) (is_host ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public long getUser_id() {
        return user_id;
    }

    public void setUser_id(long user_id) {
        this.user_id = user_id;
    }

    public String getNick() {
        return nick;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public String getAvatar_url() {
        return avatar_url;
    }

    public void setAvatar_url(String avatar_url) {
        this.avatar_url = avatar_url;
    }

    public boolean isIs_host() {
        return is_host;
    }

    public void setIs_host(boolean is_host) {
        this.is_host = is_host;
    }
}
