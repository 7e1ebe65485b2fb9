/*
 * Record of one feedback submission: app, OS and device details, several version strings, a room
 * code and room version, a like flag, a free-text comment and a list of chosen feedback ids. Gson
 * maps the snake_case public fields by name, as in the sample in the class comment. For Parcel
 * transport, writeToParcel and the Parcel constructor walk the same eleven fields in the same
 * order, so a new field must go at the same position in both.
 */
package com.solnevia.xuesitang.bean.doodle;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class FeedBookRecordBean implements Parcelable {


    /**
     * app_version : 1.30
     * comment : 我不想手机能听见这种生活
     * device : android
     * device_model : iphone 7p
     * feedback_ids : [1,2,3]
     * is_like : true
     * mini_lib_version :
     * os_version : 10.1
     * room_code : 124921299
     * room_version : 111111
     * wechat_version :
     */

    public String app_version;
    public String comment;
    public String device;
    public String device_model;
    /**
     * Parcelled as a single byte, 1 for true and 0 for false.
     */
    public boolean is_like;
    public String mini_lib_version;
    public String os_version;
    public String room_code;
    /**
     * A long, unlike room_code which is a string; the Parcel carries it with writeLong and
     * readLong.
     */
    public long room_version;
    public String wechat_version;
    /**
     * Boxed Integer ids, as in the sample [1,2,3]; parcelled with writeList and read back with the
     * Integer class loader.
     */
    public List<Integer> feedback_ids;

    public String getApp_version() {
        return app_version;
    }

    public String getComment() {
        return comment;
    }

    public String getDevice() {
        return device;
    }

    public String getDevice_model() {
        return device_model;
    }

    public List<Integer> getFeedback_ids() {
        return feedback_ids;
    }

    public String getMini_lib_version() {
        return mini_lib_version;
    }

    public String getOs_version() {
        return os_version;
    }

    public String getRoom_code() {
        return room_code;
    }

    public long getRoom_version() {
        return room_version;
    }

    public String getWechat_version() {
        return wechat_version;
    }

    public boolean isIs_like() {
        return is_like;
    }

    public void setApp_version(String app_version) {
        this.app_version = app_version;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public void setDevice(String device) {
        this.device = device;
    }

    public void setDevice_model(String device_model) {
        this.device_model = device_model;
    }

    public void setFeedback_ids(List<Integer> feedback_ids) {
        this.feedback_ids = feedback_ids;
    }

    public void setIs_like(boolean is_like) {
        this.is_like = is_like;
    }

    public void setMini_lib_version(String mini_lib_version) {
        this.mini_lib_version = mini_lib_version;
    }

    public void setOs_version(String os_version) {
        this.os_version = os_version;
    }

    public void setRoom_code(String room_code) {
        this.room_code = room_code;
    }

    public void setRoom_version(long room_version) {
        this.room_version = room_version;
    }

    public void setWechat_version(String wechat_version) {
        this.wechat_version = wechat_version;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Order is app_version, comment, device, device_model, is_like, mini_lib_version, os_version,
     * room_code, room_version, wechat_version, then feedback_ids last.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.app_version);
        dest.writeString(this.comment);
        dest.writeString(this.device);
        dest.writeString(this.device_model);
        dest.writeByte(this.is_like ? (byte) 1 : (byte) 0);
        dest.writeString(this.mini_lib_version);
        dest.writeString(this.os_version);
        dest.writeString(this.room_code);
        dest.writeLong(this.room_version);
        dest.writeString(this.wechat_version);
        dest.writeList(this.feedback_ids);
    }

    public FeedBookRecordBean() {
    }

    /**
     * Reads back in the write order. feedback_ids is replaced with a new ArrayList before readList
     * fills it, so it is non-null after unparceling.
     */
    public FeedBookRecordBean(Parcel in) {
        this.app_version = in.readString();
        this.comment = in.readString();
        this.device = in.readString();
        this.device_model = in.readString();
        this.is_like = in.readByte() != 0;
        this.mini_lib_version = in.readString();
        this.os_version = in.readString();
        this.room_code = in.readString();
        this.room_version = in.readLong();
        this.wechat_version = in.readString();
        this.feedback_ids = new ArrayList<Integer>();
        in.readList(this.feedback_ids, Integer.class.getClassLoader());
    }

    public static final Creator<FeedBookRecordBean> CREATOR = new Creator<FeedBookRecordBean>() {
        @Override
        public FeedBookRecordBean createFromParcel(Parcel source) {
            return new FeedBookRecordBean(source);
        }

        @Override
        public FeedBookRecordBean[] newArray(int size) {
            return new FeedBookRecordBean[size];
        }
    };
}
