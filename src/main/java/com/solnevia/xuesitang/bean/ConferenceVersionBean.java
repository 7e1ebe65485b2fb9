/*
 * Carries one conference record (room, host, creator, timing, speech download, version) plus
 * nested participant and replay lists, and moves it between Android components as a Parcelable.
 * writeToParcel and the Parcel constructor form a matched pair: the constructor reads each value
 * back in exactly the order it was written, so the two must always change together. The two nested
 * classes are only list elements and go through the generic list path rather than being
 * Parcelables themselves. Getters and setters just read or replace public fields that callers may
 * also touch directly.
 */
package com.solnevia.xuesitang.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ConferenceVersionBean implements Parcelable {

    public int category;
    public String corp_name;
    public String creator_avatar_url;
    public long creator_id;
    public String creator_nick;
    public String end_time;
    public String host_avatar_url;
    public long host_id;
    public String host_nick;
    public String room_code;
    public String room_url;
    public String speech_download_url;
    public boolean speech_exist;
    public String start_time;
    public String title;
    /**
     * Declared before the lists but written last in the parcel, after both of them; the
     * constructor reads it at that same last position.
     */
    public long version;
    public List<ParticipantListBean> participant_list;
    public List<ReplaysBean> replays;

    public int getCategory() {
        return category;
    }

    public String getCorp_name() {
        return corp_name;
    }

    public String getCreator_avatar_url() {
        return creator_avatar_url;
    }

    public long getCreator_id() {
        return creator_id;
    }

    public String getCreator_nick() {
        return creator_nick;
    }

    public String getEnd_time() {
        return end_time;
    }

    public String getHost_avatar_url() {
        return host_avatar_url;
    }

    public long getHost_id() {
        return host_id;
    }

    public String getHost_nick() {
        return host_nick;
    }

    public String getRoom_code() {
        return room_code;
    }

    public String getRoom_url() {
        return room_url;
    }

    public String getSpeech_download_url() {
        return speech_download_url;
    }

    public boolean isSpeech_exist() {
        return speech_exist;
    }

    public String getStart_time() {
        return start_time;
    }

    public String getTitle() {
        return title;
    }

    public long getVersion() {
        return version;
    }

    public List<ParticipantListBean> getParticipant_list() {
        return participant_list;
    }

    public List<ReplaysBean> getReplays() {
        return replays;
    }

    /**
     * Returns true for every instance; no field is consulted, so category or any other value has
     * no effect on the answer.
     */
    public boolean isClass() {
        return true;
    }

    public void setCategory(int category) {
        this.category = category;
    }

    public void setCorp_name(String corp_name) {
        this.corp_name = corp_name;
    }

    public void setCreator_avatar_url(String creator_avatar_url) {
        this.creator_avatar_url = creator_avatar_url;
    }

    public void setCreator_id(long creator_id) {
        this.creator_id = creator_id;
    }

    public void setCreator_nick(String creator_nick) {
        this.creator_nick = creator_nick;
    }

    public void setEnd_time(String end_time) {
        this.end_time = end_time;
    }

    public void setHost_avatar_url(String host_avatar_url) {
        this.host_avatar_url = host_avatar_url;
    }

    public void setHost_id(long host_id) {
        this.host_id = host_id;
    }

    public void setHost_nick(String host_nick) {
        this.host_nick = host_nick;
    }

    public void setRoom_code(String room_code) {
        this.room_code = room_code;
    }

    public void setRoom_url(String room_url) {
        this.room_url = room_url;
    }

    public void setSpeech_download_url(String speech_download_url) {
        this.speech_download_url = speech_download_url;
    }

    public void setSpeech_exist(boolean speech_exist) {
        this.speech_exist = speech_exist;
    }

    public void setStart_time(String start_time) {
        this.start_time = start_time;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setVersion(long version) {
        this.version = version;
    }

    public void setParticipant_list(List<ParticipantListBean> participant_list) {
        // Stores the caller's list reference, not a copy, so edits the caller makes afterwards
        // show up in this bean and in anything writeToParcel writes later.
        this.participant_list = participant_list;
    }

    public void setReplays(List<ReplaysBean> replays) {
        this.replays = replays;
    }

    /**
     * Plain holder for one replay entry. It implements Serializable so Parcel can write it as a list element.
     */
    public static class ReplaysBean implements Serializable {
        public int duration;
        public String file_format;
        public long file_size;
        public long id;
        public String video_url;

        public int getDuration() {
            return duration;
        }

        public String getFile_format() {
            return file_format;
        }

        public long getFile_size() {
            return file_size;
        }

        public long getId() {
            return id;
        }

        public String getVideo_url() {
            return video_url;
        }

        public void setDuration(int duration) {
            this.duration = duration;
        }

        public void setFile_format(String file_format) {
            this.file_format = file_format;
        }

        public void setFile_size(long file_size) {
            this.file_size = file_size;
        }

        public void setId(long id) {
            this.id = id;
        }

        public void setVideo_url(String video_url) {
            this.video_url = video_url;
        }
    }

    /**
     * Plain holder for one participant. It implements Serializable so Parcel can write it as a list element.
     */
    public static class ParticipantListBean implements Serializable {

        public String avatar_url;
        public boolean is_creator;
        public boolean is_host;
        public String nick;
        public long user_id;

        public String getAvatar_url() {
            return avatar_url;
        }

        public String getNick() {
            return nick;
        }

        public long getUser_id() {
            return user_id;
        }

        public boolean isIs_creator() {
            return is_creator;
        }

        public boolean isIs_host() {
            return is_host;
        }

        public void setAvatar_url(String avatar_url) {
            this.avatar_url = avatar_url;
        }

        public void setIs_creator(boolean is_creator) {
            this.is_creator = is_creator;
        }

        public void setIs_host(boolean is_host) {
            this.is_host = is_host;
        }

        public void setNick(String nick) {
            this.nick = nick;
        }

        public void setUser_id(long user_id) {
            this.user_id = user_id;
        }
    }


    @Override
    public int describeContents() {
        // No file descriptors are written by writeToParcel, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This sequence is the parcel layout and must match the Parcel constructor field by field;
        // swapping two writes of the same type, such as two strings, would not fail but would
        // silently put values into the wrong fields on the other side.
        dest.writeInt(this.category);
        dest.writeString(this.corp_name);
        dest.writeString(this.creator_avatar_url);
        dest.writeLong(this.creator_id);
        dest.writeString(this.creator_nick);
        dest.writeString(this.end_time);
        dest.writeString(this.host_avatar_url);
        dest.writeLong(this.host_id);
        dest.writeString(this.host_nick);
        dest.writeString(this.room_code);
        dest.writeString(this.room_url);
        dest.writeString(this.speech_download_url);
        // The flag travels as one byte, 1 for true and 0 for false.
        dest.writeByte(this.speech_exist ? (byte) 1 : (byte) 0);
        dest.writeString(this.start_time);
        dest.writeString(this.title);
        // Both lists go out element by element through the generic value path; the constructor
        // reads them back with each element class's loader.
        dest.writeList(this.participant_list);
        dest.writeList(this.replays);
        dest.writeLong(this.version);
    }

    /**
     * Leaves every field at its Java default: 0, false or null, including both lists.
     */
    public ConferenceVersionBean() {
    }

    /**
     * Must be given a parcel positioned at data written by writeToParcel; reading a different
     * layout shifts every later value into the wrong field.
     */
    public ConferenceVersionBean(Parcel in) {
        this.category = in.readInt();
        this.corp_name = in.readString();
        this.creator_avatar_url = in.readString();
        this.creator_id = in.readLong();
        this.creator_nick = in.readString();
        this.end_time = in.readString();
        this.host_avatar_url = in.readString();
        this.host_id = in.readLong();
        this.host_nick = in.readString();
        this.room_code = in.readString();
        this.room_url = in.readString();
        this.speech_download_url = in.readString();
        // Any non-zero byte counts as true, matching the 1 or 0 written by writeToParcel.
        this.speech_exist = in.readByte() != 0;
        this.start_time = in.readString();
        this.title = in.readString();
        // A fresh ArrayList is created first because readList fills a supplied list instead of
        // returning one, so the bean ends up owning its own list objects after unparcelling.
        this.participant_list = new ArrayList<ParticipantListBean>();
        // The element class's loader is passed so each deserialized element can be resolved to
        // ParticipantListBean.
        in.readList(this.participant_list, ParticipantListBean.class.getClassLoader());
        this.replays = new ArrayList<ReplaysBean>();
        in.readList(this.replays, ReplaysBean.class.getClassLoader());
        // Read last to mirror its position after the two lists in writeToParcel.
        this.version = in.readLong();
    }

    /**
     * Android uses this field to rebuild instances from a parcel; createFromParcel delegates to
     * the Parcel constructor, and newArray only allocates an array of the requested size filled
     * with nulls.
     */
    public static final Creator<ConferenceVersionBean> CREATOR = new Creator<ConferenceVersionBean>() {
        @Override
        public ConferenceVersionBean createFromParcel(Parcel source) {
            return new ConferenceVersionBean(source);
        }

        @Override
        public ConferenceVersionBean[] newArray(int size) {
            return new ConferenceVersionBean[size];
        }
    };
}
