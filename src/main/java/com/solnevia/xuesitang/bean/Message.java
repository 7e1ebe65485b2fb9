/*
 * Stores one message of the room, together with the owner, room, version and state it was kept
 * under. These are plain fields behind getters and setters. Nothing here checks that receiverId,
 * type and content agree with each other, so readers go by the values as they were set. Implements
 * Serializable, so every field is part of its serialized form.
 */
package com.solnevia.xuesitang.bean;

import java.io.Serializable;

/**
 * A chat message of the room: sender, receiver (0 = everyone), time, type (2 = image, the content is its path) and content.
 */
public class Message implements Serializable {
    private long senderId;
    private long receiverId;
    private long time;
    private int type;
    private String content;
    private long owner;
    private String room_id;
    private long version;
    /**
     * state is a free-form string, and no values for it are defined in this class.
     */
    private String state;

    public long getSenderId() {
        return senderId;
    }

    public void setSenderId(long senderId) {
        this.senderId = senderId;
    }

    public long getReceiverId() {
        return receiverId;
    }

    public void setReceiverId(long receiverId) {
        this.receiverId = receiverId;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public long getOwner() {
        return owner;
    }

    public void setOwner(long owner) {
        this.owner = owner;
    }

    public String getRoom_id() {
        return room_id;
    }

    public void setRoom_id(String room_id) {
        this.room_id = room_id;
    }

    public long getVersion() {
        return version;
    }

    public void setVersion(long version) {
        this.version = version;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }
}
