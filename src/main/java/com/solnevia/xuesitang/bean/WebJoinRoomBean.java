/*
 * Holds twenty-seven public fields with accessors, including a nested Serializable
 * TencentLoginInfoBean, and answers three questions about the current user. isHost and
 * isShareOwner compare the user id read from SettingUtils against the id fields, while isInSharing
 * looks only at flags. All twenty-seven fields are carried through Android Parcels: writeToParcel
 * and the Parcel constructor walk one fixed order, and any added field must take the same position
 * on both sides.
 */
package com.solnevia.xuesitang.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.solnevia.libs.util.SettingUtils;

import java.io.Serializable;

public class WebJoinRoomBean implements Parcelable {
    public static final long serialVersionUID = System.currentTimeMillis();

    /**
     * Like every boolean here, is_example defaults to false and crosses a Parcel as one byte.
     */
    public boolean is_example;
    public String room_code;
    public String title;
    public long assistant_id;
    /**
     * category has no getter or setter here, so it is set only through the public field or the
     * Parcel constructor, where it is the last value read.
     */
    public int category;
    public long getAssistant_id() {
        return assistant_id;
    }

    public void setAssistant_id(long assistant_id) {
        this.assistant_id = assistant_id;
    }

    /**
     * 课程的人数上限
     */
    public int max_member;
    public String room_url;
    /**
     * start_time and activate_time are kept as raw strings; nothing in this class parses them.
     */
    public String start_time;
    /**
     * 版本
     */
    public long version;
    public boolean is_muted;
    public String activate_time;

    public boolean is_close_host_video;
    public boolean is_close_member_audio;//是否关闭发言麦克风
    public boolean is_close_member_video;
    public boolean is_locked;//是否将课程状态设置为“LOCK”
    public String avatar_text;
    /**
     * host_id and assistant_id are the two ids isHost accepts.
     */
    public long host_id;
    public long sharer_id;//当前被共享的用户id
    public long screen_operator_id;//当前正在共享桌面的用户id
    public long board_operator_id;//当前正在操作白板的用户id
    public boolean is_recording;//是否正在课程录像
    public boolean is_board_started;//是否在远程控制白板
    public boolean is_board_locked;//当前远程白板是否被锁定操作
    public boolean is_screen_started;//是否正在桌面共享
    public boolean open_board_preview;//是否在共享文件
    public boolean close_board_edit;//学生是否可以用前端鼠标修改注释

    /**
     * Parceled with writeSerializable rather than as a Parcelable, so TencentLoginInfoBean must
     * stay Serializable; a null value round-trips as null.
     */
    public TencentLoginInfoBean tencent_login_info;

    /**
     * Leaves every id at 0, every flag false and every reference null, which makes isShareOwner
     * false and, for a stored user id of 0, isHost true.
     */
    public WebJoinRoomBean() {
    }

    public boolean isClose_board_edit() {
        return close_board_edit;
    }

    /**
     * Returns true whatever the fields hold.
     */
    public boolean isClass(){
       return true;
    }

    public boolean isHost() {//是否为班级老师
        // The id comes from SettingUtils on every call, so the answer follows the currently stored
        // user rather than anything saved in this bean.
        long selfId = SettingUtils.getInstance().getUserIdAsLong();
        // Matches either host_id or assistant_id; with user id 42, host_id 7 and assistant_id 42
        // the result is true. No positive-id check is made here, so a user id of 0 also matches an
        // unset host_id of 0.
        if (selfId == host_id || selfId == assistant_id) {
            return true;
        } else {
            return false;
        }
    }

    public boolean isInSharing() {//查看是否有共享操作
        // Only screen sharing, a started board or a locked board count; open_board_preview and
        // is_recording are not consulted, so a bean with only open_board_preview true returns
        // false.
        if (is_screen_started || is_board_started || is_board_locked) {
            return true;
        }
        return false;
    }

    public boolean isShareOwner() {//当前用户是共享当前内容的用户
        long selfId = SettingUtils.getInstance().getUserIdAsLong();
        // The selfId > 0 guard means a user id of 0 or below always yields false, even though
        // unset operator ids are also 0; otherwise a match on any one of board_operator_id,
        // screen_operator_id or sharer_id is enough, e.g. user 42 with screen_operator_id 42 gives
        // true.
        if (selfId > 0 && ((board_operator_id == selfId) || screen_operator_id == selfId || (sharer_id == selfId))) {
            return true;
        } else {
            return false;
        }
    }

