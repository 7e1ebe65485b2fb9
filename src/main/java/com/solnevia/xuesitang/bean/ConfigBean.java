/*
 * Holds room limits and display settings with built-in defaults and parcels them as one flat
 * record. The field initializers supply the defaults seen by the no-arg constructor. The Parcel
 * constructor overwrites every field with the values writeToParcel wrote, in the same order.
 */
package com.solnevia.xuesitang.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class ConfigBean implements Parcelable {
    /**
     * 头像文字颜色
     */
    public String avatar_text_color = "#303033";

    /**
     * 最大同时开启音频人数
     */
    public int max_audio_open_num = 9;

    /**
     * 最大主持人数
     */
    public int max_chairman_num = 150;

    /**
     * 房间最大人数
     */
    public int max_member_in_room = 150;

    /**
     * 最大视频打开数
     */
    public int max_video_open_num = 9;

    /**
     * 白板预览开关
     */
    public boolean open_board_preview = false;

    /**
     * 房间时长
     */
    public int room_duration = 30;

    /**
     * Keeps the initializer defaults, for example 150 members per room, 9 open videos and a
     * room_duration of 30, until setters or direct field writes replace them.
     */
    public ConfigBean() {
    }

    public String getAvatar_text_color() {
        return avatar_text_color;
    }

    public int getMax_audio_open_num() {
        return max_audio_open_num;
    }

    public int getMax_chairman_num() {
        return max_chairman_num;
    }

    public int getMax_member_in_room() {
        return max_member_in_room;
    }

    public int getMax_video_open_num() {
        return max_video_open_num;
    }

    public int getRoom_duration() {
        return room_duration;
    }

    public boolean isOpen_board_preview() {
        return open_board_preview;
    }

    public void setAvatar_text_color(String avatar_text_color) {
        this.avatar_text_color = avatar_text_color;
    }

    public void setMax_audio_open_num(int max_audio_open_num) {
        this.max_audio_open_num = max_audio_open_num;
    }

    public void setMax_chairman_num(int max_chairman_num) {
        this.max_chairman_num = max_chairman_num;
    }

    public void setMax_member_in_room(int max_member_in_room) {
        this.max_member_in_room = max_member_in_room;
    }

    public void setMax_video_open_num(int max_video_open_num) {
        this.max_video_open_num = max_video_open_num;
    }

    public void setOpen_board_preview(boolean open_board_preview) {
        this.open_board_preview = open_board_preview;
    }

    public void setRoom_duration(int room_duration) {
        this.room_duration = room_duration;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Layout is one string, four ints, one byte for the preview flag, then room_duration as a
        // final int; the Parcel constructor reads the same sequence and both must change together.
        dest.writeString(this.avatar_text_color);
        dest.writeInt(this.max_audio_open_num);
        dest.writeInt(this.max_chairman_num);
        dest.writeInt(this.max_member_in_room);
        dest.writeInt(this.max_video_open_num);
        dest.writeByte(this.open_board_preview ? (byte) 1 : (byte) 0);
        dest.writeInt(this.room_duration);
    }

    /**
     * Every field is reassigned from the parcel, so the initializer defaults never survive here
     * and the values come only from what was written.
     */
    public ConfigBean(Parcel in) {
        this.avatar_text_color = in.readString();
        this.max_audio_open_num = in.readInt();
        this.max_chairman_num = in.readInt();
        this.max_member_in_room = in.readInt();
        this.max_video_open_num = in.readInt();
        // A non-zero byte means true, matching the 1 or 0 written for open_board_preview.
        this.open_board_preview = in.readByte() != 0;
        this.room_duration = in.readInt();
    }

    /**
     * Rebuilds instances through the Parcel constructor; newArray only returns an array of the
     * requested size filled with nulls.
     */
    public static final Creator<ConfigBean> CREATOR = new Creator<ConfigBean>() {
        @Override
        public ConfigBean createFromParcel(Parcel source) {
            return new ConfigBean(source);
        }

        @Override
        public ConfigBean[] newArray(int size) {
            return new ConfigBean[size];
        }
    };
}
