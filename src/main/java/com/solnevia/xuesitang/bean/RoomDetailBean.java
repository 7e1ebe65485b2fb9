/*
 * Holds the details of one room and passes them between Android components as a Parcelable: the
 * people tied to the room, media and role flags, timing, and two lists of nested student records.
 * Every field is public and also has a plain getter and setter, so code may use either.
 * writeToParcel flattens the fields in one fixed sequence, and the Parcel constructor reads them
 * back in that same sequence. CREATOR is the hook Android uses to call that constructor. Each list
 * element is written and rebuilt by the nested StudentsBean, which follows the same pattern for
 * its own fields.
 */
package com.solnevia.xuesitang.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * 房间基本信息
 */

public class RoomDetailBean implements Parcelable {
    public String assistant_avatar_url;//助教头像地址
    public String assistant_nick;//助教昵称
    public String assistant_phone;//助教手机号
    public String assistant_region;//助教归属地
    /**
     * Ids in this class are long, and each takes 8 bytes in the parcel through writeLong.
     */
    public long assistant_id;//助教id


    public int category;//会议和课堂分类
    public long corp_id;//企业id
    public String corp_name;//企业名称
    public String corp_short_name;//企业短名称
    public int corp_type;//企业类型
    public String creator_avatar_url;//创建者头像地址
    public long creator_id;//创建者id
    public String creator_nick;//创建者昵称
    /**
     * duration is a plain int; this class applies no unit and no range check to it.
     */
    public int duration;//课程时长

    public String host_avatar_url;//主讲头像
    public long host_id;//主讲id
    public String host_nick;//主讲昵称

    public boolean is_close_host_video;//是否不接收主讲视频
    public boolean is_close_member_audio;//是否不接收助教与学员音频
    public boolean is_close_member_video;//是否不接收助教与学员视频
    public boolean is_creator;//是否是创建者
    public boolean is_example;//是否为示例课
    public boolean is_host;//是否是主讲
    public boolean is_muted; //是否静音/全员静音
    public boolean replay_exist ;//是否创建回放
    public String room_code; //房间号
    public String room_url;//房间链接
    public boolean is_phone_leave;//是不是手机端离开

    public boolean speech_exist;//是否提取语音字幕
    /**
     * start_time is kept as text and never parsed here, so whatever format the source supplies,
     * including null, passes through unchanged.
     */
    public String start_time;//预计课程开始时间

    public String title;//课堂名称
    public int type; //视频元素布局方式
    /**
     * May be null; writeToParcel and the Parcel constructor carry a null list back as null, not as
     * an empty list.
     */
    public List<StudentsBean> students;//列表

    /**
     * Travels as a single byte, like the other boolean flags.
     */
    public boolean is_student_limited;
    /**
     * enrollment_count is stored and parcelled on its own, and nothing here ties it to the size of
     * enrollment_infos, so the two can differ.
     */
    public int enrollment_count;
    public List<StudentsBean> enrollment_infos;//报名信息

    /**
     * Sets only type and start_time; every other field keeps its Java default (null, 0 or false)
     * until it is assigned.
     */
    public RoomDetailBean(int type, String start_time) {
        this.type = type;

        this.start_time = start_time;
    }


    /**
     * The write sequence below is the wire format. The Parcel constructor must read the same types
     * in the same sequence, or every later read shifts onto the wrong bytes. This sequence is not
     * the declaration order: is_phone_leave, for example, is written after type rather than after
     * room_url.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.assistant_avatar_url);
        dest.writeString(this.assistant_nick);
        dest.writeString(this.assistant_phone);
        dest.writeString(this.assistant_region);
        dest.writeLong(this.assistant_id);
        dest.writeInt(this.category);
        dest.writeLong(this.corp_id);
        dest.writeString(this.corp_name);
        dest.writeString(this.corp_short_name);
        dest.writeInt(this.corp_type);
        dest.writeString(this.creator_avatar_url);
        dest.writeLong(this.creator_id);
        dest.writeString(this.creator_nick);
        dest.writeInt(this.duration);
        dest.writeString(this.host_avatar_url);
        dest.writeLong(this.host_id);
        dest.writeString(this.host_nick);
        // Each boolean becomes one byte, 1 for true and 0 for false. For example, is_muted = true
        // is written as 1 and read back as 1 != 0, which is true.
        dest.writeByte(this.is_close_host_video ? (byte) 1 : (byte) 0);
        dest.writeByte(this.is_close_member_audio ? (byte) 1 : (byte) 0);
        dest.writeByte(this.is_close_member_video ? (byte) 1 : (byte) 0);
        dest.writeByte(this.is_creator ? (byte) 1 : (byte) 0);
        dest.writeByte(this.is_example ? (byte) 1 : (byte) 0);
        dest.writeByte(this.is_host ? (byte) 1 : (byte) 0);
        dest.writeByte(this.is_muted ? (byte) 1 : (byte) 0);
        dest.writeByte(this.replay_exist ? (byte) 1 : (byte) 0);
        dest.writeString(this.room_code);
        dest.writeString(this.room_url);
        dest.writeByte(this.speech_exist ? (byte) 1 : (byte) 0);
        dest.writeString(this.start_time);
        dest.writeString(this.title);
        dest.writeInt(this.type);
        dest.writeByte(this.is_phone_leave ? (byte) 1 : (byte) 0);
        // A null list is written as a count of -1, and createTypedArrayList returns null for it,
        // so null and empty lists stay distinct. Each non-null element is flattened by
        // StudentsBean.writeToParcel.
        dest.writeTypedList(this.students);
        dest.writeByte(this.is_student_limited ? (byte) 1 : (byte) 0);
        dest.writeInt(this.enrollment_count);
        dest.writeTypedList(this.enrollment_infos);
    }

    /**
     * Leaves every field at its Java default, so the object can be filled afterwards through
     * setters or direct field writes.
     */
    public RoomDetailBean() {
    }