    public void setScreen_operator_id(long screen_operator_id) {
        this.screen_operator_id = screen_operator_id;
    }


    public long getHost_id() {
        return host_id;
    }

    public long getSharer_id() {
        return sharer_id;
    }

    public long getScreen_operator_id() {
        return screen_operator_id;
    }

    public void setHost_id(long host_id) {
        this.host_id = host_id;
    }

    public void setSharer_id(long sharer_id) {
        this.sharer_id = sharer_id;
    }

    public boolean isIs_example() {
        return is_example;
    }

    public void setIs_example(boolean is_example) {
        this.is_example = is_example;
    }

    public boolean isIs_muted() {
        return is_muted;
    }

    public void setIs_muted(boolean is_muted) {
        this.is_muted = is_muted;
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

    public boolean isIs_locked() {
        return is_locked;
    }

    public void setIs_locked(boolean is_locked) {
        this.is_locked = is_locked;
    }

    public String getActivate_time() {
        return activate_time;
    }

    public void setActivate_time(String activate_time) {
        this.activate_time = activate_time;
    }

    public String getRoom_code() {
        return room_code;
    }

    public void setRoom_code(String room_code) {
        this.room_code = room_code;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getRoom_url() {
        return room_url;
    }

    public void setRoom_url(String room_url) {
        this.room_url = room_url;
    }

    public int getMax_member() {
        return max_member;
    }

    public void setMax_member(int max_member) {
        this.max_member = max_member;
    }

    public String getStart_time() {
        return start_time;
    }

    public void setStart_time(String start_time) {
        this.start_time = start_time;
    }

    public long getVersion() {
        return version;
    }

    public void setVersion(long version) {
        this.version = version;
    }

    public TencentLoginInfoBean getTencent_login_info() {
        return tencent_login_info;
    }

    public void setTencent_login_info(TencentLoginInfoBean tencent_login_info) {
        this.tencent_login_info = tencent_login_info;
    }


    public boolean isIs_recording() {
        return is_recording;
    }

    public void setIs_recording(boolean is_recording) {
        this.is_recording = is_recording;
    }

    public boolean isIs_board_started() {
        return is_board_started;
    }

    public void setIs_board_started(boolean is_board_started) {
        this.is_board_started = is_board_started;
    }

    public boolean isIs_board_locked() {
        return is_board_locked;
    }

    public void setIs_board_locked(boolean is_board_locked) {
        this.is_board_locked = is_board_locked;
    }

    public boolean isIs_screen_started() {
        return is_screen_started;
    }

    public void setIs_screen_started(boolean is_screen_started) {
        this.is_screen_started = is_screen_started;
    }

    public boolean isOpen_board_preview() {
        return open_board_preview;
    }

    public void setOpen_board_preview(boolean open_board_preview) {
        this.open_board_preview = open_board_preview;
    }

    public long getBoard_operator_id() {
        return board_operator_id;
    }

    public void setBoard_operator_id(long board_operator_id) {
        this.board_operator_id = board_operator_id;
    }

    public String getAvatar_text() {
        return avatar_text;
    }

    public void setAvatar_text(String avatar_text) {
        this.avatar_text = avatar_text;
    }

    public void setClose_board_edit(boolean close_board_edit) {
        this.close_board_edit = close_board_edit;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Booleans travel as bytes, 1 for true and 0 for false, and the constructor turns any
        // non-zero byte back into true. The sequence here is not the declaration order, so the
        // Parcel constructor has to follow this method, not the field list.
        dest.writeByte(this.is_recording ? (byte) 1 : (byte) 0);
        dest.writeString(this.activate_time);
        dest.writeString(this.avatar_text);
        dest.writeLong(this.board_operator_id);
        dest.writeLong(this.host_id);
        dest.writeLong(this.sharer_id);
        dest.writeByte(this.is_board_started ? (byte) 1 : (byte) 0);
        dest.writeByte(this.is_board_locked ? (byte) 1 : (byte) 0);
        dest.writeByte(this.is_close_host_video ? (byte) 1 : (byte) 0);
        dest.writeByte(this.is_close_member_audio ? (byte) 1 : (byte) 0);
        dest.writeByte(this.is_close_member_video ? (byte) 1 : (byte) 0);
        dest.writeByte(this.is_example ? (byte) 1 : (byte) 0);
        dest.writeByte(this.is_locked ? (byte) 1 : (byte) 0);
        dest.writeByte(this.is_muted ? (byte) 1 : (byte) 0);
        dest.writeByte(this.is_screen_started ? (byte) 1 : (byte) 0);
        dest.writeInt(this.max_member);
        dest.writeByte(this.open_board_preview ? (byte) 1 : (byte) 0);
        dest.writeString(this.start_time);
        dest.writeByte(this.close_board_edit ? (byte) 1 : (byte) 0);
        dest.writeString(this.room_code);
        dest.writeString(this.room_url);
        dest.writeLong(this.screen_operator_id);
        // A null tencent_login_info is written as a null marker and comes back null.
        dest.writeSerializable(this.tencent_login_info);
        dest.writeString(this.title);
        // version, assistant_id and category close the sequence; a field appended later belongs
        // after category here and after the matching read in the constructor.
        dest.writeLong(version);
        dest.writeLong(assistant_id);
        dest.writeInt(category);
    }

    /**
     * Each read uses the same type and position as the matching write; reading one value with the
     * wrong width, such as readInt for a long, shifts every later field.
     */
    public WebJoinRoomBean(Parcel in) {
        this.is_recording = in.readByte() != 0;

        this.activate_time = in.readString();
        this.avatar_text = in.readString();
        this.board_operator_id = in.readLong();
        this.host_id = in.readLong();
        this.sharer_id = in.readLong();

        this.is_board_started = in.readByte() != 0;
        this.is_board_locked = in.readByte() != 0;
        this.is_close_host_video = in.readByte() != 0;
        this.is_close_member_audio = in.readByte() != 0;
        this.is_close_member_video = in.readByte() != 0;
        this.is_example = in.readByte() != 0;
        this.is_locked = in.readByte() != 0;
        this.is_muted = in.readByte() != 0;
        this.is_screen_started = in.readByte() != 0;

        this.max_member = in.readInt();
        this.open_board_preview = in.readByte() != 0;
        this.start_time = in.readString();
        this.close_board_edit = in.readByte() != 0;
        this.room_code = in.readString();
        this.room_url = in.readString();
        this.screen_operator_id = in.readLong();
        // The cast assumes the Serializable at this position is a TencentLoginInfoBean or null;
        // null passes the cast unchanged.
        this.tencent_login_info = (TencentLoginInfoBean) in.readSerializable();
        this.title = in.readString();
        version = in.readLong();
        assistant_id = in.readLong();
        category = in.readInt();
    }

    /**
     * The framework calls createFromParcel with a Parcel positioned at the first value
     * writeToParcel wrote, the is_recording flag.
     */
    public static final Creator<WebJoinRoomBean> CREATOR = new Creator<WebJoinRoomBean>() {
        @Override
        public WebJoinRoomBean createFromParcel(Parcel source) {
            return new WebJoinRoomBean(source);
        }

        @Override
        public WebJoinRoomBean[] newArray(int size) {
            return new WebJoinRoomBean[size];
        }
    };

    /**
     * Five String fields with accessors, Serializable so the outer bean can write it with
     * writeSerializable. With no serialVersionUID declared, the runtime computes one from the
     * class shape, so changing its fields makes previously serialized instances fail to read.
     */
    public static class TencentLoginInfoBean implements Serializable {
        public String account_type;
        public String room_id;//房间id
        public String sdk_app_id;
        public String user_id;
        public String user_sig;

        public String getAccount_type() {
            return account_type;
        }

        public String getRoom_id() {
            return room_id;
        }

        public String getSdk_app_id() {
            return sdk_app_id;
        }

        public String getUser_id() {
            return user_id;
        }

        public String getUser_sig() {
            return user_sig;
        }

        public void setAccount_type(String account_type) {
            this.account_type = account_type;
        }

        public void setRoom_id(String room_id) {
            this.room_id = room_id;
        }

        public void setSdk_app_id(String sdk_app_id) {
            this.sdk_app_id = sdk_app_id;
        }

        public void setUser_id(String user_id) {
            this.user_id = user_id;
        }

        public void setUser_sig(String user_sig) {
            this.user_sig = user_sig;
        }
    }
}
