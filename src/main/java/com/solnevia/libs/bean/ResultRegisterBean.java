/*
 * Holds one account record: user and company ids and names, an auth token, avatar and avatar text,
 * region, phone, WeChat nickname and union id, and an int guide value. Every field is public and
 * also has a plain getter and setter, so callers may read or write either way with the same
 * effect. No accessor validates or converts anything. toString renders all twelve fields on one
 * line.
 */
package com.solnevia.libs.bean;

@SuppressWarnings("unused")
public class ResultRegisterBean {

    /**
     * The two ids are primitives, so an unset id reads as 0 rather than null; guide likewise
     * defaults to 0, while each String field defaults to null.
     */
    public long user_id;
    public String name;
    public long corp_id;
    public String corp_name;
    public String token;
    public String avatar;
    public String region;
    public String phone;
    public String wechat_nick;
    public String wechat_union_id;
    public int guide;
    public String avatar_text; //默认头像信息
    public String getAvatar() {
        return avatar;
    }

    public String getAvatar_text() {
        return avatar_text;
    }

    public long getCorp_id() {
        return corp_id;
    }

    public String getCorp_name() {
        return corp_name;
    }

    public int getGuide() {
        return guide;
    }

    public String getName() {
        return name;
    }

    public String getPhone() {
        return phone;
    }

    public String getRegion() {
        return region;
    }

    public String getToken() {
        return token;
    }

    public long getUser_id() {
        return user_id;
    }

    public String getWechat_nick() {
        return wechat_nick;
    }

    public String getWechat_union_id() {
        return wechat_union_id;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setAvatar_text(String avatar_text) {
        this.avatar_text = avatar_text;
    }

    public void setCorp_id(long corp_id) {
        this.corp_id = corp_id;
    }

    public void setCorp_name(String corp_name) {
        this.corp_name = corp_name;
    }

    public void setGuide(int guide) {
        this.guide = guide;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setUser_id(long user_id) {
        this.user_id = user_id;
    }

    public void setWechat_nick(String wechat_nick) {
        this.wechat_nick = wechat_nick;
    }

    public void setWechat_union_id(String wechat_union_id) {
        this.wechat_union_id = wechat_union_id;
    }

    @Override
    public String toString() {
        // Strings are wrapped in single quotes and numbers are not; a null field still gets
        // quotes, so an unset name prints as name='null' and an unset user_id as user_id=0.
        return "ResultRegisterBean{" +
                "user_id=" + user_id +
                ", name='" + name + '\'' +
                ", corp_id=" + corp_id +
                ", corp_name='" + corp_name + '\'' +
                ", token='" + token + '\'' +
                ", avatar='" + avatar + '\'' +
                ", region='" + region + '\'' +
                ", phone='" + phone + '\'' +
                ", wechat_nick='" + wechat_nick + '\'' +
                ", wechat_union_id='" + wechat_union_id + '\'' +
                ", guide=" + guide +
                ", avatar_text='" + avatar_text + '\'' +
                '}';
    }
}