    /**
     * Reads the fields in exactly the sequence writeToParcel wrote them, starting from this
     * object's first field at the current parcel position.
     */
    public RoomDetailBean(Parcel in) {
        this.assistant_avatar_url = in.readString();
        this.assistant_nick = in.readString();
        this.assistant_phone = in.readString();
        this.assistant_region = in.readString();
        this.assistant_id = in.readLong();
        this.category = in.readInt();
        this.corp_id = in.readLong();
        this.corp_name = in.readString();
        this.corp_short_name = in.readString();
        this.corp_type = in.readInt();
        this.creator_avatar_url = in.readString();
        this.creator_id = in.readLong();
        this.creator_nick = in.readString();
        this.duration = in.readInt();
        this.host_avatar_url = in.readString();
        this.host_id = in.readLong();
        this.host_nick = in.readString();
        // Any nonzero byte reads as true; only 0 maps to false.
        this.is_close_host_video = in.readByte() != 0;
        this.is_close_member_audio = in.readByte() != 0;
        this.is_close_member_video = in.readByte() != 0;
        this.is_creator = in.readByte() != 0;
        this.is_example = in.readByte() != 0;
        this.is_host = in.readByte() != 0;
        this.is_muted = in.readByte() != 0;
        this.replay_exist = in.readByte() != 0;
        this.room_code = in.readString();
        this.room_url = in.readString();
        this.speech_exist = in.readByte() != 0;
        this.start_time = in.readString();
        this.title = in.readString();
        this.type = in.readInt();
        this.is_phone_leave = in.readByte() != 0;
        // createTypedArrayList rebuilds each element through StudentsBean.CREATOR, so the nested
        // class must also keep its own read and write sequences matched.
        this.students = in.createTypedArrayList(StudentsBean.CREATOR);
        this.is_student_limited = in.readByte() != 0;
        this.enrollment_count = in.readInt();
        this.enrollment_infos = in.createTypedArrayList(StudentsBean.CREATOR);
    }

    /**
     * Android looks up this static CREATOR field by name when unparcelling a RoomDetailBean, so
     * removing or renaming it stops the object from being read back.
     */
    public static final Creator<RoomDetailBean> CREATOR = new Creator<RoomDetailBean>() {
        @Override
        public RoomDetailBean createFromParcel(Parcel source) {
            return new RoomDetailBean(source);
        }

        @Override
        public RoomDetailBean[] newArray(int size) {
            return new RoomDetailBean[size];
        }
    };

    /**
     * These accessors read and write the public fields directly, with no checks, so they behave
     * exactly like field access.
     */
    public boolean isIs_phone_leave() {
        return is_phone_leave;
    }

    public void setIs_phone_leave(boolean is_phone_leave) {
        this.is_phone_leave = is_phone_leave;
    }

    public boolean isIs_student_limited() {
        return is_student_limited;
    }

    public void setIs_student_limited(boolean is_student_limited) {
        this.is_student_limited = is_student_limited;
    }

    /**
     * Returns the stored list reference itself, so changes made through it show up in this object.
     */
    public List<StudentsBean> getEnrollment_infos() {
        return enrollment_infos;
    }

    /**
     * Stores the caller's list reference as given; a null argument makes the next parcel write
     * record a null list.
     */
    public void setEnrollment_infos(List<StudentsBean> enrollment_infos) {
        this.enrollment_infos = enrollment_infos;
    }

    public int getEnrollment_count() {
        return enrollment_count;
    }

