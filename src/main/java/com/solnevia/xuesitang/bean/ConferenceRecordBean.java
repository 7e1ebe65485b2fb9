/*
 * Holds the details of one room record and passes them between Android components as a Parcelable.
 * These details are start and end times, type, category, owning corp, host and assistant names and
 * avatars, replay and speech flags, a version and a participant list. The Parcel constructor and
 * writeToParcel must follow the same field order. The two booleans are packed as single bytes, and
 * the participants are written as a typed list that is restored through the StudentsBean CREATOR.
 * A second constructor builds a light instance that holds only type and start_time.
 */
package com.solnevia.xuesitang.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class ConferenceRecordBean implements Parcelable {
    public String start_time;
    public int type;
    public String assistant_avatar_url;
    public String assistant_nick;
    public int category;
    public long corp_id;
    public String corp_name;
    public String corp_short_name;
    public int corp_type;
    public long creator_id;
    public String end_time;
    public long host_id;
    public String host_avatar_url;
    public String host_nick;
    public boolean replay_exist;
    public String room_code;
    public boolean speech_exist;
    public String title;
    public long version;

    /**
     * Empty constructor for callers that fill the fields directly or through setters;
     * participant_list stays null until set.
     */
    public ConferenceRecordBean() {
    }

    /**
     * The read order mirrors writeToParcel exactly and differs from declaration order, with
     * start_time and type read near the end. Any mismatch would misread every value that follows
     * it.
     */
    public ConferenceRecordBean(Parcel in) {
        assistant_avatar_url = in.readString();
        assistant_nick = in.readString();
        category = in.readInt();
        corp_id = in.readLong();
        corp_name = in.readString();
        corp_short_name = in.readString();
        corp_type = in.readInt();
        creator_id = in.readLong();
        end_time = in.readString();
        host_id = in.readLong();
        host_avatar_url = in.readString();
        host_nick = in.readString();
        // Each boolean is stored as one byte, so any nonzero byte reads back as true.
        replay_exist = in.readByte() != 0;
        room_code = in.readString();
        speech_exist = in.readByte() != 0;
        start_time = in.readString();
        title = in.readString();
        type = in.readInt();
        version = in.readLong();
        // createTypedArrayList rebuilds each element with the StudentsBean CREATOR, so the list
        // must have been written with writeTypedList. A null list written that way comes back as
        // null.
        participant_list = in.createTypedArrayList(RoomDetailBean.StudentsBean.CREATOR);
    }

    /**
     * Declared after the constructor, but still parcelled last, after version.
     */
    public List<RoomDetailBean.StudentsBean> participant_list;

    /**
     * Builds an instance holding only type and start_time; every other field keeps its default of
     * null, 0 or false.
     */
    public ConferenceRecordBean(int type, String start_time) {
        this.type = type;
        this.start_time = start_time;
    }

    public String getAssistant_avatar_url() {
        return assistant_avatar_url;
    }

    public void setAssistant_avatar_url(String assistant_avatar_url) {
        this.assistant_avatar_url = assistant_avatar_url;
    }

    public String getAssistant_nick() {
        return assistant_nick;
    }

    public void setAssistant_nick(String assistant_nick) {
        this.assistant_nick = assistant_nick;
    }

    public int getCategory() {
        return category;
    }

    public void setCategory(int category) {
        this.category = category;
    }

    public long getCorp_id() {
        return corp_id;
    }

    public void setCorp_id(long corp_id) {
        this.corp_id = corp_id;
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

    public long getVersion() {
        return version;
    }

    public void setVersion(long version) {
        this.version = version;
    }

    public List<RoomDetailBean.StudentsBean> getParticipant_list() {
        return participant_list;
    }

    public void setParticipant_list(List<RoomDetailBean.StudentsBean> participant_list) {
        this.participant_list = participant_list;
    }

    public String getHost_avatar_url() {
        return host_avatar_url;
    }

    public void setHost_avatar_url(String host_avatar_url) {
        this.host_avatar_url = host_avatar_url;
    }

    public String getHost_nick() {
        return host_nick;
    }

    public void setHost_nick(String host_nick) {
        this.host_nick = host_nick;
    }

    /**
     * Returns true whatever type or category hold.
     */
    public boolean isClass() {
        return true;
    }

    /**
     * Android uses this field to recreate instances and arrays when it reads a Parcel.
     */
    public static final Creator<ConferenceRecordBean> CREATOR = new Creator<ConferenceRecordBean>() {
        @Override
        public ConferenceRecordBean createFromParcel(Parcel in) {
            return new ConferenceRecordBean(in);
        }

        @Override
        public ConferenceRecordBean[] newArray(int size) {
            return new ConferenceRecordBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The write order must match the Parcel constructor. For example, replay_exist is written
     * after host_nick and before room_code, and the constructor reads it at that same point.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(assistant_avatar_url);
        dest.writeString(assistant_nick);
        dest.writeInt(category);
        dest.writeLong(corp_id);
        dest.writeString(corp_name);
        dest.writeString(corp_short_name);
        dest.writeInt(corp_type);
        dest.writeLong(creator_id);
        dest.writeString(end_time);
        dest.writeLong(host_id);
        dest.writeString(host_avatar_url);
        dest.writeString(host_nick);
        // Encodes the flag as byte 1 or 0, which the constructor decodes with readByte() != 0.
        dest.writeByte((byte) (replay_exist ? 1 : 0));
        dest.writeString(room_code);
        dest.writeByte((byte) (speech_exist ? 1 : 0));
        dest.writeString(start_time);
        dest.writeString(title);
        dest.writeInt(type);
        dest.writeLong(version);
        // writeTypedList calls writeToParcel on each participant, so StudentsBean must stay
        // Parcelable for this write and the constructor's createTypedArrayList to agree.
        dest.writeTypedList(participant_list);
    }
}
