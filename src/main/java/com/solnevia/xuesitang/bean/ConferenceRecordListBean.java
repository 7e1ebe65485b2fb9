/*
 * Wraps a total_page count and a room_list of RoomListBean entries and passes them between Android
 * components as a Parcelable. Each RoomListBean is a Serializable holder with fields like those of
 * ConferenceRecordBean, minus the host and assistant details and the participants. It therefore
 * enters the Parcel through Java serialization rather than through its own Parcelable code.
 */
package com.solnevia.xuesitang.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class ConferenceRecordListBean implements Parcelable {
    public int total_page;
    public List<RoomListBean> room_list;

    public ConferenceRecordListBean() {
    }

    /**
     * Reads total_page and then room_list, the same order in which writeToParcel writes them.
     */
    public ConferenceRecordListBean(Parcel in) {
        total_page = in.readInt();
        // readList adds to the list it is given, so an empty list is created first. The
        // RoomListBean class loader is passed so that serialized entries can be resolved.
        room_list = new ArrayList<>();
        in.readList(room_list, RoomListBean.class.getClassLoader());
    }

    /**
     * Android calls createFromParcel to rebuild an instance and newArray to size arrays of this
     * type.
     */
    public static final Creator<ConferenceRecordListBean> CREATOR = new Creator<ConferenceRecordListBean>() {
        @Override
        public ConferenceRecordListBean createFromParcel(Parcel in) {
            return new ConferenceRecordListBean(in);
        }

        @Override
        public ConferenceRecordListBean[] newArray(int size) {
            return new ConferenceRecordListBean[size];
        }
    };

    public int getTotal_page() {
        return total_page;
    }

    public void setTotal_page(int total_page) {
        this.total_page = total_page;
    }

    public List<RoomListBean> getRoom_list() {
        return room_list;
    }

    public void setRoom_list(List<RoomListBean> room_list) {
        this.room_list = room_list;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(total_page);
        // RoomListBean implements Serializable and not Parcelable, so writeValue stores each entry
        // with Java serialization.
        dest.writeList(room_list);
    }

    /**
     * Field holder for one entry of room_list. It is Serializable so that Parcel.writeList can
     * store it, and a new field of a type that is not serializable would make writeToParcel fail
     * at runtime. No serialVersionUID is declared, so the serial version follows the class shape.
     */
    public static class RoomListBean implements java.io.Serializable {
        public long corp_id;
        public long creator_id;
        public String end_time;
        public long host_id;
        public boolean replay_exist;
        public String room_code;
        public boolean speech_exist;
        public String start_time;
        public String title;
        public int type;
        public int category;
        public long version;
        public String corp_name;
        public String corp_short_name;
        public int corp_type;

        public long getCorp_id() {
            return corp_id;
        }

        public void setCorp_id(long corp_id) {
            this.corp_id = corp_id;
        }

        public long getCreator_id() {
            return creator_id;
        }

        public void setCreator_id(long creator_id) {
            this.creator_id = creator_id;
        }

        public String getEnd_time() {
            return end_time;
        }

        public void setEnd_time(String end_time) {
            this.end_time = end_time;
        }

        public long getHost_id() {
            return host_id;
        }

        public void setHost_id(long host_id) {
            this.host_id = host_id;
        }

        public boolean isReplay_exist() {
            return replay_exist;
        }

        public void setReplay_exist(boolean replay_exist) {
            this.replay_exist = replay_exist;
        }

        public String getRoom_code() {
            return room_code;
        }

        public void setRoom_code(String room_code) {
            this.room_code = room_code;
        }

        public boolean isSpeech_exist() {
            return speech_exist;
        }

        public void setSpeech_exist(boolean speech_exist) {
            this.speech_exist = speech_exist;
        }

        public String getStart_time() {
            return start_time;
        }

        public void setStart_time(String start_time) {
            this.start_time = start_time;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public int getCategory() {
            return category;
        }

        public void setCategory(int category) {
            this.category = category;
        }

        public long getVersion() {
            return version;
        }

        public void setVersion(long version) {
            this.version = version;
        }

        public String getCorp_name() {
            return corp_name;
        }

        public void setCorp_name(String corp_name) {
            this.corp_name = corp_name;
        }

        public String getCorp_short_name() {
            return corp_short_name;
        }

        public void setCorp_short_name(String corp_short_name) {
            this.corp_short_name = corp_short_name;
        }

        public int getCorp_type() {
            return corp_type;
        }

        public void setCorp_type(int corp_type) {
            this.corp_type = corp_type;
        }
    }
}
