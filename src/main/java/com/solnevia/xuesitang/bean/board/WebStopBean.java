/*
 * Holds a room code and a long user id, with plain getters and setters.
 */
package com.solnevia.xuesitang.bean.board;

public class WebStopBean {
  public String room_code;
  public long user_id;

  public String getRoom_code() {
    return room_code;
  }

  public long getUser_id() {
    return user_id;
  }

  public void setRoom_code(String room_code) {
    this.room_code = room_code;
  }

  public void setUser_id(long user_id) {
    this.user_id = user_id;
  }
}
