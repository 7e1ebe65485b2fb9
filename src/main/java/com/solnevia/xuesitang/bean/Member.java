/*
 * Holds one chat member's id, name and avatar, together with the room, owner, time and version it
 * was stored under. getNick and getAvatar_url return the same name and avatar fields as getName
 * and getAvatar. That lets code written against message-style accessor names read a cached member.
 * Implements Serializable, so every field is part of its Java serialized form.
 */
package com.solnevia.xuesitang.bean;

import java.io.Serializable;

/**
 * A member of the room's chat, cached by ChatRecordOperation for names and avatars.
 */
public class Member implements Serializable {
    private long user_id;
    private String name;
    private String avatar;
    private long owner;
    /**
     * The room id is a String, unlike the numeric user and owner ids.
     */
    private String room_id;
    private long time;
    private long version;

    public long getUser_id() {
        return user_id;
    }

    public void setUser_id(long user_id) {
        this.user_id = user_id;
    }

    /** The chat's messages read the cached name and avatar as nick and avatar_url. */
    public String getNick() {
        return name;
    }

    public String getAvatar_url() {
        return avatar;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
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

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public long getVersion() {
        return version;
    }

    public void setVersion(long version) {
        this.version = version;
    }
}
