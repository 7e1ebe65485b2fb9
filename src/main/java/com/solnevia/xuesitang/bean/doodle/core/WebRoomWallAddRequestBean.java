/*
 * Flat object with snake_case fields for a room code, message id, content, an integer type, a
 * receiver id and gift id and count.
 */
package com.solnevia.xuesitang.bean.doodle.core;

public class WebRoomWallAddRequestBean {

    public int gift_num;
    public String content;
    public String room_code;
    public long gift_id;
    /**
     * An int, whereas TimMessageDataBaseBean.getReceiverId returns a long, so copying that id here
     * needs a narrowing cast.
     */
    public int receiver_id;
    public String msg_id;
    /**
     * An int code, unlike the String type used by TimMessageDataBaseBean.
     */
    public int type;

    public String getContent() {
        return content;
    }

    public long getGift_id() {
        return gift_id;
    }

    public int getGift_num() {
        return gift_num;
    }

    public String getMsg_id() {
        return msg_id;
    }

    public int getReceiver_id() {
        return receiver_id;
    }

    public String getRoom_code() {
        return room_code;
    }

    public int getType() {
        return type;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setGift_id(long gift_id) {
        this.gift_id = gift_id;
    }

    public void setGift_num(int gift_num) {
        this.gift_num = gift_num;
    }

    public void setMsg_id(String msg_id) {
        this.msg_id = msg_id;
    }

    public void setReceiver_id(int receiver_id) {
        this.receiver_id = receiver_id;
    }

    public void setRoom_code(String room_code) {
        this.room_code = room_code;
    }

    public void setType(int type) {
        this.type = type;
    }
}
