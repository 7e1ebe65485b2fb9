/*
 * Holds room-creation settings as a Serializable object: category, company id, duration, a set of
 * on/off flags, start time, student ids, title and type. Each getter and setter reads or assigns
 * exactly one public field, and nothing is validated or derived.
 */
package com.solnevia.xuesitang.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Java serialization writes every non-transient field, so the list held in student_user_ids must
 * itself be serializable, such as an ArrayList, for the whole object to serialize.
 */
public class CreateRoomBean implements Serializable {
    /**
     * category : 3
     * corp_id : 123456
     * duration : 30
     * is_close_host_video : true
     * is_close_member_audio : true
     * is_close_member_video : true
     * is_example : true
     * is_muted : true
     * is_phone_leave : true
     * is_student_limited : true
     * start_time : 2019-04-20 09:34:37
     * student_user_ids : [123,456]
     * title : 题目
     * type : 1
     */

    public int category;
    /**
     * A long, unlike the Integer student ids, so company ids beyond the int range are kept intact.
     */
    public long corp_id;
    public int duration;
    public boolean is_close_host_video;
    public boolean is_close_member_audio;
    public boolean is_close_member_video;
    public boolean is_example;

    public boolean is_muted;
    public boolean is_phone_leave;
    public boolean is_student_limited;
    /**
     * Kept as text; this class does no parsing or format check, so the string is passed on exactly
     * as given.
     */
    public String start_time;

    /**
     * Integer elements, so each student id must fit in 32 bits.
     */
    public List<Integer> student_user_ids;
    public String title;
    public int type;

    public int getCategory() {
        return category;
    }

    public long getCorp_id() {
        return corp_id;
    }

    public int getDuration() {
        return duration;
    }

    public boolean isIs_close_host_video() {
        return is_close_host_video;
    }

    public boolean isIs_close_member_audio() {
        return is_close_member_audio;
    }

    public boolean isIs_close_member_video() {
        return is_close_member_video;
    }

    public boolean isIs_example() {
        return is_example;
    }

    public boolean isIs_muted() {
        return is_muted;
    }

    public boolean isIs_phone_leave() {
        return is_phone_leave;
    }

    public boolean isIs_student_limited() {
        return is_student_limited;
    }

    public String getStart_time() {
        return start_time;
    }

    public List<Integer> getStudent_user_ids() {
        return student_user_ids;
    }

    public String getTitle() {
        return title;
    }

    public int getType() {
        return type;
    }

    public void setCategory(int category) {
        this.category = category;
    }

    public void setCorp_id(long corp_id) {
        this.corp_id = corp_id;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setIs_close_host_video(boolean is_close_host_video) {
        this.is_close_host_video = is_close_host_video;
    }

    public void setIs_close_member_audio(boolean is_close_member_audio) {
        this.is_close_member_audio = is_close_member_audio;
    }

    public void setIs_close_member_video(boolean is_close_member_video) {
        this.is_close_member_video = is_close_member_video;
    }

    public void setIs_example(boolean is_example) {
        this.is_example = is_example;
    }

    public void setIs_muted(boolean is_muted) {
        this.is_muted = is_muted;
    }

    public void setIs_phone_leave(boolean is_phone_leave) {
        this.is_phone_leave = is_phone_leave;
    }

    public void setIs_student_limited(boolean is_student_limited) {
        this.is_student_limited = is_student_limited;
    }

    public void setStart_time(String start_time) {
        this.start_time = start_time;
    }

    /**
     * Stores the caller's list reference rather than a copy, so later edits to that list change
     * what this bean holds and serializes.
     */
    public void setStudent_user_ids(List<Integer> student_user_ids) {
        this.student_user_ids = student_user_ids;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(int type) {
        this.type = type;
    }
}
