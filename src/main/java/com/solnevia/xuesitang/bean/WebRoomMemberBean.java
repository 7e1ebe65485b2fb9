/*
 * Models one room member in a class session. It holds identity, chairman and hand-up flags, and
 * audio, video and online status strings. It also keeps local display state: host, playback, type,
 * voice and video-availability flags. The status checks compare the status strings to fixed words,
 * ignoring case. canRenderVideo combines the video-availability flag with the video status. Only
 * the ten fields written by writeToParcel survive parceling, so the local display fields come back
 * at their defaults.
 */
package com.solnevia.xuesitang.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class WebRoomMemberBean implements Parcelable {
    public String audio_status;
    public String avatar_text;
    public String avatar_url;
    public String endtype;
    /**
     * 是否是老师
     */
    public boolean is_chairman;
    /**
     * 是否正在举手
     */
    public boolean is_handup;
    public String nick;
    /**
     * 在线状态
     */
    public String online_status;
    /**
     * A boxed Long, so it can be null. getUser_id and writeToParcel both unbox it, so it must be
     * set before either is called.
     */
    public Long user_id;
    public String video_status;
    public boolean isHost;
    /**
     * 是否已经开始播放
     */
    public boolean isStartPlaying;
    /**
     * Defaults to 0. It is kept only in memory and is not parceled.
     */
    public int type = 0;

    public boolean isVideoTrtcAvalible() {
        return isVideoTrtcAvalible;
    }

    public void setVideoTrtcAvalible(boolean videoTrtcAvalible) {
        isVideoTrtcAvalible = videoTrtcAvalible;
    }

    public boolean isVoice() {
        return isVoice;
    }

    public void setVoice(boolean voice) {
        isVoice = voice;
    }

    /**
     * Starts false. Like isHost, isStartPlaying and type, it is not parceled.
     */
    public boolean isVoice=false;

    public String getAudio_status() {
        return audio_status;
    }

    public String getAvatar_text() {
        return avatar_text;
    }

    public String getAvatar_url() {
        return avatar_url;
    }

    public String getEndtype() {
        return endtype;
    }

    public String getNick() {
        return nick;
    }

    public String getOnline_status() {
        return online_status;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public long getUser_id() {
        return user_id;
    }

    public String getVideo_status() {
        return video_status;
    }

    /**
     * audio_status must be non-null. Returns true only when it equals "opened" in any letter case:
     * "OPENED" gives true, "closed" gives false.
     */
    public boolean isEnableAudio() {
        if (audio_status.equalsIgnoreCase("opened")) {
            return true;
        }
        return false;
    }

    /**
     * Applies the same test as isEnableAudio to video_status, which must also be non-null.
     */
    public boolean isEnableVideo() {
        if (video_status.equalsIgnoreCase("opened")) {
            return true;
        }
        return false;
    }

    public boolean isIs_chairman() {
        return is_chairman;
    }

    public void setAudio_status(String audio_status) {
        this.audio_status = audio_status;
    }

    public void setAvatar_text(String avatar_text) {
        this.avatar_text = avatar_text;
    }

    public void setAvatar_url(String avatar_url) {
        this.avatar_url = avatar_url;
    }

    public void setEndtype(String endtype) {
        this.endtype = endtype;
    }

    public void setIs_chairman(boolean is_chairman) {
        this.is_chairman = is_chairman;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public void setOnline_status(String online_status) {
        this.online_status = online_status;
    }

    public void setUser_id(long user_id) {
        this.user_id = user_id;
    }

    public void setVideo_status(String video_status) {
        this.video_status = video_status;
    }

    public boolean isIs_handup() {
        return this.is_handup;
    }

    public void setIs_handup(boolean is_handup) {
        this.is_handup = is_handup;
    }

    public boolean isHost() {
        return this.isHost;
    }

    public void setHost(boolean host) {
        isHost = host;
    }

    public boolean isStartPlaying() {
        return isStartPlaying;
    }

    public void setStartPlaying(boolean startPlaying) {
        isStartPlaying = startPlaying;
    }

    @Override
    public String toString() {
        // The label reads RoomMemberBean. It leaves out the local display flags.
        return "RoomMemberBean{" +
                "audio_status='" + audio_status + '\'' +
                ", avatar_text='" + avatar_text + '\'' +
                ", avatar_url='" + avatar_url + '\'' +
                ", endtype='" + endtype + '\'' +
                ", is_chairman=" + is_chairman +
                ", is_handup=" + is_handup +
                ", nick='" + nick + '\'' +
                ", online_status='" + online_status + '\'' +
                ", user_id=" + user_id +
                ", video_status='" + video_status + '\'' +
                '}';
    }

    /**
     * Starts false. canRenderVideo checks it before it reads video_status.
     */
    public boolean isVideoTrtcAvalible;

    public WebRoomMemberBean() {

    }

    /**
     * Returns true only when both conditions hold. With the flag false it returns false without
     * reading video_status, so a null status does no harm then. With the flag true, a status of
     * "Opened" returns true and "closed" returns false.
     */
    public boolean canRenderVideo() {
        if (!isVideoTrtcAvalible) {
            return false;
        } else if (video_status.equalsIgnoreCase("opened")) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.audio_status);
        dest.writeString(this.avatar_text);
        dest.writeString(this.avatar_url);
        dest.writeString(this.endtype);
        // Each boolean is written as a single byte, 1 or 0, and writeLong unboxes user_id. The
        // Parcel constructor reads the fields in this same order.
        dest.writeByte(this.is_chairman ? (byte) 1 : (byte) 0);
        dest.writeByte(this.is_handup ? (byte) 1 : (byte) 0);
        dest.writeString(this.nick);
        dest.writeString(this.online_status);
        dest.writeLong(this.user_id);
        dest.writeString(this.video_status);
    }

    public WebRoomMemberBean(Parcel in) {
        this.audio_status = in.readString();
        this.avatar_text = in.readString();
        this.avatar_url = in.readString();
        this.endtype = in.readString();
        this.is_chairman = in.readByte() != 0;
        this.is_handup = in.readByte() != 0;
        this.nick = in.readString();
        this.online_status = in.readString();
        this.user_id = in.readLong();
        this.video_status = in.readString();
    }

    public static final Creator<WebRoomMemberBean> CREATOR = new Creator<WebRoomMemberBean>() {
        @Override
        public WebRoomMemberBean createFromParcel(Parcel source) {
            return new WebRoomMemberBean(source);
        }

        @Override
        public WebRoomMemberBean[] newArray(int size) {
            return new WebRoomMemberBean[size];
        }
    };

    /**
     * online_status must be non-null. Returns true only for "online" in any letter case.
     */
    public boolean isOnline() {
        if (online_status.equalsIgnoreCase("online")) {
            return true;
        } else {
            return false;
        }
    }
}
