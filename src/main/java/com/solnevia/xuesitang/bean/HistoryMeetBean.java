package com.solnevia.xuesitang.bean;

/**
 * A room the user joined by code, kept as JSON in the settings for the join screen's history.
 */
public class HistoryMeetBean {
    private String room_code;
    private String corp_name;

    public String getRoom_code() {
        return room_code;
    }

    public void setRoom_code(String room_code) {
        this.room_code = room_code;
    }

    public String getCorp_name() {
        return corp_name;
    }

    public void setCorp_name(String corp_name) {
        this.corp_name = corp_name;
    }
}