    public void setEnrollment_count(int enrollment_count) {
        this.enrollment_count = enrollment_count;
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

    public String getAssistant_phone() {
        return assistant_phone;
    }

    public void setAssistant_phone(String assistant_phone) {
        this.assistant_phone = assistant_phone;
    }

    public String getAssistant_region() {
        return assistant_region;
    }

    public void setAssistant_region(String assistant_region) {
        this.assistant_region = assistant_region;
    }

    public long getAssistant_id() {
        return assistant_id;
    }

    public void setAssistant_id(long assistant_id) {
        this.assistant_id = assistant_id;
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

    public String getCreator_avatar_url() {
        return creator_avatar_url;
    }

    public void setCreator_avatar_url(String creator_avatar_url) {
        this.creator_avatar_url = creator_avatar_url;
    }

    public long getCreator_id() {
        return creator_id;
    }

    public void setCreator_id(long creator_id) {
        this.creator_id = creator_id;
    }

    public String getCreator_nick() {
        return creator_nick;
    }

    public void setCreator_nick(String creator_nick) {
        this.creator_nick = creator_nick;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public String getHost_avatar_url() {
        return host_avatar_url;
    }

    public void setHost_avatar_url(String host_avatar_url) {
        this.host_avatar_url = host_avatar_url;
    }

    public long getHost_id() {
        return host_id;
    }

    public void setHost_id(long host_id) {
        this.host_id = host_id;
    }

    public String getHost_nick() {
        return host_nick;
    }

    public void setHost_nick(String host_nick) {
        this.host_nick = host_nick;
    }

    public boolean isIs_close_host_video() {
        return is_close_host_video;
    }

    public void setIs_close_host_video(boolean is_close_host_video) {
        this.is_close_host_video = is_close_host_video;
    }

    public boolean isIs_close_member_audio() {
        return is_close_member_audio;
    }

    public void setIs_close_member_audio(boolean is_close_member_audio) {
        this.is_close_member_audio = is_close_member_audio;
    }

    public boolean isIs_close_member_video() {
        return is_close_member_video;
    }

    public void setIs_close_member_video(boolean is_close_member_video) {
        this.is_close_member_video = is_close_member_video;
    }

    public boolean isIs_creator() {
        return is_creator;
    }

    public void setIs_creator(boolean is_creator) {
        this.is_creator = is_creator;
    }

    public boolean isIs_example() {
        return is_example;
    }

    public void setIs_example(boolean is_example) {
        this.is_example = is_example;
    }

    public boolean isIs_host() {
        return is_host;
    }

    public void setIs_host(boolean is_host) {
        this.is_host = is_host;
    }

    public boolean isIs_muted() {
        return is_muted;
    }

    public void setIs_muted(boolean is_muted) {
        this.is_muted = is_muted;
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

    public String getRoom_url() {
        return room_url;
    }

    public void setRoom_url(String room_url) {
        this.room_url = room_url;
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

    public List<StudentsBean> getStudents() {
        return students;
    }

    public void setStudents(List<StudentsBean> students) {
        this.students = students;
    }

    /**
     * Returning 0 declares that the flattened form holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * 是否为课程
     */
    public boolean isClass() {
        // Has no condition: it answers true for every instance, whatever category or type holds.
        return true;
    }

    /**
     * Nested record for one student entry, used by both students and enrollment_infos. It parcels
     * its own seven fields in its own fixed sequence.
     */
    public static class StudentsBean implements Parcelable {

        public String avatar_url;
        public String name;
        public String nick;
        public String phone;
        public String region;
        /**
         * A boxed Boolean, so it can be null as well as true or false, unlike the primitive flags
         * of the outer class.
         */
        public Boolean is_creator;
        /**
         * An int here, while the ids in the outer class are long.
         */
        public int user_id;

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Writes seven fields; the Parcel constructor below must read them in this same sequence.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.avatar_url);
            dest.writeString(this.name);
            dest.writeString(this.nick);
            dest.writeString(this.phone);
            dest.writeString(this.region);
            // writeValue tags the value with its type before the data, so null, true and false all
            // survive the round trip; a plain 1/0 byte could not carry null.
            dest.writeValue(this.is_creator);
            dest.writeInt(this.user_id);
        }

        public StudentsBean() {
        }

        public StudentsBean(Parcel in) {
            this.avatar_url = in.readString();
            this.name = in.readString();
            this.nick = in.readString();
            this.phone = in.readString();
            this.region = in.readString();
            // readValue needs a class loader, and the Boolean one is enough here, since only a
            // Boolean or null is expected at this position. If another type was written here, the
            // cast throws ClassCastException.
            this.is_creator = (Boolean) in.readValue(Boolean.class.getClassLoader());
            this.user_id = in.readInt();
        }

        /**
         * The outer class uses this through createTypedArrayList to rebuild each list element.
         */
        public static final Creator<StudentsBean> CREATOR = new Creator<StudentsBean>() {
            @Override
            public StudentsBean createFromParcel(Parcel source) {
                return new StudentsBean(source);
            }

            @Override
            public StudentsBean[] newArray(int size) {
                return new StudentsBean[size];
            }
        };

        public String getAvatar_url() {
            return avatar_url;
        }

        public void setAvatar_url(String avatar_url) {
            this.avatar_url = avatar_url;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getNick() {
            return nick;
        }

        public void setNick(String nick) {
            this.nick = nick;
        }

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public String getRegion() {
            return region;
        }

        public void setRegion(String region) {
            this.region = region;
        }

        /**
         * May return null; unboxing the result into a primitive boolean would then throw.
         */
        public Boolean getIs_creator() {
            return is_creator;
        }

        public void setIs_creator(Boolean is_creator) {
            this.is_creator = is_creator;
        }

        public int getUser_id() {
            return user_id;
        }

        public void setUser_id(int user_id) {
            this.user_id = user_id;
        }
    }


}
